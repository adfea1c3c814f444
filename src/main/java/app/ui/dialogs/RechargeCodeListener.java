/*
 * Stores the trimmed code typed into a dialog on RechargeActivity's secCode field, then hides the
 * dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import in.daldemex.gpstracker.activities.RechargeActivity;

public class RechargeCodeListener implements View.OnClickListener {

    public final Context context;
    public final EditText textField;
    public final Dialog dialog;

    public RechargeCodeListener(final DialogHelper dialogHelper, final Context context, final EditText textField, final Dialog dialog) {
        this.context = context;
        this.textField = textField;
        this.dialog = dialog;
    }

    /**
     * The context must be a RechargeActivity, or the cast throws ClassCastException. Hiding rather
     * than dismissing leaves the dialog ready to be shown again.
     */
    @Override
    public void onClick(View v) {
        ((RechargeActivity) context).secCode = textField.getText().toString().trim();
        dialog.hide();
    }
}
