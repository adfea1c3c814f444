/*
 * A Runnable that dismisses the service's alert through AlarmService.dismissAlert, so the
 * dismissal can be scheduled to run later.
 */
package app.alarm;

import in.daldemex.gpstracker.services.AlarmService;

public class ServiceStopRunnable implements Runnable {

    public final AlarmService service;

    public ServiceStopRunnable(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AlarmService.dismissAlert(service);
    }
}
