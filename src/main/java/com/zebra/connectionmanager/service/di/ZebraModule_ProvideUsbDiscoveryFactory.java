/*
 * Gives Dagger the UsbDiscovery returned by ZebraModule.provideUsbDiscovery, calling the module
 * again on each get; this class caches nothing.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.discovery.UsbDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideUsbDiscoveryFactory implements Factory<UsbDiscovery> {
  private final ZebraModule module;

  public ZebraModule_ProvideUsbDiscoveryFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UsbDiscovery get() {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUsbDiscovery(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UsbDiscovery> create(ZebraModule module) {
    return new ZebraModule_ProvideUsbDiscoveryFactory(module);
  }

  /** Proxies {@link ZebraModule#provideUsbDiscovery()}. */
  public static UsbDiscovery proxyProvideUsbDiscovery(ZebraModule instance) {
    // Bypasses the null check that get applies.
    return instance.provideUsbDiscovery();
  }
}
