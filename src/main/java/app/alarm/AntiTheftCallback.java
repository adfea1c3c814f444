/*
 * Reads the anti-theft duration of one device from a device-list reply, writes it into the alert
 * bundle and shows the alert through AlarmService. The first slot of durations holds a fallback.
 * Only a nonzero value from the device whose id equals deviceId overwrites it. A failed request or
 * an unsuccessful reply still shows the alert, with the fallback.
 */
package app.alarm;

import android.os.Bundle;

import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.services.AlarmService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiTheftCallback implements Callback<List<Device>> {
    public final AlarmService service;
    public final int deviceId;
    /**
     * Only slot 0 is read or written; its value on entry is the fallback duration.
     */
    public final int[] durations;
    public final Bundle bundle;

    public AntiTheftCallback(AlarmService service, int deviceId, int[] durations, Bundle bundle) {
        this.service = service;
        this.deviceId = deviceId;
        this.durations = durations;
        this.bundle = bundle;
    }

    @Override
    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
        if(response.isSuccessful()) {

            List<Device> devices = response.body();

            if (devices != null && devices.size() > 0) {

                for (Device device : devices) {

                    int duration = device.getInteger("antitheftDuration");

                    // Zero is treated as unset: a fallback of 30 and a device value of 0 leave 30.
                    if (device.getId() == deviceId && duration != 0)
                        durations[0] = duration;

                }
            }

        }
        bundle.putInt("antitheftDuration", durations[0]);
        AlarmService.showAlert(service, bundle);
    }

    @Override
    public void onFailure(Call<List<Device>> call, Throwable t) {
        bundle.putInt("antitheftDuration", durations[0]);
        AlarmService.showAlert(service, bundle);
    }

}
