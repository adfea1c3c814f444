/*
 * Click handler that cancels the dialog given at construction, so the dialog's cancel listener, if
 * one is set, runs before it closes.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class CancelClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CancelClickListener(VehicleOverviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
