package com.github.mikephil.charting.components;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): a y axis (left or right) with its limit lines.
 */
public class YAxis extends AxisBase {
}
