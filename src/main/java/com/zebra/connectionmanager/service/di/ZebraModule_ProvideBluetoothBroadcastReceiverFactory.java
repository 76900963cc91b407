/*
 * Adapts ZebraModule.provideBluetoothBroadcastReceiver to Dagger's Factory. It holds the module
 * and four providers, and get() asks each provider in turn for ManagedPrinters,
 * BluetoothPrinterManager, ConnectionHandler and CommLockManager. It hands them to the module and
 * refuses a null receiver. create() is the entry the component uses, and the static proxy skips
 * the providers and calls the module with objects the caller passes.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.BluetoothBroadcastReceiver;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideBluetoothBroadcastReceiverFactory
    implements Factory<BluetoothBroadcastReceiver> {
  private final ZebraModule module;

  /**
   * Each provider field matches one parameter of the module method, in the same order.
   */
  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  private final Provider<CommLockManager> commLockManagerProvider;

  public ZebraModule_ProvideBluetoothBroadcastReceiverFactory(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    // These asserts are checked only with JVM assertions on. Without them, a null argument is
    // stored and surfaces as a NullPointerException when get() runs.
    assert module != null;
    this.module = module;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
    assert bluetoothPrinterManagerProvider != null;
    this.bluetoothPrinterManagerProvider = bluetoothPrinterManagerProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
    assert commLockManagerProvider != null;
    this.commLockManagerProvider = commLockManagerProvider;
  }

  @Override
  public BluetoothBroadcastReceiver get() {
    // Each call of this get() makes the module build a new receiver, and nothing in this class
    // caches it. Provider values are fetched left to right, and a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideBluetoothBroadcastReceiver(
            managedPrintersProvider.get(),
            bluetoothPrinterManagerProvider.get(),
            connectionHandlerProvider.get(),
            commLockManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothBroadcastReceiver> create(
      ZebraModule module,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<BluetoothPrinterManager> bluetoothPrinterManagerProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<CommLockManager> commLockManagerProvider) {
    return new ZebraModule_ProvideBluetoothBroadcastReceiverFactory(
        module,
        managedPrintersProvider,
        bluetoothPrinterManagerProvider,
        connectionHandlerProvider,
        commLockManagerProvider);
  }

  /** Proxies {@link ZebraModule#provideBluetoothBroadcastReceiver(ManagedPrinters, BluetoothPrinterManager, ConnectionHandler, CommLockManager)}. */
  public static BluetoothBroadcastReceiver proxyProvideBluetoothBroadcastReceiver(
      ZebraModule instance,
      ManagedPrinters managedPrinters,
      BluetoothPrinterManager bluetoothPrinterManager,
      ConnectionHandler connectionHandler,
      CommLockManager commLockManager) {
    // Passes the arguments straight through, so there is no provider lookup and no null check.
    return instance.provideBluetoothBroadcastReceiver(
        managedPrinters, bluetoothPrinterManager, connectionHandler, commLockManager);
  }
}
