/*
 * Declares a Dagger module that asks dagger.android to build an injector subcomponent for
 * MainActivity.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityModule {

    @ContributesAndroidInjector
    abstract MainActivity contributeMainActivityInjector();
}
