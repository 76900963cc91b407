/*
 * Builds the UsbBroadcastReceiver for Dagger. Each get takes a UsbPrinterManager from the stored
 * provider and passes it to ZebraModule.provideUsbBroadcastReceiver, so the receiver gets whatever
 * manager the provider returns at that moment.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.UsbBroadcastReceiver;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideUsbBroadcastReceiverFactory implements Factory<UsbBroadcastReceiver> {
  private final ZebraModule module;

  /**
   * The only dependency; it is resolved on each get, not at construction.
   */
  private final Provider<UsbPrinterManager> usbPrinterManagerProvider;

  public ZebraModule_ProvideUsbBroadcastReceiverFactory(
      ZebraModule module,
      Provider<UsbPrinterManager> usbPrinterManagerProvider) {
    assert module != null;
    this.module = module;
    assert usbPrinterManagerProvider != null;
    this.usbPrinterManagerProvider = usbPrinterManagerProvider;
  }

  @Override
  public UsbBroadcastReceiver get() {
    // A null receiver from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUsbBroadcastReceiver(
            usbPrinterManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbBroadcastReceiver> create(
      ZebraModule module,
      Provider<UsbPrinterManager> usbPrinterManagerProvider) {
    return new ZebraModule_ProvideUsbBroadcastReceiverFactory(
        module, usbPrinterManagerProvider);
  }

  /** Proxies {@link ZebraModule#provideUsbBroadcastReceiver(UsbPrinterManager)}. */
  public static UsbBroadcastReceiver proxyProvideUsbBroadcastReceiver(
      ZebraModule instance,
      UsbPrinterManager usbPrinterManager) {
    // Passes an already-built manager and returns the module's result unchecked.
    return instance.provideUsbBroadcastReceiver(usbPrinterManager);
  }
}
