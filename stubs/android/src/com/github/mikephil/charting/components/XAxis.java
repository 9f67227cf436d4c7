/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) XAxis: a small home-grown
 * replacement written from this app's callers, not the library's source. Only the label
 * position (top or bottom of the plot) is configurable.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the x-axis labels are drawn relative to the plot area. */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position == null ? XAxisPosition.TOP : position;
    }
}
