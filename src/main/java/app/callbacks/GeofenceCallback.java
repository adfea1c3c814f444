/*
 * Handles a Geofence reply for GeofenceActivity. A failure hides both progress indicators and
 * shows the no-network dialog with the activity's refreshable. A non-200 reply hides progress and
 * shows a toast. On success the returned area is parsed into a CircleGeometry, the geofences
 * around it are fetched, and the screen goes back to add mode.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.callbacks.geometry.CircleGeometry;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Geofence;

import java.text.ParseException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceCallback implements Callback<Geofence> {

	public final GeofenceActivity activity;

	public GeofenceCallback(GeofenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Call<Geofence> call, Throwable t) {
		AppUtils.hideProgressDialog();
		GeofenceActivity.hideProgress(activity);
		AppUtils.showNoNetworkDialog(activity, activity.refreshable);
	}

	@Override
	public void onResponse(Call<Geofence> call, Response<Geofence> response) {
		GeofenceActivity.hideProgress(activity);
		if (!response.isSuccessful() || 200 != response.code()) {
			activity.dismissProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
			return;
		}
		// If parsing the area throws ParseException, geometry stays null and that null is still
		// passed to fetchGeofencesAround.
		CircleGeometry geometry = null;
		try {
			geometry = new CircleGeometry(response.body().getArea());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		activity.fetchGeofencesAround(geometry);
		activity.resetToAddMode();
	}
}
