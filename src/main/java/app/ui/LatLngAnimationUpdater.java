/*
 * Per-frame updater for a marker move driven by a ValueAnimator. The fraction at each frame goes
 * through the LatLngInterpolator between two fixed end points, and the marker is placed at the
 * result. The logic matches LatLngAnimationListener.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

public class LatLngAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final LatLngInterpolator interpolator;
    public final LatLng startPoint, endPoint;
    public final Marker marker;

    public LatLngAnimationUpdater(LatLngInterpolator interpolator, LatLng startPoint, LatLng endPoint, Marker marker) {
        super();
        this.interpolator = interpolator;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.marker = marker;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Exceptions are dropped, so a frame that fails is skipped silently and the next one still
        // runs.
        try {
            float animatedFraction = valueAnimator.getAnimatedFraction();
            LatLng currPoint = interpolator.interpolate(animatedFraction, startPoint, endPoint);
            marker.setPosition(currPoint);
        } catch (Exception ex) {
        }
    }
}
