package com.github.mikephil.charting.utils;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): the chart's view port, handed to value formatters.
 */
public class ViewPortHandler {
}
