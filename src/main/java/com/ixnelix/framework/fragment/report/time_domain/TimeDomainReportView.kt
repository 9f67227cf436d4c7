/*
 * Renders a DisplayData value into the report layout's text fields and an RR-interval line chart,
 * and switches between a progress indicator and the content. The chart is styled once when the
 * view is built. showData fills every field and replaces the chart data, skipping values equal to
 * the last one shown. setLoading only changes visibility.
 */
package com.ixnelix.framework.fragment.report.time_domain

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixnelix.framework.fragment.report.ContentLoadingView
import com.ixnelix.framework.fragment.report.SessionReportView
import com.ixnelix.framework.fragment.report.time_domain.TimeDomainReportViewModel.DisplayData
import com.ixnelix.framework.hrv.R
import com.ixnelix.framework.tools.resolveColorAttr
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

class TimeDomainReportView(view: View) : SessionReportView<DisplayData>, ContentLoadingView {
    private val context: Context = view.context

    private val contentView: View = view.findViewById(R.id.content_scroll_view)
    private val progressView: View = view.findViewById(R.id.progress)

    private val titleView: TextView = contentView.findViewById(R.id.session_title)
    private val dateView: TextView = contentView.findViewById(R.id.session_date)
    private val rrCountView: TextView = contentView.findViewById(R.id.rrCount)
    private val artifactsView: TextView = contentView.findViewById(R.id.artifacts)
    private val meanHrView: TextView = contentView.findViewById(R.id.meanHR)
    private val mRrView: TextView = contentView.findViewById(R.id.mRR)
    private val sdnnView: TextView = contentView.findViewById(R.id.SDNN)
    private val rmssdView: TextView = contentView.findViewById(R.id.RMSSD)
    private val lnRmssdView: TextView = contentView.findViewById(R.id.lnRMSSD)
    private val pnn50View: TextView = contentView.findViewById(R.id.pNN50)
    private val chartView: LineChart = contentView.findViewById(R.id.chart)

    /**
     * Styling is applied once per view, so showData only has to replace the chart data.
     */
    init {
        chartView.description = null
        chartView.setDoubleTapToZoomEnabled(false)
        val xAxis = chartView.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val legend = chartView.legend
        legend.isEnabled = false

        chartView.setScaleXEnabled(true)

        chartView.xAxis.textColor = resolveColorAttr(context, R.attr.colorOnSurface)
        chartView.axisLeft.textColor = resolveColorAttr(context, R.attr.colorOnSurface)
        chartView.axisRight.textColor = resolveColorAttr(context, R.attr.colorOnSurface)
    }

    /**
     * Holds the last rendered value, so an equal DisplayData is not drawn again.
     */
    private var lastData: DisplayData? = null

    override fun showData(data: DisplayData) {
        // DisplayData is a data class, so this compares every field, including each RR pair, and
        // returns early when all of them match the previous call.
        if (lastData == data) return

        titleView.text = data.sessionTitle
        dateView.text = data.sessionDate
        // The count shown is the number of chart pairs, which follows the session's time list
        // rather than the length of the filtered interval array.
        rrCountView.text = data.rrData.size.toString()
        artifactsView.text = data.artifactsCount.toString()
        meanHrView.text = data.meanHeartRate
        mRrView.text = data.mRR
        sdnnView.text = data.SDNN
        rmssdView.text = data.RMSSD
        // The lnRMSSD field shows the hrvScore string, which is 20 times ln RMSSD.
        lnRmssdView.text = data.hrvScore
        pnn50View.text = data.pNN50

        // With two or fewer points, no line is plotted and the chart data is cleared. Otherwise
        // each pair becomes an Entry with time as x and interval as y.
        if (data.rrData.size > 2) {
            val rrData = data.rrData.map { Entry(it.first, it.second) }
            val dataSet = LineDataSet(rrData, "RR intervals, ms")
            dataSet.setDrawCircles(false)
            dataSet.setDrawValues(false)

            // color related setting
            dataSet.setColor(ContextCompat.getColor(context, R.color.brand_bright_red))

            chartView.data = LineData(dataSet)
            // After the data is replaced, the chart recomputes its ranges. The invalidate below
            // then redraws in both branches.
            chartView.notifyDataSetChanged()
        } else {
            chartView.data = null
        }

        chartView.invalidate()

        // The value is stored only after drawing, so the next equal value is skipped.
        lastData = data
    }

    override fun setLoading(isLoading: Boolean) {
        // After each call, exactly one of the progress view and the content view is visible.
        if (isLoading) {
            progressView.visibility = View.VISIBLE
            contentView.visibility = View.GONE
        } else {
            progressView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
        }
    }
}
