/*
 * Registers a new account in two server round trips driven by the create button. The first tap
 * runs validateAndRequestOtp. It checks the form field by field, copies the values into the
 * activity's string fields and reveals the OTP input. It then asks the server for an OTP and keeps
 * the returned PasswordToken, setting isRequested. The next tap puts the typed number into that
 * token and sends it for verification. submitRegistration and continueRegistration are static and
 * take the activity, so they work on the same public fields. submitRegistration builds a User from
 * the copied values and posts it with a Base64 phone:password key. continueRegistration hands that
 * key to sendPushToken for the Firebase token request.
 */
package in.daldemex.gpstracker.activities;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.callbacks.FirebaseTokenListener;
import app.callbacks.OtpCountdownTimer;
import app.callbacks.RegisterFailureListener;
import app.callbacks.RegisterOtpCallback;
import app.callbacks.RegisterResponseCallback;
import app.callbacks.RegisterSpinnerListener;

import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.PasswordToken;
import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.rest.ApiService;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch on view id serves the password label, the sign-in link, the resend button and
 * the create button.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * PasswordToken instance
     */
    public PasswordToken otpToken;

    /**
     * Reference of variable {@link TextView showPasswordLabel} to hold all views in layout.
     */
    public TextView showPasswordLabel, signInLink, otpSection,timerText;
    /*
  Counting variable for toggling show password label in Activity.
   */
    public int passwordToggleState = 0;
    /**
     * Reference of variable {@link EditText passwordField} instances to hold all  input values.
     */
    public EditText passwordField, phoneField, nameField,emailField,addressField,cityField,pincodeField;
    /**
     * validateAndRequestOtp fills these fields only after every check passes. submitRegistration
     * builds the User body from them rather than from the live EditTexts.
     */
    public String userName;

    public String phone;

    public String password,address,city,email,pincode;

    /*
   Reference variable for button instance holds all btn.
    */
    public Button createProfileButton, resendOtpButton;

    /**
     * otpField instance for reference of text view to hold of OTP box.
     */
    public TextView otpField;

    /**
     * This becomes true only after a 200 response to the OTP request. Before that, the create
     * button requests an OTP; after it, the button verifies the typed one. Nothing in this class
     * sets it back to false.
     */
    public boolean isRequested = false;

    /**
     * Validation rejects this while it is null, empty or whitespace. This class never assigns it a
     * value, so a choice has to arrive through the spinner listener, which is built with this
     * activity.
     */
    public String selectedState;

    /**
     * Spinner instance.
     */
    public Spinner stateSpinner;

    public String logTag = RegisterActivity.class.getSimpleName();

    /**
     * It is made visible together with otpSection and otpField when an OTP is requested.
     */
    public View otpDivider;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        setTitle(R.string.profile);
        // Starting at null makes the state check fail until the spinner reports a selection.
        selectedState = null;
        // The cancel icon is set only when an action bar exists. Its home tap finishes the
        // activity in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolBar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.cancelbutton));
        }

        /**
         * Retrieving instances of views declared in layout {@link R.layout}
         */
        showPasswordLabel = findViewById(R.id.show_password_text);
        passwordField = findViewById(R.id.user_password);
        signInLink = findViewById(R.id.to_sign_in_button_screen);
        phoneField = findViewById(R.id.vehicle_number_value);
        emailField = findViewById(R.id.email_value_id);
        cityField = findViewById(R.id.city_value_et);
        stateSpinner = findViewById(R.id.state_value_sp);
        pincodeField = findViewById(R.id.pincode_value_id);
        addressField = findViewById(R.id.address_value_id);
        nameField = findViewById(R.id.vehicle_or_driver_name_value_id);
        otpField = findViewById(R.id.otp_value_id);
        otpDivider = findViewById(R.id.view_id_4);
        otpSection = findViewById(R.id.otp_id);
        timerText = findViewById(R.id.timer_textid);
        resendOtpButton = findViewById(R.id.resend_otp_textid);
        resendOtpButton.setOnClickListener(this);

        createProfileButton = findViewById(R.id.add_user_button_id);
        createProfileButton.setOnClickListener(this);

        /**
         * Setting onClickListener to views.
         */
        showPasswordLabel.setOnClickListener(this);

        signInLink.setOnClickListener(this);
        // The listener receives this activity, which is the only link shown through which
        // selectedState can be filled.
        stateSpinner.setOnItemSelectedListener(new RegisterSpinnerListener(this));

    }

    /**
     * The auth key is read from the phone and password EditTexts at call time. The User body uses
     * the values copied during validation.
     */
    public static void submitRegistration(RegisterActivity activity) {

        // No path in this method hides the dialog again.
        AppUtils.showProgressDialog(activity);


        // For example, phone 9876543210 and password abcde give the 16-character input
        // "9876543210:abcde".
        String rawAuthInput = activity.phoneField.getText().toString() + ":" + activity.passwordField.getText().toString();

        /**
         * Base64 encoding for auth key
         */
        byte[] data = Base64.encode(rawAuthInput.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT ends the output with a newline. The 16-byte example therefore becomes 24
        // encoded characters followed by a line break.
        String authKey = new String(data);

        ApiService registerService = new ApiClient().service;
        User user = new User();
        user.setName(activity.userName);
        user.setEmail(activity.phone);
        user.setPassword(activity.password);
        // Every new account starts with overspeed alerts on and a limit of 70. SettingsActivity
        // later reads this speedLimit attribute for its seekbar.
        user.set("overspeedStatus", true);
        user.set("speedLimit", 70);//default overspeed value
        user.set("emailid",activity.email);
        user.set("address",activity.address);
        user.set("state",activity.selectedState);
        user.set("city",activity.city);
        user.set("pincode",activity.pincode);

        // otpToken is still null if no OTP response was stored, and then the request carries no
        // OTP attributes.
        if (activity.otpToken != null) {
            user.set("key_otp_value", activity.otpToken.getToken());
            user.set("key_otp_id", activity.otpToken.getId());
        }

        // trim() strips the trailing newline from the key sent in the request. The callback
        // receives the untrimmed key.
        registerService.postRegisterationDetails(authKey.trim(), user)
                .enqueue(new RegisterResponseCallback(activity, authKey, user));

    }

    /**
     * Continues the registration by requesting the push token.
     *
     * @param authKeyValue String instance for authentication Key.
     * @param user  User instance of new user.
     */
    public static void continueRegistration(RegisterActivity activity, String authKeyValue, User user) {

        activity.sendPushToken(authKeyValue);
    }

    /**
     * Requests the Firebase messaging token and hands the result to the registration listeners.
     */
  public final void sendPushToken(String authValue) {
      // Passing the activity scopes the listener to it, so the Tasks API removes it when the
      // activity stops and a late result is not delivered to a stopped screen.
      FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(RegisterActivity.this, new FirebaseTokenListener(this, authValue));
        
          FirebaseMessaging.getInstance().getToken()
                .addOnFailureListener(RegisterActivity.this, new RegisterFailureListener(this));
    }

  /**
   * Ids not listed here fall through without any action.
   */
  public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_password_text:
                // passwordToggleState only ever holds 0 or 1. At 0 the password is masked and the label offers
                // to show it; at 1 it is shown in plain text.
                if (passwordToggleState == 0) {
                    showPasswordLabel.setText(getString(R.string.hide));
                    passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleState++;
                    break;
                } else {
                    passwordToggleState--;
                    showPasswordLabel.setText(getString(R.string.show));
                    passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.to_sign_in_button_screen:
                // Finishing pops this screen without starting another activity.
                finish();
                break;
            case R.id.resend_otp_textid:
               // The countdown is 2 * 60 * 1000 = 120000 ms with 1000 ms ticks. It starts right
               // after validateAndRequestOtp returns, whether or not a request was sent.
               validateAndRequestOtp();
               new OtpCountdownTimer(this, 2 * 60 * 1000,
                        1000).start();
                break;
            case R.id.add_user_button_id:
                // Once an OTP has been issued, the button verifies it; before that, it requests
                // one.
                if (isRequested) {

                    AppUtils.showProgressDialog(this);

                    // An empty OTP ends here and closes the progress dialog that was just opened.
                    if (otpField.getText().toString().isEmpty()) {
                        Toast.makeText(this, getString(R.string.otp_needed_to_create_account), Toast.LENGTH_SHORT).show();
                        AppUtils.hideProgressDialog();
                    } else {
                        // The trimmed text is parsed as an int and stored in the PasswordToken
                        // that came back from the OTP request. The server therefore gets its own
                        // token id together with the typed value.
                        int otp = Integer.parseInt(otpField.getText().toString().trim());
                        otpToken.setToken(otp);
                        ApiService service = new ApiClient().service;
                        // RegisterOtpCallback receives this activity so that it can act on the
                        // verification result.
                        service.verifyOtp(otpToken).enqueue(new RegisterOtpCallback(this));
                    }
                } else {
                    validateAndRequestOtp();
                }

                break;
        }
    }

    /**
     * Method for requesting otp and also handling backend api Request.
     */
    public final void validateAndRequestOtp() {

        // Each failing check focuses its field, shows an error, hides the dialog and returns. Only
        // the first failure is reported, in the order name, phone, password, email, address,
        // state, city, pincode.
        AppUtils.showProgressDialog(this);

        if(nameField.getText().toString().isEmpty()) {
            nameField.requestFocus();
            nameField.setError("Billing Name is Required");
            AppUtils.hideProgressDialog();
            return;
        }


        if (phoneField.getText().toString().isEmpty()) {
            phoneField.requestFocus();
            phoneField.setError("Phone Number is Required");
            AppUtils.hideProgressDialog();
            return;
        }

        // Only length is checked here. For example, 9 characters fail while 10 or more pass, and
        // the characters themselves are not examined.
        if (phoneField.getText().toString().length() < 10) {
            phoneField.requestFocus();
            phoneField.setError("Invalid Phone number");
            AppUtils.hideProgressDialog();
            return;
        }
        // A 4-character password fails and a 5-character one passes.
        if (passwordField.getText().toString().length() < 5) {
            passwordField.requestFocus();
            passwordField.setError("Password should be atleast 5 characters long");
            AppUtils.hideProgressDialog();
            return;
        }
        // Pattern.matches requires the whole text to match the platform email pattern, not just a
        // part of it.
        String emailPattern = android.util.Patterns.EMAIL_ADDRESS.pattern();


        if (emailField.getText().toString().isEmpty() || !Pattern.matches(emailPattern, emailField.getText().toString())) {
            emailField.requestFocus();
            emailField.setError("Email is invalid");
            AppUtils.hideProgressDialog();
            return;
        }
        if (addressField.getText().toString().isEmpty()) {
            addressField.requestFocus();
            addressField.setError("Address is required");
            AppUtils.hideProgressDialog();
            return;
        }
        // State has no text field to focus, so this error appears as a toast.
        if(Strings.isEmptyOrWhitespace(selectedState)){
            Toast.makeText(this, "State is required", Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
            return;
        }
        if(Strings.isEmptyOrWhitespace(cityField.getText().toString())){
            cityField.requestFocus();
            cityField.setError("City is required");
            AppUtils.hideProgressDialog();
            return;
        }
        // Fewer than 6 characters fail with this message, including an empty field; longer values
        // pass.
        if(pincodeField.getText().toString().length() < 6){
            pincodeField.requestFocus();
            pincodeField.setError("Pincode is required");
            AppUtils.hideProgressDialog();
            return;
        }
        // Instance variable for user inputs
        userName = nameField.getText().toString();
        phone = phoneField.getText().toString();
        password = passwordField.getText().toString();
        address = addressField.getText().toString();
        city = cityField.getText().toString();
        email = emailField.getText().toString();
        pincode = pincodeField.getText().toString();

        // The OTP input is shown before the request completes, so it stays visible even when the
        // request fails.
        otpSection.setVisibility(View.VISIBLE);
        otpField.setVisibility(View.VISIBLE);
        otpDivider.setVisibility(View.VISIBLE);
        ApiService reqService = new ApiClient().service;
        // The phone comes from the field again and the email from the copied value. Both hold the
        // validated text at this point.
        reqService.generateOtp(phoneField.getText().toString(),email).enqueue(new Callback<PasswordToken>() {
            @Override
            public void onFailure(Call<PasswordToken> call, Throwable t) {
                AppUtils.hideProgressDialog();
                Toast.makeText(RegisterActivity.this, getString(R.string.make_sure_your_internet_working_fine),
                        Toast.LENGTH_SHORT).show();
                createProfileButton.setText(getString(R.string.request_it_again));
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onResponse(Call<PasswordToken> call, Response<PasswordToken> response) {
                // The response must be a 2xx and exactly 200. For example, a 201 takes the else
                // branch, and the button offers to request again.
                if (response.isSuccessful() && HttpURLConnection.HTTP_OK == response.code()) {

                    // The verify branch of onClick and submitRegistration both read this stored
                    // token.
                    otpToken = response.body();
                    Log.d(logTag, "onResponse: otp in api request");
                    new OtpCountdownTimer(RegisterActivity.this, 2 * 60 * 1000,
                            1000).start();
                    isRequested = true;
                    createProfileButton.setText(getString(R.string.create_profile));
                    Toast.makeText(RegisterActivity.this, "Please check your email or messages for OTP", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                    createProfileButton.setText(getString(R.string.request_it_again));
                }
                // The dialog is closed on both outcomes.
                AppUtils.hideProgressDialog();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar cancel icon finishes the activity, just as back does.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
