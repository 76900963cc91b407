/*
 * Shows the dashboard in the host activity as a Bluetooth printer list, a network printer list, an
 * empty-state screen or a permissions screen. The screen is rebuilt from the injected
 * managedPrinters whenever the view is created or the fragment resumes. It is also patched from
 * UpdateDashboardEvent posts, which are delivered on the main thread between onCreate and
 * onDestroy. The two lists can be shown together, while showing the empty-state or permission
 * screen removes both lists and the other screen. Only NETWORK and BLUETOOTH connections are
 * counted.
 */
package com.zebra.connectionmanager.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.service.UI.ConnectedPrinterListFragment;
import com.zebra.connectionmanager.service.UI.DashboardHelper;
import com.zebra.connectionmanager.service.UI.NeedPermissionsFragment;
import com.zebra.connectionmanager.service.UI.NoConnectedPrintersFragment;
import com.zebra.connectionmanager.service.events.UpdateDashboardEvent;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.android.support.DaggerFragment;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends DaggerFragment {
    public static final String TAG = MainFragment.class.getName();
    private Unbinder unbinder;

    @Inject
    ManagedPrinters managedPrinters;
    /**
     * Permission state from the last event; it starts true and decides whether updateDashboard()
     * draws printers or the permission screen.
     */
    public boolean appHasPermissions = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the fragment's whole life, not just its view's, so events still arrive
        // while the view is being recreated.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: one Bluetooth connection and no network connection shows the Bluetooth list and
     * removes any network list. Zero of both shows the empty-state screen instead.
     */
    public void updateDashboard() {
        if (appHasPermissions) {
            List<ConnMgrConnectionA> networkConnections = DashboardHelper.filterConnectionList(managedPrinters, ConnectionType.NETWORK);
            List<ConnMgrConnectionA> btConnections = DashboardHelper.filterConnectionList(managedPrinters, ConnectionType.BLUETOOTH);
            // We have permissions, show the printers if there are any
            if (networkConnections.size() + btConnections.size() == 0) {
                showNoPrinterConnectionsFragment();
            } else {
                if (btConnections.size() > 0) {
                    showBluetoothPrinterListFragment();
                } else {
                    removeFragment(ConnectedPrinterListFragment.BLUETOOTH_TAG);
                }

                if (networkConnections.size() > 0) {
                    showNetworkPrinterListFragment();
                } else {
                    removeFragment(ConnectedPrinterListFragment.NETWORK_TAG);
                }
            }
        } else {
            showNeedPermissionsFragment();
        }
    }

    /**
     * Both list fragments are looked up before any change, so the empty-state checks below see the
     * state from before this event. Example: a BLUETOOTH event that should not show its list, with
     * new size 0 and no network list present, removes the Bluetooth list and shows the empty
     * screen. If a network list is present, only the Bluetooth list goes. An event of any other
     * type changes nothing on screen but still sets appHasPermissions to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDashboard(UpdateDashboardEvent event) {
        Fragment networkFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ConnectedPrinterListFragment.NETWORK_TAG);
        Fragment bluetoothFragment = getActivity().getSupportFragmentManager().findFragmentByTag(ConnectedPrinterListFragment.BLUETOOTH_TAG);

        // everything is great if permissions were granted
        // so show the appropriate list of printers
        if (event.isPermissionsGranted()) {
            if (ConnectionType.BLUETOOTH.equals(event.getConnectionType())) {
                if (event.shouldShowList()) {
                    showBluetoothPrinterListFragment();
                } else {
                    removeFragment(ConnectedPrinterListFragment.BLUETOOTH_TAG);
                    if (networkFragment == null && event.getNewSize() == 0) {
                        // there are no added printers this time around, and there are no printers connected
                        // so show the nothing-connected screen
                        showNoPrinterConnectionsFragment();
                    }
                }
            } else if (ConnectionType.NETWORK.equals(event.getConnectionType())) {
                if (event.shouldShowList()) {
                    showNetworkPrinterListFragment();
                } else {
                    removeFragment(ConnectedPrinterListFragment.NETWORK_TAG);
                    if (bluetoothFragment == null && event.getNewSize() == 0) {
                        // there are no added printers this time around, and there are no printers connected
                        // so show the nothing-connected screen
                        showNoPrinterConnectionsFragment();

                    }
                }
            }

            appHasPermissions = true;

        } else {
            // permissions were revoked
            showNeedPermissionsFragment();

            // Remembered so that the next onResume redraws the permission screen rather than
            // printers.
            appHasPermissions = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Needs managedPrinters to be injected already.
        updateDashboard();

        return view;
    }

    /**
     * Reuses the fragment already tagged NETWORK_TAG if there is one, so replace keeps that
     * instance. commitAllowingStateLoss lets this run from an event that arrives after the
     * activity saved its state.
     */
    private void showNetworkPrinterListFragment() {
        removeFragment(NoConnectedPrintersFragment.TAG);
        removeFragment(NeedPermissionsFragment.TAG);

        ConnectedPrinterListFragment networkPrinterListFragment = (ConnectedPrinterListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ConnectedPrinterListFragment.NETWORK_TAG);

        if (networkPrinterListFragment == null) {
            networkPrinterListFragment = ConnectedPrinterListFragment.newInstance(ConnectionType.NETWORK);
        }


        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.networkPrinterFragmentContainer, networkPrinterListFragment, ConnectedPrinterListFragment.NETWORK_TAG)
                .commitAllowingStateLoss();

    }

    /**
     * Same steps as the network version but with BLUETOOTH_TAG and its own container, so both
     * lists can be visible at once.
     */
    private void showBluetoothPrinterListFragment() {
        removeFragment(NoConnectedPrintersFragment.TAG);
        removeFragment(NeedPermissionsFragment.TAG);

        ConnectedPrinterListFragment bluetoothPrinterListFragment = (ConnectedPrinterListFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ConnectedPrinterListFragment.BLUETOOTH_TAG);

        if (bluetoothPrinterListFragment == null) {
            bluetoothPrinterListFragment = ConnectedPrinterListFragment.newInstance(ConnectionType.BLUETOOTH);
        }

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.bluetoothPrinterFragmentContainer, bluetoothPrinterListFragment, ConnectedPrinterListFragment.BLUETOOTH_TAG)
                .commitAllowingStateLoss();

    }

    /**
     * Clears both lists and the permission screen, then shows the no-printers text, reusing an
     * existing fragment found by its tag.
     */
    private void showNoPrinterConnectionsFragment() {
        removeFragment(ConnectedPrinterListFragment.BLUETOOTH_TAG);
        removeFragment(ConnectedPrinterListFragment.NETWORK_TAG);
        removeFragment(NeedPermissionsFragment.TAG);

        NoConnectedPrintersFragment noConnectedPrintersFragment = (NoConnectedPrintersFragment) getActivity().getSupportFragmentManager().findFragmentByTag(NoConnectedPrintersFragment.TAG);

        if (noConnectedPrintersFragment == null) {
            noConnectedPrintersFragment = NoConnectedPrintersFragment.newInstance(getString(R.string.no_printers_connected));
        }

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.noPrintersConnectedFragmentContainer, noConnectedPrintersFragment, NoConnectedPrintersFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Mirror of the empty-state case: clears both lists and the empty-state screen, then shows the
     * permission message.
     */
    private void showNeedPermissionsFragment() {
        removeFragment(ConnectedPrinterListFragment.BLUETOOTH_TAG);
        removeFragment(ConnectedPrinterListFragment.NETWORK_TAG);
        removeFragment(NoConnectedPrintersFragment.TAG);

        NeedPermissionsFragment needPermissionsFragment = (NeedPermissionsFragment) getActivity().getSupportFragmentManager().findFragmentByTag(NeedPermissionsFragment.TAG);

        if (needPermissionsFragment == null) {
            needPermissionsFragment = NeedPermissionsFragment.newInstance(getString(R.string.need_permissions));
        }

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.needsPermissionsFragmentContainer, needPermissionsFragment, NeedPermissionsFragment.TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Looks the tag up through getFragmentManager(); a tag with no fragment makes this a no-op.
     */
    public void removeFragment(String fragmentTag) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragmentToBeRemoved = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragmentToBeRemoved != null) {
            fragmentManager
                    .beginTransaction()
                    .remove(fragmentToBeRemoved)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; each new view gets a new unbinder.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Redraws from managedPrinters and appHasPermissions, so changes made while the fragment
        // was paused show up.
        super.onResume();
        //Update dashboard here
        updateDashboard();
    }
}
