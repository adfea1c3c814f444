/*
 * Fetches the geofences after the vehicle's latest position arrives. A 200 reply stores the
 * position on the activity, prepares the live marker, then requests the device's geofences, which
 * GeofenceListCallback draws. Other replies do nothing, and a network failure only hides progress.
 */
package app.callbacks;

import e.g.a.c.c0.AppUtils;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Position;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiclePositionCallback implements Callback<Position> {

    public final VehicleOverviewActivity activity;
    public final long deviceId;

    public VehiclePositionCallback(VehicleOverviewActivity activity, long deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Call<Position> call, Response<Position> response) {
        if(response.isSuccessful() && response.code() == 200) {
            activity.latestPosition = response.body();
            activity.prepareLiveMarker();
            // The geofence request uses the device id given at construction, not an id taken from
            // the position.
            new ApiClient().service.getGeofencesList(Session.authorization, deviceId).enqueue(new GeofenceListCallback(activity));
        }
    }

    @Override
    public void onFailure(Call<Position> call, Throwable t) {
        AppUtils.hideProgressDialog();

    }
}
