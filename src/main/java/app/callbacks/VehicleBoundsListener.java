package app.callbacks;

import com.google.android.gms.maps.model.LatLngBounds;

import e.g.a.b.n.b.f_2;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

/**
 * Holds the activity and a bounds builder so a later callback can fit the map around vehicles.
 */
public class VehicleBoundsListener implements f_2 {
    
    public final VehicleOverviewActivity vehicleActivity;
    public final LatLngBounds.Builder bounds;
    
    public VehicleBoundsListener(VehicleOverviewActivity vehicleOverviewActivity, LatLngBounds.Builder builder) {
        this.vehicleActivity = vehicleOverviewActivity;
        bounds = builder;
    }
}
