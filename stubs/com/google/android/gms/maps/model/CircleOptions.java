// Stands in for com.google.android.gms.maps.model.CircleOptions of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;
    /**
     * Stroke width and colours are only stored; the stub Circle copies just centre and radius,
     * unlike Play services, which draws them.
     */
    float strokeWidth = 10.0f;
    int strokeColor = 0xff000000;
    int fillColor;

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("center must not be null.");
        }
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public double getRadius() {
        return radius;
    }
}
