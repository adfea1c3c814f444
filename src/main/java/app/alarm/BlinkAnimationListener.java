/*
 * Drives the alert sign's blink once an earlier animation ends. It switches the sign to the red
 * warning drawable, fades it in, and starts the fade-out when the fade-in ends. Each step that
 * touches the sign first checks that the service still holds an overlay and a sign view, so
 * nothing is animated after they are cleared.
 */
package app.alarm;

import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.services.AlarmService;

public class BlinkAnimationListener implements Animation.AnimationListener {

    public final AlarmService service;

    public BlinkAnimationListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (service.overlayView != null)
            if (service.alertSignView != null)
                service.alertSignView.setImageDrawable(ContextCompat.getDrawable(service.getApplicationContext(), R.drawable.warning_red));
        // The listener is attached before the fade-in starts so that its end is caught. It
        // replaces any listener fadeInAnimation had, and it is set anew on every call.
        service.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (service.overlayView != null)
                    if (service.alertSignView != null)
                        service.alertSignView.startAnimation(service.fadeOutAnimation);
            }
        });
        if (service.overlayView != null)
            if (service.alertSignView != null)
                service.alertSignView.startAnimation(service.fadeInAnimation);
    }
}
