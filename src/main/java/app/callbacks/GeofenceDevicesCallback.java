/*
 * Loads the user's devices into GeofenceActivity's vehicle spinner before its geofences are
 * fetched. A successful reply is stored on activity.devices and sorted in place. An empty list
 * falls back to demo vehicles and stops there. Otherwise each Device becomes a Detail holding its
 * name, id and image, an optional number parsed from the deviceAttributes JSON and, for some
 * device types, a battery status. The first device's id is saved, the spinner reselects the row
 * that matches activity.deviceId, and only then are geofences fetched and the progress dialog
 * dismissed.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.gson.Gson;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.adapters.VehicleListAdapter;
import app.config.AppConstants;
import app.model.Detail;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.Message;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceDevicesCallback implements Callback<List<Device>> {

	public final GeofenceActivity activity;

	public GeofenceDevicesCallback(GeofenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Call<List<Device>> call, Throwable t) {
		AppUtils.hideProgressDialog();
		GeofenceActivity.hideProgress(activity);
		AppUtils.showNoNetworkDialog(activity, activity.refreshable);
	}

	@Override
	public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
		if (!response.isSuccessful() || 200 != response.code()) {
			Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
			GeofenceActivity.hideProgress(activity);
			return;
		}
		activity.devices = response.body();
		// Sorting uses Device's natural ordering, so devices.get(0) below, whose id is saved, is
		// the first device after sorting rather than the first one the server sent.
		Collections.sort(activity.devices);
		if (activity.devices.size() == 0) {
			Toast.makeText(activity, activity.getString(R.string.you_have_not_bought_any_device), Toast.LENGTH_LONG).show();
			activity.populateVehicles(activity.createDemoVehicles());
			return;
		}
		List<Device> devices = activity.devices;
		ArrayList<Detail> details = new ArrayList<>();
		AppUtils.putLong(activity, AppConstants.deviceIdKey, devices.get(0).getId());
		for (int i = 0; i < devices.size(); i++) {
			Detail detail = new Detail();
			String attributesJson = devices.get(i).getString("deviceAttributes");
			DeviceNumberAndModelAttributes attributes = new Gson()
					.fromJson(attributesJson, DeviceNumberAndModelAttributes.class);
			int deviceType = devices.get(i).getInteger("deviceType");
			// Only these device types report a battery level
			if (deviceType > 100 && deviceType < 1100) {
				// Both bounds are exclusive: types 100 and 1100 get no battery status, while 101
				// and 1099 do.
				detail.batteryStatus = DeviceUtils.getInstance().getBatteryStatus(devices.get(i).getBattery(Message.KEY_BATTERY_LEVEL));
			}
			// A number is copied only when the attributes JSON parsed to an object and the
			// number is not empty or blank.
			if (attributes != null && !Strings.isEmptyOrWhitespace(attributes.getNumber())) {
				detail.number = attributes.getNumber();
			}
			detail.name = devices.get(i).getName();
			detail.deviceId = devices.get(i).getId();
			detail.vehicleImage = devices.get(i).getString("vehicleImage");
			// When no device matches, selectedPosition keeps whatever value it had before, and the
			// spinner is reselected below only if that value is not -1.
			if (detail.deviceId == activity.deviceId) {
				activity.selectedPosition = i;
			}
			details.add(detail);
		}
		VehicleListAdapter adapter = activity.vehicleAdapter = new VehicleListAdapter(activity, R.layout.vehicle_list_item, details);
		activity.vehicleSpinner.setAdapter(adapter);
		if (activity.selectedPosition != -1) {
			activity.vehicleSpinner.setSelection(activity.selectedPosition);
		}
		activity.fetchGeofences();
		activity.dismissProgressDialog();
	}
}
