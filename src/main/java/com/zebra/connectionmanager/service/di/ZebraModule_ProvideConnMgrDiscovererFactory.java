/*
 * Adapts ZebraModule.provideConnMgrDiscoverer to Dagger's Factory. Providers for network,
 * Bluetooth and USB discovery are held as fields. get() fetches one of each, passes them to the
 * module in that order and rejects a null discoverer. create() is how the component builds this
 * factory, and the static proxy accepts the three discovery objects directly.
 */
package com.zebra.connectionmanager.service.di;

import com.zebra.connectionmanager.service.discovery.BluetoothDiscovery;
import com.zebra.connectionmanager.service.discovery.ConnMgrDiscoverer;
import com.zebra.connectionmanager.service.discovery.NetworkDiscovery;
import com.zebra.connectionmanager.service.discovery.UsbDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ZebraModule_ProvideConnMgrDiscovererFactory
    implements Factory<ConnMgrDiscoverer> {
  private final ZebraModule module;

  /**
   * Providers are stored rather than values, so the discovery objects are not requested until
   * get() is called.
   */
  private final Provider<NetworkDiscovery> networkDiscoveryProvider;

  private final Provider<BluetoothDiscovery> bluetoothDiscoveryProvider;

  private final Provider<UsbDiscovery> usbDiscoveryProvider;

  public ZebraModule_ProvideConnMgrDiscovererFactory(
      ZebraModule module,
      Provider<NetworkDiscovery> networkDiscoveryProvider,
      Provider<BluetoothDiscovery> bluetoothDiscoveryProvider,
      Provider<UsbDiscovery> usbDiscoveryProvider) {
    // The assert checks apply only with JVM assertions enabled; otherwise nulls are stored and
    // fail at get().
    assert module != null;
    this.module = module;
    assert networkDiscoveryProvider != null;
    this.networkDiscoveryProvider = networkDiscoveryProvider;
    assert bluetoothDiscoveryProvider != null;
    this.bluetoothDiscoveryProvider = bluetoothDiscoveryProvider;
    assert usbDiscoveryProvider != null;
    this.usbDiscoveryProvider = usbDiscoveryProvider;
  }

  @Override
  public ConnMgrDiscoverer get() {
    // Each call yields a fresh ConnMgrDiscoverer from the module, and a null result throws with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideConnMgrDiscoverer(
            networkDiscoveryProvider.get(),
            bluetoothDiscoveryProvider.get(),
            usbDiscoveryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnMgrDiscoverer> create(
      ZebraModule module,
      Provider<NetworkDiscovery> networkDiscoveryProvider,
      Provider<BluetoothDiscovery> bluetoothDiscoveryProvider,
      Provider<UsbDiscovery> usbDiscoveryProvider) {
    return new ZebraModule_ProvideConnMgrDiscovererFactory(
        module, networkDiscoveryProvider, bluetoothDiscoveryProvider, usbDiscoveryProvider);
  }

  /** Proxies {@link ZebraModule#provideConnMgrDiscoverer(NetworkDiscovery, BluetoothDiscovery, UsbDiscovery)}. */
  public static ConnMgrDiscoverer proxyProvideConnMgrDiscoverer(
      ZebraModule instance,
      NetworkDiscovery networkDiscovery,
      BluetoothDiscovery bluetoothDiscovery,
      UsbDiscovery usbDiscovery) {
    // Direct pass-through with no null check.
    return instance.provideConnMgrDiscoverer(networkDiscovery, bluetoothDiscovery, usbDiscovery);
  }
}
