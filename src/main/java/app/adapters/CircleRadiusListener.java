/*
 * Drives a pulsing map circle from a running animator: on each frame it reads the animator's
 * current float value and sets it as the radius of the circle held by the owning geofence adapter,
 * skipping frames while no circle is set.
 */
package app.adapters;

import android.animation.ValueAnimator;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.RuntimeRemoteException;


public class CircleRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    
    public final GeofenceListAdapter owner;
    
    public CircleRadiusListener(GeofenceListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Circle circle = owner.pulsingCircle;
        if(circle != null) {
            double radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            circle.setRadius(radius);
        }
    }
}
