/*
 * Handles the reply to an add-vehicle request made from AddVehicleActivity. A network failure, or
 * any reply that is not a successful 200, shows a toast and hides the progress dialog, and the
 * activity stays open. On success it stores the cropped image URI when there is one, clears the
 * demo-mode flag and asks the user to restart. It then returns RESULT_OK and finishes, so the
 * calling screen's result handler sees the addition.
 */
package app.callbacks;

import android.app.Activity;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddVehicleActivity;
import in.daldemex.gpstracker.model.Device;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVehicleCallback implements Callback<Device> {


	public final AddVehicleActivity activity;

	public AddVehicleCallback(AddVehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Call<Device> call, Throwable t) {
		AppUtils.hideProgressDialog();
		Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
		AppUtils.hideProgressDialog();
	}

	@Override
	public void onResponse(Call<Device> call, Response<Device> response) {
		// Both checks are needed because isSuccessful accepts any 2xx code, so a 201 or 204 still
		// counts as a failure here.
		if (!response.isSuccessful() || 200 != response.code()) {
			Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
			AppUtils.hideProgressDialog();
		} else {
			if (null != activity.cropUri) {
				// The image key is deviceImageKey joined with vehicleName, so a later read must
				// build the same key.
				AppUtils.putString(activity, AppConstants.deviceImageKey + activity.vehicleName, activity.cropUri.toString());
			}
			Toast.makeText(activity, activity.getString(R.string.device_added_successfully), Toast.LENGTH_SHORT).show();
			AppUtils.putBoolean(activity, AppConstants.demoModeKey, false);
			Toast.makeText(activity, activity.getString(R.string.please_restart_the_application), Toast.LENGTH_SHORT).show();
			AppUtils.hideProgressDialog();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
