package app.ui;

import android.view.View;

import e.g.a.c.c0.AppUtils;

/**
 * Dismisses the shared progress dialog AppUtils.noNetworkDialog only when it is showing.
 */
public class DismissProgressListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (AppUtils.noNetworkDialog.isShowing()) {
            AppUtils.noNetworkDialog.dismiss();
        }
    }
}
