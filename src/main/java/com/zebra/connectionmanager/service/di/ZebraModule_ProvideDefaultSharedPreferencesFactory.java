/*
 * Supplies the default SharedPreferences to Dagger by calling
 * ZebraModule.provideDefaultSharedPreferences on every get; the module is the only state the
 * factory holds.
 */
package com.zebra.connectionmanager.service.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ZebraModule module;

  public ZebraModule_ProvideDefaultSharedPreferencesFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // The null check turns a null result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideDefaultSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ZebraModule module) {
    return new ZebraModule_ProvideDefaultSharedPreferencesFactory(module);
  }

  /** Proxies {@link ZebraModule#provideDefaultSharedPreferences()}. */
  public static SharedPreferences proxyProvideDefaultSharedPreferences(ZebraModule instance) {
    // Called directly with a module instance, so it skips the null check that get applies.
    return instance.provideDefaultSharedPreferences();
  }
}
