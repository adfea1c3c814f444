/*
 * Draws the anti-theft circle on the overview map once the device's geofences arrive. It looks for
 * each geofence whose id equals the selected device's antiTheftGeofenceId and parses that
 * geofence's area text into a circle. When anti-theft is on for the selected index, it adds a
 * filled, borderless circle at the parsed centre. The radius is always
 * AppConstants.antiTheftRadius, so only the parsed centre is used.
 */
package app.callbacks;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import e.g.a.c.c0.AppUtils;
import androidx.core.content.ContextCompat;

import app.callbacks.geometry.CircleGeometry;
import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Geofence;

import java.text.ParseException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceListCallback implements Callback<List<Geofence>> {

    public final VehicleOverviewActivity activity;

    public GeofenceListCallback(VehicleOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
        if(response.isSuccessful()) {
            List<Geofence> geofences = response.body();
            for(int i =0; i < geofences.size(); i++) {
                // Every matching entry is handled, so two geofences with the same id would add two
                // overlapping circles.
                if (activity.selectedDevice.getLong("antiTheftGeofenceId") == geofences.get(i).getId()) {
                    String geofenceArea = geofences.get(i).getArea();
                    try {
                        CircleGeometry circleGeometry = new CircleGeometry(geofenceArea);
                        if(activity.antiTheftStatus[activity.selectedIndex]) {
                            CircleOptions circleOptions = new CircleOptions();
                            circleOptions.center(new LatLng(circleGeometry.centerX, circleGeometry.centerY));
                            circleOptions.strokeWidth(0.0f);
                            circleOptions.fillColor(ContextCompat.getColor(activity, R.color.seafoam_blue_trans));
                            circleOptions.radius(AppConstants.antiTheftRadius);
                            activity.googleMap.addCircle(circleOptions);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<Geofence>> call, Throwable t) {
        // A failure hides the shared progress dialog and offers a retry through the activity's
        // refresh listener.
        AppUtils.hideProgressDialog();
        AppUtils.showNoNetworkDialog(activity, activity.refreshListener);
    }
}
