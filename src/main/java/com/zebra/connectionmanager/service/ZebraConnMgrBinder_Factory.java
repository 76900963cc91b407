/*
 * Builds the service binder on demand: each get fetches one value from each of the eight
 * constructor providers, constructs a new binder with them, and then runs the members injector on
 * it, so field and method injection happen after construction. The providers and the injector are
 * captured once in the constructor, and create is a static shortcut to that constructor. Every get
 * builds a new binder object.
 */
package com.zebra.connectionmanager.service;

import android.content.Context;

import com.zebra.connectionmanager.service.discovery.ConnMgrDiscoverer;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;
import com.zebra.connectionmanager.service.printer.PrinterManagerFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ZebraConnMgrBinder_Factory implements Factory<ZebraConnMgrBinder> {
  /**
   * Applied to each newly built binder to set its injected fields and call its injected methods.
   */
  private final MembersInjector<ZebraConnMgrBinder> zebraConnMgrBinderMembersInjector;

  /**
   * One provider per binder constructor argument, in parameter order: context, printer manager
   * factory, connection handler, discoverer, alert handler, printer commands helper, and the
   * Bluetooth and USB broadcast receivers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<PrinterManagerFactory> printerManagerFactoryProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  private final Provider<ConnMgrDiscoverer> connMgrDiscovererProvider;

  private final Provider<AlertHandler> alertHandlerProvider;

  private final Provider<PrinterCommandsHelper> printerCommandsHelperProvider;

  private final Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider;

  private final Provider<UsbBroadcastReceiver> usbBroadcastReceiverProvider;

  public ZebraConnMgrBinder_Factory(
      MembersInjector<ZebraConnMgrBinder> zebraConnMgrBinderMembersInjector,
      Provider<Context> contextProvider,
      Provider<PrinterManagerFactory> printerManagerFactoryProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<ConnMgrDiscoverer> connMgrDiscovererProvider,
      Provider<AlertHandler> alertHandlerProvider,
      Provider<PrinterCommandsHelper> printerCommandsHelperProvider,
      Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      Provider<UsbBroadcastReceiver> usbBroadcastReceiverProvider) {
    // The null checks are asserts, active only when assertions are enabled; otherwise a null
    // provider fails at the first get.
    assert zebraConnMgrBinderMembersInjector != null;
    this.zebraConnMgrBinderMembersInjector = zebraConnMgrBinderMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert printerManagerFactoryProvider != null;
    this.printerManagerFactoryProvider = printerManagerFactoryProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
    assert connMgrDiscovererProvider != null;
    this.connMgrDiscovererProvider = connMgrDiscovererProvider;
    assert alertHandlerProvider != null;
    this.alertHandlerProvider = alertHandlerProvider;
    assert printerCommandsHelperProvider != null;
    this.printerCommandsHelperProvider = printerCommandsHelperProvider;
    assert bluetoothBroadcastReceiverProvider != null;
    this.bluetoothBroadcastReceiverProvider = bluetoothBroadcastReceiverProvider;
    assert usbBroadcastReceiverProvider != null;
    this.usbBroadcastReceiverProvider = usbBroadcastReceiverProvider;
  }

  @Override
  public ZebraConnMgrBinder get() {
    // Providers are read in argument order on each call, so a provider that makes new objects
    // gives every binder its own. The injector returns the same binder it was given, now with its
    // members injected.
    return MembersInjectors.injectMembers(
        zebraConnMgrBinderMembersInjector,
        new ZebraConnMgrBinder(
            contextProvider.get(),
            printerManagerFactoryProvider.get(),
            connectionHandlerProvider.get(),
            connMgrDiscovererProvider.get(),
            alertHandlerProvider.get(),
            printerCommandsHelperProvider.get(),
            bluetoothBroadcastReceiverProvider.get(),
            usbBroadcastReceiverProvider.get()));
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static Factory<ZebraConnMgrBinder> create(
      MembersInjector<ZebraConnMgrBinder> zebraConnMgrBinderMembersInjector,
      Provider<Context> contextProvider,
      Provider<PrinterManagerFactory> printerManagerFactoryProvider,
      Provider<ConnectionHandler> connectionHandlerProvider,
      Provider<ConnMgrDiscoverer> connMgrDiscovererProvider,
      Provider<AlertHandler> alertHandlerProvider,
      Provider<PrinterCommandsHelper> printerCommandsHelperProvider,
      Provider<BluetoothBroadcastReceiver> bluetoothBroadcastReceiverProvider,
      Provider<UsbBroadcastReceiver> usbBroadcastReceiverProvider) {
    return new ZebraConnMgrBinder_Factory(
        zebraConnMgrBinderMembersInjector,
        contextProvider,
        printerManagerFactoryProvider,
        connectionHandlerProvider,
        connMgrDiscovererProvider,
        alertHandlerProvider,
        printerCommandsHelperProvider,
        bluetoothBroadcastReceiverProvider,
        usbBroadcastReceiverProvider);
  }
}
