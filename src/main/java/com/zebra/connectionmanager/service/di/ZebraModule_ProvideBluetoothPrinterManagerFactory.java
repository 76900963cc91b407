/*
 * Adapts ZebraModule.provideBluetoothPrinterManager to Dagger's Factory. Three providers supply
 * ManagedPrinters, ConnectionHandler and CommLockManager, and get() passes their values to the
 * module in that order and refuses a null manager. The component obtains instances through
 * create(), and the static proxy lets a caller supply the three objects itself.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideBluetoothPrinterManagerFactory
    implements Factory<BluetoothPrinterManager> {
  private final ZebraModule module;

  /**
   * Provider fields are resolved lazily, only when get() runs, not when the factory is built.
   */
  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  private final Provider<CommLockManager> commLockManagerProvider;

  public ZebraModule_ProvideBluetoothPrinterManagerFactory(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    // Null checks rely on assert, so with assertions disabled a null provider is only caught when
    // get() dereferences it.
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
  public BluetoothPrinterManager get() {
    // Every call constructs a new BluetoothPrinterManager, since this class keeps no instance. A
    // null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBluetoothPrinterManager(
            managedPrintersProvider.get(),
            connectionHandlerProvider.get(),
            commLockManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothPrinterManager> create(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    return new ZebraModule_ProvideBluetoothPrinterManagerFactory(
        module, managedPrintersProvider, connectionHandlerProvider, commLockManagerProvider);
  }

  /** Proxies {@link ZebraModule#provideBluetoothPrinterManager(ManagedPrinters, ConnectionHandler, CommLockManager)}. */
  public static BluetoothPrinterManager proxyProvideBluetoothPrinterManager(
      ZebraModule instance,
      ManagedPrinters managedPrinters,
      ConnectionHandler connectionHandler,
      CommLockManager commLockManager) {
    // Bypasses the providers and the null check.
    return instance.provideBluetoothPrinterManager(managedPrinters, connectionHandler, commLockManager);
  }
}
