/*
 * Builds the UsbPrinterManager for Dagger from managed printers, the connection handler and the
 * comm lock manager, each kept as a Provider. On every get the three providers are asked in that
 * order, their values go to ZebraModule.provideUsbPrinterManager, and a null result is turned into
 * a NullPointerException.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideUsbPrinterManagerFactory implements Factory<UsbPrinterManager> {
  private final ZebraModule module;

  /**
   * Providers are stored instead of instances, so building this factory resolves nothing.
   */
  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  private final Provider<CommLockManager> commLockManagerProvider;

  public ZebraModule_ProvideUsbPrinterManagerFactory(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    // These asserts run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
    assert commLockManagerProvider != null;
    this.commLockManagerProvider = commLockManagerProvider;
  }

  @Override
  public UsbPrinterManager get() {
    // No caching here: two get calls reach the module twice, and whether they return the same
    // manager is up to the module.
    return Preconditions.checkNotNull(
        module.provideUsbPrinterManager(
            managedPrintersProvider.get(),
            connectionHandlerProvider.get(),
            commLockManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbPrinterManager> create(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    return new ZebraModule_ProvideUsbPrinterManagerFactory(
        module, managedPrintersProvider, connectionHandlerProvider, commLockManagerProvider);
  }

  /** Proxies {@link ZebraModule#provideUsbPrinterManager(ManagedPrinters, ConnectionHandler, CommLockManager)}. */
  public static UsbPrinterManager proxyProvideUsbPrinterManager(
      ZebraModule instance,
      ManagedPrinters managedPrinters,
      ConnectionHandler connectionHandler,
      CommLockManager commLockManager) {
    // Direct path with ready values, no providers and no null check.
    return instance.provideUsbPrinterManager(managedPrinters, connectionHandler, commLockManager);
  }
}
