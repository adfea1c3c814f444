/*
 * Click listener that closes its dialog only while it is showing, so a click after the dialog is
 * already dismissed does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class DismissIfShowingListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissIfShowingListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
