/*
 * Turns loaded session data into the strings and chart points shown by the time-domain report.
 * calculate builds a TimeDomainReport from the session's filtered intervals. It pairs each session
 * time with the interval at the same index. It then rounds each statistic to one or two decimals
 * and appends a unit.
 */
package com.ixnelix.framework.fragment.report.time_domain

import com.ixnelix.framework.fragment.report.SessionReportViewModel
import com.ixnelix.framework.tools.SessionData
import kotlin.math.roundToInt

class TimeDomainReportViewModel : SessionReportViewModel<TimeDomainReportViewModel.DisplayData>() {

    data class DisplayData(
        val sessionTitle: String,
        val sessionDate: String,
        val rrData: List<Pair<Float, Float>>,
        val artifactsCount: Int,
        val meanHeartRate: String,
        val mRR: String,
        val SDNN: String,
        val RMSSD: String,
        val hrvScore: String,
        val pNN50: String
    )

    override fun calculate(data: SessionData): DisplayData {
        val session = data.session

        /**
         * The report is built from data.rrFiltered, and its start date is the session's start
         * timestamp.
         */
        val report = TimeDomainReport.Builder()
            .setRrIntervals(data.rrFiltered)
            .setStartDate(session.startTimestamp)
            .build()

        val sessionName = sessionTitle(data.session)
        val sessionDate = formatDate(data.session.creationDate)
        // pairs of time in seconds and RR interval; missing intervals become 0
        val rr = data.time.mapIndexed { i, t ->
            (t / 1000).toFloat() to report.rrIntervals.getOrElse(i) { 0.0 }.toFloat()
        }

        val artifactsCount = report.artifactsCount
        /**
         * Scaling by 10, rounding to an Int and dividing by 10.0 keeps one decimal: 72.46 becomes
         * 724.6, then 725, then "72.5 bpm".
         */
        val meanHeartRate = "${(report.meanHeartRate * 10).roundToInt() / 10.0} bpm"
        val mRR = "${(report.meanRr * 10).roundToInt() / 10.0} ms"
        /**
         * The same pattern with 100 keeps two decimals, so an SDNN of 45.678 shows as "45.68 ms".
         */
        val sdnn = "${(report.sdnn * 100).roundToInt() / 100.0} ms"
        val rmssd = "${(report.rmssd * 100).roundToInt() / 100.0} ms"
        val hrvScore = ((report.hrvScore * 100).roundToInt() / 100.0).toString()
        /**
         * pnn50 is shown as returned by getPNN50, only rounded and followed by a percent sign; it
         * is not multiplied by 100 here.
         */
        val pnn50 = "${(report.pnn50 * 100).roundToInt() / 100.0}%"

        return DisplayData(
            sessionTitle = sessionName,
            sessionDate = sessionDate,
            rrData = rr,
            artifactsCount = artifactsCount,
            meanHeartRate = meanHeartRate,
            mRR = mRR,
            SDNN = sdnn,
            RMSSD = rmssd,
            hrvScore = hrvScore,
            pNN50 = pnn50
        )
    }
}
