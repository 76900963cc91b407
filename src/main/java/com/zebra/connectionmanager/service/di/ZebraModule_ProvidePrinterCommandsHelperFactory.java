/*
 * Builds a PrinterCommandsHelper for Dagger from managed printers, the comm lock manager and the
 * connection handler, each reached through a Provider stored at construction. Every get asks the
 * three providers in that order and passes their values to
 * ZebraModule.providePrinterCommandsHelper; a null result is rejected with a NullPointerException.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvidePrinterCommandsHelperFactory implements Factory<PrinterCommandsHelper> {
  private final ZebraModule module;

  /**
   * The comm lock manager comes before the connection handler here, unlike in the network and USB
   * manager factories, to match the parameter order of providePrinterCommandsHelper.
   */
  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<CommLockManager> commLockManagerProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  public ZebraModule_ProvidePrinterCommandsHelperFactory(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<CommLockManager> commLockManagerProvider,
      Provider<ConnectionHandler> connectionHandlerProvider) {
    // These checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
    assert commLockManagerProvider != null;
    this.commLockManagerProvider = commLockManagerProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
  }

  @Override
  public PrinterCommandsHelper get() {
    // No value is cached; each call resolves all three providers again.
    return Preconditions.checkNotNull(
        module.providePrinterCommandsHelper(
            managedPrintersProvider.get(),
            commLockManagerProvider.get(),
            connectionHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PrinterCommandsHelper> create(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<CommLockManager> commLockManagerProvider,
      Provider<ConnectionHandler> connectionHandlerProvider) {
    return new ZebraModule_ProvidePrinterCommandsHelperFactory(
        module, managedPrintersProvider, commLockManagerProvider, connectionHandlerProvider);
  }

  /** Proxies {@link ZebraModule#providePrinterCommandsHelper(ManagedPrinters, CommLockManager, ConnectionHandler)}. */
  public static PrinterCommandsHelper proxyProvidePrinterCommandsHelper(
      ZebraModule instance,
      ManagedPrinters managedPrinters,
      CommLockManager commLockManager,
      ConnectionHandler connectionHandler) {
    // Direct call with ready values; the result is returned without a null check.
    return instance.providePrinterCommandsHelper(managedPrinters, commLockManager, connectionHandler);
  }
}
