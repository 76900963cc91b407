/*
 * Thread-safe map from each connection description to its connected Link-OS printer, adding no
 * behaviour.
 */
package com.zebra.connectionmanager.service.printer;

import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.sdk.printer.ZebraPrinterLinkOs;

import java.util.concurrent.ConcurrentHashMap;

public class ManagedPrinters extends ConcurrentHashMap<ConnMgrConnectionA, ZebraPrinterLinkOs> {
}
