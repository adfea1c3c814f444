/*
 * Hides the given dialog when the view it is attached to is clicked.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public class DialogHideListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogHideListener(final DialogHelper dialogHelper, final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // hide() keeps the dialog, so a later show() can display it again, unlike dismiss().
        dialog.hide();
    }
}
