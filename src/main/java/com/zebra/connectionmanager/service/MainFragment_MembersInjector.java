/*
 * Fills MainFragment's injected fields from two providers: the child fragment injector, which is
 * set through the DaggerFragment helper, and managedPrinters. create and the constructor only
 * store the providers. Nothing is fetched until injectMembers, which calls get on each provider
 * once per injection.
 */
package com.zebra.connectionmanager.service;

import android.support.v4.app.Fragment;

import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ManagedPrinters> managedPrintersProvider;

  public MainFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ManagedPrinters> managedPrintersProvider) {
    // These asserts run only when the JVM has assertions enabled; without them, a null provider
    // fails later, at injection.
    assert childFragmentInjectorProvider != null;
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    assert managedPrintersProvider != null;
    this.managedPrintersProvider = managedPrintersProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ManagedPrinters> managedPrintersProvider) {
    return new MainFragment_MembersInjector(
        childFragmentInjectorProvider, managedPrintersProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // A null instance fails at once, with a message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider);
    instance.managedPrinters = managedPrintersProvider.get();
  }

  /**
   * Sets managedPrinters only; a null instance throws NullPointerException on the assignment.
   */
  public static void injectManagedPrinters(
      MainFragment instance, Provider<ManagedPrinters> managedPrintersProvider) {
    instance.managedPrinters = managedPrintersProvider.get();
  }
}
