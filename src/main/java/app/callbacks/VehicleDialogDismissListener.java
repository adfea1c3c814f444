/*
 * Click handler that dismisses the dialog passed at construction. It changes nothing on the
 * vehicle overview screen.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleDialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public VehicleDialogDismissListener(VehicleOverviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
