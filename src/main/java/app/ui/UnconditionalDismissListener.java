/*
 * Click listener that dismisses its dialog on every click, without checking whether it is showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public class UnconditionalDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public UnconditionalDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
