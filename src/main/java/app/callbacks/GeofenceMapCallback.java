/*
 * Handles the reply to linking a geofence to a device, the step after GeofenceAddCallback. A 200
 * reply shows a success toast, reloads the geofence list and puts the screen back in add mode. Any
 * other reply only asks the user to try again. A network failure hides both progress indicators
 * and shows the no-network dialog.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.GeofenceMapPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceMapCallback implements Callback<GeofenceMapPojo> {

    public final GeofenceActivity activity;

    public GeofenceMapCallback(GeofenceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GeofenceMapPojo> call, Response<GeofenceMapPojo> response) {
        if(response.isSuccessful() && 200==response.code()) {
            Toast.makeText(activity, "Geofence Successfully added", Toast.LENGTH_SHORT).show();
            activity.fetchGeofences();
            activity.resetToAddMode();

        } else {
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<GeofenceMapPojo> call, Throwable t) {
        AppUtils.hideProgressDialog();
        GeofenceActivity.hideProgress(activity);
        AppUtils.showNoNetworkDialog(activity, activity.refreshable);
    }
}
