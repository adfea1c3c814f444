package com.github.mikephil.charting.data;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): one bar of a bar data set.
 */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
