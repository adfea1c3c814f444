/*
 * Click handler that dismisses the dialog given at construction; dismissing, unlike cancelling,
 * does not run the dialog's cancel listener.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.EngineAccessActivity;

public class EngineCancelDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public EngineCancelDismissListener(EngineAccessActivity activity, Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
