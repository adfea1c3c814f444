/*
 * Saves the edited vehicle name and number for the device at the given adapter position. It trims
 * both text fields and writes the number into the device's deviceAttributes JSON, starting a new
 * attributes object when none can be parsed. It also sets the device name and the adapter's marker
 * position. Unless an image upload is in progress, it adds the uploaded image URL when the
 * uploader is enabled. It then sends the update asynchronously, and DeviceUpdateCallback handles
 * the reply.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;

import retrofit2.Call;

public class SaveDeviceClickListener implements View.OnClickListener {
    public final VehicleProfileAdapter.VehicleViewHolder holder;
    /**
     * The index is fixed when the listener is built and is read from the adapter's devices list
     * only at click time.
     */
    public final int position;

    public SaveDeviceClickListener(VehicleProfileAdapter.VehicleViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.imageUploader.isReady()) {
            Toast.makeText(holder.adapter.context, "Image Upload is in progress. Please wait", Toast.LENGTH_LONG).show();
        } else {
            String vehicleNumber = holder.numberEditText.getText().toString().trim();
            String vehicleName = holder.nameEditText.getText().toString().trim();
            VehicleProfileAdapter adapter = holder.adapter;
            Dialog dialog = holder.dialog;
            ImageView imageView = adapter.profileImageView;
            Device device = adapter.devices.get(position);
            Gson gson = new Gson();
            // Gson returns null for a null or empty JSON string, which the next line turns into a
            // fresh attributes object.
            DeviceNumberAndModelAttributes attributes = gson.fromJson(device.getString("deviceAttributes"), DeviceNumberAndModelAttributes.class);
            if (attributes == null) attributes = new DeviceNumberAndModelAttributes();
            attributes.setNumber(vehicleNumber);
            device.setName(vehicleName);
            // The attributes are stored back as a JSON string, so values that were already there
            // survive and only the number changes.
            device.set("deviceAttributes", gson.toJson(attributes));
            device.set("markerPosition", adapter.markerPosition);
            if (adapter.imageUploader.isReady()) {
                Toast.makeText(adapter.context, "Image upload is in progress. Please wait", Toast.LENGTH_SHORT).show();
            } else {
                // The image URL is copied only when the uploader is enabled, so an existing
                // vehicleImage is otherwise left unchanged.
                if (adapter.imageUploader.isEnabled()) {
                    device.set("vehicleImage", adapter.imageUploader.getUploadedImageUrl());
                }
                Call<Device> call = new ApiClient().service.updateDeviceDetails(Session.authorization, device);
                // The request runs in the background. The dialog and image view are passed on so
                // the callback can close and update them.
                call.enqueue(new DeviceUpdateCallback(adapter, dialog, device, imageView));
            }
        }

    }
}
