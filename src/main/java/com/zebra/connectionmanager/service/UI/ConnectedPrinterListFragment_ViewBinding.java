/*
 * Links the fragment's three view fields to views found by id in the inflated layout and clears
 * them again on unbind. The target reference doubles as the bound state, so it is set on
 * construction and nulled on unbind.
 */
package com.zebra.connectionmanager.service.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zebra.connectionmanager.R;

public class ConnectedPrinterListFragment_ViewBinding implements Unbinder {
  private ConnectedPrinterListFragment target;

  @UiThread
  public ConnectedPrinterListFragment_ViewBinding(ConnectedPrinterListFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another class; the quoted field name appears in
    // that error.
    target.connectionTypeIcon = Utils.findRequiredViewAsType(source, R.id.connectionTypeIcon, "field 'connectionTypeIcon'", ImageView.class);
    target.connectionTypeText = Utils.findRequiredViewAsType(source, R.id.connectionTypeText, "field 'connectionTypeText'", TextView.class);
    target.connectedPrinterListView = Utils.findRequiredViewAsType(source, R.id.connectedPrinterListView, "field 'connectedPrinterListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectedPrinterListFragment target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectionTypeIcon = null;
    target.connectionTypeText = null;
    target.connectedPrinterListView = null;
  }
}
