/*
 * Moves a map marker along a path while a ValueAnimator runs. On each frame it takes the animated
 * fraction, asks the LatLngInterpolator for the point at that fraction between startPoint and
 * endPoint, and sets the marker there.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

public class LatLngAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final LatLngInterpolator interpolator;
    public final LatLng startPoint, endPoint;
    public final Marker marker;

    public LatLngAnimationListener(LatLngInterpolator interpolator, LatLng startPoint, LatLng endPoint, Marker marker) {
        this.interpolator = interpolator;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.marker = marker;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any exception in a frame is swallowed, so a failed frame leaves the marker where it was
        // and the animation continues.
        try {
            float animatedFraction = valueAnimator.getAnimatedFraction();
            LatLng currPoint = interpolator.interpolate(animatedFraction, startPoint, endPoint);
            marker.setPosition(currPoint);
        } catch (Exception ex) {
        }
    }
}
