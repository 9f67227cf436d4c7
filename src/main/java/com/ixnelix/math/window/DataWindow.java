/*
 * Cuts a stretch of RR intervals into windows and evaluates a statistic on each one, returning end
 * times and values as parallel arrays. Both subclasses first build the stretch's time axis with
 * times() and then walk the windows in order. Timed moves two indexes forward along that axis,
 * while IntervalsCount steps by a fixed number of intervals.
 */
package com.ixnelix.math.window;

import java.util.Arrays;

import org.apache.commons.math3.stat.descriptive.UnivariateStatistic;

/**
 * A window moved along a series of RR intervals (ms). The series' time axis is the running sum of
 * its intervals: interval i starts at rr[0] + ... + rr[i - 1] and ends at rr[0] + ... + rr[i].
 * A window's time is the time of its end on that axis.
 */
public abstract class DataWindow {

    /**
     * Evaluates value on the intervals of each complete window over rr[from, to).
     *
     * @return {times, values}: [0] the windows' end times (ms), [1] their values; both empty when
     * rr[from, to) is shorter than one window
     */
    public abstract double[][] evaluate(UnivariateStatistic value, double[] rr, int from, int to);

    /** Start times of intervals from..to-1 followed by the end time of interval to-1. */
    private static double[] times(double[] rr, int from, int to) {
        // t[0] is the sum of the intervals before from, so the times stay on the whole series'
        // axis. t has one more entry than the range so that it can hold the last end.
        double[] t = new double[to - from + 1];
        for (int i = 0; i < from; i++) {
            t[0] += rr[i];
        }
        for (int i = from; i < to; i++) {
            t[i - from + 1] = t[i - from] + rr[i];
        }
        return t;
    }

    /**
     * Cuts both arrays down to the n windows that were filled.
     */
    private static double[][] trim(double[] times, double[] values, int n) {
        return new double[][]{Arrays.copyOf(times, n), Arrays.copyOf(values, n)};
    }

    /**
     * A time window of length ms, first placed at the start of rr[from] and moved by step ms; it
     * holds the intervals lying wholly inside it. Windows holding no interval are left out.
     */
    public static class Timed extends DataWindow {
        private final double length;
        private final double step;

        /** length is a long so that an int from Java or an integer literal from Kotlin fits. */
        public Timed(long length, double step) {
            this.length = length;
            this.step = step;
        }

        @Override
        public double[][] evaluate(UnivariateStatistic value, double[] rr, int from, int to) {
            double[] t = times(rr, from, to);
            double span = t[to - from] - t[0];
            // Windows fit while start + length stays within the span. For span 3240, length 2000
            // and step 1000, this gives floor(1240 / 1000) + 1 = 2 windows, starting 0 and 1000 ms
            // after t[0].
            int count = span < length ? 0 : (int) Math.floor((span - length) / step) + 1;
            double[] times = new double[count];
            double[] values = new double[count];
            int n = 0;
            int b = from;
            int e = from;
            // b and e only move forward, because window starts grow with k. b becomes the first
            // interval starting at or after start, and e becomes one past the last interval ending
            // at or before end.
            for (int k = 0; k < count; k++) {
                double start = t[0] + k * step;
                double end = start + length;
                while (b < to && t[b - from] < start) b++;
                while (e < to && t[e - from + 1] <= end) e++;
                // With intervals 800, 820, 810, 810 and the windows above, the first window holds
                // [0, 2). The second, starting at 1000, holds only interval 2, since interval 1
                // began before it. A window holding no whole interval is skipped.
                if (e > b) {
                    times[n] = end;
                    values[n++] = value.evaluate(rr, b, e - b);
                }
            }
            return trim(times, values, n);
        }
    }

    /** A window of count consecutive intervals, moved by step intervals. */
    public static class IntervalsCount extends DataWindow {
        private final int count;
        private final int step;

        public IntervalsCount(int count, int step) {
            this.count = count;
            this.step = step;
        }

        @Override
        public double[][] evaluate(UnivariateStatistic value, double[] rr, int from, int to) {
            double[] t = times(rr, from, to);
            // step must be positive, since it divides. For example, 10 intervals with count 4 and
            // step 3 give (10 - 4) / 3 + 1 = 3 windows, starting at from, from + 3 and from + 6.
            int windows = to - from < count ? 0 : (to - from - count) / step + 1;
            double[] times = new double[windows];
            double[] values = new double[windows];
            for (int k = 0; k < windows; k++) {
                int b = from + k * step;
                // The window's time is the end of its last interval, b + count - 1.
                times[k] = t[b - from + count];
                values[k] = value.evaluate(rr, b, count);
            }
            return trim(times, values, windows);
        }
    }
}
