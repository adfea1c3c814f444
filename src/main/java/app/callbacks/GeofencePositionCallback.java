/*
 * Places and moves the vehicle marker on the geofence map from each position reply. The activity's
 * refreshCount picks the path. On the first reply the marker is created, rotated by the course
 * when markerPosition is zero or more, and the camera zooms to it at level 16. On later replies
 * the existing marker is animated to the new point over refreshInterval. selectedCenter keeps the
 * last point so the next reply can tell whether the vehicle moved.
 */
package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Extensible;
import in.daldemex.gpstracker.model.Position;
import in.daldemex.gpstracker.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofencePositionCallback implements Callback<Position> {

    public final  GeofenceActivity activity;

    public GeofencePositionCallback(GeofenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Position> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Position> call, Response<Position> response) {
        if(response.isSuccessful() && response.code() == 200) {
            activity.lastPosition = response.body();

            LatLng latLng = new LatLng(activity.lastPosition.getLatitude(), activity.lastPosition.getLongitude());

            if(activity.refreshCount == 0) {
                //Marker
                activity.markerOptions.position(latLng);

                if (activity.markerPosition >= 0) {
                    float rotation = (float) activity.lastPosition.getCourse();
                    activity.markerOptions.rotation(rotation);
                }

                // Anchor 0.5, 0.5 centres the icon on the point, so any rotation turns it about
                // its middle.
                activity.markerOptions.anchor(0.5f, 0.5f);
                activity.vehicleMarker = activity.map.addMarker(activity.markerOptions);

                activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));

                activity.refreshCount++;
            } else {

                // The marker is rotated toward the new point only when both latitude and longitude
                // differ from the last point and the selected device's markerPosition is zero or
                // more.
                if(activity.selectedCenter != null && activity.selectedCenter.latitude != latLng.latitude && activity.selectedCenter.longitude != latLng.longitude) {
                    DeviceUtils.getInstance();
                    Extensible device = activity.devices.get(activity.selectedIndex);
                    if (device.getInteger("markerPosition") >= 0) {
                        AppUtils.rotateMarker(activity.vehicleMarker, latLng);
                    }
                }

                AppUtils.animateMarker(latLng, activity.vehicleMarker, activity.refreshInterval, true);
            }

            // The point is stored after either path, so the next reply compares against it.
            activity.selectedCenter = latLng;


        } else {
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }
}
