/*
 * Validates a contact form's name, messaging number and email, then sends them with the device
 * identifier to the server. It runs on a click and reads the three text fields it was given. Each
 * check stops at the first bad field, marks that field with an error and moves focus to it. Only
 * once all checks pass does it enqueue the asynchronous update call. The sheet closes when the
 * call ends, whatever the result.
 */
package app.ui.dialogs;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;

import app.config.Session;

import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.model.ContactDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDetailsSaveListener implements View.OnClickListener {
    public final String deviceImei;
    public final Context context;
    public final EditText nameField;
    public final EditText whatsappField;
    public final EditText emailField;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ContactDetailsSaveListener(DialogHelper dialogHelper, EditText nameField, EditText whatsappField, EditText emailField, String deviceImei, Context context, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.nameField = nameField;
        this.whatsappField = whatsappField;
        this.emailField = emailField;
        this.deviceImei = deviceImei;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A missing name field ends the click silently; the other two fields are assumed present
        // when the name field is.
        if (nameField == null)
            return;

        String name = nameField.getText().toString().trim();
        String whatsapp = whatsappField.getText().toString().trim();
        String email = emailField.getText().toString().trim();

        // Checks run in order name, number, email, so only the first problem is reported on each
        // click.
        if (com.google.android.gms.common.util.Strings.isEmptyOrWhitespace(name)) {
            nameField.setError("Please enter the contact number");
            nameField.requestFocus();
            return;
        }

        // The number is optional; when given it must be at least 10 characters after trimming. For
        // example, "12345" (5 chars) is refused, while an empty field or one of 10 or more
        // characters passes, since no upper limit or digit check is made.
        if (!com.google.android.gms.common.util.Strings.isEmptyOrWhitespace(whatsapp) && whatsapp.length() < 10) {
            whatsappField.setError("Please enter valid 10 digit whatsapp number");
            whatsappField.requestFocus();
            return;
        }

        // Email is optional too; a non-empty value must match the platform's email address
        // pattern.
        if (!com.google.android.gms.common.util.Strings.isEmptyOrWhitespace(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Please enter valid email id");
            emailField.requestFocus();
            return;
        }

        // Values go to ContactDetails in the order device identifier, number, name, email, not the
        // order of the form.
        ContactDetails contactDetails = new ContactDetails(deviceImei, whatsapp, name, email);
        Call<JsonObject> updateContactCall = DaldemexApplication.apiService.updateContactDetails(Session.authorization,contactDetails);
        updateContactCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-success HTTP status shows a short message, but the sheet is dismissed
                // either way, so the user must reopen it to retry.
                if (!response.isSuccessful()) {
                    Toast.makeText(context, "Unable to update contact details", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures get the same message as an error status.
                Toast.makeText(context, "Unable to update contact details", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
