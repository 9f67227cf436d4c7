/*
 * Fragment that shows the overall session report. Session data arrives over the event bus through
 * dataListener, which is registered only from onStart to onStop, and goes into the view model. The
 * view model calculates the report and publishes display data, loading state, messages and export
 * requests. The order matters: onCreate sets the view model and export delegate before any bus
 * event can reach the listener. onViewCreated builds the report view before binding the observers
 * that draw into it. The save-as item asks the view model to publish its data, which comes back
 * through sessionEvent to start the delegate's export flow; subclasses may supply their own
 * ExportDelegate.
 */
package com.ixnelix.framework.fragment.report.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnelix.android.tools.CommonTools
import com.ixnelix.framework.fragment.IxneLixFragment
import com.ixnelix.framework.fragment.report.SessionDataListener
import com.ixnelix.framework.hrv.R
import com.ixnelix.framework.tools.SessionData

open class OverallSessionReportFragment : IxneLixFragment() {
    private lateinit var reportViewModel: OverallSessionReportViewModel
    private lateinit var exportDelegate: ExportDelegate
    private lateinit var reportView: OverallSessionReportView
    /**
     * The lambdas read reportViewModel only when an event arrives, so building the listener before
     * onCreate sets that field is fine.
     */
    private val dataListener = SessionDataListener(
        { reportViewModel.pushData(it) },
        { reportViewModel.reload() }
    )

    /**
     * Called from onCreate with the saved state; context!! throws if the fragment has no context
     * at that point.
     */
    open fun createExportDelegate(savedInstanceState: Bundle?): ExportDelegate = ExportDelegate.Dummy(context!!)

    private fun bindViewModel() {
        // Observers are tied to viewLifecycleOwner, so they end with each view and do not pile up
        // when the view is recreated.
        reportViewModel.displayData.observe(viewLifecycleOwner, Observer { data ->
            data?.apply(reportView::showData)
        })

        reportViewModel.loadingLiveData.observe(viewLifecycleOwner, Observer<Boolean> { isLoading: Boolean? ->
            isLoading?.apply(reportView::setLoading)
        })

        // A null message is skipped; each non-null one becomes a short toast.
        reportViewModel.messageEvent.observe(viewLifecycleOwner, Observer<String> { message: String? ->
            message?.let { CommonTools.showToast(context, it, Toast.LENGTH_SHORT) }
        })

        // Each SessionData emitted here, after a save-as request, starts the delegate's export
        // flow.
        reportViewModel.sessionEvent.observe(viewLifecycleOwner, Observer<SessionData> { sessionData: SessionData? ->
            sessionData?.apply(exportDelegate::beginExportFlow)
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        reportViewModel = ViewModelProviders
            .of(this)
            .get(OverallSessionReportViewModel::class.java)
        exportDelegate = createExportDelegate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_overall_session_report, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_overall_session_report, container, false)
    }

    override fun onDestroy() {
        exportDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save_as -> {
                // The export starts later, when sessionEvent emits, not directly from this call.
                reportViewModel.publishData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        getBus().register(dataListener)
        exportDelegate.onStart()
    }

    override fun onStop() {
        // While stopped, the fragment receives neither DataLoaded nor RecalculateAll events, so
        // the report is not updated in the background.
        getBus().unregister(dataListener)
        exportDelegate.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // reportView needs the inflated layout, and the observers bound once per view here rely
        // on it existing.
        reportView = OverallSessionReportView(view)
        bindViewModel()
    }
}
