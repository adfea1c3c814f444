package app.device.setup;

import android.app.Dialog;
import android.view.View;

import e.g.a.c.c0.AppUtils;

/*Click listener for the cancel button of the anti-theft dialog*/
public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The fragment argument is not kept; only the dialog is needed to dismiss.
     */
    public DismissClickListener(VehicleOverviewFragment fragment, Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppUtils.hideProgressDialog();
    }
}
