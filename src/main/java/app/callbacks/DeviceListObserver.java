/*
 * Watches a live device list until the device with the given id reports status online, in any
 * letter case. At that point it marks the activity's setup as finished and replaces the first
 * setup step with a checked connection item. It then shows the second step and sets a new list
 * adapter so the change appears. A null list shows a try-again message instead.
 */
package app.callbacks;

import e.g.a.c.c0.AppUtils;

import app.adapters.SetupStepAdapter;
import app.model.Item;

import in.daldemex.gpstracker.activities.FinalSetupActivity;
import in.daldemex.gpstracker.model.Device;

import java.util.List;

public class DeviceListObserver implements androidx.lifecycle.Observer<List<Device>> {

    public final FinalSetupActivity activity;
    public final long deviceId;

    public DeviceListObserver(FinalSetupActivity activity, long deviceId) {
        this.activity = activity;
        this.deviceId = deviceId;
    }

    @Override
    public void onChanged(List<Device> deviceList) {
        if (deviceList != null) {
            for (Device device : deviceList) {
                if (device.getId() == deviceId) {
                    // The finished flag makes this block run once, even though the observer fires
                    // on every later list change.
                    if (!activity.finished && device.getStatus() != null && device.getStatus().equalsIgnoreCase("online")) {
                        activity.finished = true;
                        activity.setupSteps.set(0, new Item("Connection Checked", "Device is Online.", true, activity.greenStatusIcon, false));
                        activity.setupSteps.get(1).visible = true;
                        activity.binding.finalSetupList.setAdapter(new SetupStepAdapter(activity, activity.setupSteps));
                    }
                }
            }
        } else
            AppUtils.showTryAgainLater(activity);
    }
}
