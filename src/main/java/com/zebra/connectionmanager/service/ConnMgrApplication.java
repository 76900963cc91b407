/*
 * Application class that builds the app-wide Dagger component and is injected through it. The
 * singleton-scoped component combines the Android support injection module with the Zebra,
 * fragment, activity and service modules. When the application instance is seeded, its builder
 * creates ZebraModule from the application context.
 */
package com.zebra.connectionmanager.service;

import android.util.Log;

import com.zebra.connectionmanager.service.di.ActivityModule;
import com.zebra.connectionmanager.service.di.FragmentModule;
import com.zebra.connectionmanager.service.di.ServiceModule;
import com.zebra.connectionmanager.service.di.ZebraModule;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Inject;
import javax.inject.Singleton;

public class ConnMgrApplication extends DaggerApplication {
    private final static String TAG = ConnMgrApplication.class.getName();

    /**
     * Dagger calls this method while injecting the application; it only logs.
     */
    @Inject
    void logInjection() {
        Log.i(TAG, "Injecting " + ConnMgrApplication.class.getSimpleName());
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // Creates the component declared below and seeds it with this application, which triggers
        // seedInstance.
        return DaggerConnMgrApplication_Component.builder().create(this);
    }

    @Singleton
    @dagger.Component(modules = {
            AndroidSupportInjectionModule.class,
            ZebraModule.class,
            FragmentModule.class,
            ActivityModule.class,
            ServiceModule.class
    })
    interface Component extends AndroidInjector<ConnMgrApplication> {
        @dagger.Component.Builder
        abstract class Builder extends AndroidInjector.Builder<ConnMgrApplication> {
            abstract Component.Builder zebraModule(ZebraModule module);

            @Override
            public void seedInstance(ConnMgrApplication application){
                zebraModule(new ZebraModule(application.getApplicationContext()));
            }
        }
    }
}
