/*
 * Hosts the time-domain report screen. Session data from an event bus goes into a view model, and
 * the model's live data goes into a TimeDomainReportView. The listener is registered only between
 * onStart and onStop. The view model is fetched in onCreate, so it already exists before any event
 * can reach the listener.
 */
package com.ixnelix.framework.fragment.report.time_domain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.ixnelix.framework.fragment.IxneLixFragment
import com.ixnelix.framework.fragment.report.SessionDataListener
import com.ixnelix.framework.hrv.R

class TimeDomainReportFragment : IxneLixFragment() {
    private lateinit var viewModel: TimeDomainReportViewModel
    private lateinit var reportView: TimeDomainReportView

    /**
     * Loaded session data goes to the view model for calculation, and refresh events ask it to
     * reload.
     */
    private val dataListener = SessionDataListener(
        onLoaded = { viewModel.pushData(it) },
        onRefresh = { viewModel.reload() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this)
            .get(TimeDomainReportViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_time_domain_report, container, false)
    }

    override fun onStart() {
        super.onStart()
        getBus().register(dataListener)
    }

    override fun onStop() {
        getBus().unregister(dataListener)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reportView = TimeDomainReportView(view)
        // Observed once per view, after reportView is assigned; they end with the view.
        viewModel.displayData.observe(viewLifecycleOwner) { reportData ->
            reportData?.let { reportView.showData(it) }
        }
        // A null loading state is ignored; otherwise the view swaps between the progress indicator
        // and the content.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            it?.let { reportView.setLoading(it) }
        }
    }
}
