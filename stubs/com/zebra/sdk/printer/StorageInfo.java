// Stand-in for the printer SDK's StorageInfo (not the maker's code).
package com.zebra.sdk.printer;

/**
 * One storage drive of a printer: its letter, type, free bytes and whether it keeps files over a
 * power cycle.
 */
public class StorageInfo {

  public final String drive;
  public final String driveType;
  public final long bytesFree;
  public final boolean isPersistent;

  public StorageInfo(String drive, String driveType, long bytesFree, boolean isPersistent) {
    this.drive = drive;
    this.driveType = driveType;
    this.bytesFree = bytesFree;
    this.isPersistent = isPersistent;
  }
}
