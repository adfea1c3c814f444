// Stands in for com.google.android.gms.maps.model.MarkerOptions of Google Play services' maps (not on the class path).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    /**
     * Icon and anchor are only stored; the stub Marker copies just position and rotation, unlike
     * Play services, which draws the icon.
     */
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1.0f;
    float rotation;

    public MarkerOptions position(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
