/*
 * Retrofit callback that loads the signed-in user for the vehicle overview screen and runs its
 * start-up prompts. On HTTP 200 it stores the user on the activity, shows the profile image,
 * caches the name, email, phone and id, and sets the greeting. It can then open up to three
 * dialogs in this order: billing details when any billing field is blank, terms and policy when
 * not yet agreed, and a contact-details sheet when the user object asks for it. Non-200 codes only
 * show a toast, and only a failed call closes the progress dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.config.AppConstants;
import app.ui.DialogFactory;
import app.ui.dialogs.BillingUpdateListener;
import app.ui.dialogs.ContactDetailsSaveListener;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.StateSelectedListener;
import app.ui.dialogs.TermsAgreeListener;
import app.ui.dialogs.TermsClickableSpan;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleUserCallback implements Callback<User> {

    private final VehicleOverviewActivity activity;

    public VehicleUserCallback(VehicleOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.code() == 200) {
            activity.user = response.body();
            String imageUrl = activity.user.getString("profileImageUrl");
            // A blank or whitespace image URL leaves the view with whatever image it already has.
            if (!Strings.isEmptyOrWhitespace(activity.user.getString("profileImageUrl")))
                Glide.with(activity.getApplicationContext()).load(imageUrl).into(activity.userImage);

            // Ask for billing details when any of them is missing
            DialogHelper dialogHelper = DialogHelper.getInstance();
            User user = activity.user;
            // Any one of these five fields being blank or whitespace is enough to open the form.
            // The billing name and GST inputs are offered but not checked here.
            if (Strings.isEmptyOrWhitespace(user.getString("emailid")) || Strings.isEmptyOrWhitespace(user.getString("address")) || Strings.isEmptyOrWhitespace(user.getString("state"))
                    || Strings.isEmptyOrWhitespace(user.getString("city")) || Strings.isEmptyOrWhitespace(user.getString("pincode"))) {
                Dialog billingDialog = DialogFactory.create(activity, R.layout.dialog_billing_details);
                Button updateButton = billingDialog.findViewById(R.id.bd_update_bt);
                EditText emailInput = billingDialog.findViewById(R.id.bd_email_et);
                EditText addressInput = billingDialog.findViewById(R.id.bd_address_et);
                Spinner stateSpinner = billingDialog.findViewById(R.id.bd_state_ut_sp);
                EditText cityInput = billingDialog.findViewById(R.id.bd_city_et);
                EditText pincodeInput = billingDialog.findViewById(R.id.bd_pincode_et);
                EditText billingNameInput = billingDialog.findViewById(R.id.bd_billing_name_et);
                EditText gstInput = billingDialog.findViewById(R.id.bd_gst_et);
                // The spinner listener and the update button listener receive the same
                // DialogHelper instance and the same user object.
                stateSpinner.setOnItemSelectedListener(new StateSelectedListener(dialogHelper, user));
                updateButton.setOnClickListener(new BillingUpdateListener(dialogHelper, activity, user, billingNameInput,
                        addressInput, emailInput, pincodeInput, cityInput, gstInput, billingDialog));
                // Back presses and outside taps cannot close this dialog; it closes only through
                // its own views.
                billingDialog.setCancelable(false);
                // When canShow returns false, the dialog is built but never shown.
                if (dialogHelper.canShow(activity, billingDialog)) {
                    billingDialog.show();
                }
            }

            // These are cached in preferences for other screens. RechargeCheckoutListener reads
            // the email and phone keys to prefill checkout.
            AppUtils.putString(activity, AppConstants.usernameKey, activity.user.getName());
            AppUtils.putString(activity, AppConstants.userEmailKey, activity.user.getString("emailid"));
            // The phone key stores the value returned by getEmail, the same value shown after +91
            // below.
            AppUtils.putString(activity, AppConstants.userPhoneKey, activity.user.getEmail());
            // A static field, so the id stays set for the rest of the process after this response.
            AppConstants.userId = activity.user.getId();

            String name = activity.user.getName();
            if (name != null && name.length() != 0) {
                // Keeps only the first space-separated word, e.g. "First Last" becomes "First".
                // Null or empty names skip the split.
                name = name.split(" ")[0];
            }
            String message = String.format("Hi %s", name);
            // Indices 0 and 2 cover the two characters of the "Hi" prefix, which get the seafoam
            // blue color.
            activity.userNameText.setText(AppUtils.colorText(message, ContextCompat.getColor(activity, R.color.seafoam_blue), 0, 2));
            activity.userNumberText.setText(String.format("+91 %s", activity.user.getEmail()));

            // A user who has already agreed skips the terms dialog entirely.
            if (!activity.user.getBoolean("termsAndPolicyAgreed")) {
                Dialog termsDialog = DialogFactory.create(activity, R.layout.dialog_terms_and_policy);
                String description = activity.getString(R.string.description_terms_and_condition);
                TextView descriptionView = termsDialog.findViewById(R.id.informative_desc);
                // LinkMovementMethod is needed for the clickable span set below to receive taps.
                descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                TermsClickableSpan termsSpan = new TermsClickableSpan(activity);
                // Make the policy link in the description clickable
                int start = description.indexOf("https://legal-terms-policy.example/");
                // The span covers 35 characters, starting where the link text is found in the
                // description string.
                int end = description.indexOf("https://legal-terms-policy.example/") + 35;
                SpannableString spannable = new SpannableString(description);
                // Exclusive at both ends, so text typed at either edge is not linked.
                spannable.setSpan(termsSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionView.setText(spannable);
                termsDialog.findViewById(R.id.informative_yes_option)
                        .setOnClickListener(new TermsAgreeListener(activity.user, termsDialog));
                // The isDestroyed check avoids showing a dialog on an activity that is gone, which
                // Android rejects with a bad token error.
                if (!activity.isDestroyed()) {
                    termsDialog.show();
                }
            }

            // This sheet can open on top of the billing and terms dialogs, so all three may be
            // stacked at once.
            if (activity.user != null && activity.user.getBoolean("isContactUpdateRequired")) {
                DialogHelper contactHelper = DialogHelper.getInstance();
                String email = activity.user.getEmail();
                // Checks isFinishing here, rather than isDestroyed, and then asks canShow again
                // before showing.
                if (!activity.isFinishing()) {
                    BottomSheetDialog contactDialog = new BottomSheetDialog(activity);
                    contactDialog.setContentView(R.layout.layout_unable_to_contact);
                    EditText contactInput = contactDialog.findViewById(R.id.unable_to_cn_et);
                    EditText emailInput = contactDialog.findViewById(R.id.unable_to_email_et);
                    EditText whatsappInput = contactDialog.findViewById(R.id.unable_to_wapp_et);
                    // The save listener receives the three inputs, the user's current getEmail
                    // value, the activity and the sheet itself.
                    contactDialog.findViewById(R.id.utc_submit_bt)
                            .setOnClickListener(new ContactDetailsSaveListener(contactHelper, contactInput, whatsappInput,
                                    emailInput, email, activity, contactDialog));
                    if (contactHelper.canShow(activity, contactDialog)) {
                        contactDialog.show();
                    }
                }
            }
        } else {
            // Non-200 answers show this toast and leave the progress dialog as it is.
            Toast.makeText(activity, activity.getString(R.string.username_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
