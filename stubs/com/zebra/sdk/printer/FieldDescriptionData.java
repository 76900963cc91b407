// Stand-in for the printer SDK's FieldDescriptionData (not the maker's code).
package com.zebra.sdk.printer;

/**
 * A variable field of a stored format: its ^FN number and the name given after it (null if none).
 */
public class FieldDescriptionData {

  public final int fieldNumber;
  public final String fieldName;

  public FieldDescriptionData(int fieldNumber, String fieldName) {
    this.fieldNumber = fieldNumber;
    this.fieldName = fieldName;
  }
}
