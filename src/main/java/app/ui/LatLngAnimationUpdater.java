package app.ui;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

/**
 * Same per-frame position update as LatLngAnimationListener.
 */
public class LatLngAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final LatLngInterpolator target;
    public final LatLng startPoint, endPoint;
    public final Marker listener;

    public LatLngAnimationUpdater(LatLngInterpolator target, LatLng startPoint, LatLng endPoint, Marker listener) {
        super();
        this.target = target;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Errors are swallowed; that frame just skips the update.
        try {
            LatLngInterpolator lng = target;
            float animatedFraction = valueAnimator.getAnimatedFraction();
            // A fraction of 0.5 yields the interpolator's midpoint between the two points.
            LatLng currPoint = lng.interpolate(animatedFraction, startPoint, endPoint);
            listener.setPosition(currPoint);
        } catch (Exception ex) {
        }
    }
}
