/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) Legend: drawn as a row of
 * colour squares with data-set labels below the plot; enabled flag and text colour only.
 */
package com.github.mikephil.charting.components;

/**
 * Has no position, orientation or form settings, unlike MPAndroidChart's Legend.
 */
public class Legend extends ComponentBase {
}
