/*
 * Static helpers that compute heart rate variability statistics from an array of RR intervals,
 * most of them through Apache Commons Math. The windowed methods hand a statistic and the series
 * to a DataWindow, which returns the times and values of each window; windowedHeartRate then turns
 * each window's mean RR into bpm. StressIndex is the one statistic implemented here. It is a
 * Commons Math univariate statistic, so windows can apply it to subranges.
 */
package com.ixnelix.math;

import com.ixnelix.math.stat.RMSSDValue;
import com.ixnelix.math.window.DataWindow;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.descriptive.AbstractUnivariateStatistic;
import org.apache.commons.math3.stat.descriptive.UnivariateStatistic;
import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.util.MathArrays;

/**
 * Heart rate variability measures of a series of RR intervals in milliseconds. The series' time
 * axis is the running sum of its intervals. Means, deviations and rates of an empty series are NaN.
 */
public final class HeartRateUtils {
    private static final double MS_PER_MINUTE = 60000;

    private HeartRateUtils() {
    }

    /** Mean RR interval (ms). */
    public static double getMeanRR(double[] rr) {
        return StatUtils.mean(rr);
    }

    /** Standard deviation (ms) of the intervals, with n - 1 as denominator; 0 for one interval. */
    public static double getSDNN(double[] rr) {
        // For example, intervals of 800, 820 and 840 ms have a variance of 400, giving 20 ms.
        return Math.sqrt(StatUtils.variance(rr));
    }

    /** Root mean square of successive differences (ms), see {@link RMSSDValue}. */
    public static double getRMSSD(double[] rr) {
        return new RMSSDValue().evaluate(rr);
    }

    /**
     * Percentage of successive differences exceeding 50 ms in absolute value; NaN for fewer than
     * two intervals.
     */
    public static double getPNN50(double[] rr) {
        if (rr.length < 2) {
            return Double.NaN;
        }
        int count = 0;
        for (int i = 1; i < rr.length; i++) {
            // Strictly more than 50: a difference of exactly 50 ms does not count.
            if (Math.abs(rr[i] - rr[i - 1]) > 50) count++;
        }
        // For example, 800, 900, 880: one of the two differences exceeds 50 ms, giving 50%.
        return 100.0 * count / (rr.length - 1);
    }

    /** Duration of the series (ms): the sum of its intervals. */
    public static double getTotalDuration(double[] rr) {
        return StatUtils.sum(rr);
    }

    /** Average heart rate (bpm): 60000 / mean RR. */
    public static double averageHeartRate(double[] rr) {
        // For example, a mean RR of 800 ms gives 75 bpm.
        return MS_PER_MINUTE / getMeanRR(rr);
    }

    /**
     * Baevsky's stress index AMo / (2 Mo MxDMn). The intervals are put in 50 ms bins
     * [50k, 50k + 50); Mo is the centre of the fullest bin (the lowest one on a tie) in seconds,
     * AMo the percentage of intervals in it, and MxDMn the range max - min in seconds. Infinite
     * when all intervals are equal.
     */
    public static double stressIndex(double[] rr) {
        return new StressIndex().evaluate(rr);
    }

    /**
     * Average heart rate (bpm) of each window over rr.
     *
     * @return {times, values} as {@link DataWindow#evaluate} gives them: times are windows' ends
     */
    public static double[][] windowedHeartRate(double[] rr, DataWindow window) {
        double[][] result = windowedValues(new Mean(), rr, 0, rr.length, window);
        for (int i = 0; i < result[1].length; i++) {
            // Each window's mean RR is turned into bpm in place; the times stay as DataWindow
            // returned them.
            result[1][i] = MS_PER_MINUTE / result[1][i];
        }
        return result;
    }

    /**
     * {@link #stressIndex} of each window over rr.
     *
     * @return {times, values} as {@link DataWindow#evaluate} gives them: times are windows' ends
     */
    public static double[][] windowedStressIndex(double[] rr, DataWindow window) {
        return windowedValues(new StressIndex(), rr, 0, rr.length, window);
    }

    /**
     * value of each window over rr[from, to).
     *
     * @return {times, values} as {@link DataWindow#evaluate} gives them: times are windows' ends
     */
    public static double[][] windowedValues(UnivariateStatistic value, double[] rr, int from,
                                            int to, DataWindow window) {
        return window.evaluate(value, rr, from, to);
    }

    private static final class StressIndex extends AbstractUnivariateStatistic {
        private static final double BIN = 50;

        @Override
        public double evaluate(double[] values, int begin, int length) {
            // verifyValues throws on null or on an out-of-range subarray, and returns false for
            // length 0, so an empty window gives NaN.
            if (!MathArrays.verifyValues(values, begin, length)) {
                return Double.NaN;
            }
            double min = StatUtils.min(values, begin, length);
            double max = StatUtils.max(values, begin, length);
            // Counts start at the bin of the minimum, so the array spans only the bins from min to
            // max; an interval of 812 ms falls in bin 16.
            int first = (int) Math.floor(min / BIN);
            int[] counts = new int[(int) Math.floor(max / BIN) - first + 1];
            for (int i = begin; i < begin + length; i++) {
                counts[(int) Math.floor(values[i] / BIN) - first]++;
            }
            int mode = 0;
            for (int k = 1; k < counts.length; k++) {
                if (counts[k] > counts[mode]) mode = k;
            }
            // For example, if the fullest bin is 16 (800 to 850 ms), Mo is 825 ms, or 0.825 s.
            double mo = ((first + mode) * BIN + BIN / 2) / 1000;
            double amo = 100.0 * counts[mode] / length;
            // For example, 800, 810, 840 and 900 fall in bins 16, 16, 16 and 18, so AMo is 75, Mo
            // is 0.825 and MxDMn is 0.1, giving 75 / 0.165, about 454.5.
            return amo / (2 * mo * (max - min) / 1000);
        }

        @Override
        public StressIndex copy() {
            // The statistic keeps no state, so a fresh instance is a full copy.
            return new StressIndex();
        }
    }
}
