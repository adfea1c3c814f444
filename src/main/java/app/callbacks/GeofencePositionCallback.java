package app.callbacks;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import e.g.a.c.c0.k_2;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.model.Device;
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
        k_2.k0();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Position> call, Response<Position> response) {
        if(response.isSuccessful() && response.code() == 200) {
            activity.devicePosition = response.body();

            LatLng latLng = new LatLng(activity.devicePosition.getLatitude(), activity.devicePosition.getLongitude());

            if(activity.pollCount == 0) {
                //Marker
                activity.markerOptions.T0(latLng);

                if (activity.markerIconIndex >= 0) {
                    float rotation = (float) activity.devicePosition.getCourse();
                    activity.markerOptions.x = rotation;
                }

                activity.markerOptions.e_4 = 0.5f;
                activity.markerOptions.f = 0.5f;
                activity.marker = activity.googleMap.b(activity.markerOptions);

                activity.googleMap.d(d.a0.t.M0(latLng, 16.0f));

                activity.pollCount++;
            } else {

                if(activity.mapCenter != null && activity.mapCenter.a != latLng.a && activity.mapCenter.b != latLng.b) {
                    DeviceUtils.getInstance();
                    Extensible device = (Device) activity.devices.get(activity.initialVehicleIndex);
                    if (device.getInteger("markerPosition") >= 0) {
                        k_2.g1(activity.marker, latLng);
                    }
                }

                k_2.f(latLng, activity.marker, activity.refreshIntervalMs, true);
            }

            activity.mapCenter = latLng;


        } else {
            Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }
}
