/*
 * Lists four alert states, set or cleared for errors and for warnings, each printing as its fixed
 * display text through toString.
 */
package com.zebra.connectionmanager.aidl;

public enum AlertTypeState {
  ERROR_SET("ERROR CONDITION"),
  ERROR_CLEARED("ERROR CLEARED"),
  WARNING_SET("WARNING"),
  WARNING_CLEARED("WARNING CLEARED");

  private final String typeState;

  private AlertTypeState(final String typeState) {
    this.typeState = typeState;
  }

  @Override
  public String toString() {
    return typeState;
  }
}
