package app.ui.dialogs;

import android.view.View;

/**
 * Cancel button handler; it only dismisses the dialog.
 */
public class DialogCancelListener implements View.OnClickListener {

    public final e.g.a.c.r.d_2 dialog;

    public DialogCancelListener(e.g.a.c.r.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
