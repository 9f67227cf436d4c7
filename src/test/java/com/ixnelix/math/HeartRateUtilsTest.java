/*
 * Checks HeartRateUtils' statistics, stress index and windowed series, and PisarukArtifactFilter,
 * against short RR-interval series in milliseconds whose expected values are worked out by hand.
 * The windowed methods return two rows: w[0] holds each window's end time, counted from the start
 * of the whole array, and w[1] holds that window's value. A window that doesn't fit in the series
 * gives no column, so a series shorter than one window yields two empty rows.
 */
package com.ixnelix.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixnelix.math.filter.ArtifactFilter;
import com.ixnelix.math.filter.PisarukArtifactFilter;
import com.ixnelix.math.stat.RMSSDValue;
import com.ixnelix.math.window.DataWindow;

import org.junit.Test;

/** Expected values are worked out by hand in the comments. */
public class HeartRateUtilsTest {
    /**
     * EPS is for exact sums and roots; DELTA is for values the expectations round to three
     * decimals or build from rounded bin constants.
     */
    private static final double EPS = 1e-9;
    private static final double DELTA = 1e-3;

    /** 5 intervals, 4200 ms; successive differences 50, -50, 100, -50. */
    private static final double[] RR = {800, 850, 800, 900, 850};

    @Test
    public void timeDomainMeasures() {
        // 800 + 850 + 800 + 900 + 850 = 4200, and the mean below is 4200 / 5 = 840.
        assertEquals(4200, HeartRateUtils.getTotalDuration(RR), EPS);
        assertEquals(840, HeartRateUtils.getMeanRR(RR), EPS);
        // deviations -40, 10, -40, 60, 10: squares sum to 7000, / 4 = 1750
        assertEquals(Math.sqrt(1750), HeartRateUtils.getSDNN(RR), EPS);
        // (2500 + 2500 + 10000 + 2500) / 4 = 4375
        assertEquals(Math.sqrt(4375), HeartRateUtils.getRMSSD(RR), EPS);
        // only |100| > 50: 1 of 4
        assertEquals(25, HeartRateUtils.getPNN50(RR), EPS);
        // 60000 / 840
        assertEquals(71.429, HeartRateUtils.averageHeartRate(RR), DELTA);
    }

    /**
     * The stress index is AMo / (2 · Mo · MxDMn): AMo is the percent of intervals in the modal 50
     * ms bin (2 of 5 = 40), Mo is 25 ms above that bin's lower edge in seconds, and MxDMn is the
     * range in seconds, so 40 / 0.165 ≈ 242.42.
     */
    @Test
    public void stressIndex() {
        // bins 800: 2, 850: 2, 900: 1; lowest of the tie: Mo = 0.825 s, AMo = 40%, MxDMn = 0.1 s
        assertEquals(40 / (2 * 0.825 * 0.1), HeartRateUtils.stressIndex(RR), DELTA);
        // windows of 4 intervals moved by 1: 800 850 800 900 (bins 800: 2 -> Mo 0.825, AMo 50),
        // then 850 800 900 850 (bins 850: 2 -> Mo 0.875, AMo 50); both ranges 0.1 s
        double[][] w = HeartRateUtils.windowedStressIndex(RR, new DataWindow.IntervalsCount(4, 1));
        // Ends are 800 + 850 + 800 + 900 = 3350 and then 4200; a step of 1 over 5 intervals leaves
        // room for only two windows of 4.
        assertArrayEquals(new double[]{3350, 4200}, w[0], EPS);
        // Each window has 2 of 4 intervals in its modal bin, so AMo is 50: 50 / 0.165 ≈ 303.03 and
        // 50 / 0.175 ≈ 285.71.
        assertArrayEquals(new double[]{50 / 0.165, 50 / 0.175}, w[1], DELTA);
    }

    @Test
    public void artifactFilter() {
        // No value strays more than 10 ms (1.25%) from 800, so nothing is flagged and the values
        // come back unchanged.
        ArtifactFilter filter = new PisarukArtifactFilter();
        double[] clean = {800, 810, 790, 800, 810, 790, 800, 810, 790, 800};
        assertEquals(0, filter.countArtifacts(clean));
        assertArrayEquals(clean, filter.filter(clean), 0);

        // a missed beat at 4: its 9 neighbours have median 800
        double[] missed = clean.clone();
        missed[4] = 1600;
        double[] corrected = clean.clone();
        corrected[4] = 800;
        assertEquals(1, filter.countArtifacts(missed));
        assertArrayEquals(corrected, filter.filter(missed), 0);
        // filter returns its result without touching the input, which still holds 1600.
        assertEquals(1600, missed[4], 0);

        // an ectopic beat: 500 and its compensatory 1100, each 37.5% off the neighbours' 800
        double[] ectopic = {800, 800, 800, 500, 1100, 800, 800, 800};
        // The short beat and the long one after it are both counted, and both are replaced by 800.
        assertEquals(2, filter.countArtifacts(ectopic));
        assertArrayEquals(new double[]{800, 800, 800, 800, 800, 800, 800, 800},
                filter.filter(ectopic), 0);
    }

    @Test
    public void windowsByTime() {
        // interval ends 600 1200 1800 3000 4200 4800 5400; windows of 2400 ms every 1200 ms:
        // [0, 2400] holds 600 600 600, [1200, 3600] 600 1200, [2400, 4800] 1200 600
        double[] rr = {600, 600, 600, 1200, 1200, 600, 600};
        // Timed takes the length and then the step; a fourth window [3600, 6000] would pass the
        // last end at 5400, so there are three.
        double[][] w = HeartRateUtils.windowedHeartRate(rr, new DataWindow.Timed(2400, 1200.0));
        assertArrayEquals(new double[]{2400, 3600, 4800}, w[0], EPS);
        // The rate is 60000 over the window's mean interval: 60000 / 600 = 100, then (600 + 1200)
        // / 2 = 900 gives about 66.667 twice.
        assertArrayEquals(new double[]{100, 60000 / 900.0, 60000 / 900.0}, w[1], DELTA);
    }

    @Test
    public void windowsByCount() {
        RMSSDValue rmssd = new RMSSDValue();
        // [800 850 800]: diffs 50 -50; [800 900 850]: diffs 100 -50 -> sqrt(6250)
        double[][] w = HeartRateUtils.windowedValues(rmssd, RR, 0, RR.length,
                new DataWindow.IntervalsCount(3, 2));
        // Windows of 3 start every 2: starts 0 and 2 fit, while start 4 would need indices up to
        // 6, so the ends are 800 + 850 + 800 = 2450 and 4200.
        assertArrayEquals(new double[]{2450, 4200}, w[0], EPS);
        // sqrt((2500 + 2500) / 2) = 50 and sqrt((10000 + 2500) / 2) = sqrt(6250).
        assertArrayEquals(new double[]{50, Math.sqrt(6250)}, w[1], EPS);
        // from 1, times still count the interval before: [850 800 900] ends at 3350
        w = HeartRateUtils.windowedValues(rmssd, RR, 1, 4, new DataWindow.IntervalsCount(3, 2));
        // Indices 1 to 3 hold a single window; the next one would start at 3 and pass the end.
        assertArrayEquals(new double[]{3350}, w[0], EPS);
        assertArrayEquals(new double[]{Math.sqrt(6250)}, w[1], EPS);
    }

    @Test
    public void seriesShorterThanWindow() {
        double[] rr = {800, 850, 800};
        DataWindow timed = new DataWindow.Timed(2 * 60 * 1000, 5 * 1000);
        DataWindow count = new DataWindow.IntervalsCount(50, 5);
        for (double[][] w : new double[][][]{
                HeartRateUtils.windowedHeartRate(rr, timed),
                HeartRateUtils.windowedStressIndex(rr, timed),
                HeartRateUtils.windowedValues(new RMSSDValue(), rr, 0, rr.length, count)}) {
            // Two minutes, or 50 intervals, is longer than this 2450 ms series, so there is no
            // column, yet the result is still two rows rather than null.
            assertEquals(2, w.length);
            assertEquals(0, w[0].length);
            assertEquals(0, w[1].length);
        }
        // the callers' fallbacks: 60000 / (2450 / 3); RMSSD of diffs 50, -50
        assertEquals(73.469, HeartRateUtils.averageHeartRate(rr), DELTA);
        // sqrt((2500 + 2500) / 2) = 50; the stress index on the next line comes to 66.67 / 0.0825
        // ≈ 808.08.
        assertEquals(50, HeartRateUtils.getRMSSD(rr), EPS);
        // bins 800: 2, 850: 1 -> AMo 66.67%, Mo 0.825 s, MxDMn 0.05 s
        assertEquals(200 / 3.0 / (2 * 0.825 * 0.05), HeartRateUtils.stressIndex(rr), DELTA);
    }
}
