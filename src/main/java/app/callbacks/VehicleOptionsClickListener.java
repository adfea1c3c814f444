/*
 * Acts on a choice made in a vehicle-options dialog on the overview screen, then dismisses that
 * dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleOptionsClickListener implements View.OnClickListener {

	public final VehicleOverviewActivity activity;
	public final boolean[] choices;

	public final Dialog dialog;

	public VehicleOptionsClickListener(VehicleOverviewActivity activity, boolean[] choices, Dialog dialog) {
		this.activity = activity;
		this.choices = choices;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Choices are checked in order: index 0 opens the buy-device dialog, otherwise index 1
		// opens the demo, and with neither set the subscription dialog shows.
		if (choices[0]) AppUtils.showBuyDeviceDialog(activity);
		else if (choices[1]) {
			Intent demoIntent = new Intent(activity, DemoActivity.class);
			activity.startActivity(demoIntent);
		} else VehicleOverviewActivity.showSubscriptionDialog(activity);
		dialog.dismiss();
	}
}
