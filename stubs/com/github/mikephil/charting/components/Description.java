package com.github.mikephil.charting.components;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): the chart's description text; this chart draws none, so only its switch is kept.
 */
public class Description extends ComponentBase {
}
