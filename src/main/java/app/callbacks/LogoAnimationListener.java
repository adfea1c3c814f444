/*
 * When the animation this listener is attached to ends, sets the activity's appLogoAnimation view
 * to the normal logo animation resource in place of whatever it was playing.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class LogoAnimationListener extends AnimatorListenerAdapter {

	public final VehicleOverviewActivity activity;

	public LogoAnimationListener(VehicleOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		activity.appLogoAnimation.setAnimation(R.raw.daldemex_logo_normal);
	}
}
