/*
 * Exposes ZebraModule.provideCommLockManager as a Dagger Factory. get() returns a new
 * CommLockManager from the module and throws on null, create() serves the component, and the
 * static proxy calls the module directly.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.printer.CommLockManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideCommLockManagerFactory implements Factory<CommLockManager> {
  private final ZebraModule module;

  public ZebraModule_ProvideCommLockManagerFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CommLockManager get() {
    // No providers are needed because the module method takes no parameters.
    return Preconditions.checkNotNull(
        module.provideCommLockManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CommLockManager> create(ZebraModule module) {
    return new ZebraModule_ProvideCommLockManagerFactory(module);
  }

  /** Proxies {@link ZebraModule#provideCommLockManager()}. */
  public static CommLockManager proxyProvideCommLockManager(ZebraModule instance) {
    return instance.provideCommLockManager();
  }
}
