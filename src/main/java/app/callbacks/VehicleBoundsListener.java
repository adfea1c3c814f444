/*
 * Waits for the overview map to finish loading, then animates its camera to fit every point added
 * to the bounds builder, with 100 pixels of padding. Fitting bounds needs a laid-out map, and
 * build() throws if no point was ever included.
 */
package app.callbacks;

import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleBoundsListener implements GoogleMap.OnMapLoadedCallback {
    
    public final VehicleOverviewActivity vehicleActivity;
    public final LatLngBounds.Builder bounds;
    
    public VehicleBoundsListener(VehicleOverviewActivity vehicleOverviewActivity, LatLngBounds.Builder builder) {
        this.vehicleActivity = vehicleOverviewActivity;
        bounds = builder;
    }

    @Override
    public void onMapLoaded() {
        vehicleActivity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }
}
