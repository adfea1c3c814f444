/*
 * Exercises the app's push handling end to end. Each test builds a MESSAGING_EVENT intent from
 * key/value extras, hands it to the service class that the manifest resolves, and waits until the
 * service stops itself. Results are then read from the posted notifications and the intents they
 * open, from preferences, from the alarm and toast shadows, and from the tables of the Backend
 * rule's server. waitFor interleaves real sleeps with main-looper time, so both network replies
 * and main-thread callbacks get to run.
 */
package in.daldemex.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import in.daldemex.gpstracker.services.UpdateTokenWorker;
import testsupport.Backend;

/** Pushes and push tokens, delivered by the Firebase messaging stand-in to the service the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Provides backend.server, whose tables the tests seed and inspect and which stop() takes
     * offline to simulate no network.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Authorization value for a user the backend accepts. forcedLogout_refused uses a different
     * value that the backend answers with 401.
     */
    static final String RAVI = "OTg3NjU0MzIxMDpyYXZpMTIz";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 250 times. Each round sleeps 20 ms of real time, then advances the main looper
     * by 20 ms, so background replies and main-thread work both progress. That is about 5 s at
     * most, after which the final assert fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Must use the same file name the app uses, "APP SHAREDPREF", or the tests would read and
     * write a different store.
     */
    SharedPreferences prefs() {
        return app.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
    }

    void signIn(String authorization) {
        // commit stores both values synchronously, so the service already sees the signed-in state
        // when the push is delivered.
        prefs().edit().putString(AppConstants.authorizationKey, authorization).putString(AppConstants.userPhoneKey, "9876543210").commit();
    }

    /**
     * Hands the intent to the messaging service the manifest declares, as the platform does, and waits until it has
     * handled it (the class is found by its declared name only).
     */
    void deliver(Intent intent) throws Exception {
        // Resolves by the MESSAGING_EVENT action limited to this package. The assert fails if the
        // manifest stops declaring the service under this exact class name.
        ResolveInfo declared = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals("in.daldemex.gpstracker.MyFirebaseMessagingService", declared.serviceInfo.name);
        // startCommand(0, 1) passes flags 0 and start id 1. The service is expected to call
        // stopSelf once done, which waitFor then observes.
        Service service = Robolectric.buildService(Class.forName(declared.serviceInfo.name).asSubclass(Service.class), intent)
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    void push(String... pairs) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments alternate key, value. An odd count would throw ArrayIndexOutOfBoundsException
        // on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        deliver(intent);
    }

    List<Notification> posted() {
        // Notifications are returned in posting order, which the tests rely on when indexing by
        // push number.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent opens(Notification notification) {
        // Returns the intent wrapped by the notification's content PendingIntent, that is, what a
        // tap on it would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void push_postsTheAlert_withoutItsDeviceId() throws Exception {
        // The trailing "(1)" in the message is removed from the posted text but the space before
        // it stays. So "... 82 km/hr (1)" becomes "... 82 km/hr ", as the assert below expects.
        push("gcm.notification.title", "Overspeed", "title", "Overspeed", "message", "Swift Dzire crossed 82 km/hr (1)",
                "click_action", "OPEN_NOTIFICATION");
        // A posted alert also sets the new-notification flag in preferences.
        assertTrue(prefs().getBoolean(AppConstants.newNotificationKey, false));
        Notification notification = posted().get(0);
        assertEquals("Overspeed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Swift Dzire crossed 82 km/hr ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("in.daldemex.gpstracker.activities.NotificationActivity", opens(notification).getComponent().getClassName());
    }

    @Test
    public void push_withoutMessage_postsNothing() throws Exception {
        // Without a "message" extra nothing is posted, even though a title is present.
        push("title", "Overspeed");
        assertEquals(0, posted().size());
    }

    @Test
    public void push_withAnImageThatIsNoLink_isStillPosted() throws Exception {
        // An "image" value that is not a link does not prevent the notification. Its text is still
        // posted.
        push("title", "Offer", "message", "Renew today", "image", "none");
        assertEquals("Renew today", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void ignitionPush_postedOnlyWhenEnabled() throws Exception {
        // Ignition pushes are dropped while "IGNITION_ALERT_ENABLED" is unset. After it is set to
        // true, the same push posts exactly one notification.
        push("title", "Ignition On", "message", "Swift Dzire ignition on (1)");
        assertEquals(0, posted().size());
        prefs().edit().putBoolean("IGNITION_ALERT_ENABLED", true).commit();
        push("title", "Ignition On", "message", "Swift Dzire ignition on (1)");
        assertEquals(1, posted().size());
    }

    @Test
    public void tap_opensTheScreenNamed() throws Exception {
        // Pairs each click_action with the activity a tap should open. The empty action falls back
        // to VehicleOverviewActivity.
        String[][] screens = {{"OPEN_ENGINE", "EngineAccessActivity"}, {"OPEN_GEOFENCE", "GeofenceActivity"},
                {"OPEN_NOTIFICATION", "NotificationActivity"}, {"OPEN_PAYMENT_STATUS", "PaymentStatusActivity"},
                {"OPEN_PROFILE", "ProfileActivity"}, {"OPEN_SETTING", "SettingsActivity"}, {"OPEN_FAQ", "FAQActivity"},
                {"OPEN_TERM", "TermsAndPolicyActivity"}, {"", "VehicleOverviewActivity"}};
        for (int i = 0; i < screens.length; i++) {
            // Each push posts one notification, so index i of the posted list matches row i of the
            // table.
            push("title", "Alert", "message", "Alert " + i, "click_action", screens[i][0]);
            Intent opens = opens(posted().get(i));
            assertEquals("in.daldemex.gpstracker.activities." + screens[i][1], opens.getComponent().getClassName());
        }
        // Row 3 is OPEN_PAYMENT_STATUS, whose intent must also carry PAYMENT_DUE set to true.
        assertTrue(opens(posted().get(3)).getBooleanExtra("PAYMENT_DUE", false));
    }

    @Test
    public void twoWebLinks_openTheirOwnLinks() throws Exception {
        // Two web-link pushes must each keep their own link. Each chooser wraps a view intent with
        // its own data string, so the second push does not overwrite the first one's link.
        push("title", "Offer", "message", "First", "click_action", "OPEN_WEB_LINK", "data", "https://shop.example/one");
        push("title", "Offer", "message", "Second", "click_action", "OPEN_WEB_LINK", "data", "https://shop.example/two");
        for (int i = 0; i < 2; i++) {
            Intent chooser = opens(posted().get(i));
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(i == 0 ? "https://shop.example/one" : "https://shop.example/two", view.getDataString());
        }
    }

    @Test
    public void forcedLogout_forgetsThisPhonesToken() throws Exception {
        signIn(RAVI);
        // ANDROID_ID is set equal to the seeded row's deviceIdentifier, so the forced logout
        // deletes exactly that row.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        backend.server.table("deviceTokens").addObject().put("deviceIdentifier", "phone-1").put("deviceToken", "t1").put("userId", 1);
        push("title", "Password changed", "message", "Please log in again", "click_action", "OPEN_LOGIN");
        // The deletion happens asynchronously after the push, so the table is polled until it is
        // empty. The notification still opens LoginActivity.
        waitFor(() -> backend.server.table("deviceTokens").size() == 0);
        assertEquals("in.daldemex.gpstracker.activities.LoginActivity", opens(posted().get(0)).getComponent().getClassName());
    }

    @Test
    public void forcedLogout_refused_showsTheCode() throws Exception {
        signIn("bm9ib2R5Om5vdGhpbmc=");
        push("title", "Password changed", "message", "Please log in again", "click_action", "OPEN_LOGIN");
        // The backend answers this authorization with 401. The toast is the try-again-later text
        // followed directly by that code.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.please_try_again_later) + "401"));
    }

    @Test
    public void forcedLogout_offline_saysCheckTheNetwork() throws Exception {
        signIn(RAVI);
        // With the server stopped before the push, the logout call fails to connect and the toast
        // asks the user to check the internet.
        backend.server.stop();
        push("title", "Password changed", "message", "Please log in again", "click_action", "OPEN_LOGIN");
        waitFor(() -> app.getString(R.string.make_sure_your_internet_working_fine).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void antiTheftPushes_scheduleTheAlarmForTheirOwnDevice() throws Exception {
        // The second push ends in "(2)". The alarm checked below carries its device name and id 2,
        // not those of the first push.
        push("title", "Antitheft Alert", "message", "Swift Dzire's anti-theft alarm went off (1)");
        push("title", "Antitheft Alert", "message", "Activa's anti-theft alarm went off (2)");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is RTC_WAKEUP with a trigger time of 0. Since that time is already past, it is
        // due at once.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(0L, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("in.daldemex.gpstracker.services.AlarmService", started.getComponent().getClassName());
        Bundle bundle = started.getBundleExtra(AppConstants.alertBundleKey);
        assertEquals("Activa", bundle.getString(AppConstants.deviceNameKey));
        assertEquals(2, bundle.getInt(AppConstants.deviceIdKey));
        // The alarm bundle marks anti-theft as alert type 1, and both pushes still post their own
        // notification.
        assertEquals(1, bundle.getInt(AppConstants.alertTypeKey));
        assertEquals(2, posted().size());
    }

    @Test
    public void newToken_isRegisteredByTheWorker() throws Exception {
        signIn(RAVI);
        // Requesting the token leads to a started-service intent. deliver then hands that intent
        // to the service, as the platform would for a new token.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        deliver(shadowOf(app).getNextStartedService());
        // The service stores the new token under "FIREBASE_TOKEN" before UpdateTokenWorker
        // registers it with the backend.
        assertEquals(token, prefs().getString("FIREBASE_TOKEN", null));
        waitFor(() -> backend.server.table("deviceTokens").size() == 1);
        assertEquals(token, backend.server.table("deviceTokens").get(0).path("deviceToken").asText());
        // The registered row holds the token and, under "userEmail", the phone saved by signIn.
        assertEquals("9876543210", backend.server.table("deviceTokens").get(0).path("userEmail").asText());
    }

    @Test
    public void newToken_withoutAuthorization_failsAndSendsNothing() throws Exception {
        // An empty authorization makes the worker fail without sending anything.
        signIn("");
        FirebaseMessaging.getInstance().getToken();
        deliver(shadowOf(app).getNextStartedService());
        WorkManager workManager = WorkManager.getInstance(app);
        waitFor(() -> {
            try {
                // Work is tagged with the worker's class name. The test waits for exactly one such
                // item, in state FAILED.
                List<WorkInfo> work = workManager.getWorkInfosByTag(UpdateTokenWorker.class.getName()).get();
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.FAILED;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(0, backend.server.table("deviceTokens").size());
    }
}
