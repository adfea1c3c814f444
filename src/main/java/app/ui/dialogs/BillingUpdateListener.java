/*
 * Validates the billing form in a dialog and, only when every check passes, writes the values into
 * the User, saves it through DialogHelper.updateUser and dismisses the dialog. The checks run in a
 * fixed order and stop at the first failure. A failing field gets focus and an error, while a
 * missing state gets a toast.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.util.Strings;

import in.daldemex.gpstracker.model.User;

import java.util.regex.Pattern;

public class BillingUpdateListener implements View.OnClickListener {

    public final Context context;
    public final User user;
    public final EditText billingNameField;
    public final EditText addressField;
    public final EditText emailField;
    public final EditText pincodeField;
    public final EditText cityField;
    public final EditText gstField;
    public final Dialog dialog;

    public BillingUpdateListener(final DialogHelper dialogHelper, final Context context, final User user, final EditText billingNameField, final EditText addressField, final EditText emailField, final EditText pincodeField, final EditText cityField, EditText gstField, final Dialog dialog) {
        this.context = context;
        this.user = user;
        this.billingNameField = billingNameField;
        this.addressField = addressField;
        this.emailField = emailField;
        this.pincodeField = pincodeField;
        this.cityField = cityField;
        this.gstField = gstField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The flag starts true and only the save branch sets it to false. A true value after the
        // chain therefore means a check failed, and the method returns with the dialog still open.
        boolean isValid = true;

        if (Strings.isEmptyOrWhitespace(billingNameField.getText().toString())) {
            billingNameField.requestFocus();
            billingNameField.setError("Billing Name is Required");
        } else if (emailField.getText().toString().isEmpty() || !Pattern.matches(Patterns.EMAIL_ADDRESS.pattern(), emailField.getText().toString())) {
            emailField.requestFocus();
            emailField.setError("Email is invalid");
        } else if (addressField.getText().toString().isEmpty()) {
            addressField.requestFocus();
            addressField.setError("Address is required");
        } else if (user.getString("state").equals("Not Selected")) {
            Toast.makeText(context, "Please choose a State", Toast.LENGTH_SHORT).show();
        } else if (Strings.isEmptyOrWhitespace(cityField.getText().toString())) {
            cityField.requestFocus();
            cityField.setError("City is required");
        } else if (pincodeField.getText().toString().length() < 6) {
            pincodeField.requestFocus();
            pincodeField.setError("Invalid Pincode");
        } else {
            // Values are stored as typed, without trimming, even though the name and city checks
            // ignore surrounding whitespace.
            user.set("address", addressField.getText().toString());
            user.set("emailid", emailField.getText().toString());
            user.set("city", cityField.getText().toString());
            user.set("pincode", pincodeField.getText().toString());
            user.set("billing_name", billingNameField.getText().toString());
            // GST is optional and is saved even when empty.
            user.set("gst", gstField.getText().toString());
            isValid = false;
        }

        if (isValid) {
            return;
        }

        DialogHelper.updateUser(this.user);
        dialog.dismiss();
    }
}
