// Stand-in for the printer SDK's ZipUtil (not the maker's code).
package com.zebra.sdk.util.internal;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * Reads entries of a zip file (java.util.zip).
 */
public class ZipUtil {

  private final String zipFilePath;

  public ZipUtil(String zipFilePath) {
    this.zipFilePath = zipFilePath;
  }

  /** The entry's bytes; empty when the zip has no such entry. */
  public byte[] extractEntry(String entryName) throws IOException {
    byte[] data = extractAll().get(entryName);
    return data != null ? data : new byte[0];
  }

  /** Every file entry, name to bytes, in the zip's order. */
  public Map<String, byte[]> extractAll() throws IOException {
    Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
    try (ZipFile zip = new ZipFile(zipFilePath)) {
      for (ZipEntry entry : Collections.list(zip.entries())) {
        if (!entry.isDirectory()) {
          entries.put(entry.getName(), IOUtils.toByteArray(zip.getInputStream(entry)));
        }
      }
    }
    return entries;
  }
}
