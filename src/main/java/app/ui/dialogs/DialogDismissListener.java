/*
 * Click listener that dismisses any platform Dialog, not just bottom sheets; the illustration
 * dialog uses it for its button.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
