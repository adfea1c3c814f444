/*
 * Click listener that records the user's agreement to terms and policy, sends the updated user and
 * closes the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.model.User;

public class TermsAgreeListener implements View.OnClickListener {
    public final Dialog dialog;
    public final User user;

    public TermsAgreeListener(User user, Dialog dialog) {
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        user.set("termsAndPolicyAgreed", true);
        DialogHelper.updateUser(user);
        // Runs right after the update is enqueued, without waiting for the server's reply.
        dialog.dismiss();
    }
}
