/*
 * Wires MainActivity into dagger.android's activity injector map. A nested subcomponent injects
 * the activity, and its builder is bound as the map value under the MainActivity class key, so an
 * activity being injected finds its factory by its own class.
 */
package com.zebra.connectionmanager.service.di;

import android.app.Activity;

import com.zebra.connectionmanager.service.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent.class)
public abstract class ActivityModule_ContributeMainActivityInjector {
  /**
   * Private constructor: the module is only read for its bindings and is never instantiated.
   */
  private ActivityModule_ContributeMainActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
