// Stands in for com.google.android.gms.maps.model.Circle of Google Play services' maps (not on the class path):
// a circle on the stand-in GoogleMap, kept as state in the map's circle list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> circles;
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options, List<Circle> circles) {
        this.circles = circles;
        center = options.center;
        radius = options.radius;
        circles.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setCenter(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("center must not be null.");
        }
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        circles.remove(this);
    }
}
