/*
 * Inflates the need_permissions_fragment layout and sets its headline to the text passed to
 * newInstance. The text is kept in the arguments bundle, so a recreated fragment shows the same
 * headline. ButterKnife sets errorHeadline in onCreateView and clears it in onDestroyView.
 */
package com.zebra.connectionmanager.service.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zebra.connectionmanager.R;

/**
 *  This is the UI to show on the Dashboard when there are no permissions granted yet
 */
public class NeedPermissionsFragment extends Fragment {
    /**
     * The fully qualified class name, usable as a fragment transaction tag.
     */
    public static final String TAG = NeedPermissionsFragment.class.getName();
    private static final String HEADLINE_KEY = "HEADLINE_KEY";

    @BindView(R.id.errorHeadline) TextView errorHeadline;
    private Unbinder unbinder;

    public static NeedPermissionsFragment newInstance(String header) {
        NeedPermissionsFragment errorFragment = new NeedPermissionsFragment();
        Bundle args = new Bundle();
        args.putString(HEADLINE_KEY, header);
        errorFragment.setArguments(args);
        return errorFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.need_permissions_fragment, container, false);

        // Must run before errorHeadline is used, because only binding assigns that field.
        unbinder = ButterKnife.bind(this, rootView);

        errorHeadline.setText(getArguments().getString(HEADLINE_KEY));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference once the view is destroyed; a second unbind throws, so there
        // must be one bind per onCreateView.
        unbinder.unbind();
    }
}
