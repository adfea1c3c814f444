package app.callbacks;

import android.view.View;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

/**
 * On logo tap, AppUtils.openShop runs with "app_logo" only while appLogoAnimation is animating.
 */
public class LogoClickListener implements View.OnClickListener {

	public final VehicleOverviewActivity activity;

	public LogoClickListener(VehicleOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appLogoAnimation.isAnimating()) {
			AppUtils.openShop(activity, "app_logo");
		}
	}
}
