/*
 * On click, closes the alert and then sends an anti-theft update for the service's device with the
 * flags false and true. AntiTheftStatusCallback handles the reply. The alert closes before the
 * request, whatever its outcome.
 */
package app.alarm;

import android.view.View;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.services.AlarmService;

public class StartAntiTheftListener implements View.OnClickListener {

    public final AlarmService service;

    public StartAntiTheftListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        AlarmService.dismissAlert(service);
        new ApiClient().service.updateDeviceAntitheft(Session.authorization, service.deviceId, false, true)
                .enqueue(new AntiTheftStatusCallback(service));
    }
}
