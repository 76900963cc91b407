/*
 * Gives Dagger the NetworkDiscovery returned by ZebraModule.provideNetworkDiscovery, calling the
 * module again on every get.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.discovery.NetworkDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideNetworkDiscoveryFactory implements Factory<NetworkDiscovery> {
  private final ZebraModule module;

  public ZebraModule_ProvideNetworkDiscoveryFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkDiscovery get() {
    // Rejects a null from the module with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideNetworkDiscovery(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkDiscovery> create(ZebraModule module) {
    return new ZebraModule_ProvideNetworkDiscoveryFactory(module);
  }

  /** Proxies {@link ZebraModule#provideNetworkDiscovery()}. */
  public static NetworkDiscovery proxyProvideNetworkDiscovery(ZebraModule instance) {
    // Goes straight to the module and returns its result without a null check.
    return instance.provideNetworkDiscovery();
  }
}
