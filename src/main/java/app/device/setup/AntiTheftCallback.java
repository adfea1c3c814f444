/*
 * Handles the server's reply to an anti-theft toggle for the vehicle shown in the overview
 * fragment. A failed call shows the exception text in a long toast. A reply whose body belongs to
 * the selected device does one of two things. If it reports anti-theft on, it draws a translucent
 * circle at the last known position and records the enabled state on the activity and the device.
 * Otherwise it only refreshes the activity. Replies for another device, or with no body, change
 * nothing.
 */
package app.device.setup;

import android.widget.Toast;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.AntiTheft;

import app.config.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiTheftCallback implements Callback<AntiTheft> {

    public final VehicleOverviewFragment fragment;

    public AntiTheftCallback(VehicleOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<AntiTheft> call, Throwable t) {
        // t.toString() gives the exception class name followed by its message.
        Toast.makeText(fragment.activity, t.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<AntiTheft> call, Response<AntiTheft> response) {
        AntiTheft antiTheft = response.body();
        // The callback holds the fragment rather than a fixed device, so this id check drops a
        // reply that arrives after the user has switched to another vehicle.
        if (fragment.selectedDevice != null && antiTheft != null && fragment.selectedDevice.getId() == antiTheft.getDeviceid()) {
            final VehicleOverviewActivity activity = fragment.activity;
            boolean status = antiTheft.isAntiTheftStatus();
            if (status) {
                if (!antiTheft.isAntiTheftStatus()) {
                    activity.refresh();
                }
                // Draw the anti-theft circle around the vehicle's current position
                if (activity.lastLatLng != null) {
                    GoogleMap map = activity.googleMap;
                    CircleOptions options = new CircleOptions();
                    LatLng latLng = activity.lastLatLng;
                    options.center(new LatLng(latLng.latitude, latLng.longitude));
                    // A zero stroke width leaves only the fill, and Google Maps reads the circle
                    // radius in metres.
                    options.strokeWidth(0.0F);
                    options.fillColor(ContextCompat.getColor(activity, R.color.seafoam_blue_trans));
                    options.radius(AppConstants.antiTheftRadius);
                    map.addCircle(options);
                }
                fragment.antiTheftControl.setBackground(ContextCompat.getDrawable(activity, R.drawable.controls_activated_drawable));
                // selectedIndex must lie within the bounds of the activity's antiTheftStatus
                // array.
                activity.antiTheftStatus[fragment.selectedIndex] = true;
                // getGeofence() must return a geofence whenever the status is on, because its id
                // is read here without a null check.
                fragment.selectedDevice.set("antiTheftGeofenceId", antiTheft.getGeofence().getId());
                activity.refreshControls();
                activity.fetchLatestPosition();
                // AntiTheftClickListener reads this stored flag to decide which way the next
                // request toggles.
                fragment.selectedDevice.set("antiTheftStatus", antiTheft.isAntiTheftStatus());
            } else {
                activity.refresh();
            }
        }
    }
}
