/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) ComponentBase: holds the
 * enabled flag and the text colour / size shared by axes and legend.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    /** Text size in dp; the chart converts it to pixels when drawing. */
    private float textSizeDp = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** Text size in dp. */
    public float getTextSize() {
        // Gives dp, while MPAndroidChart's getTextSize gives pixels; there is no setter here.
        return textSizeDp;
    }
}
