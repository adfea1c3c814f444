/*
 * Linear interpolation between two map coordinates that takes the shorter way around the 180th
 * meridian for longitude.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class LinearLatLngInterpolator implements LatLngInterpolator {
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = b.longitude - a.longitude;
            // Worked example: from 170 to -170 the raw difference -340 becomes 20, so fraction 0.5
            // gives 180 rather than 0.
            if (Math.abs(lng) > 180) {
                lng -= Math.signum(lng) * 360;
            }
            lng = lng * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
