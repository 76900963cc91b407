/*
 * Adds ZebraConnMgrService to dagger.android's service injector map. The nested subcomponent
 * injects the service, and its builder is the map value under the service class key.
 */
package com.zebra.connectionmanager.service.di;

import android.app.Service;

import com.zebra.connectionmanager.service.ZebraConnMgrService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent.class)
public abstract class ServiceModule_ContributeZebraConnMgrServiceInjector {
  private ServiceModule_ContributeZebraConnMgrServiceInjector() {}

  @Binds
  @IntoMap
  @ServiceKey(ZebraConnMgrService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      ZebraConnMgrServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface ZebraConnMgrServiceSubcomponent extends AndroidInjector<ZebraConnMgrService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ZebraConnMgrService> {}
  }
}
