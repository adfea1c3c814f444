/*
 * Shows the screen for a user who has no active device. Each button or icon gets a listener from
 * app.callbacks built around this activity, and those listeners carry out demo tracking, going
 * back, adding a device and calling. loadVehicles fetches all of the user's devices and hands the
 * reply to DemoDevicesCallback. showDeviceListDialog builds a dialog that lists the given devices
 * and offers an add button. That dialog is stored on the activity so other code can reach it
 * later.
 */
package in.daldemex.gpstracker.activities;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.g.a.c.c0.AppUtils;

import app.callbacks.AddDeviceInfoListener;
import app.callbacks.DemoAddDeviceListener;
import app.callbacks.DemoBackListener;
import app.callbacks.DemoClickListener;
import app.callbacks.DemoDevicesCallback;
import app.callbacks.DemoTrackingListener;
import app.config.Session;
import app.databinding.HomeBaseBinding;
import app.device.setup.DeviceListAdapter;
import app.network.ApiClient;
import app.ui.DialogFactory;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;

import java.util.List;

/**
 * Screen for a user without an active device: demo tracking, the user's devices to set up, adding
 * a device and calling for help.
 */
public class DemoActivity extends AppCompatActivity {
    public Dialog dialog;

    /**
     * Static and given the activity explicitly, so listeners and callbacks can start the load; a
     * progress dialog is shown before the asynchronous request.
     */
    public static void loadVehicles(DemoActivity activity) {
        AppUtils.showProgressDialog(activity);
        new ApiClient().service.getAllDevices(Session.authorization).enqueue(new DemoDevicesCallback(activity));
    }

    public static void showDeviceListDialog(DemoActivity activity, List<Device> devices) {
        Dialog dialog = DialogFactory.create(activity, R.layout.dialog_device_list);
        RecyclerView list = dialog.findViewById(R.id.inactive_device_rv);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new DeviceListAdapter(activity, devices));
        // The dialog's add button uses the same listener type as the screen's add button.
        dialog.findViewById(R.id.add_new_device).setOnClickListener(new DemoAddDeviceListener(activity));
        // Stored before showing so the open dialog can later be found through the activity.
        activity.dialog = dialog;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_demo);
        binding.backButton.setOnClickListener(new DemoBackListener(this));
        binding.noVehicleText.setOnClickListener(new DemoClickListener(this));
        binding.addButton.setOnClickListener(new DemoAddDeviceListener(this));
        binding.callButton.setOnClickListener(new AddDeviceInfoListener(this));
        binding.shareLocationIcon.setOnClickListener(new DemoTrackingListener(this));
    }
}
