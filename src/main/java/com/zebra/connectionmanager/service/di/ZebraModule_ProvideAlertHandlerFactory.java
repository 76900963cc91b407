/*
 * Adapts ZebraModule.provideAlertHandler to Dagger's Factory interface. get() pulls a
 * PrinterCommandsHelper from its provider, passes it to the module and rejects a null result.
 * create() builds an instance for the component, while the static proxy calls the module method
 * directly with a helper the caller already has.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.AlertHandler;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideAlertHandlerFactory implements Factory<AlertHandler> {
  private final ZebraModule module;

  private final Provider<PrinterCommandsHelper> printerCommandsHelperProvider;

  public ZebraModule_ProvideAlertHandlerFactory(
      ZebraModule module, Provider<PrinterCommandsHelper> printerCommandsHelperProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null module or provider
    // is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert printerCommandsHelperProvider != null;
    this.printerCommandsHelperProvider = printerCommandsHelperProvider;
  }

  @Override
  public AlertHandler get() {
    // checkNotNull throws NullPointerException with this message if the module returns null,
    // because the binding is not @Nullable.
    return Preconditions.checkNotNull(
        module.provideAlertHandler(printerCommandsHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlertHandler> create(
      ZebraModule module, Provider<PrinterCommandsHelper> printerCommandsHelperProvider) {
    return new ZebraModule_ProvideAlertHandlerFactory(module, printerCommandsHelperProvider);
  }

  /** Proxies {@link ZebraModule#provideAlertHandler(PrinterCommandsHelper)}. */
  public static AlertHandler proxyProvideAlertHandler(
      ZebraModule instance, PrinterCommandsHelper printerCommandsHelper) {
    return instance.provideAlertHandler(printerCommandsHelper);
  }
}
