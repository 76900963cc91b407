/*
 * Builds a NetworkPrinterManager for Dagger from four dependencies, each reached through its own
 * Provider: managed printers, the connection handler, the comm lock manager and shared
 * preferences. On every get it asks each provider for its value in that order, passes the four
 * values to ZebraModule.provideNetworkPrinterManager and rejects a null result. The constructor
 * and create only store the module and providers, so nothing is resolved until get is called.
 */
package com.zebra.connectionmanager.service.di;

import android.content.SharedPreferences;

import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;
import com.zebra.connectionmanager.service.printer.NetworkPrinterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideNetworkPrinterManagerFactory implements Factory<NetworkPrinterManager> {
  private final ZebraModule module;

  /**
   * Providers are stored rather than values, so each dependency is resolved per get call and not
   * when the factory is built.
   */
  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  private final Provider<CommLockManager> commLockManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ZebraModule_ProvideNetworkPrinterManagerFactory(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // These asserts apply only when the runtime has assertions enabled.
    assert module != null;
    this.module = module;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
    assert commLockManagerProvider != null;
    this.commLockManagerProvider = commLockManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public NetworkPrinterManager get() {
    // Providers are called left to right, so an exception from managedPrintersProvider stops the
    // later providers from being asked; a null result from the module becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideNetworkPrinterManager(
            managedPrintersProvider.get(),
            connectionHandlerProvider.get(),
            commLockManagerProvider.get(),
            sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkPrinterManager> create(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ZebraModule_ProvideNetworkPrinterManagerFactory(
        module, managedPrintersProvider, connectionHandlerProvider, commLockManagerProvider, sharedPreferencesProvider);
  }

  /** Proxies {@link ZebraModule#provideNetworkPrinterManager(ManagedPrinters, ConnectionHandler, CommLockManager, SharedPreferences)}. */
  public static NetworkPrinterManager proxyProvideNetworkPrinterManager(
      ZebraModule instance,
      ManagedPrinters managedPrinters,
      ConnectionHandler connectionHandler,
      CommLockManager commLockManager,
      SharedPreferences sharedPreferences) {
    // Takes ready-built values instead of providers and skips the null check.
    return instance.provideNetworkPrinterManager(managedPrinters, connectionHandler, commLockManager, sharedPreferences);
  }
}
