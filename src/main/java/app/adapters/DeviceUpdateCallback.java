/*
 * Handles the reply to a request that updates a device's details. A 200 response shows a
 * confirmation toast, closes the edit dialog, redraws the vehicle image into the given view and
 * asks the hosting activity to refresh. Any other status, or a network failure, only shows an
 * error toast. The adapter supplies the context, so the success path needs that context to be a
 * ProfileActivity for its cast to hold.
 */
package app.adapters;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.Toast;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.ProfileActivity;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import e.g.a.c.c0.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceUpdateCallback implements Callback<Device> {
    public final VehicleProfileAdapter adapter;
    public final Dialog dialog;
    public final Device device;
    public final ImageView imageView;

    public DeviceUpdateCallback(VehicleProfileAdapter adapter, Dialog dialog, Device device, ImageView imageView) {

        this.adapter = adapter;
        this.dialog = dialog;
        this.device = device;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(Call<Device> call, Throwable t) {
        // Only the failure path hides the shared progress dialog; the response path leaves it as
        // it is.
        AppUtils.hideProgressDialog();
        Toast.makeText(adapter.context, adapter.context.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Device> call, Response<Device> response) {
        // Only an exact 200 counts as success, so other 2xx codes such as 201 or 204 fall to the
        // retry toast.
        if (response.code() == 200) {
            Toast.makeText(adapter.context, R.string.vehicle_details_updated, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // The image is redrawn from the device object that was sent, which already holds the
            // edited values.
            DeviceUtils.getInstance().setVehicleImage(adapter.context, device, imageView);
            ((ProfileActivity) adapter.context).refresh();
        } else
            Toast.makeText(adapter.context, adapter.context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
    }
}
