/*
 * Builds ConnMgrDiscoverer instances for the Dagger graph from three providers, one per discovery
 * type. Each get() asks every provider for its current object and passes them to the constructor
 * in network, Bluetooth, USB order.
 */
package com.zebra.connectionmanager.service.discovery;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnMgrDiscoverer_Factory implements Factory<ConnMgrDiscoverer> {
  private final Provider<NetworkDiscovery> networkDiscoveryProvider;

  private final Provider<BluetoothDiscovery> bluetoothDiscoveryProvider;

  private final Provider<UsbDiscovery> usbDiscoveryProvider;

  public ConnMgrDiscoverer_Factory(
      Provider<NetworkDiscovery> networkDiscoveryProvider,
      Provider<BluetoothDiscovery> bluetoothDiscoveryProvider,
      Provider<UsbDiscovery> usbDiscoveryProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later in get().
    assert networkDiscoveryProvider != null;
    this.networkDiscoveryProvider = networkDiscoveryProvider;
    assert bluetoothDiscoveryProvider != null;
    this.bluetoothDiscoveryProvider = bluetoothDiscoveryProvider;
    assert usbDiscoveryProvider != null;
    this.usbDiscoveryProvider = usbDiscoveryProvider;
  }

  @Override
  public ConnMgrDiscoverer get() {
    // A new ConnMgrDiscoverer is made on each call; whether discoverers share discovery objects
    // depends on what the providers hand back.
    return new ConnMgrDiscoverer(
        networkDiscoveryProvider.get(),
        bluetoothDiscoveryProvider.get(),
        usbDiscoveryProvider.get());
  }

  public static Factory<ConnMgrDiscoverer> create(
      Provider<NetworkDiscovery> networkDiscoveryProvider,
      Provider<BluetoothDiscovery> bluetoothDiscoveryProvider,
      Provider<UsbDiscovery> usbDiscoveryProvider) {
    return new ConnMgrDiscoverer_Factory(
        networkDiscoveryProvider, bluetoothDiscoveryProvider, usbDiscoveryProvider);
  }
}
