// Stands in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services' maps (not on the class path).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Centres the bounds at the zoom that shows their larger side across a 360-wide map less the padding (tiles are 256 wide at zoom 0). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double east = bounds.northeast.longitude < bounds.southwest.longitude ? bounds.northeast.longitude + 360 : bounds.northeast.longitude;
        double span = Math.max(east - bounds.southwest.longitude, bounds.northeast.latitude - bounds.southwest.latitude);
        double zoom = Math.log(360.0 / Math.max(span, 1e-6) * Math.max(360 - 2 * padding, 1) / 256) / Math.log(2);
        return new CameraUpdate(bounds.getCenter(), (float) Math.max(2, Math.min(21, zoom)));
    }
}
