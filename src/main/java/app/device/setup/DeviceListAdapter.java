/*
 * Shows devices as rows in a RecyclerView inside a dialog of DemoActivity, each with its name and
 * vehicle number. Tapping a row opens AddDeviceActivity with that device as an extra and then
 * dismisses the activity's dialog. The adapter holds the list by reference, so its size and order
 * set both the item count and which device a row maps to.
 */
package app.device.setup;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.databinding.VehicleItemBaseBinding;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.activities.DemoActivity;
import in.daldemex.gpstracker.model.Device;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {

    public DemoActivity activity;

    public List<Device> devices;

    public DeviceListAdapter(DemoActivity activity, List<Device> devices) {
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        Device device = this.devices.get(position);
        deviceViewHolder.binding.vehicleNameTv.setText(device.getName());
        // The vehicle number is taken from the device's "deviceAttributes" string through
        // AppUtils. An empty result shows the not-available text instead.
        String attribute = AppUtils.getVehicleNumber(device.getString("deviceAttributes"));
        if (!attribute.isEmpty()) {
            deviceViewHolder.binding.vehicleNumberTv.setText(attribute);
        } else {
            deviceViewHolder.binding.vehicleNumberTv.setText(activity.getString(R.string.not_available));
        }
        // Applying the binding now makes a recycled row show the new text before it is drawn,
        // rather than one frame later.
        deviceViewHolder.binding.executePendingBindings();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        VehicleItemBaseBinding binding = VehicleItemBaseBinding.inflate(inflater, parent, false);
        return new DeviceViewHolder(binding);
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's list and activity.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public final VehicleItemBaseBinding binding;

        public DeviceViewHolder(VehicleItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so a row that has
                    // moved still opens the device it currently shows.
                    Device device = DeviceListAdapter.this.devices.get(DeviceViewHolder.this.getAdapterPosition());
                    Intent intent = new Intent(activity, AddDeviceActivity.class);
                    intent.putExtra(AppConstants.deviceInfoKey, device);
                    activity.startActivity(intent);
                    DeviceListAdapter.this.activity.dialog.dismiss();
                }
            });
        }
    }
}
