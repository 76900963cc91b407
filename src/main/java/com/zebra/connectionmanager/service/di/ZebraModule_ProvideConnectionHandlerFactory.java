/*
 * Supplies ConnectionHandler instances to Dagger. Each get call goes to
 * ZebraModule.provideConnectionHandler, so whether callers share one instance is decided by that
 * method, not here.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.ConnectionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZebraModule_ProvideConnectionHandlerFactory implements Factory<ConnectionHandler> {
  private final ZebraModule module;

  public ZebraModule_ProvideConnectionHandlerFactory(ZebraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectionHandler get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideConnectionHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionHandler> create(ZebraModule module) {
    return new ZebraModule_ProvideConnectionHandlerFactory(module);
  }

  /** Proxies {@link ZebraModule#provideConnectionHandler()}. */
  public static ConnectionHandler proxyProvideConnectionHandler(ZebraModule instance) {
    // Returns the module's result unchecked, null included.
    return instance.provideConnectionHandler();
  }
}
