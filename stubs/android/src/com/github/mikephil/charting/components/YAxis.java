/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) YAxis: a small home-grown
 * replacement written from this app's callers, not the library's source. A chart has a left
 * and a right one, both spanning the data's y range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which side of the plot the axis sits on. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
