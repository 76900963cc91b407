/*
 * Dagger module requesting a dagger.android injector subcomponent for ZebraConnMgrService so the
 * service can be injected.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.ZebraConnMgrService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ServiceModule {

    @ContributesAndroidInjector
    abstract ZebraConnMgrService contributeZebraConnMgrServiceInjector();
}
