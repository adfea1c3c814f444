package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog on click, checking isShowing first so that a click on an already closed
 * dialog does nothing.
 */
public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.isShowing())
            dialog.dismiss();
    }
}
