/*
 * Opens the detail screen for a session picked from the history list, shows a short toast first
 * and records an analytics event afterwards.
 */
package com.ixnelix.android.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.ixnelix.android.SessionDetailsActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.framework.SessionDetailsActivityBase;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.fragment.HistoryFragmentBase;

public class HistoryFragment extends HistoryFragmentBase {

    @Override
    protected void onSessionSelected(SessionEntity session) {
        CommonTools.showToast(getActivity(), R.string.opening_measurement, Toast.LENGTH_SHORT);
        Intent intent = new Intent(getActivity(), SessionDetailsActivity.class);
        // Only the session id travels in the Intent, under the key defined by the details activity
        // base class.
        intent.putExtra(SessionDetailsActivityBase.EXTRA_SESSION_ID, session.getId());
        getActivity().startActivity(intent);
        analyticsHelper.trackEvent("session_opened", "History item clicked");
    }


}
