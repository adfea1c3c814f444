package app.ui;

import android.view.View;

import e.g.a.c.c0.AppUtils;

/**
 * Dismisses the shared dialog AppUtils.buyDeviceDialog only when it is showing.
 */
public class DismissInfoDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (AppUtils.buyDeviceDialog.isShowing()) {
            AppUtils.buyDeviceDialog.dismiss();
        }
    }
}
