/*
 * Shows a vehicle's trip summary and hosts a control panel with geofence and anti-theft actions.
 * Summary data arrives through the SummaryRepository callbacks: onSummaryLoaded fills the text
 * views, picks a playback window on the host activity and asks it to reset and load the route. The
 * anti-theft tap in onClick may first walk the user through overlay and battery settings, then
 * calls fetchVehicles, which calls showAntiTheftDialog with the sorted device list. State shared
 * across methods lives in fields: the activity and all views are bound in onViewCreated, which
 * must run before clicks or callbacks use them; the arrow angles are static.
 */
package app.device.setup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.callbacks.PlaceholderFragment;
import app.config.AppConstants;
import app.config.Session;
import app.ui.dialogs.DialogHelper;
import app.network.ApiClient;
import app.devices.SummaryRepository;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.Summary;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves as the click listener for all four controls and as the summary callback, so
 * every handler reads the same activity, selectedIndex and doNotAskAgain fields.
 */
public class VehicleOverviewFragment extends PlaceholderFragment implements View.OnClickListener,
        SummaryRepository.SummaryCallback {

    /**
     * Static, so the angles are shared by every instance of this fragment; onClick rewrites both
     * before each rotateArrow call, so they always hold the values of the most recent toggle.
     */
    public static float startRotation = 180f;
    public static float endRotation = 0f;
    /**
     * Captured once when the fragment is constructed and never refreshed by the code shown.
     */
    public final Date now = new Date();
    public View rootView;
    public TextView distanceText;
    public LinearLayout controlsLayout;
    public TextView maxSpeedText;
    public TextView avgSpeedText;
    public LinearLayout geofenceControl;
    public LinearLayout antiTheftControl;
    public TextView idleTimeText;
    public TextView runTimeText;
    public TextView stoppageTimeText;
    public TextView controlsButton;
    public VehicleOverviewActivity activity;
    /**
     * Read from preferences in onViewCreated; as a Boolean it is unboxed when onClick tests it.
     */
    public Boolean demoMode;
    /**
     * Copied from activity.selectedIndex in onViewCreated (outside demo mode), onSummaryLoaded and
     * onError; it indexes activity.antiTheftStatus.
     */
    public int selectedIndex;
    /**
     * Compared by isToday with today's date formatted as yyyy-MM-dd; while it is null isToday
     * returns false.
     */
    public String lastDate;
    public ImageView arrowImage;
    public LinearLayout extraAccessLayout;
    public Device selectedDevice;
    public TextView alternateAccessText;
    public View idleTimeLayout;
    public View verticalDivider;
    /**
     * Set only by the checkbox in the battery dialog and held in memory, so it lasts for this
     * instance. Once true, the anti-theft tap skips the settings prompt and goes straight to
     * fetchVehicles.
     */
    public boolean doNotAskAgain = false;

    public VehicleOverviewFragment() {

    }

    /* Shows the dialog that turns the anti-theft feature of the selected vehicle on or off */
    public static void showAntiTheftDialog(VehicleOverviewFragment fragment, List<Device> devices) {
        // The dialog is built before the device lookup; when no device matches it is never shown.
        Dialog dialog = new Dialog(fragment.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.antitheft_dialog);
        // Copying the current window attributes first keeps them all and changes only the size:
        // full width, height fitted to the content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // There is no break, so the last device with a matching id wins. The field is cleared
        // first: with no match, the toast shows.
        long selectedDeviceId = AppUtils.getLong(fragment.activity, AppConstants.deviceIdKey);
        fragment.selectedDevice = null;
        for (int i = 0; i < devices.size(); i++) {
            if (selectedDeviceId == devices.get(i).getId()) {
                fragment.selectedDevice = devices.get(i);
            }
        }
        if (fragment.selectedDevice == null) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        } else {
            TextView titleText = dialog.findViewById(R.id.antitheft_title);
            TextView descriptionText = dialog.findViewById(R.id.antitheft_desc);
            Button onButton = dialog.findViewById(R.id.antitheft_on);
            Button cancelButton = dialog.findViewById(R.id.antitheft_cancel);
            ImageView antiTheftImage = dialog.findViewById(R.id.antitheft_image);
            CheckBox antiTheftCheckBox = dialog.findViewById(R.id.antitheft_cb);
            // The device's current antiTheftStatus picks the wording: when it is on, the dialog
            // offers to turn it off and hides the description, image and checkbox; when it is off,
            // those three are shown.
            if (fragment.selectedDevice.getBoolean("antiTheftStatus")) {
                titleText.setText("Do you want to turn Off Antitheft feature?");
                onButton.setText("Turn Off");
                descriptionText.setVisibility(View.GONE);
                antiTheftImage.setVisibility(View.GONE);
                antiTheftCheckBox.setVisibility(View.GONE);
            } else {
                titleText.setText("Do you want to turn On Antitheft feature?");
                onButton.setText("Turn On");
                descriptionText.setVisibility(View.VISIBLE);
                antiTheftImage.setVisibility(View.VISIBLE);
                antiTheftCheckBox.setVisibility(View.VISIBLE);
            }
            // The checkbox is handed to the on-button listener so its state is read at tap time;
            // cancel dismisses the dialog and hides the progress dialog.
            cancelButton.setOnClickListener(new DismissClickListener(fragment, dialog));
            onButton.setOnClickListener(new AntiTheftClickListener(fragment, antiTheftCheckBox, dialog));
            dialog.show();
        }
    }

    /**
     * True only when a device is given and the string form of its attributes does not contain
     * "sosNumber"; a null device gives false. The test is a substring match on that text, not a
     * key lookup.
     */
    public static boolean isSosNumberMissing(VehicleOverviewFragment fragment, Device device) {
        return device != null && !device.getAttributes().toString().contains("sosNumber");
    }

    /**
     * Builds a 200 ms rotation around the image centre. Opening, onClick sets start 0 and end 180,
     * so the arrow turns 0 to 180; closing, start 180 is negated, so it turns -180 to 0.
     * setFillAfter keeps the final angle after the animation ends.
     */
    public void rotateArrow(boolean open) {
        RotateAnimation rotate = null;
        if (open) {
            rotate = new RotateAnimation(startRotation, endRotation, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(-1 * startRotation, endRotation, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

        }
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        arrowImage.startAnimation(rotate);
    }

    /**
     * A new formatter in the default locale is built on each call, and the match is exact string
     * equality, so lastDate must use the same yyyy-MM-dd pattern to ever match.
     */
    public final boolean isToday() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = sdf.format(date);
        return (today.equals(lastDate));
    }

    /**
     * The progress dialog shown here is hidden on every path of the callback, including the
     * not-added, null-body, non-200 and failure cases.
     */
    public final void fetchVehicles() {
        AppUtils.showProgressDialog(activity);
        ApiClient client = new ApiClient();
        String authorization = AppUtils.getString(activity, AppConstants.authorizationKey);
        // Session.authorization is set before the request is queued, whatever the response turns out
        // to be.
        Session.authorization = authorization;
        // The stored token is passed explicitly as the request argument.
        Call<List<Device>> call = client.service.getVehiclesList(authorization);
        call.enqueue(new Callback<List<Device>>() {
            @Override
            public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
                // A reply after the user left the screen only hides the progress.
                if (!isAdded()) { AppUtils.hideProgressDialog(); return; }
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // gives the retry toast.
                if (response.code() == 200) {
                    AppUtils.hideProgressDialog();
                    List<Device> devices = response.body();
                    // The progress dialog is already hidden, so a null body ends silently with no
                    // dialog and no toast.
                    if (devices == null) return;
                    // Collections.sort needs Device to be Comparable; because the lookup in
                    // showAntiTheftDialog keeps the last id match, this order decides which device
                    // wins when ids repeat.
                    Collections.sort(devices);
                    showAntiTheftDialog(VehicleOverviewFragment.this, devices);
                } else {
                    Toast.makeText(activity, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                    AppUtils.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<List<Device>> call, Throwable t) {
                AppUtils.hideProgressDialog();
                // Shows the throwable's toString text to the user.
                Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                AppUtils.hideProgressDialog();
            }
        });
    }


    /**
     * Does nothing while activity is null, which is the case before onViewCreated assigns it.
     */
    public void applyRingBackground(){
        if(activity!=null) {
            Drawable backgroundRing = ContextCompat.getDrawable(activity, R.drawable.background_ring_rectangle);
            extraAccessLayout.setBackground(backgroundRing);
        }
    }

    // ======================================
    // Summary Data Callback
    // ======================================
    @Override
    public void onSummaryLoaded(List<Summary> summaries) {
        // Nothing, not even selectedIndex, is updated when isAdded() is false.
        if (!isAdded()) return;

        // The index is synced with the activity before anything else runs.
        selectedIndex = activity.selectedIndex;
        // Only the first summary is used; an empty list gives 0, and the cast to int drops any
        // fraction.
        int distance = (int) (summaries.size() > 0 ? summaries.get(0).getDistance() : 0.0);

        // Maps distance to a playback window in bands, each step adding 10 seconds. For example,
        // 45000 falls in the second band and gives 20000 ms, and 100000 passes 90000 and lands
        // under 130000, giving 40000 ms. Above 1570000 no branch matches, so playbackWindowMs
        // keeps its previous value.
        if (distance <= 3000) {
            activity.playbackWindowMs = 5 * 1000;
        } else if (distance <= 50000) {
            activity.playbackWindowMs = 20 * 1000;
        } else if (distance <= 90000) {
            activity.playbackWindowMs = 30 * 1000;
        } else if (distance <= 130000) {
            activity.playbackWindowMs = 40 * 1000;
        } else if (distance <= 170000) {
            activity.playbackWindowMs = 50 * 1000;
        } else if (distance <= 210000) {
            activity.playbackWindowMs = 60 * 1000;
        } else if (distance <= 250000) {
            activity.playbackWindowMs = 70 * 1000;
        } else if (distance <= 290000) {
            activity.playbackWindowMs = 80 * 1000;
        } else if (distance <= 330000) {
            activity.playbackWindowMs = 90 * 1000;
        } else if (distance <= 370000) {
            activity.playbackWindowMs = 100 * 1000;
        } else if (distance <= 410000) {
            activity.playbackWindowMs = 110 * 1000;
        } else if (distance <= 450000) {
            activity.playbackWindowMs = 120 * 1000;
        } else if (distance <= 490000) {
            activity.playbackWindowMs = 130 * 1000;
        } else if (distance <= 530000) {
            activity.playbackWindowMs = 140 * 1000;
        } else if (distance <= 570000) {
            activity.playbackWindowMs = 150 * 1000;
        } else if (distance <= 610000) {
            activity.playbackWindowMs = 160 * 1000;
        } else if (distance <= 640000) {
            activity.playbackWindowMs = 170 * 1000;
        } else if (distance <= 690000) {
            activity.playbackWindowMs = 180 * 1000;
        } else if (distance <= 730000) {
            activity.playbackWindowMs = 190 * 1000;
        } else if (distance <= 770000) {
            activity.playbackWindowMs = 200 * 1000;
        } else if (distance <= 810000) {
            activity.playbackWindowMs = 210 * 1000;
        } else if (distance <= 850000) {
            activity.playbackWindowMs = 220 * 1000;
        } else if (distance <= 890000) {
            activity.playbackWindowMs = 230 * 1000;
        } else if (distance <= 930000) {
            activity.playbackWindowMs = 240 * 1000;
        } else if (distance <= 970000) {
            activity.playbackWindowMs = 250 * 1000;
        } else if (distance <= 1010000) {
            activity.playbackWindowMs = 260 * 1000;
        } else if (distance <= 1050000) {
            activity.playbackWindowMs = 270 * 1000;
        } else if (distance <= 1090000) {
            activity.playbackWindowMs = 280 * 1000;
        } else if (distance <= 1130000) {
            activity.playbackWindowMs = 290 * 1000;
        } else if (distance <= 1170000) {
            activity.playbackWindowMs = 300 * 1000;
        } else if (distance <= 1210000) {
            activity.playbackWindowMs = 310 * 1000;
        } else if (distance <= 1250000) {
            activity.playbackWindowMs = 320 * 1000;
        } else if (distance <= 1290000) {
            activity.playbackWindowMs = 330 * 1000;
        } else if (distance <= 1330000) {
            activity.playbackWindowMs = 340 * 1000;
        } else if (distance <= 1370000) {
            activity.playbackWindowMs = 350 * 1000;
        } else if (distance <= 1410000) {
            activity.playbackWindowMs = 360 * 1000;
        } else if (distance <= 1450000) {
            activity.playbackWindowMs = 370 * 1000;
        } else if (distance <= 1490000) {
            activity.playbackWindowMs = 380 * 1000;
        } else if (distance <= 1530000) {
            activity.playbackWindowMs = 390 * 1000;
        } else if (distance <= 1570000) {
            activity.playbackWindowMs = 400 * 1000;
        }

        // Both activity calls run only after the window is assigned and before any text view is
        // filled, and they run even when the list is empty.
        activity.resetPlayback();

        activity.loadRoute();

        // Stays "0" for an empty list or a zero run time, which keeps the division from running
        // with a zero divisor.
        String avgSpeed = "0";
        if (summaries.size() != 0) {
            // Distance over run time times 3.6, rounded to two decimals through
            // Math.round(x*100)/100.0; for example 36000 over 3600 gives 10, times 3.6 is 36.0.
            avgSpeed = summaries.get(0).getRunTime() != 0
                    ? String.valueOf(Math.round((float)summaries.get(0).getDistance()/summaries.get(0).getRunTime()*3.6*100.0)/100.0)
                    : "0";

            // The run and idle strings are built before the stoppage branch and written to their
            // views at the end.
            StringBuilder runTimeValue = new StringBuilder("");
            runTimeValue.append(AppUtils.formatDuration(summaries.get(0).getRunTime()));
            StringBuilder idleTimeValue = new StringBuilder();
            idleTimeValue.append(AppUtils.formatDuration(summaries.get(0).getIdleTime()));

            // For today, stoppage is the part of the day elapsed so far minus idle and run time.
            // At 10:00 that is 36000 seconds; with idle 3600 and run 7200 it shows 25200.
            if (isToday()) {
                Calendar cal = Calendar.getInstance();
                long currentTimeMillis = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Midnight is found by zeroing the calendar's time fields, so it is midnight in
                // the default time zone.
                long timeFromTodayInSeconds = (currentTimeMillis - cal.getTimeInMillis()) / 1000;
                stoppageTimeText.setText(AppUtils.formatDuration(timeFromTodayInSeconds - summaries.get(0).getIdleTime() - summaries.get(0).getRunTime()));
            } else {
                // A past day with neither idle nor run time shows a fixed string resource instead
                // of formatting the full day.
                if (summaries.get(0).getIdleTime() == 0 && summaries.get(0).getRunTime() == 0) {
                    stoppageTimeText.setText(getString(R.string.twenty_four));
                } else {
                    // A past day counts against the full 86400 seconds; idle 3600 and run 7200
                    // leave 75600.
                    int totalSeconds = 24 * 60 * 60;
                    int stoppageTime = totalSeconds - summaries.get(0).getIdleTime() - summaries.get(0).getRunTime();
                    stoppageTimeText.setText(AppUtils.formatDuration(stoppageTime));
                }
            }
            // Distance is divided by 1000 and shown with at most one decimal, so 12345 becomes
            // "12.3". The DecimalFormat is built without a locale, so its decimal separator
            // follows the default locale even though String.format is given ENGLISH.
            DecimalFormat decimalFormat = new DecimalFormat("####.#");
            distanceText.setText(String.format(Locale.ENGLISH, "%1$s", decimalFormat.format((float) summaries.get(0).getDistance() / 1000f)));
            // The cast truncates, so 87.9 shows as 87.
            maxSpeedText.setText(String.format(Locale.ENGLISH, "%1$d", (int) summaries.get(0).getMaxSpeed()));
            avgSpeedText.setText(avgSpeed);
            idleTimeText.setText(String.format(Locale.ENGLISH, "%1$s", idleTimeValue));
            runTimeText.setText(String.format(Locale.ENGLISH, "%1$s", runTimeValue));

        } else {
            // With no summary, stoppage covers all of today so far (or the fixed full-day string
            // for other days) and every other value is zeroed.
            if (isToday()) {
                Calendar cal = Calendar.getInstance();
                long currentTimeMillis = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long timeFromTodayInSeconds = (currentTimeMillis - cal.getTimeInMillis()) / 1000;
                stoppageTimeText.setText(AppUtils.formatDuration(timeFromTodayInSeconds));
            } else {
                stoppageTimeText.setText(getString(R.string.twenty_four));
            }
            distanceText.setText("0");
            maxSpeedText.setText("0");
            avgSpeedText.setText("0");
            idleTimeText.setText("00:00");
            runTimeText.setText("00:00");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inflater.inflate(R.layout.fragment_vehicle_overview, parent, false);
    }

    @Override
    public void onError(String message) {
        // The message is ignored; the only effect is keeping selectedIndex in step with the
        // activity.
        if (!isAdded()) return;

        selectedIndex = activity.selectedIndex;
    }

    /* Click handling for the controls toggle, geofence and anti-theft buttons */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // The text button and the arrow image share one case, so either toggles the panel.
        switch (view.getId()) {
            case R.id.controls_button:
            case R.id.drop_down_id:
                // Visibility decides the direction; the static angles are written before
                // rotateArrow reads them, so the arrow animation matches the new state.
                if (controlsLayout.getVisibility() == View.GONE) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    endRotation = 180f;
                    startRotation = 0f;
                    rotateArrow(true);
                } else {
                    controlsLayout.setVisibility(View.GONE);
                    endRotation = 0f;
                    startRotation = 180f;
                    rotateArrow(false);
                }
                break;
            case R.id.control_geofence:
                // Tracking is stopped before the geofence screen opens; its result goes to the
                // activity with request code 202.
                activity.stopTracking();
                Intent intent = new Intent(activity, GeofenceActivity.class);
                activity.startActivityForResult(intent, 202);
                break;
            case R.id.control_antitheft:

                // In demo mode the tap only shows the buy dialog and never reaches the network.
                if (demoMode) {
                    AppUtils.showBuyDeviceDialog(activity);
                    return;
                }
                // Settings.canDrawOverlays and isIgnoringBatteryOptimizations exist from API 23
                // (M), so older versions go straight to the device request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    fetchVehicles();
                } else {
                    // Settings are checked only when anti-theft is currently off for the selected
                    // vehicle; when it is on the user goes straight to the dialog that turns it
                    // off.
                    if (!activity.antiTheftStatus[selectedIndex]) {
                        // Counts missing settings, 0 to 2, and that number fills the {0} slot of
                        // the prompt text through MessageFormat.
                        int count = 0;
                        if (!Settings.canDrawOverlays(activity))
                            count++;
                        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()))
                            count++;

                        // Each Next tap handles a single setting, overlay first, so the user has
                        // to come back for the battery setting. If both settings are in place by
                        // the time Next is tapped, neither branch runs and settingsDialog stays open.
                        if (count > 0 && !doNotAskAgain) {
                            // Built with Next and Cancel labels and no image, unlike the two
                            // follow-up dialogs, which each carry an image link.
                            final Dialog settingsDialog = DialogHelper.createInformativeDialog(activity, getString(R.string.antitheft_requires_modification_of_settings),
                                    MessageFormat.format(getString(R.string.please_modify_settings_to_turn_on_antitheft), count),
                                    getString(R.string.next), getString(R.string.cancel), null);

                            View yesButton = settingsDialog.findViewById(R.id.informative_yes_option);
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Re-checks the overlay permission at tap time rather than
                                    // reusing count, because the user may have changed it since
                                    // the prompt opened.
                                    if (!Settings.canDrawOverlays(activity)) {
                                        final Dialog otherDialog = DialogHelper.createInformativeDialog(activity, MessageFormat.format("{0}", getString(R.string.enable_display_permission)), null,
                                                getString(R.string.ok), getString(R.string.cancel),
                                                "https://media.giphy.com/media/AjUz4hFVlKZpxEwb2b/giphy.gif");
                                        Button yesButton = otherDialog.findViewById(R.id.informative_yes_option);
                                        yesButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Opens the overlay permission screen for this
                                                // package with request code 1101, handled by the
                                                // activity; if no screen can handle the intent, a
                                                // toast is shown instead.
                                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                                                try {
                                                    activity.startActivityForResult(intent, 1101);
                                                } catch (ActivityNotFoundException anf) {
                                                    Toast.makeText(activity, getString(R.string.please_turn_on_display_on_other_app),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                                otherDialog.dismiss();
                                            }
                                        });
                                        // The first prompt is dismissed as soon as the overlay
                                        // dialog is built.
                                        settingsDialog.dismiss();
                                    } else {
                                        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                                        // doNotAskAgain is checked again here; if it was set
                                        // earlier, this branch does nothing and the prompt stays
                                        // open.
                                        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()) && !doNotAskAgain) {
                                            final Dialog otherDialog = DialogHelper.createInformativeDialog(activity, "Disable/Don't optimise battery", null,
                                                    getString(R.string.ok), getString(R.string.cancel),
                                                    "https://media.giphy.com/media/ru1zQDagN7mUoNZlmq/giphy.gif");
                                            Button yesButton = otherDialog.findViewById(R.id.informative_yes_option);
                                            yesButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // The flag is read at tap time: if the checkbox was
                                                    // ticked, settings are skipped and the device
                                                    // request starts; otherwise the battery optimisation
                                                    // list opens with request code 1102.
                                                    if (doNotAskAgain) {
                                                        fetchVehicles();
                                                    } else {
                                                        @SuppressLint("BatteryLife") Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                                        activity.startActivityForResult(intent, 1102);
                                                    }
                                                    otherDialog.dismiss();
                                                }
                                            });
                                            // The skip checkbox is shown only in the battery
                                            // dialog and writes straight to the field each time it
                                            // changes.
                                            CheckBox doNotAskBox = otherDialog.findViewById(R.id.informative_skip_cb);
                                            doNotAskBox.setVisibility(View.VISIBLE);
                                            doNotAskBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                    doNotAskAgain = isChecked;
                                                }
                                            });
                                            settingsDialog.dismiss();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Reached when nothing is missing or the user chose not to be asked
                            // again.
                            fetchVehicles();
                        }
                    } else {
                        fetchVehicles();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        // Saves the activity's tab titles along with a fixed count of 2.
        args.putStringArray("titles", activity.tabTitles);
        args.putInt("count", 2);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        // Every view and the activity are bound here; clicks and summary callbacks depend on them,
        // so they must not arrive before this method runs.
        rootView = view;

        distanceText = rootView.findViewById(R.id.distance_value_id);
        maxSpeedText = rootView.findViewById(R.id.max_speed_value_id);
        avgSpeedText = rootView.findViewById(R.id.avg_speed_value_id);
        idleTimeText = rootView.findViewById(R.id.idle_time_value_id);
        stoppageTimeText = rootView.findViewById(R.id.stoppage_time_value_id);
        runTimeText = rootView.findViewById(R.id.runtime_value_id);
        controlsButton = rootView.findViewById(R.id.controls_button);
        controlsLayout = rootView.findViewById(R.id.controls);
        geofenceControl = rootView.findViewById(R.id.control_geofence);
        antiTheftControl = rootView.findViewById(R.id.control_antitheft);
        arrowImage = rootView.findViewById(R.id.drop_down_id);
        extraAccessLayout = rootView.findViewById(R.id.extra_access_ll);
        alternateAccessText = rootView.findViewById(R.id.alternate_access_tv);
        idleTimeLayout = rootView.findViewById(R.id.idle_time_layout);
        verticalDivider = rootView.findViewById(R.id.vertical_view_3);
        // The cast requires the host to be a VehicleOverviewActivity.
        activity = (VehicleOverviewActivity) getActivity();

        // The same listener serves all four views; onClick tells them apart by view id.
        controlsButton.setOnClickListener(this);
        geofenceControl.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        antiTheftControl.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // In demo mode the calendar is moved to a fixed date and both selectedIndex and the
        // anti-theft label are left untouched.
        demoMode = AppUtils.getBoolean(activity, AppConstants.demoModeKey);
        if (demoMode) {
            cal.setTime(VehicleOverviewActivity.changeStringDateToDate("2017-06-07"));
        } else {
            selectedIndex = activity.selectedIndex;
            // A null status array gives the plain label with no background change; otherwise the
            // selected vehicle's status picks the active drawable with "Anti-Theft On", or the
            // ring drawable with the plain label.
            if (activity.antiTheftStatus == null) {
                ((TextView) rootView.findViewById(R.id.controls_antitheft_text_id)).setText("Anti-Theft");
            } else if (activity.antiTheftStatus[selectedIndex]) {
                Drawable backgroundCircleActive = ContextCompat.getDrawable(activity, R.drawable.controls_activated_drawable);
                antiTheftControl.setBackground(backgroundCircleActive);
                ((TextView) rootView.findViewById(R.id.controls_antitheft_text_id)).setText("Anti-Theft On");
            } else {
                Drawable backgroundCircle = ContextCompat.getDrawable(activity, R.drawable.background_ring_rectangle);
                antiTheftControl.setBackground(backgroundCircle);
                ((TextView) rootView.findViewById(R.id.controls_antitheft_text_id)).setText("Anti-Theft");
            }
        }
    }

}
