/*
 * Connects NeedPermissionsFragment.errorHeadline to the TextView with id errorHeadline in the
 * given root view, and sets the field back to null on unbind.
 */
package com.zebra.connectionmanager.service.UI;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zebra.connectionmanager.R;

public class NeedPermissionsFragment_ViewBinding implements Unbinder {
  private NeedPermissionsFragment target;

  @UiThread
  public NeedPermissionsFragment_ViewBinding(NeedPermissionsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a TextView; the quoted field name
    // appears in that error.
    target.errorHeadline = Utils.findRequiredViewAsType(source, R.id.errorHeadline, "field 'errorHeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeedPermissionsFragment target = this.target;
    // Because target is cleared below, a second unbind raises an error instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorHeadline = null;
  }
}
