package app.adapters;

import android.animation.Animator;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import e.g.a.b.n.h.b;

/**
 * On animation end acts on the pulsing circle; unlike the update listener it does no null check,
 * so a null circle throws.
 */
public class ZoneAnimatorListener implements Animator.AnimatorListener {
    
    public final GeofenceListAdapter owner;
    
    public ZoneAnimatorListener(GeofenceListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAnimationStart(Animator animator) {}
    
    @Override
    public void onAnimationEnd(Animator animator) {
        b circle = owner.pulsingCircle;
        try {
            circle.a.n();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {}
    
    @Override
    public void onAnimationRepeat(Animator animator) {}
}
