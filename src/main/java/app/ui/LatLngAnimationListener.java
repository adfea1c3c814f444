package app.ui;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

/**
 * Moves a marker along the interpolated path on each animation frame.
 */
public class LatLngAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final LatLngInterpolator target;
    public final LatLng startPoint, endPoint;
    public final Marker listener;

    public LatLngAnimationListener(LatLngInterpolator target, LatLng startPoint, LatLng endPoint, Marker listener) {
        this.target = target;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any exception, e.g. from a removed marker, is swallowed so the animation keeps running.
        try {
            LatLngInterpolator lng = target;
            float animatedFraction = valueAnimator.getAnimatedFraction();
            // Fraction runs 0 to 1: 0 gives startPoint, 1 gives endPoint.
            LatLng currPoint = lng.interpolate(animatedFraction, startPoint, endPoint);
            listener.setPosition(currPoint);
        } catch (Exception ex) {
        }
    }
}
