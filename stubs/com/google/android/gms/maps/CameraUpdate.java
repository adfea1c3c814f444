// Stands in for com.google.android.gms.maps.CameraUpdate of Google Play services' maps (not on the class path):
// a camera move, kept as the target and zoom it goes to (NaN zoom: the zoom stays).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return CameraPosition.fromLatLngZoom(target, Float.isNaN(zoom) ? camera.zoom : zoom);
    }
}
