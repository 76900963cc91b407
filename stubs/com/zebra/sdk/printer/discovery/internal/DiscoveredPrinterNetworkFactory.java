// Stand-in for the printer SDK's DiscoveredPrinterNetworkFactory (not the maker's code).
package com.zebra.sdk.printer.discovery.internal;

import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryPacketDecodeException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes a network discovery packet: UTF-8 text lines KEY=VALUE (ADDRESS, PORT_NUMBER,
 * JSON_PORT_NUMBER, SERIAL_NUMBER, PRODUCT_NAME, DNS_NAME, FIRMWARE_VER, LINK_OS_MAJOR_VER,
 * LINK_OS_MINOR_VER, ERRORS, WARNINGS).
 */
public class DiscoveredPrinterNetworkFactory {

  private DiscoveredPrinterNetworkFactory() {
  }

  public static DiscoveredPrinter getDiscoveredPrinterNetwork(byte[] packet) throws DiscoveryPacketDecodeException {
    Map<String, String> discoveryData = new LinkedHashMap<String, String>();
    for (String line : new String(packet, StandardCharsets.UTF_8).split("\n")) {
      if (line.endsWith("\r")) {
        line = line.substring(0, line.length() - 1);
      }
      if (line.length() == 0) {
        continue;
      }
      int equals = line.indexOf('=');
      if (equals < 0) {
        throw new DiscoveryPacketDecodeException("Malformed discovery packet line: " + line);
      }
      discoveryData.put(line.substring(0, equals), line.substring(equals + 1));
    }
    if (discoveryData.isEmpty()) {
      throw new DiscoveryPacketDecodeException("Empty discovery packet");
    }
    return new DiscoveredPrinter(discoveryData.get("ADDRESS"), discoveryData);
  }

  /** True when LINK_OS_MAJOR_VER is present and above 0. */
  public static boolean isLinkOsPrinter(DiscoveredPrinter printer) {
    String major = printer.getDiscoveryDataMap().get("LINK_OS_MAJOR_VER");
    try {
      return major != null && Integer.parseInt(major.trim()) > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
