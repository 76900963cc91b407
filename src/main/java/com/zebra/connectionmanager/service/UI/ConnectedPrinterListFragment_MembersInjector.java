/*
 * Fills the fragment's injected members: the child fragment injector through the DaggerFragment
 * base class, then the managed printers and the connection handler, each fetched from its provider
 * at injection time, and last the logInjection method. The log call therefore runs after every
 * field is set. The static inject methods set a single member each.
 */
package com.zebra.connectionmanager.service.UI;

import android.support.v4.app.Fragment;

import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ConnectedPrinterListFragment_MembersInjector implements MembersInjector<ConnectedPrinterListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ManagedPrinters> managedPrintersProvider;

  private final Provider<ConnectionHandler> connectionHandlerProvider;

  public ConnectedPrinterListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider) {
    // These asserts reject null providers only when assertions are enabled; otherwise a null
    // provider fails at its first get.
    assert childFragmentInjectorProvider != null;
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
    assert connectionHandlerProvider != null;
    this.connectionHandlerProvider = connectionHandlerProvider;
  }

  public static MembersInjector<ConnectedPrinterListFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ManagedPrinters> managedPrintersProvider,
      Provider<ConnectionHandler> connectionHandlerProvider) {
    return new ConnectedPrinterListFragment_MembersInjector(
        childFragmentInjectorProvider, managedPrintersProvider, connectionHandlerProvider);
  }

  @Override
  public void injectMembers(ConnectedPrinterListFragment instance) {
    // A null target fails fast, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider);
    // Each get may return a new or a shared instance, as the provider decides.
    instance.managedPrinters = managedPrintersProvider.get();
    instance.connectionHandler = connectionHandlerProvider.get();
    instance.logInjection();
  }

  /**
   * Sets one member from its provider, without the null check that injectMembers does.
   */
  public static void injectManagedPrinters(
      ConnectedPrinterListFragment instance, Provider<ManagedPrinters> managedPrintersProvider) {
    instance.managedPrinters = managedPrintersProvider.get();
  }

  public static void injectConnectionHandler(
      ConnectedPrinterListFragment instance, Provider<ConnectionHandler> connectionHandlerProvider) {
    instance.connectionHandler = connectionHandlerProvider.get();
  }

  public static void injectLogInjection(ConnectedPrinterListFragment instance) {
    instance.logInjection();
  }
}
