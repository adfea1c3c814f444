/*
 * Confirm handler that logs out through AppUtils.logout, finishes the overview activity and then
 * dismisses the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleExitListener implements View.OnClickListener {

    private final Dialog dialog;
    private final VehicleOverviewActivity activity;

    public VehicleExitListener(VehicleOverviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppUtils.logout(activity);
        // Dismissing after finish is still needed, because a dialog left showing on a finished
        // activity leaks its window.
        activity.finish();
        dialog.dismiss();
    }
}
