/*
 * Shows the connected printers of one connection type as a titled list and keeps it current.
 * onCreate reads the type from the arguments set by newInstance, seeds the adapter from the
 * managed printers filtered to that type, and registers a connection-event handler, which
 * onDestroy unregisters. Connect and disconnect callbacks go through an AsyncTask whose
 * onPostExecute runs on the main thread, where the adapter's list is changed and an
 * UpdateDashboardEvent is posted on the default EventBus. View bindings live from onCreateView to
 * onDestroyView, while the adapter and handler last for the whole fragment.
 */
package com.zebra.connectionmanager.service.UI;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.ConnectionType;
import com.zebra.connectionmanager.aidl.IConnectionEventHandler;
import com.zebra.connectionmanager.service.ConnectionHandler;
import com.zebra.connectionmanager.service.events.UpdateDashboardEvent;
import com.zebra.connectionmanager.service.printer.ManagedPrinters;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ConnectedPrinterListFragment extends DaggerFragment {

    public static final String TAG = ConnectedPrinterListFragment.class.getName();
    public static final String NETWORK_TAG = ConnectionType.NETWORK.toString();
    public static final String BLUETOOTH_TAG = ConnectionType.BLUETOOTH.toString();
    /**
     * Bundle key under which newInstance stores the connection type and onCreate reads it back.
     */
    private static final String CONNECTION_TYPE_KEY = "CONNECTION_TYPE_KEY";
    private ConnectionType connectionType;
    @BindView(R.id.connectionTypeIcon) ImageView connectionTypeIcon;
    @BindView(R.id.connectionTypeText) TextView connectionTypeText;
    @BindView(R.id.connectedPrinterListView) ListView connectedPrinterListView;
    private Unbinder unbinder;
    /**
     * Created once per fragment, so the same handler object is passed to both add and remove.
     */
    private DashboardConnectionHandler dashboardConnectionHandler = new DashboardConnectionHandler();
    @Inject ManagedPrinters managedPrinters;
    @Inject ConnectionHandler connectionHandler;
    private ConnectedPrinterListAdapter listAdapter;

    /**
     * Called by the members injector after the fields are set, only to log that injection
     * happened.
     */
    @Inject
    /*package*/ void logInjection()
    {
        Log.i(TAG, "Injecting " + ConnectedPrinterListFragment.class
                .getSimpleName());
    }

    /**
     * Use this and not the empty constructor: onCreate reads the type from the arguments and fails
     * with a NullPointerException when none were set.
     */
    public static ConnectedPrinterListFragment newInstance(ConnectionType connectionType) {
        ConnectedPrinterListFragment connectedPrinterListFragment = new ConnectedPrinterListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONNECTION_TYPE_KEY, connectionType);
        connectedPrinterListFragment.setArguments(args);
        return connectedPrinterListFragment;
    }

    /**
     * Public and empty so the platform can recreate the fragment; its state comes back through the
     * arguments.
     */
    public ConnectedPrinterListFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionType = (ConnectionType) getArguments().getSerializable(CONNECTION_TYPE_KEY);
        // Built here and not in onCreateView, so the list outlives view recreation and keeps
        // taking updates while no view exists.
        listAdapter = new ConnectedPrinterListAdapter(getContext(), DashboardHelper.filterConnectionList(managedPrinters, connectionType));
        // Registered only after the adapter exists, because every callback changes the adapter's
        // list.
        connectionHandler.add(dashboardConnectionHandler, connectionType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectionHandler.remove(dashboardConnectionHandler, connectionType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.connection_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Any type other than BLUETOOTH gets the Wi-Fi icon and the wireless label.
        connectionTypeIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                connectionType.equals(ConnectionType.BLUETOOTH) ? R.drawable.ic_bluetooth : R.drawable.ic_wifi));
        connectionTypeText.setText(connectionType.equals(ConnectionType.BLUETOOTH) ? getString(R.string.bluetooth) : getString(R.string.wireless));
        connectedPrinterListView.setAdapter(listAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment does not keep the destroyed view tree; the
        // binding throws if unbound twice.
        unbinder.unbind();
    }

    /**
     * The list is never touched here; each event is handed to a new AsyncTask so the change lands
     * in onPostExecute on the main thread.
     */
    private class DashboardConnectionHandler extends IConnectionEventHandler.Stub {
        @Override
        public void onConnect(ConnMgrConnectionA connection) throws RemoteException {
            new UpdateDashboardAsyncTask().execute(connection, true);
        }

        @Override
        public void onDisconnect(ConnMgrConnectionA connection) throws RemoteException {
            new UpdateDashboardAsyncTask().execute(connection, false);
        }
    }

    // Applies connection changes to the list on the UI thread
    private class UpdateDashboardAsyncTask extends AsyncTask<Object, Void, Void> {
        private ConnMgrConnectionA connection;
        private boolean connected;

        @Override
        protected Void doInBackground(Object... params) {
            // Only stores the arguments: index 0 is the connection and index 1 the boxed connected
            // flag; the real work waits for onPostExecute.
            connection = (ConnMgrConnectionA) params[0];
            connected = (boolean ) params[1];
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Removal matches by the connection's equals. With two network printers listed, one
            // disconnect leaves one and posts a count of 1 with true; a second posts 0 with false.
            if (connected)
                listAdapter.getConnectedPrinters().add(connection);
            else
                listAdapter.getConnectedPrinters().remove(connection);
            listAdapter.notifyDataSetChanged();
            // Posts the count after the change; the list stays while printers of its type remain.
            EventBus.getDefault().post(new UpdateDashboardEvent(connectionType, listAdapter.getCount(), listAdapter.getCount() > 0));
        }
    }
}
