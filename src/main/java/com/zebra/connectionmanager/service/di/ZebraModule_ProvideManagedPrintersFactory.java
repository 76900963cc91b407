/*
 * Gives Dagger the ManagedPrinters returned by ZebraModule.provideManagedPrinters, calling the
 * module again on each get.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideManagedPrintersFactory implements Factory<ManagedPrinters> {
  private final ZebraModule module;

  public ZebraModule_ProvideManagedPrintersFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ManagedPrinters get() {
    // A null return from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideManagedPrinters(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ManagedPrinters> create(ZebraModule module) {
    return new ZebraModule_ProvideManagedPrintersFactory(module);
  }

  /** Proxies {@link ZebraModule#provideManagedPrinters()}. */
  public static ManagedPrinters proxyProvideManagedPrinters(ZebraModule instance) {
    // Direct call on a given module; the result is returned without a null check.
    return instance.provideManagedPrinters();
  }
}
