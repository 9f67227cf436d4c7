/*
 * Computes RMSSD over a slice of an array as a commons-math UnivariateStatistic, so that
 * DataWindow can evaluate it on each window.
 */
package com.ixnelix.math.stat;

import org.apache.commons.math3.stat.descriptive.AbstractUnivariateStatistic;
import org.apache.commons.math3.util.MathArrays;

/**
 * Root mean square of successive differences of RR intervals: the square root of the mean of
 * (rr[i + 1] - rr[i])^2 over the range's neighbouring pairs; NaN for fewer than two intervals.
 */
public class RMSSDValue extends AbstractUnivariateStatistic {

    @Override
    public double evaluate(double[] values, int begin, int length) {
        // verifyValues throws on a null array or a slice outside it, and returns false on an empty
        // slice.
        if (!MathArrays.verifyValues(values, begin, length) || length < 2) {
            return Double.NaN;
        }
        double sum = 0;
        for (int i = begin + 1; i < begin + length; i++) {
            double d = values[i] - values[i - 1];
            sum += d * d;
        }
        // Divides by the number of pairs, length - 1. For 800, 900 this gives sqrt(10000 / 1) =
        // 100.
        return Math.sqrt(sum / (length - 1));
    }

    @Override
    public RMSSDValue copy() {
        return new RMSSDValue();
    }
}
