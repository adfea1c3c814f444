package app.adapters;

import android.animation.ValueAnimator;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import e.g.a.b.n.h.b;

/**
 * Feeds each animated float into the pulsing circle's radius; does nothing once the circle is
 * null.
 */
public class CircleRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    
    public final GeofenceListAdapter owner;
    
    public CircleRadiusListener(GeofenceListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        b circle = owner.pulsingCircle;
        if(circle != null) {
            double radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            try {
                circle.a.N(radius);
            } catch (RemoteException e) {
                // Wraps the checked remote error so it can escape the animator callback.
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
