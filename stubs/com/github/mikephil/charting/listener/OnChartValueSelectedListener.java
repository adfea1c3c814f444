package com.github.mikephil.charting.listener;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): the chart's value-selection listener. This chart reports no taps, so the interface declares
 * no callbacks.
 */
public interface OnChartValueSelectedListener {
}
