/*
 * Lets Dagger obtain a BluetoothDiscovery. get() calls the module's no-argument provider, which
 * builds one from the stored application context, and throws if it returns null. create() and the
 * static proxy give the component and direct callers access.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.discovery.BluetoothDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideBluetoothDiscoveryFactory
    implements Factory<BluetoothDiscovery> {
  private final ZebraModule module;

  public ZebraModule_ProvideBluetoothDiscoveryFactory(ZebraModule module) {
    // The assert runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BluetoothDiscovery get() {
    return Preconditions.checkNotNull(
        module.provideBluetoothDiscovery(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BluetoothDiscovery> create(ZebraModule module) {
    return new ZebraModule_ProvideBluetoothDiscoveryFactory(module);
  }

  /** Proxies {@link ZebraModule#provideBluetoothDiscovery()}. */
  public static BluetoothDiscovery proxyProvideBluetoothDiscovery(ZebraModule instance) {
    return instance.provideBluetoothDiscovery();
  }
}
