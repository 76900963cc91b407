// Stand-in for the printer SDK's UsbConnection (not the maker's code).
package com.zebra.sdk.comm;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Connection to a printer attached over USB: the device's first interface, bulk transfers out, and
 * a reader thread that keeps a bulk-in request queued and collects what arrives for read().
 */
public class UsbConnection extends ConnectionA {

  private final UsbManager usbManager;
  private final UsbDevice device;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private UsbDeviceConnection deviceConnection;
  private UsbInterface usbInterface;
  private UsbEndpoint endpointOut;
  private UsbRequest readRequest;

  public UsbConnection(UsbManager usbManager, UsbDevice device) {
    this.usbManager = usbManager;
    this.device = device;
  }

  @Override
  public void open() throws ConnectionException {
    if (isConnected) {
      return;
    }
    if (!usbManager.hasPermission(device)) {
      throw new ConnectionException("No permission to use USB device " + device.getDeviceName());
    }
    usbInterface = device.getInterface(0);
    UsbEndpoint endpointIn = null;
    for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
      UsbEndpoint endpoint = usbInterface.getEndpoint(i);
      if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
          endpointIn = endpoint;
        } else {
          endpointOut = endpoint;
        }
      }
    }
    deviceConnection = endpointIn == null || endpointOut == null ? null : usbManager.openDevice(device);
    if (deviceConnection == null || !deviceConnection.claimInterface(usbInterface, true)) {
      close();
      throw new ConnectionException("Could not open USB device " + device.getDeviceName());
    }
    readRequest = new UsbRequest();
    readRequest.initialize(deviceConnection, endpointIn);
    isConnected = true;
    startReader(readRequest, deviceConnection, ByteBuffer.allocate(endpointIn.getMaxPacketSize()));
  }

  /** Collects each completed bulk-in request until the request or the device is closed. */
  private void startReader(final UsbRequest request, final UsbDeviceConnection connection, final ByteBuffer buffer) {
    Thread reader = new Thread(new Runnable() {
      @Override
      public void run() {
        while (request.queue(buffer) && connection.requestWait() == request) {
          synchronized (received) {
            received.write(buffer.array(), 0, buffer.position());
          }
          buffer.clear();
        }
      }
    }, "UsbConnection reader");
    reader.setDaemon(true);
    reader.start();
  }

  @Override
  public void write(byte[] data) throws ConnectionException {
    if (!isConnected) {
      throw new ConnectionException("The connection is not open");
    }
    for (int offset = 0; offset < data.length; ) {
      int sent = deviceConnection.bulkTransfer(endpointOut, data, offset, data.length - offset, maxTimeoutForRead);
      if (sent < 0) {
        throw new ConnectionException("Could not write to USB device " + device.getDeviceName());
      }
      offset += sent;
    }
  }

  @Override
  public byte[] read() throws ConnectionException {
    if (!isConnected) {
      throw new ConnectionException("The connection is not open");
    }
    synchronized (received) {
      byte[] data = received.toByteArray();
      received.reset();
      return data;
    }
  }

  @Override
  public void close() throws ConnectionException {
    isConnected = false;
    if (deviceConnection != null) {
      deviceConnection.releaseInterface(usbInterface);
      deviceConnection.close();
      if (readRequest != null) {
        readRequest.close();
      }
    }
    deviceConnection = null;
    readRequest = null;
    synchronized (received) {
      received.reset();
    }
  }

  @Override
  public String toString() {
    return "USB:" + device.getDeviceName();
  }
}
