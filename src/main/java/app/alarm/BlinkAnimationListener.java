package app.alarm;

import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.services.AlarmService;

/**
 * Chains blink steps: on end swap to the red icon, fade in, then fade out.
 */
public class BlinkAnimationListener implements Animation.AnimationListener {

    public final AlarmService s;

    public BlinkAnimationListener(AlarmService s) {
        this.s = s;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // Both views must still exist; the overlay may be removed mid-animation.
        if (s.overlayView != null)
            if (s.alertSignView != null)
                s.alertSignView.setImageDrawable(ContextCompat.getDrawable(s.getApplicationContext(), R.drawable.warning_red));
        // Listener is reset each cycle, replacing any earlier one on fadeInAnimation.
        s.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (s.overlayView != null)
                    if (s.alertSignView != null)
                        s.alertSignView.startAnimation(s.fadeOutAnimation);
            }
        });
        if (s.overlayView != null)
            if (s.alertSignView != null)
                s.alertSignView.startAnimation(s.fadeInAnimation);
    }
}
