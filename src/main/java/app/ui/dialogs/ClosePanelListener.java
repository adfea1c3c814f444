package app.ui.dialogs;

import android.view.View;

/**
 * Closes the panel dialog; the DialogHelper argument is not kept.
 */
public class ClosePanelListener implements View.OnClickListener {

    public final e.g.a.c.r.d_2 dialog;

    public ClosePanelListener(DialogHelper dialogHelper, e.g.a.c.r.d_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
