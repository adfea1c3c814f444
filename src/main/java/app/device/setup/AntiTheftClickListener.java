/*
 * Confirms an anti-theft toggle from a dialog that carries a checkbox, sends the update request
 * and passes the reply to AntiTheftCallback.
 */
package app.device.setup;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.rest.ApiService;

public class AntiTheftClickListener implements View.OnClickListener {

    public final VehicleOverviewFragment fragment;
    public final CheckBox checkBox;
    public final Dialog dialog;

    public AntiTheftClickListener(VehicleOverviewFragment fragment, CheckBox checkBox, Dialog dialog) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Turning anti-theft on (stored status false) needs the checkbox ticked. Turning it off
        // goes ahead whatever the checkbox shows.
        if(!fragment.selectedDevice.getBoolean("antiTheftStatus") && !checkBox.isChecked()) {
            Toast.makeText(fragment.activity, "Please tap on checkbox to proceed", Toast.LENGTH_LONG).show();
        } else {
            boolean checked = checkBox.isChecked();
            ApiService apiService = new ApiClient().service;
            // A position id of 0 means the device has no recorded position yet. In that case the
            // dialog still closes after the toast.
            if (fragment.selectedDevice.getPositionId() == 0L) {
                Toast.makeText(fragment.activity, "Please move the device for atleast 1 km to enable Antitheft", Toast.LENGTH_LONG).show();
            } else {
                // The requested status is the inverse of the stored flag, so each accepted tap
                // flips it. The checkbox value is sent as the last argument.
                apiService.updateDeviceAntitheft(Session.authorization, fragment.selectedDevice.getId(),
                        !fragment.selectedDevice.getBoolean("antiTheftStatus"), checked)
                        .enqueue(new AntiTheftCallback(fragment));
            }
            dialog.dismiss();
        }
    }
}
