package app.ui.dialogs;

import android.view.View;

/**
 * Closes the dialog it holds, with no other side effect.
 */
public class DialogCloseListener implements View.OnClickListener {

    public final e.g.a.c.r.d_2 dialog;

    public DialogCloseListener(e.g.a.c.r.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
