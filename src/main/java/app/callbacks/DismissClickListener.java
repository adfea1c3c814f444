/*
 * Click handler that dismisses the dialog given at construction whenever the view it is attached
 * to is clicked.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(VehicleOverviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
