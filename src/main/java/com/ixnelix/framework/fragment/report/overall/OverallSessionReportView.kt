/*
 * Renders an overall session summary into an existing view hierarchy: the title, the date, the
 * rounded mean heart rate and stress index as text, the stress index on a speedometer gauge, and
 * heart rate over time on a line chart. The constructor looks up every child view once and styles
 * the gauge and chart. showData then fills them from a DisplayData, and setLoading passes the
 * loading state to the content/progress switcher. A call whose data equals the data already shown
 * is skipped, so the gauge and chart are not rebuilt for an unchanged report.
 */
package com.ixnelix.framework.fragment.report.overall

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixnelix.android.controls.gauge.SpeedometerGauge
import com.ixnelix.framework.fragment.report.ContentLoadingView
import com.ixnelix.framework.fragment.report.SessionReportView
import com.ixnelix.framework.fragment.report.overall.OverallSessionReportViewModel.DisplayData
import com.ixnelix.framework.hrv.R
import com.ixnelix.framework.tools.resolveColorAttr
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.roundToInt

class OverallSessionReportView(view: View) :
    SessionReportView<DisplayData>,
    ContentLoadingView {

    /**
     * Holds the last data shown. DisplayData is a data class, so showData treats equal content as
     * unchanged, not only the same instance.
     */
    private var lastData: DisplayData? = null

    /**
     * Built from the scroll view and progress ids; setLoading only forwards to it, and this class
     * keeps no loading flag of its own.
     */
    private val switcher = ContentLoadingView.Switcher(view, R.id.content_scroll_view, R.id.progress)

    private val context: Context = view.context

    private val titleView = view.findViewById<TextView>(R.id.session_title)
    private val dateView = view.findViewById<TextView>(R.id.session_date)
    private val meanHeartRateView = view.findViewById<TextView>(R.id.mean_hear_rate)
    private val stressIndexView = view.findViewById<TextView>(R.id.mean_stress)
    private val stressGauge = view.findViewById<SpeedometerGauge>(R.id.stress_speedometer)

    private val rrChart = view.findViewById<LineChart>(R.id.rr_chart)

    init {
        // The gauge scale runs to 300 with a major tick every 30, and labels are rounded to whole
        // numbers. The colored bands change from green to yellow at 140 and from yellow to red at
        // 180.
        stressGauge.setMaxSpeed(300.0)
        stressGauge.setLabelConverter { v, _ -> v.roundToInt().toString() }
        stressGauge.setMajorTickStep(30.0)
        stressGauge.setMinorTicks(2)
        stressGauge.addColoredRange(40.0, 140.0, Color.GREEN)
        stressGauge.addColoredRange(140.0, 180.0, Color.YELLOW)
        stressGauge.addColoredRange(180.0, 400.0, Color.RED)

        rrChart.description = null
        rrChart.setScaleXEnabled(true)
        rrChart.setDoubleTapToZoomEnabled(false)
        rrChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // Axis and legend text is resolved from the theme's colorOnSurface attribute, so it
        // follows the current theme instead of the chart library's default text color.
        rrChart.xAxis.setTextColor(
            resolveColorAttr(
                context,
                R.attr.colorOnSurface
            )
        )
        rrChart.axisLeft.setTextColor(
            resolveColorAttr(
                context,
                R.attr.colorOnSurface
            )
        )
        rrChart.axisRight.setTextColor(
            resolveColorAttr(
                context,
                R.attr.colorOnSurface
            )
        )
        rrChart.legend.setTextColor(
            resolveColorAttr(
                context,
                R.attr.colorOnSurface
            )
        )
    }

    override fun showData(data: DisplayData) {
        // The early exit keeps a report with equal content from resetting the gauge and rebuilding
        // the chart.
        if (data == lastData) return

        titleView.text = data.sessionTitle
        dateView.text = data.sessionDate
        // roundToInt throws on NaN or infinity, so non-finite values are shown as N/A; a finite
        // value such as 72.6 is shown as 73.
        meanHeartRateView.text = if (data.meanBpm.isFinite()) {
            data.meanBpm.roundToInt().toString()
        } else "N/A"
        stressIndexView.text = if (data.stressIndex.isFinite()) {
            data.stressIndex.roundToInt().toString()
        } else "N/A"

        stressGauge.setSpeed(data.stressIndex, 1200, 200)

        // The chart is built only when there are more than two samples; with two or fewer, its
        // data is cleared so an earlier session's line does not remain.
        if (data.hrData.size > 2) {
            // Each (time, bpm) pair from the view model becomes one entry, with the time as x and
            // the bpm as y.
            val hrDataSet = LineDataSet(
                data.hrData.map { Entry(it.first.toFloat(), it.second.toFloat()) },
                "Heart Rate (bpm)"
            ).apply {
                setDrawCircles(false)
                setDrawValues(false)
                setColor(ContextCompat.getColor(context, R.color.brand_bright_red))
            }
            // The mean line spans from the first sample's x to the last sample's x. For example,
            // samples at 0.8 and 600 with a mean of 71 give a flat line at 71 across that span.
            // The line is left out when the mean is not finite.
            if (data.meanBpm.isFinite()) {
                // Horizontal line at the mean heart rate across the whole session
                val meanHrDataSet = LineDataSet(
                    listOf(
                        Entry(data.hrData.first().first.toFloat(), data.meanBpm.toFloat()),
                        Entry(data.hrData.last().first.toFloat(), data.meanBpm.toFloat())
                    ),
                    "Average Heart Rate"
                ).apply {
                    setDrawCircles(false)
                    setDrawValues(false)
                    setColor(ContextCompat.getColor(context, R.color.green04))
                }

                rrChart.setData(LineData(hrDataSet, meanHrDataSet))
            } else {
                rrChart.setData(LineData(hrDataSet))
            }
        } else {
            rrChart.setData(null)
        }
        // Asks the chart to redraw with the new data set or with none.
        rrChart.invalidate()
        // Recorded only after every view has been updated, so an exception above leaves the next
        // call with the same data free to try again.
        lastData = data
    }

    override fun setLoading(loading: Boolean) {
        switcher.setLoading(loading)
    }
}
