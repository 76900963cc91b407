/*
 * Supplies a Context to Dagger by calling ZebraModule.provideApplicationContext on each get; this
 * class caches nothing itself.
 */
package com.zebra.connectionmanager.service.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ZebraModule module;

  public ZebraModule_ProvideApplicationContextFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ZebraModule module) {
    return new ZebraModule_ProvideApplicationContextFactory(module);
  }

  /** Proxies {@link ZebraModule#provideApplicationContext()}. */
  public static Context proxyProvideApplicationContext(ZebraModule instance) {
    // Unlike get, this path has no null check.
    return instance.provideApplicationContext();
  }
}
