/*
 * Wires the connection-manager application's object graph. A root component is built from a
 * ZebraModule and holds one cached provider for each printer, discovery, alert and
 * broadcast-receiver object. Nested components, one kind each for MainActivity,
 * ZebraConnMgrService, ConnectedPrinterListFragment and MainFragment, inject those types from the
 * same providers. Callers get a Builder from builder(), must pass a ZebraModule before build(),
 * and then call inject on the application, which receives five dispatching injectors, one per
 * Android component type. When one of those dispatchers injects an instance, it looks up the
 * instance's class, takes a fresh nested builder, seeds it with the instance, builds the nested
 * component and injects it. The nested classes are inner classes that read the root's provider
 * fields, so every component from one root shares the root's DoubleCheck-cached objects.
 */
package com.zebra.connectionmanager.service;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.SharedPreferences;

import com.zebra.connectionmanager.service.UI.ConnectedPrinterListFragment;
import com.zebra.connectionmanager.service.UI.ConnectedPrinterListFragment_MembersInjector;
import com.zebra.connectionmanager.service.di.ActivityModule_ContributeMainActivityInjector;
import com.zebra.connectionmanager.service.di.FragmentModule_ContributeConnectedPrinterListFragmentInjector;
import com.zebra.connectionmanager.service.di.FragmentModule_ContributeMainFragmentInjector;
import com.zebra.connectionmanager.service.di.ServiceModule_ContributeZebraConnMgrServiceInjector;
import com.zebra.connectionmanager.service.di.ZebraModule;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideAlertHandlerFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideApplicationContextFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideBluetoothBroadcastReceiverFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideBluetoothDiscoveryFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideBluetoothPrinterManagerFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideCommLockManagerFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideConnMgrDiscovererFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideConnectionHandlerFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideDefaultSharedPreferencesFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideManagedPrintersFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideNetworkDiscoveryFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideNetworkPrinterManagerFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvidePrinterCommandsHelperFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvidePrinterManagerFactoryFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideUsbBroadcastReceiverFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideUsbDiscoveryFactory;
import com.zebra.connectionmanager.service.di.ZebraModule_ProvideUsbPrinterManagerFactory;
import com.zebra.connectionmanager.service.discovery.BluetoothDiscovery;
import com.zebra.connectionmanager.service.discovery.ConnMgrDiscoverer;
import com.zebra.connectionmanager.service.discovery.NetworkDiscovery;
import com.zebra.connectionmanager.service.discovery.UsbDiscovery;
import com.zebra.connectionmanager.service.printer.BluetoothPrinterManager;
import com.zebra.connectionmanager.service.printer.CommLockManager;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;
import com.zebra.connectionmanager.service.printer.NetworkPrinterManager;
import com.zebra.connectionmanager.service.printer.PrinterCommandsHelper;
import com.zebra.connectionmanager.service.printer.PrinterManagerFactory;
import com.zebra.connectionmanager.service.printer.UsbPrinterManager;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component. Its fields are filled once by initialize() during construction and are only read
 * afterwards, both by inject() and by the inner nested components.
 */
public final class DaggerConnMgrApplication_Component implements ConnMgrApplication.Component {
    /**
     * Dispatchers for activities, broadcast receivers, framework fragments, services and content
     * providers, numbered 1 to 5 in that order. This is also the order in which they are passed to
     * ConnMgrApplication_MembersInjector.create.
     */
    private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

    private Provider<DispatchingAndroidInjector<BroadcastReceiver>> dispatchingAndroidInjectorProvider2;

    /**
     * Dispatcher for framework (android.app) fragments, which is backed by an empty map.
     * Support-library fragments are handled by separate dispatchers that the inner activity and
     * fragment components build.
     */
    private Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider3;

    private Provider<DispatchingAndroidInjector<Service>> dispatchingAndroidInjectorProvider4;

    private Provider<DispatchingAndroidInjector<ContentProvider>> dispatchingAndroidInjectorProvider5;

    /**
     * Hands the five dispatchers to a ConnMgrApplication. It is used only by
     * inject(ConnMgrApplication).
     */
    private MembersInjector<ConnMgrApplication> connMgrApplicationMembersInjector;

    /**
     * Every provide...Provider field from here on is wrapped in DoubleCheck in initialize(). The
     * first get() asks the module-backed factory for the object, and each later get() returns that
     * same object for the life of this component.
     */
    private Provider<Context> provideApplicationContextProvider;

    private Provider<ManagedPrinters> provideManagedPrintersProvider;

    private Provider<ConnectionHandler> provideConnectionHandlerProvider;

    private Provider<CommLockManager> provideCommLockManagerProvider;

    private Provider<BluetoothPrinterManager> provideBluetoothPrinterManagerProvider;

    private Provider<UsbPrinterManager> provideUsbPrinterManagerProvider;

    private Provider<SharedPreferences> provideDefaultSharedPreferencesProvider;

    private Provider<NetworkPrinterManager> provideNetworkPrinterManagerProvider;

    private Provider<PrinterManagerFactory> providePrinterManagerFactoryProvider;

    private Provider<NetworkDiscovery> provideNetworkDiscoveryProvider;

    private Provider<BluetoothDiscovery> provideBluetoothDiscoveryProvider;

    private Provider<UsbDiscovery> provideUsbDiscoveryProvider;

    private Provider<ConnMgrDiscoverer> provideConnMgrDiscovererProvider;

    private Provider<PrinterCommandsHelper> providePrinterCommandsHelperProvider;

    private Provider<AlertHandler> provideAlertHandlerProvider;

    private Provider<BluetoothBroadcastReceiver> provideBluetoothBroadcastReceiverProvider;

    private Provider<UsbBroadcastReceiver> provideUsbBroadcastReceiverProvider;

    /**
     * Holds the same object as mainActivitySubcomponentBuilderProvider, widened by a raw cast so
     * that it fits the activity map's value type.
     */
    private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider;

    /**
     * Maps MainActivity.class to its builder provider. The activity dispatcher can find factories
     * only through this map, so an activity of any other class has no factory here.
     */
    private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

    /**
     * Each get() returns a new MainActivitySubcomponentBuilder, so no two activities share a
     * nested component.
     */
    private Provider<ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder>
            mainActivitySubcomponentBuilderProvider;

    private Provider<AndroidInjector.Factory<? extends Service>> bindAndroidInjectorFactoryProvider2;

    private Provider<Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider2;

    private Provider<ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent.Builder>
            zebraConnMgrServiceSubcomponentBuilderProvider;

    /**
     * Stored on the root but read only by the three inner components, which put it into their
     * support-fragment maps.
     */
    private Provider<FragmentModule_ContributeConnectedPrinterListFragmentInjector
            .ConnectedPrinterListFragmentSubcomponent.Builder>
            connectedPrinterListFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent.Builder>
            mainFragmentSubcomponentBuilderProvider;

    /**
     * Private, so instances come only from Builder.build(), which has already rejected a missing
     * module. The assert runs only when the JVM has assertions enabled.
     */
    private DaggerConnMgrApplication_Component(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call returns a new, empty Builder. zebraModule(...) must be called on it before
     * build(), or build() throws.
     */
    public static ConnMgrApplication.Component.Builder builder() {
        return new Builder();
    }

    /**
     * Creates every provider once, in dependency order. Each create(...) call captures the
     * provider objects passed to it at that moment, so a field must be assigned before it appears
     * as an argument; otherwise the factory would hold null. No get() is called here, and
     * DoubleCheck defers creating the cached objects until they are first requested.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // An anonymous factory that returns a brand-new builder on every get(). Each MainActivity
        // instance therefore gets its own seed and its own nested component.
        this.mainActivitySubcomponentBuilderProvider =
            new dagger.internal.Factory<ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder>() {
                @Override
                public ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder get() {
                    return new MainActivitySubcomponentBuilder();
                }
            };
        // The raw cast reuses the builder provider as a factory provider. This works because the
        // builder type is the AndroidInjector.Factory that the map expects; the cast only changes
        // the static type, which is why unchecked warnings are suppressed.
        this.bindAndroidInjectorFactoryProvider = (Provider) mainActivitySubcomponentBuilderProvider;
        // builder(1) sizes the map for its single entry. The key must be the exact runtime class,
        // because the dispatching injector looks up instance.getClass(); a subclass of
        // MainActivity would not match.
        this.mapOfClassOfAndProviderOfFactoryOfProvider =
            MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(1)
                .put(MainActivity.class, bindAndroidInjectorFactoryProvider)
                .build();
        // Activity dispatcher. For a MainActivity, it gets a builder from the map's provider,
        // seeds it with the activity, builds the component and injects the activity.
        this.dispatchingAndroidInjectorProvider =
            DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
        // Broadcast receivers, framework fragments and content providers get empty maps. Their
        // dispatchers hold no factories, so no instance of those types can be injected through
        // them.
        this.dispatchingAndroidInjectorProvider2 =
            DispatchingAndroidInjector_Factory
                .<BroadcastReceiver>create(MapProviderFactory
                    .<Class<? extends BroadcastReceiver>, AndroidInjector.Factory<? extends BroadcastReceiver>>
                        empty());
        this.dispatchingAndroidInjectorProvider3 =
            DispatchingAndroidInjector_Factory
                .<Fragment>create(MapProviderFactory
                        .<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>
                             empty());
        // Same pattern as the activity builder factory: a fresh
        // ZebraConnMgrServiceSubcomponentBuilder on each get(), and so one nested component per
        // injected service.
        this.zebraConnMgrServiceSubcomponentBuilderProvider =
            new dagger.internal.Factory<ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent.Builder>() {
                @Override
                public ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent.Builder
                        get() {
                    return new ZebraConnMgrServiceSubcomponentBuilder();
                }
            };
        this.bindAndroidInjectorFactoryProvider2 = (Provider) zebraConnMgrServiceSubcomponentBuilderProvider;
        // The map has one entry keyed by ZebraConnMgrService.class, so dispatcher 4 serves only
        // that exact service class.
        this.mapOfClassOfAndProviderOfFactoryOfProvider2 =
            MapProviderFactory.<Class<? extends Service>, AndroidInjector.Factory<? extends Service>>builder(1)
                .put(ZebraConnMgrService.class, bindAndroidInjectorFactoryProvider2)
                .build();
        this.dispatchingAndroidInjectorProvider4 =
            DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider2);
        this.dispatchingAndroidInjectorProvider5 =
            DispatchingAndroidInjector_Factory
                .<ContentProvider>create(MapProviderFactory
                    .<Class<? extends ContentProvider>, AndroidInjector.Factory<? extends ContentProvider>>empty());
        // The order of the five arguments decides which dispatcher lands in which application
        // member. Swapping two arguments of the same shape would still compile, but each type
        // would reach the wrong dispatcher.
        this.connMgrApplicationMembersInjector =
            ConnMgrApplication_MembersInjector.create(
                    dispatchingAndroidInjectorProvider,
                    dispatchingAndroidInjectorProvider2,
                    dispatchingAndroidInjectorProvider3,
                    dispatchingAndroidInjectorProvider4,
                    dispatchingAndroidInjectorProvider5);
        // The two fragment builder providers are not placed in any root-level map. They are
        // reached only through the support-fragment maps that the inner components build in their
        // own initialize(), which runs after this method has finished, so both fields are set by
        // the time they are read.
        this.connectedPrinterListFragmentSubcomponentBuilderProvider =
            new dagger.internal.Factory<FragmentModule_ContributeConnectedPrinterListFragmentInjector
                        .ConnectedPrinterListFragmentSubcomponent.Builder>() {
                @Override
                public FragmentModule_ContributeConnectedPrinterListFragmentInjector
                        .ConnectedPrinterListFragmentSubcomponent.Builder get() {
                    return new ConnectedPrinterListFragmentSubcomponentBuilder();
                }
            };
        this.mainFragmentSubcomponentBuilderProvider =
            new dagger.internal.Factory<FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent.Builder>() {
                @Override
                public FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent.Builder get() {
                    return new MainFragmentSubcomponentBuilder();
                }
            };
        // The context, managed printers, connection handler and comm lock manager need only the
        // module, so they are created first. The three printer managers below all take the same
        // three cached providers, so they share one ManagedPrinters, one ConnectionHandler and one
        // CommLockManager.
        this.provideApplicationContextProvider =
            DoubleCheck.provider(ZebraModule_ProvideApplicationContextFactory.create(builder.zebraModule));
        this.provideManagedPrintersProvider =
            DoubleCheck.provider(ZebraModule_ProvideManagedPrintersFactory.create(builder.zebraModule));
        this.provideConnectionHandlerProvider =
            DoubleCheck.provider(ZebraModule_ProvideConnectionHandlerFactory.create(builder.zebraModule));
        this.provideCommLockManagerProvider =
            DoubleCheck.provider(ZebraModule_ProvideCommLockManagerFactory.create(builder.zebraModule));
        // The dependency arguments follow the module in the order printers, handler, lock. The
        // factory's parameter order decides which value goes where.
        this.provideBluetoothPrinterManagerProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideBluetoothPrinterManagerFactory
                    .create(
                            builder.zebraModule,
                            provideManagedPrintersProvider,
                            provideConnectionHandlerProvider,
                            provideCommLockManagerProvider));
        this.provideUsbPrinterManagerProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideUsbPrinterManagerFactory
                    .create(
                            builder.zebraModule,
                            provideManagedPrintersProvider,
                            provideConnectionHandlerProvider,
                            provideCommLockManagerProvider));
        // Shared preferences are needed only by the network printer manager, so this provider is
        // created just before that manager.
        this.provideDefaultSharedPreferencesProvider =
            DoubleCheck.provider(ZebraModule_ProvideDefaultSharedPreferencesFactory.create(builder.zebraModule));
        this.provideNetworkPrinterManagerProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideNetworkPrinterManagerFactory
                    .create(
                            builder.zebraModule,
                            provideManagedPrintersProvider,
                            provideConnectionHandlerProvider,
                            provideCommLockManagerProvider,
                            provideDefaultSharedPreferencesProvider));
        // The printer manager factory depends on all three managers, so it must follow them.
        // Because those providers are cached, it gets the same Bluetooth, USB and network manager
        // objects that the broadcast receivers below get.
        this.providePrinterManagerFactoryProvider =
            DoubleCheck
                .provider(ZebraModule_ProvidePrinterManagerFactoryFactory
                    .create(
                            builder.zebraModule,
                            provideBluetoothPrinterManagerProvider,
                            provideUsbPrinterManagerProvider,
                            provideNetworkPrinterManagerProvider));
        // The three discovery providers take only the module and must exist before
        // ConnMgrDiscoverer, which combines them in network, Bluetooth, USB order.
        this.provideNetworkDiscoveryProvider =
            DoubleCheck.provider(ZebraModule_ProvideNetworkDiscoveryFactory.create(builder.zebraModule));
        this.provideBluetoothDiscoveryProvider =
            DoubleCheck.provider(ZebraModule_ProvideBluetoothDiscoveryFactory.create(builder.zebraModule));
        this.provideUsbDiscoveryProvider =
            DoubleCheck.provider(ZebraModule_ProvideUsbDiscoveryFactory.create(builder.zebraModule));
        this.provideConnMgrDiscovererProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideConnMgrDiscovererFactory
                    .create(
                            builder.zebraModule,
                            provideNetworkDiscoveryProvider,
                            provideBluetoothDiscoveryProvider,
                            provideUsbDiscoveryProvider));
        // The commands helper takes its dependencies in the order printers, lock, handler, unlike
        // the printer managers' printers, handler, lock. The factory's parameter order decides
        // which is which.
        this.providePrinterCommandsHelperProvider =
            DoubleCheck
                .provider(ZebraModule_ProvidePrinterCommandsHelperFactory
                    .create(
                            builder.zebraModule,
                            provideManagedPrintersProvider,
                            provideCommLockManagerProvider,
                            provideConnectionHandlerProvider));
        // The alert handler depends on the commands helper, so it comes after it. The service's
        // binder and the service itself later receive this single cached alert handler.
        this.provideAlertHandlerProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideAlertHandlerFactory
                    .create(
                            builder.zebraModule,
                            providePrinterCommandsHelperProvider));
        // The Bluetooth receiver shares the cached Bluetooth printer manager, printer set, handler
        // and lock manager with the rest of the graph. The USB receiver below needs only the USB
        // printer manager.
        this.provideBluetoothBroadcastReceiverProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideBluetoothBroadcastReceiverFactory
                    .create(
                            builder.zebraModule,
                            provideManagedPrintersProvider,
                            provideBluetoothPrinterManagerProvider,
                            provideConnectionHandlerProvider,
                            provideCommLockManagerProvider));
        this.provideUsbBroadcastReceiverProvider =
            DoubleCheck
                .provider(ZebraModule_ProvideUsbBroadcastReceiverFactory
                    .create(
                            builder.zebraModule,
                            provideUsbPrinterManagerProvider));
    }

    /**
     * The root injects only the application directly. Every other type is injected through the
     * dispatchers that this call hands to the application.
     */
    @Override
    public void inject(ConnMgrApplication application) {
        connMgrApplicationMembersInjector.injectMembers(application);
    }

    /**
     * A static nested class, unlike the subcomponent builders, because it is used before any
     * component instance exists. The module is its only required input.
     */
    private static final class Builder extends ConnMgrApplication.Component.Builder {
        private ZebraModule zebraModule;

        @Override
        public ConnMgrApplication.Component build() {
            // A missing module is reported here, because every module-backed factory in
            // initialize() receives builder.zebraModule directly as an argument.
            if (zebraModule == null) {
                throw new IllegalStateException(ZebraModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerConnMgrApplication_Component(this);
        }

        @Override
        Builder zebraModule(ZebraModule module) {
            // checkNotNull throws NullPointerException on a null module, so the field is either
            // unset or non-null. A second call replaces the first module.
            this.zebraModule = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * An inner class, so the component it builds can read the root's provider fields.
     * mainActivitySubcomponentBuilderProvider returns a new one for each activity that is
     * injected.
     */
    private final class MainActivitySubcomponentBuilder
            extends ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent.Builder {
        private MainActivity seedInstance;

        @Override
        public ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent build() {
            // The dispatcher seeds the builder before calling build(), so this check fails only if
            // build() is called on an unseeded builder.
            if (seedInstance == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity seedInstance) {
            // Stores a non-null seed; a second call overwrites it. build() checks only that a seed
            // is present.
            this.seedInstance = Preconditions.checkNotNull(seedInstance);
        }
    }

    /**
     * Per-activity component. It builds a support-fragment dispatcher for
     * ConnectedPrinterListFragment and MainFragment and gives MainActivity that dispatcher
     * together with the root's framework-fragment dispatcher.
     */
    private final class MainActivitySubcomponentImpl
            implements ActivityModule_ContributeMainActivityInjector.MainActivitySubcomponent {
        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                bindAndroidInjectorFactoryProvider;

        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
            bindAndroidInjectorFactoryProvider2;

        private Provider<
                Map<
                        Class<? extends android.support.v4.app.Fragment>,
                        Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

        private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
            dispatchingAndroidInjectorProvider6;

        private MembersInjector<MainActivity> mainActivityMembersInjector;

        @SuppressWarnings("unchecked")
        private void initialize(MainActivitySubcomponentBuilder builder) {
            // Both fragment builder providers live on the root. The same raw-cast widening used
            // for the activity map applies here.
            this.bindAndroidInjectorFactoryProvider =
                (Provider) connectedPrinterListFragmentSubcomponentBuilderProvider;
            this.bindAndroidInjectorFactoryProvider2 = (Provider) mainFragmentSubcomponentBuilderProvider;
            // builder(2) sizes the map for its two entries. A support fragment of any other
            // runtime class finds no factory in it.
            this.mapOfClassOfAndProviderOfFactoryOfProvider =
                MapProviderFactory
                    .<
                        Class<? extends android.support.v4.app.Fragment>,
                        AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                            builder(2)
                    .put(ConnectedPrinterListFragment.class, bindAndroidInjectorFactoryProvider)
                    .put(MainFragment.class, bindAndroidInjectorFactoryProvider2)
                    .build();
            // Numbered 6 to follow the root's five dispatchers. Each activity component gets a new
            // dispatcher, but the builders it hands out are inner classes of the root, so injected
            // fragments use the root's cached objects.
            this.dispatchingAndroidInjectorProvider6 =
                DispatchingAndroidInjector_Factory
                    .<android.support.v4.app.Fragment>create(mapOfClassOfAndProviderOfFactoryOfProvider);
            // The argument order is the support-fragment dispatcher first, then the root's empty
            // framework-fragment dispatcher, matching the MainActivity_MembersInjector.create
            // parameters.
            this.mainActivityMembersInjector =
                MainActivity_MembersInjector.create(
                        dispatchingAndroidInjectorProvider6, dispatchingAndroidInjectorProvider3);
        }

        /**
         * initialize() runs inside the constructor, so mainActivityMembersInjector is set before
         * inject() can be called.
         */
        private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @Override
        public void inject(MainActivity activity) {
            mainActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Same seed-then-build contract as MainActivitySubcomponentBuilder, but for
     * ZebraConnMgrService.
     */
    private final class ZebraConnMgrServiceSubcomponentBuilder
            extends ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent.Builder {
        private ZebraConnMgrService seedInstance;

        @Override
        public ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent build() {
            // Reached only when build() is called without a seed, because the service dispatcher
            // always seeds the builder first.
            if (seedInstance == null) {
                throw new IllegalStateException(ZebraConnMgrService.class.getCanonicalName() + " must be set");
            }
            return new ZebraConnMgrServiceSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ZebraConnMgrService seedInstance) {
            this.seedInstance = Preconditions.checkNotNull(seedInstance);
        }
    }

    /**
     * Per-service component. It creates no maps and wires the binder and the service directly from
     * the root's cached providers.
     */
    private final class ZebraConnMgrServiceSubcomponentImpl
            implements ServiceModule_ContributeZebraConnMgrServiceInjector.ZebraConnMgrServiceSubcomponent {
        private Provider<ZebraConnMgrBinder> zebraConnMgrBinderProvider;

        private MembersInjector<ZebraConnMgrService> zebraConnMgrServiceMembersInjector;

        @SuppressWarnings("unchecked")
        private void initialize(ZebraConnMgrServiceSubcomponentBuilder builder) {
            // The binder receives eight root providers and a no-op members injector, so nothing
            // beyond its constructor arguments is injected into it. This provider is not wrapped
            // in DoubleCheck, so this component does not cache the binder.
            this.zebraConnMgrBinderProvider =
                ZebraConnMgrBinder_Factory.create(
                        MembersInjectors.<ZebraConnMgrBinder>noOp(),
                        provideApplicationContextProvider,
                        providePrinterManagerFactoryProvider,
                        provideConnectionHandlerProvider,
                        provideConnMgrDiscovererProvider,
                        provideAlertHandlerProvider,
                        providePrinterCommandsHelperProvider,
                        provideBluetoothBroadcastReceiverProvider,
                        provideUsbBroadcastReceiverProvider);
            // The service receives the binder provider and the same cached alert handler that the
            // binder receives.
            this.zebraConnMgrServiceMembersInjector =
                ZebraConnMgrService_MembersInjector.create(
                        zebraConnMgrBinderProvider, provideAlertHandlerProvider);
        }

        private ZebraConnMgrServiceSubcomponentImpl(ZebraConnMgrServiceSubcomponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @Override
        public void inject(ZebraConnMgrService service) {
            zebraConnMgrServiceMembersInjector.injectMembers(service);
        }
    }

    /**
     * Builder for the ConnectedPrinterListFragment component. A fresh one comes from
     * connectedPrinterListFragmentSubcomponentBuilderProvider each time such a fragment is
     * injected.
     */
    private final class ConnectedPrinterListFragmentSubcomponentBuilder
            extends FragmentModule_ContributeConnectedPrinterListFragmentInjector
                    .ConnectedPrinterListFragmentSubcomponent.Builder {
        private ConnectedPrinterListFragment seedInstance;

        @Override
        public FragmentModule_ContributeConnectedPrinterListFragmentInjector
                .ConnectedPrinterListFragmentSubcomponent build() {
            // Fails only if build() runs without a seed. The dispatcher seeds every builder it
            // obtains before building it.
            if (seedInstance == null) {
                throw new IllegalStateException(
                        ConnectedPrinterListFragment.class.getCanonicalName() + " must be set");
            }
            return new ConnectedPrinterListFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ConnectedPrinterListFragment seedInstance) {
            this.seedInstance = Preconditions.checkNotNull(seedInstance);
        }
    }

    /**
     * Repeats MainActivitySubcomponentImpl's two-entry support-fragment map, so fragments nested
     * inside this fragment can be injected as well. Each fragment component builds its own copy of
     * the map and dispatcher.
     */
    private final class ConnectedPrinterListFragmentSubcomponentImpl
            implements FragmentModule_ContributeConnectedPrinterListFragmentInjector
                    .ConnectedPrinterListFragmentSubcomponent {
        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                bindAndroidInjectorFactoryProvider;

        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
            bindAndroidInjectorFactoryProvider2;

        private Provider<
                Map<
                        Class<? extends android.support.v4.app.Fragment>,
                        Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

        private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
            dispatchingAndroidInjectorProvider6;

        private MembersInjector<ConnectedPrinterListFragment> connectedPrinterListFragmentMembersInjector;

        @SuppressWarnings("unchecked")
        private void initialize(ConnectedPrinterListFragmentSubcomponentBuilder builder) {
            // Both values read the root's fields, which are assigned during root initialization,
            // before any fragment component can exist.
            this.bindAndroidInjectorFactoryProvider =
                (Provider) connectedPrinterListFragmentSubcomponentBuilderProvider;
            this.bindAndroidInjectorFactoryProvider2 = (Provider) mainFragmentSubcomponentBuilderProvider;
            this.mapOfClassOfAndProviderOfFactoryOfProvider =
                MapProviderFactory
                    .<
                        Class<? extends android.support.v4.app.Fragment>,
                        AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                            builder(2)
                    .put(ConnectedPrinterListFragment.class, bindAndroidInjectorFactoryProvider)
                    .put(MainFragment.class, bindAndroidInjectorFactoryProvider2)
                    .build();
            this.dispatchingAndroidInjectorProvider6 =
                DispatchingAndroidInjector_Factory
                    .<android.support.v4.app.Fragment>create(mapOfClassOfAndProviderOfFactoryOfProvider);
            // Besides the dispatcher, the fragment receives the root's cached ManagedPrinters and
            // ConnectionHandler, the same objects held by the printer managers and the broadcast
            // receivers.
            this.connectedPrinterListFragmentMembersInjector =
                ConnectedPrinterListFragment_MembersInjector.create(
                        dispatchingAndroidInjectorProvider6, provideManagedPrintersProvider,
                        provideConnectionHandlerProvider);
        }

        private ConnectedPrinterListFragmentSubcomponentImpl(
                ConnectedPrinterListFragmentSubcomponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @Override
        public void inject(ConnectedPrinterListFragment fragment) {
            connectedPrinterListFragmentMembersInjector.injectMembers(fragment);
        }
    }

    /**
     * Builder for the MainFragment component, following the same seed-then-build contract as the
     * other nested builders.
     */
    private final class MainFragmentSubcomponentBuilder
            extends FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent.Builder {
        private MainFragment seedInstance;

        @Override
        public FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(MainFragment.class.getCanonicalName() + " must be set");
            }
            return new MainFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainFragment seedInstance) {
            this.seedInstance = Preconditions.checkNotNull(seedInstance);
        }
    }

    /**
     * Per-MainFragment component with the same two-entry support-fragment map, so a MainFragment
     * can host either fragment type as a child.
     */
    private final class MainFragmentSubcomponentImpl
            implements FragmentModule_ContributeMainFragmentInjector.MainFragmentSubcomponent {
        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                bindAndroidInjectorFactoryProvider;

        private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
            bindAndroidInjectorFactoryProvider2;

        private Provider<
                Map<
                        Class<? extends android.support.v4.app.Fragment>,
                        Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

        private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
            dispatchingAndroidInjectorProvider6;

        private MembersInjector<MainFragment> mainFragmentMembersInjector;

        @SuppressWarnings("unchecked")
        private void initialize(MainFragmentSubcomponentBuilder builder) {
            // The builder providers come from the root, so a child fragment injected here shares
            // the root's cached printer objects.
            this.bindAndroidInjectorFactoryProvider =
                (Provider) connectedPrinterListFragmentSubcomponentBuilderProvider;
            this.bindAndroidInjectorFactoryProvider2 = (Provider) mainFragmentSubcomponentBuilderProvider;
            this.mapOfClassOfAndProviderOfFactoryOfProvider =
                MapProviderFactory
                    .<
                        Class<? extends android.support.v4.app.Fragment>,
                        AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
                            builder(2)
                    .put(ConnectedPrinterListFragment.class, bindAndroidInjectorFactoryProvider)
                    .put(MainFragment.class, bindAndroidInjectorFactoryProvider2)
                    .build();
            this.dispatchingAndroidInjectorProvider6 =
                DispatchingAndroidInjector_Factory
                    .<android.support.v4.app.Fragment>create(mapOfClassOfAndProviderOfFactoryOfProvider);
            // MainFragment receives only the dispatcher and the cached ManagedPrinters; unlike
            // ConnectedPrinterListFragment, it gets no connection handler.
            this.mainFragmentMembersInjector =
                MainFragment_MembersInjector.create(
                        dispatchingAndroidInjectorProvider6, provideManagedPrintersProvider);
        }

        private MainFragmentSubcomponentImpl(MainFragmentSubcomponentBuilder builder) {
            assert builder != null;
            initialize(builder);
        }

        @Override
        public void inject(MainFragment fragment) {
            // Delegates to the members injector built in initialize(). Each call injects the given
            // fragment using providers that already exist.
            mainFragmentMembersInjector.injectMembers(fragment);
        }
    }
}
