// Stand-in for the printer SDK's Setting (not the maker's code).
package com.zebra.sdk.settings;

import java.io.Serializable;

/**
 * One printer setting with its attributes.
 */
public class Setting implements Serializable {

  private static final long serialVersionUID = 1L;
}
