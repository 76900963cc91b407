/*
 * Central Dagger module that holds the application Context and constructs the printer, discovery,
 * alert and broadcast-receiver objects. Every provider is @Singleton, so within one component each
 * type is built once. The Bluetooth, USB and network printer managers, the commands helper and the
 * Bluetooth receiver therefore all share the same ManagedPrinters, ConnectionHandler and
 * CommLockManager instances. Providers that need the Context read it from the field set in the
 * constructor, so the module must be created with that context before the component is built.
 */
package com.zebra.connectionmanager.service.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zebra.connectionmanager.service.AlertHandler;
import com.zebra.connectionmanager.service.BluetoothBroadcastReceiver;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.UsbBroadcastReceiver;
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

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ZebraModule {

    /**
     * Passed into BluetoothDiscovery, UsbDiscovery, UsbPrinterManager and AlertHandler, and used
     * to open the default SharedPreferences. Because those objects are singletons, whatever
     * context is stored here lives as long as the component.
     */
    private Context applicationContext;

    public ZebraModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Provides @Singleton
    Context provideApplicationContext() {
        return applicationContext;
    }

    /**
     * The factory receives one manager per transport. Since all three are singletons, the factory
     * and any class injected with a manager directly see the same manager objects.
     */
    @Provides @Singleton
    PrinterManagerFactory providePrinterManagerFactory(
            BluetoothPrinterManager bluetoothPrinterManager,
            UsbPrinterManager usbPrinterManager,
            NetworkPrinterManager networkPrinterManager) {
        return new PrinterManagerFactory(bluetoothPrinterManager, usbPrinterManager, networkPrinterManager);
    }

    @Provides @Singleton
    BluetoothPrinterManager provideBluetoothPrinterManager(
            ManagedPrinters managedPrinters,
            ConnectionHandler connectionHandler,
            CommLockManager commLockManager) {
        return new BluetoothPrinterManager(managedPrinters, connectionHandler, commLockManager);
    }

    @Provides @Singleton
    UsbPrinterManager provideUsbPrinterManager(
            ManagedPrinters managedPrinters,
            ConnectionHandler connectionHandler,
            CommLockManager commLockManager) {
        // Unlike the Bluetooth manager, the USB manager is also given the application context.
        return new UsbPrinterManager(managedPrinters, connectionHandler, commLockManager, applicationContext);
    }

    @Provides @Singleton
    PrinterCommandsHelper providePrinterCommandsHelper(
            ManagedPrinters managedPrinters,
            CommLockManager commLockManager,
            ConnectionHandler connectionHandler) {
        return new PrinterCommandsHelper(managedPrinters, commLockManager, connectionHandler);
    }

    /**
     * Only the network manager is handed SharedPreferences, taken from
     * provideDefaultSharedPreferences below.
     */
    @Provides @Singleton
    NetworkPrinterManager provideNetworkPrinterManager(
            ManagedPrinters managedPrinters,
            ConnectionHandler connectionHandler,
            CommLockManager commLockManager,
            SharedPreferences sharedPreferences) {
        return new NetworkPrinterManager(managedPrinters, connectionHandler, commLockManager, sharedPreferences);
    }

    /**
     * ManagedPrinters, ConnectionHandler and CommLockManager have no dependencies. As singletons,
     * their single instances are what the managers, the helper and the Bluetooth receiver share.
     */
    @Provides @Singleton
    ManagedPrinters provideManagedPrinters() {
        return new ManagedPrinters();
    }

    @Provides @Singleton
    ConnectionHandler provideConnectionHandler() {
        return new ConnectionHandler();
    }

    /**
     * Combines the three transport discoveries. BluetoothDiscovery and UsbDiscovery need the
     * context, while NetworkDiscovery does not.
     */
    @Provides @Singleton
    ConnMgrDiscoverer provideConnMgrDiscoverer(
            NetworkDiscovery networkDiscovery,
            BluetoothDiscovery bluetoothDiscovery,
            UsbDiscovery usbDiscovery) {
        return new ConnMgrDiscoverer(networkDiscovery, bluetoothDiscovery, usbDiscovery);
    }

    @Provides @Singleton
    NetworkDiscovery provideNetworkDiscovery() {
        return new NetworkDiscovery();
    }

    @Provides @Singleton
    BluetoothDiscovery provideBluetoothDiscovery() {
        return new BluetoothDiscovery(applicationContext);
    }

    @Provides @Singleton
    UsbDiscovery provideUsbDiscovery() {
        return new UsbDiscovery(applicationContext);
    }

    /**
     * AlertHandler depends on the singleton PrinterCommandsHelper, so building it also builds
     * ManagedPrinters, CommLockManager and ConnectionHandler if they don't exist yet.
     */
    @Provides @Singleton
    AlertHandler provideAlertHandler(PrinterCommandsHelper printerCommandsHelper) {
        return new AlertHandler(printerCommandsHelper, applicationContext);
    }

    @Provides
    @Singleton
    BluetoothBroadcastReceiver provideBluetoothBroadcastReceiver(
            ManagedPrinters managedPrinters,
            BluetoothPrinterManager bluetoothPrinterManager,
            ConnectionHandler connectionHandler,
            CommLockManager commLockManager) {
        return new BluetoothBroadcastReceiver(managedPrinters, bluetoothPrinterManager, connectionHandler, commLockManager);
    }

    /**
     * The USB receiver only gets the USB manager, whereas the Bluetooth receiver also takes the
     * shared printer list, connection handler and lock manager.
     */
    @Provides @Singleton
    UsbBroadcastReceiver provideUsbBroadcastReceiver(UsbPrinterManager usbPrinterManager) {
        return new UsbBroadcastReceiver(usbPrinterManager);
    }

    @Provides @Singleton
    CommLockManager provideCommLockManager() {
        return new CommLockManager();
    }

    @Provides @Singleton
    SharedPreferences provideDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }
}
