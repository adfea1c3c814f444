/*
 * Validates the two password fields on click and, if they pass, sends the new password along with
 * the reset token. The checks run in order, and the first that fails shows its own toast and
 * stops: empty new password, empty confirmation, mismatch, then a length of four or less. On
 * success it sets the password on the token, shows the progress dialog and enqueues the update
 * with PasswordResetCallback.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.network.ApiClient;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.PasswordToken;
import in.daldemex.gpstracker.rest.ApiService;

import retrofit2.Call;

public class PasswordResetListener implements View.OnClickListener {
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;
    public final PasswordToken token;
    public final Context context;
    public final Dialog dialog;

    public PasswordResetListener(EditText newPassword, EditText confirmPassword,
                                 Context context, PasswordToken token, Dialog dialog) {
        this.newPasswordField = newPassword;
        this.confirmPasswordField = confirmPassword;
        this.context = context;
        this.token = token;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both values are trimmed, so surrounding spaces neither count toward the length nor cause
        // a mismatch, and a field of only spaces counts as empty.
        String newPassword = newPasswordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();
        if (newPassword.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.new_pass_to_continue), Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.confirm_pass_to_continue), Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(context, R.string.password_not_matching, Toast.LENGTH_SHORT).show();
        }else if(newPassword.length()<=4){
            Toast.makeText(context,R.string.password_limit,Toast.LENGTH_LONG).show();
        } else {
            // The token is changed in place, so the same object keeps this password for any later
            // click.
            token.setPassword(newPassword);
            // Runs before the request; the callback runs AppUtils.hideProgressDialog when it finishes.
            AppUtils.showProgressDialog(context);
            ApiService apiService = new ApiClient().service;
            Call<Void> call = apiService.updateUserPassword(token);
            call.enqueue(new PasswordResetCallback(context, dialog));
        }
    }
}
