/*
 * Click handler that dismisses the dialog passed at construction. It changes nothing else on the
 * profile screen.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.ProfileActivity;

public class ProfileDialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public ProfileDialogDismissListener(ProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
