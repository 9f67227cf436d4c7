/*
 * Both methods scan every index, take the median of up to ten surrounding intervals from the
 * unchanged input and test the interval against it. filter writes the median into a clone, while
 * countArtifacts only counts.
 */
package com.ixnelix.math.filter;

import java.util.Arrays;

/**
 * The default artifact filter. An interval is an artifact when it deviates by more than 20% from
 * the median of its neighbours, the up to five intervals on each side of it (the median of an even
 * count is the mean of the middle two). An ectopic beat (a short interval followed by a long one)
 * or a missed beat (an interval about twice its neighbours) is caught this way. {@link #filter}
 * replaces each artifact by that median, so the series keeps its length; medians are taken from
 * the input, and a series without artifacts comes back unchanged.
 */
public class PisarukArtifactFilter implements ArtifactFilter {
    private static final int NEIGHBOURS = 5;
    private static final double TOLERANCE = 0.2;

    @Override
    public double[] filter(double[] rr) {
        double[] result = rr.clone();
        for (int i = 0; i < rr.length; i++) {
            // The median is read from rr, not from result, so one correction does not shift later
            // medians.
            double median = neighbourMedian(rr, i);
            if (isArtifact(rr[i], median)) {
                result[i] = median;
            }
        }
        return result;
    }

    @Override
    public int countArtifacts(double[] rr) {
        int count = 0;
        for (int i = 0; i < rr.length; i++) {
            if (isArtifact(rr[i], neighbourMedian(rr, i))) {
                count++;
            }
        }
        return count;
    }

    private static boolean isArtifact(double rr, double median) {
        // false when there are no neighbours, as the median is then NaN
        return Math.abs(rr - median) > TOLERANCE * median;
    }

    private static double neighbourMedian(double[] rr, int i) {
        // Near the ends the window is cut short: index 0 gets only the five intervals to its
        // right.
        int from = Math.max(0, i - NEIGHBOURS);
        int to = Math.min(rr.length, i + NEIGHBOURS + 1);
        // The length leaves out i itself, so for a series of one interval it is 0.
        double[] n = new double[to - from - 1];
        int c = 0;
        for (int j = from; j < to; j++) {
            if (j != i) n[c++] = rr[j];
        }
        if (c == 0) {
            return Double.NaN;
        }
        Arrays.sort(n);
        // For example, neighbours of 800, 810, 820 and 1600 ms have a median of 815, so an
        // interval of 1000 ms deviates by 185, which is over the 163 ms limit.
        return c % 2 == 1 ? n[c / 2] : (n[c / 2 - 1] + n[c / 2]) / 2;
    }
}
