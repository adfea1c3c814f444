/*
 * Click handler bound to one device that passes the device and the overview activity to
 * VehicleOverviewActivity.openDevice. Its behavior matches VehicleDeviceDetailListener exactly;
 * the two differ only in name.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Device;

public class VehicleDeviceOpenListener implements View.OnClickListener {

    private final VehicleOverviewActivity activity;
    private final Device device;

    public VehicleDeviceOpenListener(VehicleOverviewActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        VehicleOverviewActivity.openDevice(activity, device);
    }
}
