/*
 * On click, dismisses the alert through AlarmService.dismissAlert and sends no request, unlike
 * StartAntiTheftListener.
 */
package app.alarm;

import android.view.View;

import in.daldemex.gpstracker.services.AlarmService;

public class StopAntiTheftListener implements View.OnClickListener {

    public final AlarmService service;

    public StopAntiTheftListener(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        AlarmService.dismissAlert(service);
    }
}
