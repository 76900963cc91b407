/*
 * Adapts a list of printer connections for a ListView, with a name line and an address line per
 * row. The list is held by reference and exposed through getConnectedPrinters, so the owning
 * screen adds or removes entries and then calls notifyDataSetChanged; the adapter itself never
 * changes it. Bluetooth rows show the device's friendly name and MAC address, and network rows
 * show a saved name, or else the address.
 */
package com.zebra.connectionmanager.service.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.ConnMgrBluetoothConnection;
import com.zebra.connectionmanager.aidl.ConnMgrConnectionA;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;

import java.util.List;

public class ConnectedPrinterListAdapter extends BaseAdapter {

    private static final String TAG = ConnectedPrinterListAdapter.class.getName();
    /**
     * Shared with the caller, not copied; getCount and getItem read it directly, so outside
     * changes appear after the next notify.
     */
    private List<ConnMgrConnectionA> connectedPrinters;
    private final Context applicationContext;

    public ConnectedPrinterListAdapter(Context applicationContext, List<ConnMgrConnectionA> connectedPrinters) {
        this.applicationContext = applicationContext;
        this.connectedPrinters = connectedPrinters;
    }

    @Override
    public int getCount() {
        return connectedPrinters.size();
    }

    @Override
    public Object getItem(int position) {
        return connectedPrinters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the connection's hashCode, so connections that are equal share an id.
        return getItem(position).hashCode();
    }

    public List<ConnMgrConnectionA> getConnectedPrinters() {
        return connectedPrinters;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when no old view is offered, and both text
        // views are rewritten on every call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(applicationContext);
            convertView = inflater.inflate(R.layout.printer_info_list_item, parent, false);
        }
        TextView friendlyName = ButterKnife.findById(convertView, R.id.friendlyName);
        TextView address = ButterKnife.findById(convertView, R.id.address);

        ConnMgrConnectionA printer = (ConnMgrConnectionA) getItem(position);
        if (printer instanceof ConnMgrBluetoothConnection) {
            friendlyName.setText(((ConnMgrBluetoothConnection) printer).getFriendlyName());
            address.setText(applicationContext.getString(R.string.mac_address) + " " + ((ConnMgrBluetoothConnection) printer).getMacAddress());
        } else if (printer instanceof NetworkConnMgrConnection) {
            // A saved friendly name is keyed by the printer's address; fall back to the address itself
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            friendlyName.setText(sharedPreferences.getString(((NetworkConnMgrConnection) printer).getAddress(), ((NetworkConnMgrConnection) printer).getAddress()));
            address.setText(applicationContext.getString(R.string.ip_address) + " " + ((NetworkConnMgrConnection) printer).getAddress());
        }
        return convertView;
    }
}
