/*
 * Handles Firebase Cloud Messaging traffic. A data message becomes JSON for handleJsonMessage,
 * which reads its fields, asks createActionIntent for the screen to open, may schedule an
 * antitheft alarm, then calls showNotification to broadcast the intent locally and post the
 * notification. onNewToken stores a refreshed token and enqueues UpdateTokenWorker with it. The
 * extras Bundle is shared by these paths and gathers the raw message, exceptions and the alarm
 * flag for analytics events.
 */
package in.daldemex.gpstracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

import e.g.a.c.c0.AppUtils;

import app.binding.DeviceRegisterCallback;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;
import app.ui.NotificationHelper;

import in.daldemex.gpstracker.activities.EngineAccessActivity;
import in.daldemex.gpstracker.activities.FAQActivity;
import in.daldemex.gpstracker.activities.GeofenceActivity;
import in.daldemex.gpstracker.activities.LoginActivity;
import in.daldemex.gpstracker.activities.NotificationActivity;
import in.daldemex.gpstracker.activities.PaymentStatusActivity;
import in.daldemex.gpstracker.activities.ProfileActivity;
import in.daldemex.gpstracker.activities.SettingsActivity;
import in.daldemex.gpstracker.activities.TermsAndPolicyActivity;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.UserDeviceToken;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.services.AlarmService;
import in.daldemex.gpstracker.services.UpdateTokenWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * One Bundle per service instance, reused across messages: keys are overwritten by later
     * messages but never cleared, so an event may carry an exception or alarm flag left from an
     * earlier message.
     */
    public Bundle extras = new Bundle();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logged for every incoming message, before either payload is inspected.
        AppUtils.logEvent(this.getApplicationContext(), "notification_received", new Bundle());

        // A notification payload only raises the new-notification flag and logs its title; nothing
        // is shown from this branch.
        if (remoteMessage.getNotification() != null) {
            AppUtils.putBoolean(this.getApplicationContext(), AppConstants.newNotificationKey, true);
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getTitle());
        }

        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                // Timber's tag applies to the next log call on this thread, which is the message
                // log at the start of handleJsonMessage, so that line is tagged with the value
                // stored under userPhoneKey.
                Timber.tag(AppUtils.getString(this, AppConstants.userPhoneKey));
                handleJsonMessage(json);
            } catch (Exception e) {
                extras.putString("exception", e.toString());
                Timber.e(e, "exception: " + e.toString(), new Object[0]);
                AppUtils.logEvent(this, "notification_exception", extras);
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // Saved under FIREBASE_TOKEN before the worker is queued, so the latest token is stored
        // even if the work has not yet run.
        AppUtils.putString(this, "FIREBASE_TOKEN", token);

        Log.i("WMOP Schedule Work:\n", "token refreshed");

        HashMap<String, Object> map = new HashMap<>();
        map.put("FIREBASE_TOKEN", token);
        // The token reaches UpdateTokenWorker as work input Data under the same FIREBASE_TOKEN
        // key.
        Data inputData = new Data.Builder().putAll(map).build();
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(UpdateTokenWorker.class);
        workRequestBuilder.setInputData(inputData);
        WorkRequest workRequest = workRequestBuilder.build();
        WorkManager.getInstance(this.getApplicationContext()).enqueue(Collections.singletonList(workRequest));
    }

    /**
     * Maps the click_action value to the Intent for the notification; any unmatched value,
     * including the empty string handleJsonMessage uses when the key is absent, opens
     * VehicleOverviewActivity. A null clickAction would throw from the switch.
     */
    public final Intent createActionIntent(String clickAction, String alertData) {
        Intent intent;
        switch (clickAction) {
            case "OPEN_ENGINE":
                intent = new Intent(this.getApplicationContext(), EngineAccessActivity.class);
                break;
            case "OPEN_GEOFENCE":
                intent = new Intent(this.getApplicationContext(), GeofenceActivity.class);
                break;
            case "OPEN_LOGIN":
                // Besides building the intent, this case sends a delete-token request
                // asynchronously through a fresh ApiClient and does not wait for its result.
                ApiService service = new ApiClient().service;
                // Overwrites the shared Session.authorization field with the stored authorization
                // value.
                Session.authorization = AppUtils.getString(this.getBaseContext(), "AUTHORIZATION");
                UserDeviceToken userDeviceToken = new UserDeviceToken();
                userDeviceToken.setDeviceIdentifier(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
                userDeviceToken.setUserEmail(AppUtils.getString(this.getBaseContext(), AppConstants.userPhoneKey));

                service.deleteUserToken(Session.authorization, userDeviceToken).enqueue(new DeviceRegisterCallback(this));

                intent = new Intent(this.getApplicationContext(), LoginActivity.class);
                break;
            case "OPEN_NOTIFICATION":
                intent = new Intent(this.getApplicationContext(), NotificationActivity.class);
                break;
            case "OPEN_PAYMENT_STATUS":
                intent = new Intent(this.getApplicationContext(), PaymentStatusActivity.class);
                intent.putExtra("PAYMENT_DUE", true);
                break;
            case "OPEN_PROFILE":
                intent = new Intent(this.getApplicationContext(), ProfileActivity.class);
                break;
            case "OPEN_SETTING":
                intent = new Intent(this.getApplicationContext(), SettingsActivity.class);
                break;
            case "OPEN_FAQ":
                intent = new Intent(this.getApplicationContext(), FAQActivity.class);
                break;
            case "OPEN_TERM":
                intent = new Intent(this.getApplicationContext(), TermsAndPolicyActivity.class);
                break;
            case "OPEN_WEB_LINK":
                // Without a data field the view intent carries no URI; either way it is wrapped in
                // a chooser rather than opened directly.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                if (alertData != null)
                    browserIntent.setData(Uri.parse(alertData));
                intent = Intent.createChooser(browserIntent, "Open using..");
                break;
            default:
                intent = new Intent(this.getApplicationContext(), VehicleOverviewActivity.class);
                break;
        }
        return intent;
    }

    /**
     * Parses the device name and numeric id out of the alert text and fires AlarmService with
     * them. For "Car's engine started (42)", deviceName is "Car" and deviceId is 42. A message
     * lacking both parentheses, or with a non-integer between them, throws
     * StringIndexOutOfBoundsException or NumberFormatException, which handleJsonMessage catches.
     */
    public final void scheduleAntitheftAlarm(String message, Bundle extras) {
        Intent antitheftIntent = new Intent(this.getApplicationContext(), AlarmService.class);
        // The message starts with "<device name>'s" and holds the device id in parentheses
        String deviceName = message.substring(0, message.indexOf("'s"));
        String deviceId = message.substring(message.indexOf("(") + 1, message.indexOf(")"));

        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.deviceNameKey, deviceName);
        bundle.putInt(AppConstants.deviceIdKey, Integer.parseInt(deviceId));
        bundle.putInt(AppConstants.alertTypeKey, 1);
        bundle.putBundle(AppConstants.eventParamKey, extras);
        antitheftIntent.putExtra(AppConstants.alertBundleKey, bundle);
        PendingIntent pendingIntent;

        // FLAG_IMMUTABLE exists only from API 23. Both branches use request code 0 and
        // FLAG_UPDATE_CURRENT, so a later alarm reuses the same PendingIntent and replaces its
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, antitheftIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, antitheftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // A trigger time of 0 in RTC_WAKEUP is already past, so the alarm fires immediately
            // and can wake the device.
            am.setExact(AlarmManager.RTC_WAKEUP, 0L, pendingIntent);
            extras.putBoolean("is_starting_alarm", true);
        } else {
            // Only the failure case logs the anti_theft event here; on success the flag just stays
            // in extras for later events.
            extras.putBoolean("is_starting_alarm", false);
            AppUtils.logEvent(this, "anti_theft", extras);
        }
    }

    /**
     * title and message are required: getString throws JSONException when either is missing, which
     * ends handling with no notification. image and data default to null, trigger_time and
     * click_action to the empty string.
     */
    public final void handleJsonMessage(JSONObject jsonObject) {
        try {
            extras.putString("message", jsonObject.toString());
            Timber.d("message : " + jsonObject.toString(), new Object[0]);
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");

            String image = null;
            if (jsonObject.has("image")) {
                image = jsonObject.getString("image");
            }

            String triggerTime = "";
            if (jsonObject.has("trigger_time")) {
                triggerTime = jsonObject.getString("trigger_time");
            }

            String clickAction = "";
            if (jsonObject.has("click_action")) {
                clickAction = jsonObject.getString("click_action");
            }

            String alertData = null;
            if (jsonObject.has("data")) {
                alertData = jsonObject.getString("data");
            }

            // Built before anything is shown, so for OPEN_LOGIN the token deletion is already sent
            // even if a later step fails.
            Intent intent = createActionIntent(clickAction, alertData);

            Timber.d("notification_time_triggered: " + triggerTime, new Object[0]);

            long now = System.currentTimeMillis();
            String startTime = new SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault()).format(new Date(now));

            Timber.d("notification_time_received: " + startTime, new Object[0]);

            // The alarm needs an Antitheft title, a "'s" in the message for the name parse, and
            // AppConstants.alertShowing being false.
            if (title.contains("Antitheft") && message.contains("'s") && !AppConstants.alertShowing) {
                scheduleAntitheftAlarm(message, extras);
            }

            // The notification is posted whether or not an alarm was scheduled.
            showNotification(title, message, image, intent);
        } catch (JSONException e) {
            extras.putString("exception", e.toString());
            Timber.e(e, "exception: " + e.toString(), new Object[0]);
            AppUtils.logEvent(this, "notification_exception", extras);
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            extras.putString("exception", e.toString());
            Timber.e(e, "exception: " + e.toString(), new Object[0]);
            AppUtils.logEvent(this, "notification_exception", extras);
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public final void showNotification(String title, String message, String imageUrl, Intent intent) {
        // Ignition notifications are dropped unless IGNITION_ALERT_ENABLED is true, and a missing
        // preference counts as false; titles also containing Antitheft pass this check. For
        // example, "Ignition On" is dropped by default, while "Antitheft: Ignition On" is shown.
        boolean isIgnitionNotificationDisabled =
                !(this.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getBoolean("IGNITION_ALERT_ENABLED", false))
                        && !title.contains("Antitheft") && title.contains("Ignition");

        if (isIgnitionNotificationDisabled)
            return;

        // The extra holds the full message, before the parenthesised part is cut below.
        intent.putExtra("message", message);

        // Deliver the intent to the local broadcast receivers whose filters match it
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        NotificationHelper notificationHelper = new NotificationHelper(this.getApplicationContext());

        if (message.contains("(")) {
            // Display text stops at the first "(": "Car's engine started (42)" becomes "Car's
            // engine started " with its trailing space.
            message = message.substring(0, message.indexOf("("));
        }

        // Both branches make the same call with imageUrl passed through, so a null URL is passed
        // as null either way.
        if (imageUrl == null)
            notificationHelper.showNotification(title, message, null, intent, null);
        else
            notificationHelper.showNotification(title, message, null, intent, imageUrl);
    }
}
