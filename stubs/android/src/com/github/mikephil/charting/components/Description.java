/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) Description: a small home-grown
 * replacement written from this app's callers, not the library's source. A text drawn in the
 * bottom-right corner of the chart; a chart with a null description draws none.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
