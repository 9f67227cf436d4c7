/*
 * Gives fragments the event bus of their host IxneLixActivity. getBus throws before the fragment
 * is attached, because requireActivity throws then.
 */
package com.ixnelix.framework.fragment;

import androidx.fragment.app.Fragment;

import com.ixnelix.framework.activity.IxneLixActivity;
import com.squareup.otto.Bus;

public class IxneLixFragment extends Fragment {

    /**
     * The bus of the hosting IxneLixActivity.
     */
    public Bus getBus() {
        return ((IxneLixActivity) requireActivity()).getBus();
    }
}
