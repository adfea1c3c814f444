/*
 * Lets the user pick one of their tracked vehicles and switch its engine on or off after entering
 * a password, or shows two fixed demo vehicles when the demo flag is set in shared preferences.
 * onCreate either builds the demo list or calls loadVehicles, which fetches the device list, turns
 * each device into a Detail row for the spinner and restores the last chosen device. Picking a row
 * saves its id and requests the engine status through EngineStatusCallback. Flipping the switch
 * opens a password dialog whose confirm and cancel listeners are separate classes. The static
 * toggleSwitch and updateEngineView take the activity as an argument, so those outside classes can
 * flip the switch back or redraw the engine state.
 */
package in.daldemex.gpstracker.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.callbacks.EngineCancelClickListener;
import app.callbacks.EngineCommandClickListener;
import app.callbacks.EngineStatusCallback;
import app.callbacks.Refreshable;
import app.adapters.VehicleListAdapter;
import app.config.AppConstants;
import app.config.Session;
import app.model.Detail;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.Message;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngineAccessActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener, Refreshable {
    public TextView smallEngineOnText, largeEngineOffText,
            largeEngineOnText, smallEngineOffText, showPasswordText;
    public Spinner vehicleSpinner;
    public Switch engineSwitch;
    public TextView dialogTitle;
    public EditText passwordField;
    public Dialog engineDialog;
    public List<Device> devices;
    /**
     * 0 means the password field is masked and 1 means it is shown; onClick moves between the two
     * and onCheckedChanged resets it to 0 for each new dialog.
     */
    public int passwordVisibilityState;
    /**
     * Index in the sorted device list whose id equals the saved device id; the spinner is moved
     * there after loading.
     */
    public int selectedDeviceIndex;
    public static long lastEngineStatus = 1L;
    /**
     * Last spinner row picked in live mode, handed back to the caller under lastSelectedIndexKey.
     */
    public int selectedPosition;
    public VehicleListAdapter demoAdapter;

    /**
     * Passed to the no-network dialog; onCreate sets it to this activity, so a retry runs refresh
     * and loads the list again.
     */
    public Refreshable refreshCallback;
    public String TAG = "EngineAccessActivity";
    public boolean demoMode = false;
    /**
     * Ends as the index of the last demo row built, which the spinner then shows.
     */
    public int demoSelection;

    public final void loadVehicles() {
        AppUtils.showProgressDialog(this);
        ApiClient apiClient = new ApiClient();
        // The token stored in preferences is also written to Session.authorization, so the later
        // engine status request in onItemSelected sends the same token.
        apiClient.service.getVehiclesList(Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey))
                .enqueue(new Callback<List<Device>>() {
                    @Override
                    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {

                        // Only a 200 code counts; any other response shows the try-again toast.
                        if (response.isSuccessful() && 200 == response.code()) {

                            devices = response.body();
                            // Sorting before the rows are built keeps spinner row i matched to
                            // devices.get(i), which onItemSelected relies on when it indexes
                            // devices by position.
                            Collections.sort(devices);
                            ArrayList<Detail> modifiedDevices = new ArrayList<>();
                            // Written by onItemSelected on an earlier selection.
                            long lastSavedDeviceId = AppUtils.getLong(EngineAccessActivity.this, AppConstants.deviceIdKey);
                            for (int i = 0; i < devices.size(); i++) {
                                Detail detail = new Detail();
                                String attributesJson = devices.get(i).getString("deviceAttributes");
                                // Gson returns null for a null JSON string, which the check below
                                // handles.
                                DeviceNumberAndModelAttributes attributes = new Gson().fromJson(attributesJson, DeviceNumberAndModelAttributes.class);
                                int deviceType = devices.get(i).getInteger("deviceType");
                                // Battery status is filled only for types 101 to 1099; other rows
                                // leave detail.batteryStatus unset.
                                if (deviceType > 100 && deviceType < 1100) {
                                    detail.batteryStatus = DeviceUtils.getInstance().getBatteryStatus(devices.get(i).getBattery(Message.KEY_BATTERY_LEVEL));// battery status of the device
                                }
                                // The attributes JSON may be missing or lack a number; then the
                                // row has no number.
                                if (attributes != null && attributes.getNumber() != null) {
                                    detail.number = attributes.getNumber();
                                } //setting device number
                                detail.name = devices.get(i).getName(); // setting device name
                                // deviceId is compared with the
                                // saved id below.
                                detail.deviceId = devices.get(i).getId();
                                detail.vehicleImage = devices.get(i).getString("vehicleImage"); // setting the url of vehicle image;
                                // If several devices share the saved id the last one wins; if none
                                // match, the field keeps its previous value, 0 on a first load, so
                                // the first vehicle is chosen.
                                if (detail.deviceId == lastSavedDeviceId)
                                    selectedDeviceIndex = i;
                                modifiedDevices.add(detail);
                            }
                            VehicleListAdapter adapter = new VehicleListAdapter(EngineAccessActivity.this, R.layout.vehicle_list_item, modifiedDevices);
                            vehicleSpinner.setAdapter(adapter);
                            if (selectedDeviceIndex != -1) {
                                vehicleSpinner.setSelection(selectedDeviceIndex);
                            }
                            AppUtils.hideProgressDialog();
                        } else {
                            Toast.makeText(EngineAccessActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                            AppUtils.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Device>> call, Throwable t) {
                        AppUtils.hideProgressDialog();
                        // Retrying from the dialog goes through refreshCallback, normally this
                        // activity, and so back into loadVehicles.
                        AppUtils.showNoNetworkDialog(EngineAccessActivity.this, refreshCallback);
                    }

                });
    }
    
    /**
     * Flips the switch without opening the password dialog. The listener is removed so setChecked
     * does not reenter onCheckedChanged, then restored; for example a checked switch becomes
     * unchecked silently.
     */
    public static void toggleSwitch(EngineAccessActivity engineAccessActivity) {
        engineAccessActivity.engineSwitch.setOnCheckedChangeListener(null);
        if (engineAccessActivity.engineSwitch.isChecked())
            engineAccessActivity.engineSwitch.setChecked(false);
        else
            engineAccessActivity.engineSwitch.setChecked(true);

        engineAccessActivity.engineSwitch.setOnCheckedChangeListener(engineAccessActivity);
    }

    /**
     * engineOff true draws the off look, false the on look.
     */
    public static void updateEngineView(EngineAccessActivity engineAccessActivity, boolean engineOff) {
        if (engineOff) {
            engineAccessActivity.showEngineOffState();
        } else {
            engineAccessActivity.showEngineOnState();
        }
    }

    /**
     * A checked switch means the engine is off. This forces it checked and shows the large off
     * label with the small on label as the other choice.
     */
    public final void showEngineOffState() {
        engineSwitch.setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.engine_off_button));
        engineSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.engine_access_left_arrow));
        largeEngineOffText.setVisibility(View.VISIBLE);
        if (!engineSwitch.isChecked()) {
            engineSwitch.setChecked(true);
        }
        smallEngineOffText.setVisibility(View.GONE);
        smallEngineOnText.setVisibility(View.VISIBLE);
        largeEngineOnText.setVisibility(View.GONE);
    }


    /**
     * Mirror of showEngineOffState: an unchecked switch means the engine is on, with the large on
     * label and the small off label.
     */
    public final void showEngineOnState() {
        engineSwitch.setThumbDrawable(ContextCompat.getDrawable(this, R.drawable.engine_on_button));
        engineSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.engine_access_right_arrow));
        smallEngineOnText.setVisibility(View.GONE);
        if (engineSwitch.isChecked()) {
            engineSwitch.setChecked(false);
        }

        largeEngineOnText.setVisibility(View.VISIBLE);
        smallEngineOffText.setVisibility(View.VISIBLE);
        largeEngineOffText.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        loadVehicles();
    }

    @Override
    public void onBackPressed() {
        // Returns the last picked row to the caller before closing.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.lastSelectedIndexKey, selectedPosition));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In demo mode every flip only shows the buy prompt and sends no command.
        if (demoMode) {
            AppUtils.showBuyDeviceDialog(this);
        }else{
            // A new dialog is built on each flip, and the fields below are pointed at its views,
            // so onClick always works on the newest dialog.
            engineDialog = new Dialog(this);
            engineDialog.setCancelable(false);
            engineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            engineDialog.setContentView(R.layout.engine_on_off_dialog);
            dialogTitle = engineDialog.findViewById(R.id.engine_dialog_title);
            Button cancelButton = engineDialog.findViewById(R.id.engine_cancel_button);
            Button confirmButton = engineDialog.findViewById(R.id.engine_confirm_button);
            // Checked means the user moved toward off, so the title asks about turning Off with a
            // salmon confirm button; unchecked asks about On.
            if (isChecked) {
                dialogTitle.setText(getString(R.string.do_you_want_to_turn_engine, "Off"));
                confirmButton.setTextColor(ContextCompat.getColor(this, R.color.salmon));
            } else {
                dialogTitle.setText(getString(R.string.do_you_want_to_turn_engine, "On"));
                confirmButton.setTextColor(ContextCompat.getColor(this, R.color.seafoam_blue));
            }
            passwordField = engineDialog.findViewById(R.id.engine_verify_password);
            showPasswordText = engineDialog.findViewById(R.id.show_password_text);
            // Reset so the first tap on the show text reveals the password.
            passwordVisibilityState = 0;
            showPasswordText.setOnClickListener(this);
            cancelButton.setOnClickListener(new EngineCancelClickListener(this));
            // The confirm listener gets isChecked so it knows whether the command is off or on.
            confirmButton.setOnClickListener(new EngineCommandClickListener(this, isChecked));
            engineDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //if user has clicked on show password text
        if (id == R.id.show_password_text) {
            // State 0 reveals the text and moves to 1; state 1 masks it and moves back to 0, so
            // the counter stays in 0..1.
            if (passwordVisibilityState == 0) {
                showPasswordText.setText(getString(R.string.hide));
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisibilityState++;
            } else {
                passwordVisibilityState--;
                showPasswordText.setText(getString(R.string.show));
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine_access);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_button));
        }
        setTitle("");
        vehicleSpinner = findViewById(R.id.engine_access_spinner);
        engineSwitch = findViewById(R.id.engine_access_switch);
        smallEngineOnText = findViewById(R.id.small_engine_on_text);
        largeEngineOnText = findViewById(R.id.large_engine_on_text);
        smallEngineOffText = findViewById(R.id.small_engine_off_text);
        largeEngineOffText = findViewById(R.id.large_engine_off_text);


        passwordVisibilityState = 0;
        // The file name must match the place where the demo flag is written.
        SharedPreferences sharedPreferences = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE);
        // Defaults to live mode when the key has never been written.
        demoMode = sharedPreferences.getBoolean(AppConstants.demoModeKey, false);
        if (demoMode) {
            Toast.makeText(this, getString(R.string.you_have_not_bought_any_device), Toast.LENGTH_LONG).show();
            AppUtils.showBuyDeviceDialog(this);
            ArrayList<Detail> demo = new ArrayList<>();
            String[] vehicleNames = {"Demo Car", "Demo Bike"};
            String[] demoNumbers = {"DL 12C 1234", "HR 13C 3421"};
            // Builds two demo rows that share device id 5; because demoSelection is set to i each
            // pass it ends at 1, so the second row is preselected.
            for (int i = 0; i < 2; i++) {
                Detail item = new Detail();
                item.number = demoNumbers[i];
                item.name = vehicleNames[i];
                item.deviceId = 5L;
                demoSelection = i;
                demo.add(item);
            }
            demoAdapter = new VehicleListAdapter(this, R.layout.vehicle_list_item, demo);
            vehicleSpinner.setAdapter(demoAdapter);
            vehicleSpinner.setSelection(demoSelection);
            // Demo mode sets a fixed authorization value instead of the stored token.
            Session.authorization = "YWRtaW46YWRtaW4=";
        } else
            loadVehicles();
        // The network callback from loadVehicles runs after onCreate returns, so by then this
        // field is set.
        if (refreshCallback == null) {
            refreshCallback = this;
        }
        // Listeners are attached after the list and adapter are set up.
        engineSwitch.setOnCheckedChangeListener(this);
        vehicleSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (demoMode) {
            // Demo rows always save id 5; no status request is made and selectedPosition is not
            // changed.
            AppUtils.putLong(this, AppConstants.deviceIdKey, 5L);
        }else{
            // The saved id lets the next loadVehicles select this vehicle again; position indexes
            // devices directly because rows follow the sorted list.
            AppUtils.putLong(EngineAccessActivity.this, AppConstants.deviceIdKey, devices.get(position).getId());
            selectedPosition = position;
            long deviceId = devices.get(position).getId();
            ApiClient apiClient = new ApiClient();
            apiClient.service.getEngineStatus(Session.authorization, deviceId).enqueue(new EngineStatusCallback(this));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar back icon returns the same result as the back key.
                setResult(RESULT_OK, new Intent().putExtra(AppConstants.lastSelectedIndexKey, selectedPosition));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);

    }
}
