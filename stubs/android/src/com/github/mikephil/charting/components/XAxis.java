/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) XAxis: its labels are drawn
 * below the plot.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    /** Where the x-axis labels are drawn relative to the plot area. */
    public enum XAxisPosition {
        /**
         * Only BOTTOM exists; MPAndroidChart also has TOP and other positions.
         */
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
