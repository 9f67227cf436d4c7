/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) AxisBase: a small home-grown
 * replacement written from this app's callers, not the library's source. Besides the text
 * colour it only carries the fixed grid / axis-line look the chart draws with.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    private final int gridColor = Color.rgb(160, 160, 160);
    private final int axisLineColor = Color.rgb(160, 160, 160);

    public int getGridColor() {
        return gridColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public boolean isDrawGridLinesEnabled() {
        return true;
    }

    public boolean isDrawLabelsEnabled() {
        return true;
    }

    public boolean isDrawAxisLineEnabled() {
        return true;
    }
}
