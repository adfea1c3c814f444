/*
 * Rotates a map marker from startHeading toward targetHeading over 500 milliseconds. Each run
 * turns the time since startTime into an eased ratio and sets the blended rotation. It then
 * reposts itself on the handler 16 ms later until the eased ratio reaches 1.
 */
package app.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class MarkerMoveRunnable implements Runnable {
    public final long startTime;
    public final Interpolator interpolator;
    public final double targetHeading;
    public final float startHeading;
    public final Marker marker;
    public final Handler handler;

    public MarkerMoveRunnable(long startTime, Interpolator interpolator, double targetHeading,
                         float startHeading, Marker marker, Handler handler) {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.targetHeading = targetHeading;
        this.startHeading = startHeading;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // For example, 250 ms elapsed gives t = 0.5. t keeps growing past 1, so stopping relies on
        // the interpolator returning at least 1 from then on.
        float t = elapsed / 500.0F;
        float interpolatedRatio = interpolator.getInterpolation(t);
        // Blends startHeading toward targetHeading: at ratio 0.25 with start 0 and target 90 the value
        // is 22.5.
        double next = targetHeading * interpolatedRatio + (1 - interpolatedRatio) * startHeading;
        float headValue = (float) next;
        // A heading below -180 is halved, so -200 becomes -100.
        if (-headValue > 180) {
            headValue /= 2;
        }

        // set the marker's rotation
        marker.setRotation(headValue);
        if (interpolatedRatio < 1.0) {
            //Post again 16ms later
            handler.postDelayed(this, 16);
        }
    }
}
