/*
 * Shows account settings. The overspeed and device-removed alerts are stored on the server, while
 * the ignition alert lives only in local preferences. The screen also has a speed limit dialog, a
 * map type picker and a forgot-password entry. Demo mode is read from shared preferences in
 * onCreate. In demo mode the screen shows a buy-device dialog instead of loading data and refuses
 * switch changes the same way. Otherwise onCreate stores the saved authorization key in
 * Session.authorization and fetches the user. Each server switch change fetches the user again,
 * sets one attribute and sends an update. currentUser starts null, and the speed limit dialog
 * opens only once a fetched user has been stored in it.
 */
package in.daldemex.gpstracker.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.callbacks.DeviceRemovedAlertCallback;
import app.callbacks.OverspeedToggleCallback;
import app.callbacks.SettingsLoadCallback;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;
import app.ui.SpeedLabelListener;
import app.ui.SpeedLimitCancelListener;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.rest.ApiService;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This single instance is both the click listener and the switch listener, and both handlers
 * dispatch on view id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * User details loaded from the server.
     */
    public User currentUser = null;
    /**
     * ProgressDialog instance for loading and in progress.
     */
    public ProgressDialog progressDialog;

    /**
     * Settings entries.
     **/
    public TextView forgotPasswordLabel, overspeedLabel, mapViewLabel;
    /**
     * Account Setting section switch instances.
     **/
    public Switch overspeedSwitch, deviceRemoveSwitch;

    /**
     * It is read once in onCreate and checked again on every click and switch change.
     */
    public boolean demoMode;

    /**
     * Classname for logs.
     */
    public String logTag = "SettingsActivity";

    /**
     * Flips the switch that belongs to the given view id.
     */
    public static void toggleSwitch(SettingsActivity activity, long viewId) {
        // Calling setChecked on a switch fires onCheckedChanged, so a row tap goes through the
        // same server update as tapping the switch itself. Ids other than these two rows are
        // ignored.
        if (viewId == R.id.rl_device_removed) {
            if (activity.deviceRemoveSwitch.isChecked()) {
                activity.deviceRemoveSwitch.setChecked(false);
            } else {
                activity.deviceRemoveSwitch.setChecked(true);
            }
        } else if (viewId == R.id.rl_overspeed) {
            if (activity.overspeedSwitch.isChecked()) {
                activity.overspeedSwitch.setChecked(false);
            } else {
                activity.overspeedSwitch.setChecked(true);
            }
        }
    }

    /**
     * The isShowing check means this can be called whatever state the dialog is in.
     */
    public static void dismissProgress(SettingsActivity activity) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow's home tap goes through onBackPressed in onOptionsItemSelected.
            toolBar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_button));
        }
        setTitle("");
        forgotPasswordLabel = findViewById(R.id.forget_pass_text_list);
        overspeedLabel = findViewById(R.id.overspeed_text_list);
        overspeedSwitch = findViewById(R.id.overspeed_switch);
        deviceRemoveSwitch = findViewById(R.id.device_remove_switch);
        mapViewLabel = findViewById(R.id.map_view_tv);

        forgotPasswordLabel.setOnClickListener(this);
        overspeedLabel.setOnClickListener(this);
        forgotPasswordLabel.setOnClickListener(this);

        overspeedSwitch.setOnCheckedChangeListener(this);
        deviceRemoveSwitch.setOnCheckedChangeListener(this);
        deviceRemoveSwitch.setOnCheckedChangeListener(this);

        mapViewLabel.setOnClickListener(this);

        // One ProgressDialog is reused for the initial load and for every switch update.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));


        /*In demo mode the settings are blocked, otherwise the user details are loaded
        * with the stored authorization key
        */

        SharedPreferences sharedPref =
                getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);

        // A missing key counts as not being in demo mode.
        demoMode = sharedPref.getBoolean(AppConstants.demoModeKey, false);

        if (demoMode) {
            AppUtils.showBuyDeviceDialog(this);

        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }


            ApiService service = new ApiClient().service;

            // Later update calls in this activity read the key from Session.authorization.
            Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey);

            service.getUserDetail(Session.authorization).enqueue(new SettingsLoadCallback(this));

            /**
             * This below if segment is for ignition listeners
             */
            final Switch ignitionSwitch = findViewById(R.id.device_ignition_switch);

            /*Bind Ignition Switch instance to layout switch control*/
            ignitionSwitch.setOnCheckedChangeListener(this);
            // setChecked(true) here fires onCheckedChanged. The ignition branch returns early, so
            // it only writes true back to preferences.
            if (sharedPref.getBoolean("IGNITION_ALERT_ENABLED", false)) {
                ignitionSwitch.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_pass_text_list:
                AppUtils.openForgotPassword(this);
                break;
            // The speed limit dialog opens only outside demo mode and after a User has been
            // fetched.
            case R.id.overspeed_text_list:
                if (demoMode) {
                    AppUtils.showBuyDeviceDialog(this);
                } else if (currentUser == null) {
                    Toast.makeText(this, "Sorry Overspeed not available. Try again later", Toast.LENGTH_SHORT).show();
                } else {


                    // The dialog is not shown on an activity that is already finishing.
                    if (!isFinishing()) {

                        if (currentUser == null) {
                            Toast.makeText(this, "OverSpeed alert is not avaialble, try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The limit stays 0 when the user has no attributes, so the bar and its
                        // label start at 0.
                        long speedLimit = 0;

                        if (currentUser.getAttributes() != null) {

                            // For example, an account registered with the default 70 shows "70
                            // km/hr" and a progress of 70.
                            speedLimit = currentUser.getInteger("speedLimit");
                        }

                        // The dialog is kept in a static AppUtils field, and each tap replaces it
                        // with a new one.
                        AppUtils.speedLimitDialog = new Dialog(this);
                        AppUtils.speedLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AppUtils.speedLimitDialog.setContentView(R.layout.alert_dialog);

                        TextView speedLimitText = AppUtils.speedLimitDialog.findViewById(R.id.overspeed_seekbar_value);

                        speedLimitText.setText(speedLimit + " km/hr");

                        SeekBar seekBar = AppUtils.speedLimitDialog.findViewById(R.id.overspeed_seekbar);

                        // The long is cast to an int, and the SeekBar clamps any value above its
                        // maximum.
                        seekBar.setProgress((int) speedLimit);
                        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
                        seekBar.getProgressDrawable().setColorFilter(
                                ContextCompat.getColor(SettingsActivity.this, R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);

                        /**
                         * This is for listening to overspeed seekbar changes
                         * *
                         */
                        seekBar.setOnSeekBarChangeListener(new SpeedLabelListener(speedLimitText));

                        /**
                         * This is for calling when dialog has got canceled
                         * *
                         */
                        AppUtils.speedLimitDialog.setOnCancelListener(new SpeedLimitCancelListener(currentUser, seekBar, this));
                        // The dialog has no confirm button; changes reach the user only through
                        // the cancel listener, which holds the User and the seekbar.
                        AppUtils.speedLimitDialog.show();


                        seekBar.getProgress();
                    }
                }
                break;

            case R.id.map_view_tv:
                final Dialog dialog = new Dialog(this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.map_view_selector_dialog);

                RadioGroup radioGroup = dialog.findViewById(R.id.map_view_rg);

                // Any stored value other than the satellite key selects the default option.
                String mapViewType = AppUtils.getString(this, "MAP_VIEW_TYPE");

                if (mapViewType.equals(AppConstants.satelliteMapTypeKey))
                    radioGroup.check(R.id.satellite_rb);
                /*
                 * Check the default type if it was not selected
                 * */
                else radioGroup.check(R.id.default_rb);

                // Every selection is saved at once under MAP_VIEW_TYPE, with no confirm step.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.satellite_rb) {
                            AppUtils.putString(SettingsActivity.this,
                                    "MAP_VIEW_TYPE", AppConstants.satelliteMapTypeKey);
                        } else if (checkedId == R.id.default_rb) {
                            AppUtils.putString(SettingsActivity.this,
                                    "MAP_VIEW_TYPE", AppConstants.defaultMapTypeKey);
                        }
                        Log.d(SettingsActivity.this.logTag, "onCheckedChanged: ");
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen and opens VehicleOverviewActivity, so it always lands on the
        // vehicle overview.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, VehicleOverviewActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // goto back activity from here
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is routed through onBackPressed so that it also leads to the overview.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {


        /*For session validation, if not can can restrict direct access to the layout*/
        if (demoMode) {
            // demo user
            AppUtils.showBuyDeviceDialog(this);
            return;
        }

        // The ignition switch is stored only locally, with no server call and no progress dialog.
        if (compoundButton.getId() == R.id.device_ignition_switch) {
            AppUtils.putBoolean(this, "IGNITION_ALERT_ENABLED", isChecked);
            return;
        }

        // The demo check comes first, so in demo mode nothing is saved. The switch stays in its
        // new position.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        /**
         * This is to enable user attribute true false checks
         */
        new ApiClient().service
                .getUserDetail(Session.authorization).enqueue(new Callback<User>() {
            @Override
            public void onFailure(Call<User> userCall, Throwable t) {
                AppUtils.hideProgressDialog();
                Toast.makeText(SettingsActivity.this, getString(R.string.make_sure_your_internet_working_fine),
                        Toast.LENGTH_SHORT).show();
                Log.d(SettingsActivity.this.logTag, "onFailure: " + t.toString());
                dismissProgress(SettingsActivity.this);
            }

            @Override
            public void onResponse(Call<User> userCall, Response<User> response) {
                final int httpCode = response.code();
                // Any status other than exactly 200 is treated as a failure.
                if (httpCode != HttpURLConnection.HTTP_OK) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                    dismissProgress(SettingsActivity.this);
                } else {
                    // The freshly fetched user replaces currentUser, which also makes the speed
                    // limit dialog available.
                    currentUser = response.body();

                    if (compoundButton.getId() == R.id.overspeed_switch) {

                        currentUser.set("overspeedStatus", isChecked);
                        currentUser.set("speedLimit", currentUser.getInteger("speedLimit"));

                        // The whole User is sent back with the one changed attribute. This success
                        // path does not dismiss the progress dialog; the callback receives this
                        // activity.
                        new ApiClient().service.
                                updateUser(Session.authorization, currentUser.getId(), currentUser)
                                .enqueue(new OverspeedToggleCallback(SettingsActivity.this));

                    } else if (compoundButton.getId() == R.id.device_remove_switch) {

                        // Only the device-removed flag changes here; the other attributes are sent
                        // as just fetched.
                        currentUser.set("deviceRemovedStatus", isChecked);

                        new ApiClient().service
                                .updateUser(Session.authorization, currentUser.getId(), currentUser)
                                .enqueue(new DeviceRemovedAlertCallback(SettingsActivity.this));
                    }
                }

            }
        });
    }

}
