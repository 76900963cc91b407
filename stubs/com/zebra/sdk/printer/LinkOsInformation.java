// Stand-in for the printer SDK's LinkOsInformation (not the maker's code).
package com.zebra.sdk.printer;

/**
 * A printer's Link-OS version; (-1, -1) means not known yet.
 */
public class LinkOsInformation {

  private final int major;
  private final int minor;

  public LinkOsInformation(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  /** Parses "major.minor" (an appl.link_os_version value); a missing minor is 0. */
  public LinkOsInformation(String version) {
    String[] parts = version.trim().split("\\.");
    this.major = Integer.parseInt(parts[0].trim());
    this.minor = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
  }

  public int getMajor() {
    return major;
  }

  public int getMinor() {
    return minor;
  }
}
