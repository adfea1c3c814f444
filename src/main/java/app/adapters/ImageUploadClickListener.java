/*
 * Handles a tap on the image upload control in three ways, decided in order. While the adapter's
 * image uploader reports ready, the tap only shows a wait toast. Otherwise, a device whose
 * vehicleImage is empty or whitespace makes the adapter refresh, and any other device gets the
 * adapter's current profile bitmap applied again.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;

import in.daldemex.gpstracker.model.Device;

public class ImageUploadClickListener implements View.OnClickListener {

    public final VehicleProfileAdapter.VehicleViewHolder holder;
    public final Device device;

    public ImageUploadClickListener(VehicleProfileAdapter.VehicleViewHolder holder, Device device) {
        this.holder = holder;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        // The toast text shows that a ready uploader means an upload is still running, so both
        // other branches are skipped while it is true.
        if (holder.adapter.imageUploader.isReady()) {
            Toast.makeText(holder.adapter.context, "Image upload is in progress. Please wait", Toast.LENGTH_SHORT).show();
        } else if (Strings.isEmptyOrWhitespace(device.getString("vehicleImage"))) {
            holder.adapter.refresh();
        } else {
            holder.adapter.setProfileBitmap(holder.adapter.profileBitmap);
        }
    }
}
