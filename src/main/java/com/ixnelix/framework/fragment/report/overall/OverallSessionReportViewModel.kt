/*
 * Turns a loaded SessionData into the DisplayData shown by the overall report. Filtered RR
 * intervals become heart-rate samples paired with scaled times, a stress index is averaged from
 * windowed values, and the session's title and start date are formatted. publishData sends the
 * current session through a one-shot event only when loading is known to be finished, and posts a
 * message otherwise.
 */
package com.ixnelix.framework.fragment.report.overall

import com.ixnelix.framework.fragment.report.SessionReportViewModel
import com.ixnelix.framework.tools.SessionData
import com.ixnelix.framework.tools.SingleLiveEvent
import com.ixnelix.math.HeartRateUtils
import com.ixnelix.math.window.DataWindow
import java.util.Date
import org.apache.commons.math3.stat.StatUtils

class OverallSessionReportViewModel :
    SessionReportViewModel<OverallSessionReportViewModel.DisplayData>() {

    /**
     * Delivers the loaded session to an observer when publishData finds data that is ready.
     */
    val sessionEvent: SingleLiveEvent<SessionData> = SingleLiveEvent()

    data class DisplayData(
        val sessionTitle: String,
        val sessionDate: String,
        val stressIndex: Double,
        val hrData: List<Pair<Double, Double>>,
        val meanBpm: Double,
    )

    override fun calculate(data: SessionData): DisplayData {
        val rr = data.rrFiltered
        val hr = DoubleArray(rr.size)
        val time = data.time
        // RR intervals (ms) to heart rate (bpm)
        for (i in rr.indices) {
            // For example, an 800 ms interval gives 60000 / 800 = 75 bpm. A zero interval gives
            // Infinity rather than an exception.
            hr[i] = 60000.0 / rr[i]
        }
        val amoHist = HeartRateUtils.windowedStressIndex(
            rr,
            DataWindow.Timed(
                120000,
                5000.0
            )
        )
        // Only the second array of the windowed result feeds the averaged index.
        val latestAmo = amoHist[1]
        // Average of the windowed values, or the whole-session value when there are none
        val index = if (latestAmo.isNotEmpty()) {
            StatUtils.mean(latestAmo)
        } else {
            HeartRateUtils.stressIndex(rr)
        }
        val hrData = ArrayList<Pair<Double, Double>>()
        // The loop runs over time and indexes hr, so rrFiltered must be at least as long as time.
        // Each time value is divided by 1000, for example 65000 becomes 65.0 on the chart's x
        // axis.
        for (i in time.indices) {
            val t = time[i] / 1000
            hrData.add(Pair(t, hr[i]))
        }

        val entity = data.session
        val name = sessionTitle(entity)
        val startDate = formatDate(Date(entity.startTimestamp))
        // StatUtils.mean returns NaN for an empty array. The view shows that value as N/A and
        // leaves out the mean line.
        val meanBpm = StatUtils.mean(hr)
        return DisplayData(
            sessionTitle = name,
            sessionDate = startDate,
            stressIndex = index,
            hrData = hrData,
            meanBpm = meanBpm
        )
    }

    fun publishData() {
        // A null loading value counts as still loading, so data is published only when loading is
        // known to be false and currentData is not null.
        val data = currentData.takeUnless { loadingLiveData.value ?: true }
        if (data != null) {
            sessionEvent.setValue(data)
        } else {
            messageEvent.setValue("No data loaded")
        }
    }
}
