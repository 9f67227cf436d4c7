/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) YAxis: a chart has a left and a
 * right one, both spanning the data's y range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    /** Which side of the plot the axis sits on. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;

    /**
     * Has no range, label-count or inversion settings, unlike MPAndroidChart's YAxis.
     */
    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
