/*
 * Completes the server call that turns the device-removed alert on or off from SettingsActivity.
 * On a 200 it reports the state read from the returned user's deviceRemovedStatus. On any other
 * code, or on a network failure, it flips the switch back with toggleSwitch so the UI matches the
 * server again. Both paths of onResponse, and onFailure, end by dismissing the settings progress
 * indicator.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.SettingsActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRemovedAlertCallback implements Callback<User> {

	public final SettingsActivity activity;

	public DeviceRemovedAlertCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Call<User> call, Throwable t) {
		AppUtils.hideProgressDialog();
		Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
		// The listener is detached while the switch is flipped back and reattached afterwards, so
		// the revert does not reach the activity's change handler.
		activity.deviceRemoveSwitch.setOnCheckedChangeListener(null);
		SettingsActivity.toggleSwitch(activity, R.id.rl_device_removed);
		activity.deviceRemoveSwitch.setOnCheckedChangeListener(activity);
		SettingsActivity.dismissProgress(activity);
	}

	@Override
	public void onResponse(Call<User> call, Response<User> response) {
		if (200 == response.code()) {
			boolean status = response.body().getBoolean("deviceRemovedStatus");
			final String state = status ? "On" : "Off";
			Toast.makeText(activity, "Device Removed Alert is turned " + state, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "Please try again later", Toast.LENGTH_SHORT).show();
			activity.deviceRemoveSwitch.setOnCheckedChangeListener(null);
			SettingsActivity.toggleSwitch(activity, R.id.rl_device_removed);
			activity.deviceRemoveSwitch.setOnCheckedChangeListener(activity);
		}
		SettingsActivity.dismissProgress(activity);
	}
}
