/*
 * Click listener that opens the call-help dialog with a fixed title and message; each click builds
 * and shows a new dialog.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

public class HelpDialogListener implements View.OnClickListener {

    public final Context context;

    public HelpDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showCallHelpDialog(context,"Having Trouble?", "Tap Call Button to contact our customer care executive");
    }
}
