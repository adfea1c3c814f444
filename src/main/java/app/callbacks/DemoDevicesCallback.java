/*
 * Retrofit callback for the demo device list. On HTTP 200 it sorts the devices and shows them in a
 * list dialog on the demo activity. Every outcome, failure included, closes the shared progress
 * dialog.
 */
package app.callbacks;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.model.Device;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoDevicesCallback implements Callback<List<Device>> {

    private final DemoActivity activity;

    public DemoDevicesCallback(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<List<Device>> call, Throwable t) {
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
        if(response.code() == 200) {
            List<Device> devices = response.body();
            // Sorts in place using Device's own Comparable ordering, so the dialog lists the
            // devices in that order.
            Collections.sort(devices);
            DemoActivity.showDeviceListDialog(activity, devices);
        }
        // Also runs for non-200 codes, which end with no dialog and no message.
        AppUtils.hideProgressDialog();
    }
}
