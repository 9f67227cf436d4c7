/*
 * Derives time-domain heart rate variability statistics from a series of RR intervals. The Builder
 * owns a single report, and setStartDate and setRrIntervals must both run before build, or the
 * lateinit fields throw. build then sets the end date, applies the artifact filter, counts
 * artifacts and computes every statistic from the resulting intervals.
 */
package com.ixnelix.framework.fragment.report.time_domain

import com.ixnelix.math.HeartRateUtils
import com.ixnelix.math.filter.ArtifactFilter
import com.ixnelix.math.filter.PisarukArtifactFilter
import java.util.Date
import kotlin.math.ln

class TimeDomainReport private constructor() {
    lateinit var startDate: Date
        private set
    var endDate: Date? = null
        private set
    lateinit var rrIntervals: DoubleArray
        private set
    var artifactsCount: Int = 0
        private set

    var meanRr: Float = 0f
        private set
    var meanHeartRate: Float = 0f
        private set

    var sdnn: Float = 0f
        private set
    var rmssd: Float = 0f
        private set
    var pnn50: Float = 0f
        private set
    var hrvScore: Float = 0f
        private set

    class Builder {
        private var artifactFilter: ArtifactFilter? = null
        private var filterPasses: Int = 0
        private val report = TimeDomainReport()

        fun setStartDate(startTimestamp: Long) = this.apply {
            report.startDate = Date(startTimestamp)
        }

        fun setRrIntervals(rrIntervals: DoubleArray) = this.apply {
            // The array is copied, so later changes by the caller don't reach the report.
            report.rrIntervals = rrIntervals.copyOf()
        }

        fun build(): TimeDomainReport {
            // The end date is the start time plus the total duration HeartRateUtils gives for the
            // intervals, rounded to whole milliseconds.
            if (report.endDate == null) {
                // create end date
                val millis = Math.round(HeartRateUtils.getTotalDuration(report.rrIntervals))
                report.endDate = Date(report.startDate.time + millis)
            }

            val artifactFilter = this.artifactFilter ?: PisarukArtifactFilter()
            // Each pass replaces the intervals, so the artifact count and all statistics below use
            // what remains after the last pass.
            for (i in 0 until filterPasses) {
                report.rrIntervals = artifactFilter.filter(report.rrIntervals)
            }
            report.artifactsCount = artifactFilter.countArtifacts(report.rrIntervals)

            report.meanRr = HeartRateUtils.getMeanRR(report.rrIntervals).toFloat()
            // This divides 60,000 ms per minute by the mean interval, so a mean of 800 ms gives 75
            // bpm.
            report.meanHeartRate = (60_000 / report.meanRr)
            report.sdnn = HeartRateUtils.getSDNN(report.rrIntervals).toFloat()
            report.rmssd = HeartRateUtils.getRMSSD(report.rrIntervals).toFloat()
            report.pnn50 = HeartRateUtils.getPNN50(report.rrIntervals).toFloat()
            // An RMSSD of 40 ms gives 20 × ln 40, about 73.8, and an RMSSD of 0 gives negative
            // infinity.
            report.hrvScore = (20.0 * ln(report.rmssd)).toFloat()

            return report
        }
    }
}
