/*
 * Dagger module declaring that MainFragment and ConnectedPrinterListFragment each get their own
 * dagger.android injector subcomponent, keyed in the support-fragment injector map.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.MainFragment;
import com.zebra.connectionmanager.service.UI.ConnectedPrinterListFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentModule {

    @ContributesAndroidInjector
    abstract MainFragment contributeMainFragmentInjector();

    @ContributesAndroidInjector
    abstract ConnectedPrinterListFragment contributeConnectedPrinterListFragmentInjector();
}
