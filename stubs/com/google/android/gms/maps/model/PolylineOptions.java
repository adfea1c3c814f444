// Stands in for com.google.android.gms.maps.model.PolylineOptions of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10.0f;
    List<PatternItem> pattern;

    public PolylineOptions add(LatLng point) {
        if (point == null) {
            throw new NullPointerException("point must not be null.");
        }
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }

    /** The options' own list, as in Play services. */
    public List<LatLng> getPoints() {
        return points;
    }

    /** Always true: nothing here hides a line (visible(false) is not used). */
    public boolean isVisible() {
        return true;
    }
}
