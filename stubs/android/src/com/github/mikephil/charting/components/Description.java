/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) Description: the app sets a
 * null description, so the chart draws none.
 */
package com.github.mikephil.charting.components;

/**
 * Empty, with no text, unlike MPAndroidChart's Description.
 */
public class Description {
}
