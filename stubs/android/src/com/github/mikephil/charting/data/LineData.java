/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) LineData: the data sets of a
 * LineChart and their combined x/y range.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(LineDataSet... dataSets) {
        if (dataSets != null) {
            for (LineDataSet set : dataSets) {
                if (set != null) this.dataSets.add(set);
            }
        }
        calcMinMax();
    }

    /** Recomputes the combined range of all non-empty data sets. */
    public void calcMinMax() {
        // Keeps a single y range, while MPAndroidChart also tracks separate ranges for the left
        // and right axes.
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
    }

    public List<LineDataSet> getDataSets() {
        // An unmodifiable view, while MPAndroidChart returns its live list.
        return Collections.unmodifiableList(dataSets);
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
