/*
 * Registers an injector for ConnectedPrinterListFragment. The nested subcomponent injects that
 * fragment, and its builder is bound into the support-library fragment injector map under the
 * fragment's class.
 */
package com.zebra.connectionmanager.service.di;

import android.support.v4.app.Fragment;

import com.zebra.connectionmanager.service.UI.ConnectedPrinterListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeConnectedPrinterListFragmentInjector.ConnectedPrinterListFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeConnectedPrinterListFragmentInjector {
  private FragmentModule_ContributeConnectedPrinterListFragmentInjector() {}

  /**
   * Binds the subcomponent builder as the map value. The key and value types use the
   * android.support.v4 Fragment, so this entry belongs to the support fragment map and not the
   * framework one.
   */
  @Binds
  @IntoMap
  @FragmentKey(ConnectedPrinterListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      ConnectedPrinterListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface ConnectedPrinterListFragmentSubcomponent extends AndroidInjector<ConnectedPrinterListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConnectedPrinterListFragment> {}
  }
}
