/*
 * Abstract base for placeholder report screens: it inflates a fixed stub layout and wires the
 * layout's download_expert_version button to open a store details page through an ACTION_VIEW
 * intent.
 */
package com.ixnelix.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixnelix.android.lite.R
import com.ixnelix.framework.fragment.IxneLixFragment

/**
 * A placeholder fragment containing a simple view.
 */
abstract class ReportStubFragment : IxneLixFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_report_stub, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stub layout must contain a Button with this ID, or the lookup finds nothing and the
        // listener cannot be set.
        view.findViewById<Button>(R.id.download_expert_version).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.ixnelix.android.expert&referrer=utm_source%3Dandroid_lite%26utm_medium%3Dreferral%26utm_campaign%3Dapp")
            startActivity(intent)
        }
    }
}
