/*
 * Finishes login after TokenSuccessListener posts the push token to the server. A 200 reply marks
 * the user as logged in, then picks the next screen from the owner's createAccount flag. When the
 * flag is true it sets the active-device flag and opens the vehicle overview; when false it clears
 * that flag and opens the demo. Errors only show a toast, and network failures also hide the
 * progress dialog and log the request URL.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostTokenCallback implements Callback<Void> {

	public final TokenSuccessListener owner;

	public PostTokenCallback(TokenSuccessListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Call<Void> call, Response<Void> response) {
		if (200 == response.code() && response.isSuccessful()) {
			AppUtils.putBoolean(owner.activity, AppConstants.userLoggedInKey, true);
			if (owner.createAccount) {
				AppUtils.putBoolean(owner.activity, AppConstants.hasActiveDeviceKey, true);
				owner.activity.startActivity(new Intent(owner.activity, VehicleOverviewActivity.class));
			} else {
				AppUtils.putBoolean(owner.activity, AppConstants.hasActiveDeviceKey, false);
				owner.activity.startActivity(new Intent(owner.activity, DemoActivity.class));
			}
			// Finishing the login activity keeps back navigation from returning to it.
			owner.activity.finish();
		} else {
			Toast.makeText(owner.activity, owner.activity.getString(R.string.some_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Call<Void> call, Throwable t) {
		AppUtils.hideProgressDialog();
		Toast.makeText(owner.activity, owner.activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
		Log.d(owner.activity.logTag, "onFailure: " + call.request().url());
	}
}
