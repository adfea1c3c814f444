/*
 * Handles the OTP confirm button. It checks the typed code, writes it into the shared
 * PasswordToken from the earlier OTP request, closes the OTP dialog and opens a new password
 * dialog. That dialog gets PasswordToggleListener and ConfirmPasswordToggleListener on its two
 * show text views. Its confirm button passes both password fields, the token and the dialog to
 * PasswordResetListener, and its cancel button goes to DismissDialogListener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.PasswordToken;

public class VerifyOtpClickListener implements View.OnClickListener {
    public final Context context;
    public final EditText otpInput;
    public final Dialog dialog;

    public VerifyOtpClickListener(Context context, EditText otpInput, Dialog dialog) {
        this.context = context;
        this.otpInput = otpInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Shows progress; the empty-input path and the main path both hide it with hideProgressDialog.
        AppUtils.showProgressDialog(context);

        if (otpInput.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getString(R.string.otp_necessary), Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
            return;
        }
        // Leading zeros are lost, so "0123" becomes 123. Non-empty text that is not a whole
        // number, such as "12a", or a value above 2147483647 makes parseInt throw
        // NumberFormatException before the progress dialog is hidden.
        int otp = Integer.parseInt(this.otpInput.getText().toString().trim());
        // AppUtils.passwordToken is set only after a successful OTP request; if that never happened this throws
        // NullPointerException.
        AppUtils.passwordToken.setToken(otp);
        this.dialog.dismiss();

        // The token is read after setToken, so the reset listener gets the object that already
        // holds the entered code.
        PasswordToken passwordToken = AppUtils.passwordToken;
        AppUtils.hideProgressDialog();

        // This local dialog shadows the field, which still refers to the OTP dialog closed above.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_change_pass_dialog);

        TextView title = dialog.findViewById(R.id.dialog_title_password);
        title.setText("Update password");
        EditText newPassword = dialog.findViewById(R.id.newpass_edittext);
        TextView showNewPassword = dialog.findViewById(R.id.show_newpassword_textview);
        showNewPassword.setOnClickListener(new PasswordToggleListener(showNewPassword, context, newPassword));
        EditText confirmPassword = dialog.findViewById(R.id.confirmpass_edittext);
        TextView showConfirmPassword = dialog.findViewById(R.id.show_confirmpassword_textview);
        showConfirmPassword.setOnClickListener(new ConfirmPasswordToggleListener(showConfirmPassword, context, confirmPassword));

        Button changePassButton = dialog.findViewById(R.id.confirm_pass_button);
        Button cancelPassButton = dialog.findViewById(R.id.change_pass_cancel_button);
        // The reset listener receives this new password dialog, not the OTP dialog held in the
        // field.
        changePassButton.setOnClickListener(new PasswordResetListener(newPassword, confirmPassword, context, passwordToken, dialog));
        cancelPassButton.setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }
}
