/*
 * Picks the splash screen's destination from the user's device list. A 200 reply with a list uses
 * AppUtils.hasDevices to set the stored active-device flag. It then opens either the vehicle
 * overview or the demo and finishes the splash screen. A non-200 reply or a failure only shows a
 * toast.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.activities.SplashScreen;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Device;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashDevicesCallback implements Callback<List<Device>> {

	public final SplashScreen screen;

	public SplashDevicesCallback(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onFailure(Call<List<Device>> call, Throwable t) {
		AppUtils.hideProgressDialog();
		Toast.makeText(screen, screen.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
		if (200 == response.code()) {
			// A 200 whose body is null is treated like having no devices: the flag is cleared and
			// the demo opens.
			if (response.body() == null) {
				AppUtils.putBoolean(screen, AppConstants.hasActiveDeviceKey, false);
				screen.startActivity(new Intent(screen, DemoActivity.class));
			} else {
				// The AppUtils.hasDevices result on the device list sets the stored active-device flag and
				// chooses the next screen.
				if (AppUtils.hasDevices(response.body())) {
					AppUtils.putBoolean(screen, AppConstants.hasActiveDeviceKey, true);
					screen.startActivity(new Intent(screen, VehicleOverviewActivity.class));
				} else {
					AppUtils.putBoolean(screen, AppConstants.hasActiveDeviceKey, false);
					screen.startActivity(new Intent(screen, DemoActivity.class));
				}
				screen.finish();
			}
		} else {
			Toast.makeText(screen, "please try again later", Toast.LENGTH_SHORT).show();
		}
	}
}
