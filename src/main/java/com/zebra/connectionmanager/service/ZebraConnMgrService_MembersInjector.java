/*
 * Injects the service's binder and alert handler from their providers and then calls logInjection,
 * so the log line comes only after both fields are set. The static methods set one member each.
 */
package com.zebra.connectionmanager.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZebraConnMgrService_MembersInjector implements MembersInjector<ZebraConnMgrService> {
  private final Provider<ZebraConnMgrBinder> binderProvider;

  private final Provider<AlertHandler> alertHandlerProvider;

  public ZebraConnMgrService_MembersInjector(
      Provider<ZebraConnMgrBinder> binderProvider, Provider<AlertHandler> alertHandlerProvider) {
    // Assert-based null checks apply only when assertions are enabled.
    assert binderProvider != null;
    this.binderProvider = binderProvider;
    assert alertHandlerProvider != null;
    this.alertHandlerProvider = alertHandlerProvider;
  }

  public static MembersInjector<ZebraConnMgrService> create(
      Provider<ZebraConnMgrBinder> binderProvider, Provider<AlertHandler> alertHandlerProvider) {
    return new ZebraConnMgrService_MembersInjector(binderProvider, alertHandlerProvider);
  }

  @Override
  public void injectMembers(ZebraConnMgrService instance) {
    // A null service is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before the service's onCreate starts the alert handler and onBind
    // returns the binder.
    instance.binder = binderProvider.get();
    instance.alertHandler = alertHandlerProvider.get();
    instance.logInjection();
  }

  public static void injectBinder(
      ZebraConnMgrService instance, Provider<ZebraConnMgrBinder> binderProvider) {
    instance.binder = binderProvider.get();
  }

  public static void injectAlertHandler(
      ZebraConnMgrService instance, Provider<AlertHandler> alertHandlerProvider) {
    instance.alertHandler = alertHandlerProvider.get();
  }

  public static void injectLogInjection(ZebraConnMgrService instance) {
    instance.logInjection();
  }
}
