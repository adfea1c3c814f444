/*
 * Shows the sign-in screen, or skips it when a stored flag says the user is already signed in.
 * Before any sign-in attempt it makes sure location, storage and draw-over-apps permissions are
 * requested. checkAndRequestPermissions chooses between a rationale dialog, a dialog that leads to
 * the app settings, or the system prompt. onRequestPermissionsResult and onActivityResult record
 * the outcome in permissionsOk and under permissionGrantedKey, which onCreate reads back on the
 * next launch. openHomeScreen validates the phone and password, sends them Base64-encoded to fetch
 * the vehicle list, and on success hands control to Firebase token listeners, telling them whether
 * any vehicle exists.
 */
package in.daldemex.gpstracker.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.callbacks.CancelAndSignInListener;
import app.callbacks.PlayServicesFailureListener;
import app.callbacks.TokenSuccessListener;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.rest.ApiService;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Every check below reads this array by index 0 to 2, so adding a permission here also means
     * extending each three-way condition that tests it.
     */
    public String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * 0 while the password is masked and 1 while it is shown in plain text; onClick moves it
     * between exactly these two values.
     */
    public int passwordToggleState = 0;
    /**
     * encodedCredentials holds the Base64 form of "phone:password" and is rebuilt on each sign-in
     * attempt.
     */
    public String encodedCredentials, password;
    public String logTag = LoginActivity.class.getSimpleName();
    public TextView createAccountButton, showPasswordToggle, forgetPassText;

    /**
     * Loaded in onCreate from permissionGrantedKey. When it is true and no rationale is due,
     * checkAndRequestPermissions sends the user to the app settings instead of showing the system
     * prompt.
     */
    public boolean permissionsPreviouslyRequested;
    public EditText passwordInput, phoneInput;

    /**
     * Gate checked by openHomeScreen. It starts true, so sign-in is allowed until a permission
     * result sets it to false.
     */
    public boolean permissionsOk = true;
    public List<Device> devices;
    /**
     * Request code for the overlay settings screen. It differs from 100 (runtime prompt) and 101
     * (app details screen), so each result can be told apart.
     */
    public int overlayRequestCode = 102;

    /**
     * Whichever branch runs for the three runtime permissions, the overlay check below still runs
     * afterwards.
     */
    public final void checkAndRequestPermissions() {

        // A single missing permission out of the three is enough to enter the request flow.
        if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, requiredPermissions[1]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, requiredPermissions[2]) != PackageManager.PERMISSION_GRANTED ) {

            // The platform returns true here only after an earlier denial that did not choose
            // "don't ask again".
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[2]) ) {

                // We know that the permission was denied on a previous request
                final Dialog permission_dialog = new Dialog(LoginActivity.this);
                // Not cancelable, so the user can only leave the dialog through its button. The
                // button's listener is given both this activity and the dialog.
                permission_dialog.setCancelable(false);
                permission_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                permission_dialog.setContentView(R.layout.permissions_dialog);
                Button okButton = permission_dialog.findViewById(R.id.permission_button);
                okButton.setOnClickListener(new CancelAndSignInListener(LoginActivity.this, permission_dialog));
                permission_dialog.show();
            } else {
                // No rationale is due either on a first request or after "don't ask again"; the
                // stored flag tells those two cases apart. A first request goes to the system
                // prompt with code 100, and its answer arrives in onRequestPermissionsResult.
                if (permissionsPreviouslyRequested) {
                    // The user chose not to be asked again, so we open the app settings
                    final Dialog permission_dialog = new Dialog(LoginActivity.this);
                    permission_dialog.setCancelable(false);
                    permission_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    permission_dialog.setContentView(R.layout.permissions_dialog);
                    Button okButton = permission_dialog.findViewById(R.id.permission_button);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permission_dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Code 101 brings control back to onActivityResult, which checks the
                            // three permissions again.
                            startActivityForResult(intent, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Contacts,Location,SMS and Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    permission_dialog.show();
                } else {
                    // This is the very first permission request, so there is nothing to explain yet
                    ActivityCompat.requestPermissions(this, requiredPermissions, 100);
                }
            }
        }
        // Also check for Display over apps permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Drawing over other apps is a settings toggle rather than a runtime permission, so on
            // API 23 and later it is checked separately from the three above.
            if (!Settings.canDrawOverlays(this)) {
                try {
                    // If no activity can handle the overlay settings request, the exception is
                    // caught and the user is told to grant the toggle by hand.
                    AppUtils.requestOverlayPermission(this, overlayRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Please permit Drawing over other apps manually through app settings", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // The conditions are joined with &&, so this branch runs only when all three
            // permissions are still denied. If any one was granted, the else branch runs.
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, requiredPermissions[1]) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, requiredPermissions[2]) != PackageManager.PERMISSION_GRANTED) {
                this.checkAndRequestPermissions();
                Toast.makeText(this, "Permissions are not Granted", Toast.LENGTH_SHORT).show();
                // Stores true under permissionGrantedKey, the value onCreate loads into
                // permissionsPreviouslyRequested, so the next launch routes to the settings
                // dialog.
                AppUtils.putBoolean(this, AppConstants.permissionGrantedKey, true);
            } else {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                // Stores false, so the next launch can use the system prompt again if anything is
                // missing.
                AppUtils.putBoolean(this, AppConstants.permissionGrantedKey, false);
            }
        }
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result of the overlay permission is not acted upon
                Settings.canDrawOverlays(this);
            }
        }

    }

    @Override
    public void onClick(View v){
        // One listener serves the three clickable texts wired in onCreate; any other id falls
        // through to default and does nothing.
        switch (v.getId()){
            // navigate to the screen to create new account
            case R.id.to_sign_in_button_screen:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.forget_pass_text :
                AppUtils.openForgotPassword(this);
                break;

            // text to show or hide password, onclick
            case R.id.show_password_text:
                // From state 0 it shows the text and relabels the toggle "hide". From state 1 it
                // masks the text again, relabels it "show" and returns to 0.
                if(passwordToggleState == 0){
                    showPasswordToggle.setText(getString(R.string.hide));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggleState++;
                }else{
                    passwordToggleState--;
                    showPasswordToggle.setText(getString(R.string.show));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if the user has already logged in
        boolean hasLoggedIn = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).getBoolean(AppConstants.userLoggedInKey, false);
        // A stored sign-in restores the authorization string into Session and opens the vehicle
        // overview. finish() keeps this screen off the back stack.
        if(hasLoggedIn){
            Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey);
            startActivity(new Intent(this, VehicleOverviewActivity.class));
            finish();
        } else {
            // Keeps the soft keyboard closed when the screen first opens.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setContentView(R.layout.content_new_login);
            passwordInput = findViewById(R.id.user_password);
            showPasswordToggle = findViewById(R.id.show_password_text);
            createAccountButton = findViewById(R.id.to_sign_in_button_screen);
            phoneInput = findViewById(R.id.vehicle_number_value);
            forgetPassText = findViewById(R.id.forget_pass_text);
            passwordToggleState = 0;
            // Must be read before checkAndRequestPermissions runs, because that method uses it to
            // choose its branch.
            permissionsPreviouslyRequested = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).
                    getBoolean(AppConstants.permissionGrantedKey, false);
            checkAndRequestPermissions();
            // Listeners are attached only on this branch, since the signed-in branch never
            // inflates the layout.
            forgetPassText.setOnClickListener(this);
            showPasswordToggle.setOnClickListener(this);
            createAccountButton.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still open from a pending sign-in request before the
        // activity is destroyed.
        AppUtils.hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*Proceed if permissions are being handled here*/
        if (requestCode == 100) {
            // Ends true only if every result is granted. An empty grantResults array, which the
            // platform delivers when the request is interrupted, leaves it false.
            boolean isPermitted = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // A single denial stores the flag and stops the scan; the later entries are
                    // not looked at.
                    AppUtils.putBoolean(this, AppConstants.permissionGrantedKey, true);
                    isPermitted = false;
                    break;
                }
                isPermitted = true;
            }
            if (isPermitted) {
                permissionsOk = true;
                return;
            }
            // Check again for special cases
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[2])) {
                // The permissions were denied but can still be asked for later
                permissionsOk = false;
            } else {
                // The user chose never to be asked again
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                permissionsOk = false;
                // After "don't ask again" the flag is stored, so the next check goes to the
                // settings dialog instead of the prompt.
                AppUtils.putBoolean(this, AppConstants.permissionGrantedKey, true);
            }
        }
    }

    /**
     * Sign-in handler taking a View. It re-runs the permission flow and stops while permissionsOk
     * is false. Then it validates both fields before any network call, and every early exit hides
     * the progress dialog it opened.
     */
    public void openHomeScreen(View view) {

        if(!permissionsOk){
            checkAndRequestPermissions();
            return;
        }
        AppUtils.showProgressDialog(this);

        // The phone field is tested here without trimming, but it is trimmed when the credentials
        // are encoded below.
        if(phoneInput.getText().toString().isEmpty()){
            Toast.makeText(this, "Phone Number is Required", Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
        } else {
            password = passwordInput.getText().toString();
            if(password.isEmpty()){
                Toast.makeText(this, "Password is Required", Toast.LENGTH_SHORT).show();
                AppUtils.hideProgressDialog();
            } else {

                // Example: phone 9876543210 and password pw give the string "9876543210:pw", which
                // is then Base64-encoded. Base64.DEFAULT ends its output with a line break, which
                // the trim() in the request call removes.
                encodedCredentials = Base64.encodeToString(
                        (phoneInput.getText().toString().trim()
                                + ":" + passwordInput.getText().toString().trim()).getBytes(), Base64.DEFAULT);

                // A new client is made on each attempt. The request is queued asynchronously, and
                // the callback below handles its result.
                ApiService apiService = new ApiClient().service;
                apiService.getVehiclesList(encodedCredentials.trim()).enqueue(new Callback<List<Device>>() {
                    @Override
                    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
                        if(response.isSuccessful() && response.code() == 200){

                            devices = response.body();

                            // keep the vehicles in a fixed, sorted order
                            Collections.sort(devices);

                            // Computed from the sorted list and passed to the token success
                            // listener together with this activity.
                            boolean hasVehicle = AppUtils.hasDevices(devices);

                            // Two separate getToken() calls are made: one attaches the success
                            // listener and the other the failure listener. Both listeners are
                            // scoped to this activity.
                            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(LoginActivity.this, new TokenSuccessListener(LoginActivity.this, hasVehicle));
                            FirebaseMessaging.getInstance().getToken().addOnFailureListener(LoginActivity.this, new PlayServicesFailureListener(LoginActivity.this));

                        }else if(response.code() == 401){

                            // Status 401 is treated as a rejected phone and password pair.
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.username_and_password_combination_is_invalid), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.server_error)
                                            + "message: "+response.message()
                                            + "body" +response.body()
                                            + "errorBody"+response.errorBody(), Toast.LENGTH_SHORT).show();

                        }

                        // Runs after every response branch; the token lookup started above
                        // continues after the dialog is gone.
                        AppUtils.hideProgressDialog();

                    }

                    @Override
                    public void onFailure(Call<List<Device>> call, Throwable t) {

                        // Runs when the request could not be completed or its body could not be
                        // converted.
                        AppUtils.hideProgressDialog();

                        Toast.makeText(LoginActivity.this,
                                getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();

                        AppUtils.hideProgressDialog();

                    }

                });

            }

        }

    }


    /**
     * Passes the fixed key "buy_daldemex" to AppUtils.openShop.
     */
    public void toProductsPageWebsite(View view) {
        AppUtils.openShop(this, "buy_daldemex");
    }

}
