/*
 * Handles the reply to creating a geofence. On success with a body, a second request links the new
 * geofence id to the stored device id, and GeofenceMapCallback handles its reply. An empty body is
 * only logged. Both successful branches close the activity's progress dialog. An unsuccessful
 * reply hides progress through the activity's static helper and logs the URL and status code. A
 * network failure hides both progress indicators and shows the no-network dialog wired to the
 * activity's refresh hook.
 */
package app.callbacks;

import android.util.Log;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Geofence;
import in.daldemex.gpstracker.model.GeofenceMapPojo;
import in.daldemex.gpstracker.rest.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceAddCallback implements Callback<Geofence> {

    public final GeofenceActivity activity;

    public GeofenceAddCallback(GeofenceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Geofence> call, Response<Geofence> response) {
        if(response.isSuccessful()){
            Log.d(activity.logTag,"Successful");
            if(response.body()!=null) {
                Log.d(activity.logTag,"" + response.body().getId());
                long geofenceId = response.body().getId();
                ApiService apiService = new ApiClient().service;
                GeofenceMapPojo geofenceMapPojo = new GeofenceMapPojo();
                // The device id comes from local storage under deviceIdKey, not from this reply.
                geofenceMapPojo.setDeviceId(AppUtils.getLong(activity, AppConstants.deviceIdKey));
                geofenceMapPojo.setGeofenceId(geofenceId);
                apiService.postGeofenceAndDeviceId(Session.authorization, geofenceMapPojo).enqueue(new GeofenceMapCallback(activity));
            }
            else {
                Log.d(activity.logTag,"Empty");
            }
            activity.dismissProgressDialog();
        }
        else {
            GeofenceActivity.hideProgress(activity);
            Log.d(activity.logTag,"response unsuccessful" + call.request().url()+"      "+response.code()+response.body());
        }
    }

    @Override
    public void onFailure(Call<Geofence> call, Throwable t) {
        AppUtils.hideProgressDialog();
        GeofenceActivity.hideProgress(activity);
        AppUtils.showNoNetworkDialog(activity, activity.refreshable);
    }
}
