/*
 * Builds the PrinterManagerFactory for Dagger from three managers: Bluetooth, USB and network. It
 * stores the module and one Provider per manager. On each get it resolves all three providers in
 * that order and hands the managers to ZebraModule.providePrinterManagerFactory, throwing a
 * NullPointerException if the module returns null.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.NetworkPrinterManager;
import com.zebra.connectionmanager.service.printer.PrinterManagerFactory;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvidePrinterManagerFactoryFactory implements Factory<PrinterManagerFactory> {
  private final ZebraModule module;

  /**
   * Held as a Provider, so the manager is obtained only when get runs and not when this factory is
   * constructed.
   */
  private final Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider;

  private final Provider<UsbPrinterManager> usbPrinterManagerProvider;

  private final Provider<NetworkPrinterManager> networkPrinterManagerProvider;

  public ZebraModule_ProvidePrinterManagerFactoryFactory(
      ZebraModule module,
      Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<NetworkPrinterManager> networkPrinterManagerProvider) {
    // These asserts guard against null providers only when assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert bluetoothPrinterManagerProvider != null;
    this.bluetoothPrinterManagerProvider = bluetoothPrinterManagerProvider;
    assert usbPrinterManagerProvider != null;
    this.usbPrinterManagerProvider = usbPrinterManagerProvider;
    assert networkPrinterManagerProvider != null;
    this.networkPrinterManagerProvider = networkPrinterManagerProvider;
  }

  @Override
  public PrinterManagerFactory get() {
    // All three managers are requested on every call, before the module method runs.
    return Preconditions.checkNotNull(
        module.providePrinterManagerFactory(
            bluetoothPrinterManagerProvider.get(),
            usbPrinterManagerProvider.get(),
            networkPrinterManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrinterManagerFactory> create(
      ZebraModule module,
      Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<NetworkPrinterManager> networkPrinterManagerProvider) {
    // Returns the concrete factory, typed as Factory<PrinterManagerFactory>.
    return new ZebraModule_ProvidePrinterManagerFactoryFactory(
        module, bluetoothPrinterManagerProvider, usbPrinterManagerProvider, networkPrinterManagerProvider);
  }

  /** Proxies {@link ZebraModule#providePrinterManagerFactory(BluetoothPrinterManager, UsbPrinterManager, NetworkPrinterManager)}. */
  public static PrinterManagerFactory proxyProvidePrinterManagerFactory(
      ZebraModule instance,
      BluetoothPrinterManager bluetoothPrinterManager,
      UsbPrinterManager usbPrinterManager,
      NetworkPrinterManager networkPrinterManager) {
    // Skips the providers and the null check.
    return instance.providePrinterManagerFactory(bluetoothPrinterManager, usbPrinterManager, networkPrinterManager);
  }
}
