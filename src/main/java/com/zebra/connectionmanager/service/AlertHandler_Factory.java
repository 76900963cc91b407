/*
 * Dependency-injection factory for AlertHandler. Each get call takes a PrinterCommandsHelper and a
 * Context from its providers and constructs a new AlertHandler, whose constructor starts its own
 * polling thread. The null checks are Java asserts, so they run only when assertions are enabled.
 */
package com.zebra.connectionmanager.service;

import android.content.Context;

import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertHandler_Factory implements Factory<AlertHandler> {
  private final Provider<PrinterCommandsHelper> printerCommandsHelperProvider;

  private final Provider<Context> contextProvider;

  public AlertHandler_Factory(
      Provider<PrinterCommandsHelper> printerCommandsHelperProvider,
      Provider<Context> contextProvider) {
    assert printerCommandsHelperProvider != null;
    this.printerCommandsHelperProvider = printerCommandsHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlertHandler get() {
    return new AlertHandler(printerCommandsHelperProvider.get(), contextProvider.get());
  }

  public static Factory<AlertHandler> create(
      Provider<PrinterCommandsHelper> printerCommandsHelperProvider,
      Provider<Context> contextProvider) {
    return new AlertHandler_Factory(printerCommandsHelperProvider, contextProvider);
  }
}
