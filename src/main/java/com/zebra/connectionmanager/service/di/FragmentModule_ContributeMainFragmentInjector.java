/*
 * Registers an injector for MainFragment by declaring a subcomponent that injects it and binding
 * that subcomponent's builder into the support fragment injector map, keyed by MainFragment.class.
 */
package com.zebra.connectionmanager.service.di;

import android.support.v4.app.Fragment;

import com.zebra.connectionmanager.service.MainFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeMainFragmentInjector {
  private FragmentModule_ContributeMainFragmentInjector() {}

  @Binds
  @IntoMap
  @FragmentKey(MainFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MainFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MainFragmentSubcomponent extends AndroidInjector<MainFragment> {
    /**
     * The builder extends AndroidInjector.Builder, which seeds the subcomponent with the fragment
     * instance before building it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainFragment> {}
  }
}
