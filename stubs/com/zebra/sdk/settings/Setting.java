// Stand-in for the printer SDK's Setting (not the maker's code).
package com.zebra.sdk.settings;

import java.io.Serializable;

/**
 * One printer setting with its attributes: value, type (string, integer, enum), range (integer
 * min-max, enum choices separated by commas, string length min-max; empty for any) and access
 * (R, W or RW).
 */
public class Setting implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String value;
  private final String type;
  private final String range;
  private final String access;

  public Setting(String value, String type, String range, String access) {
    this.value = value;
    this.type = type;
    this.range = range;
    this.access = access;
  }

  public String getValue() {
    return value;
  }

  public String getType() {
    return type;
  }

  public String getRange() {
    return range;
  }

  public boolean isReadOnly() {
    return !access.contains("W");
  }

  public boolean isWriteOnly() {
    return !access.contains("R");
  }

  /** True when the value may be set: the setting is writable and the value is of its type and in its range. */
  public boolean isValid(String newValue) {
    if (isReadOnly() || newValue == null) {
      return false;
    }
    if (type.equals("enum")) {
      return ("," + range + ",").contains("," + newValue + ",");
    }
    long number;
    if (type.equals("integer")) {
      try {
        number = Long.parseLong(newValue.trim());
      } catch (NumberFormatException e) {
        return false;
      }
    } else {
      number = newValue.length();
    }
    int dash = range.indexOf('-', 1);
    if (dash < 0) {
      return true;
    }
    return Long.parseLong(range.substring(0, dash)) <= number && number <= Long.parseLong(range.substring(dash + 1));
  }
}
