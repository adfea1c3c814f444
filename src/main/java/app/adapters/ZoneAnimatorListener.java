/*
 * Listens to the pulsing-circle animation and removes the owner adapter's circle from the map when
 * the animation ends; start, cancel and repeat events do nothing. The circle is read at end time,
 * so whichever circle the owner holds then is the one removed.
 */
package app.adapters;

import android.animation.Animator;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.RuntimeRemoteException;


public class ZoneAnimatorListener implements Animator.AnimatorListener {
    
    public final GeofenceListAdapter owner;
    
    public ZoneAnimatorListener(GeofenceListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationStart(Animator animator) {}
    
    @Override
    public void onAnimationEnd(Animator animator) {
        Circle circle = owner.pulsingCircle;
        circle.remove();
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {}
    
    @Override
    public void onAnimationRepeat(Animator animator) {}
}
