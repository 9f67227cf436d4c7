/*
 * Lifecycle hooks and an entry point for an export flow, with no-op defaults for start, stop and
 * destroy. Dummy ignores the session data and shows a dialog saying that exporting is unavailable.
 * It keeps one dialog reference, so a repeated call replaces the open dialog and onDestroy
 * dismisses it.
 */
package com.ixnelix.framework.fragment.report.overall

import android.app.Dialog
import android.content.Context
import com.ixnelix.framework.tools.SessionData
import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface ExportDelegate {
    fun onStart() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit

    fun beginExportFlow(sessionData: SessionData)

    class Dummy(private val context: Context) : ExportDelegate {
        private var dialog: Dialog? = null

        override fun beginExportFlow(sessionData: SessionData) {
            // Dismissing the previous dialog first keeps only one on screen when the flow is
            // started again.
            dialog?.dismiss()
            dialog = MaterialAlertDialogBuilder(context)
                .setTitle("Feature unavailable")
                .setMessage("Exporting is only available in HRV Expert.")
                .setPositiveButton("Ok") { dialogInterface, _ -> dialogInterface.dismiss() }
                .show()
        }

        override fun onDestroy() {
            // Clearing the reference on destroy keeps this delegate from holding a dialog built on
            // the host's context.
            dialog?.dismiss()
            dialog = null
            super.onDestroy()
        }
    }
}
