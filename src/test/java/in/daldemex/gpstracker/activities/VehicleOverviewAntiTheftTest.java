/*
 * Robolectric tests for the vehicle overview screen's anti-theft control, run against a backend
 * rule whose rows the tests edit directly and later read back. Each test signs in through open,
 * which stores the token and selected device in preferences and Session, builds the activity and
 * waits until the fragment's control and a position are ready. Helpers find the dialog showing on
 * this activity, read the control's background resource and label, and read the map's circle list.
 * grant sets the overlay and battery-optimisation states before a tap, and stopWorkers halts
 * tracking so background work ends with each test.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static in.daldemex.gpstracker.activities.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import app.config.AppConstants;
import app.config.Session;
import app.device.setup.VehicleOverviewFragment;
import app.network.ApiClient;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** The overview's anti-theft control (issue 10): prompts for the settings, turning it on and off, its look. */
@RunWith(RobolectricTestRunner.class)
public class VehicleOverviewAntiTheftTest {

    /**
     * Supplies backend.server, whose "devices" and "users" rows are changed to set up cases and
     * read afterwards to see what the screen sent.
     */
    @Rule
    public Backend backend = new Backend();

    VehicleOverviewActivity activity;
    /**
     * Kept so a test can drive the activity's lifecycle after open, as the leave-the-screen test
     * does.
     */
    ActivityController<VehicleOverviewActivity> screen;

    /** Signs in as the splash screen leaves it, with vehicle 1 (Swift Dzire) saved, and opens the screen until its page is shown. */
    VehicleOverviewFragment open(String phone, String password) throws InterruptedException {
        String token = Screens.credentials(phone, password);
        // Committed synchronously so the activity reads the token and device id 1 when it is
        // created.
        prefs().edit().putString("AUTHORIZATION", token).putLong("deviceID", 1L).commit();
        Session.authorization = token;
        // The shared service is rebuilt on each open, after the token and Session are set.
        DaldemexApplication.apiService = new ApiClient().service;
        screen = Robolectric.buildActivity(VehicleOverviewActivity.class).setup();
        activity = screen.get();
        // The account 9876543210 must reach a last position; any other account may instead end
        // with the no-devices flag set, which the demo test relies on.
        waitFor(() -> activity.overviewFragment != null && activity.overviewFragment.antiTheftControl != null
                && (activity.lastLatLng != null || !phone.equals("9876543210") && VehicleOverviewActivity.isNoDevices));
        // Pausing Glide keeps the prompts from loading their pictures.
        Glide.with(activity).pauseRequests(); // the prompts' pictures are not fetched from their outside host
        return activity.overviewFragment;
    }

    /**
     * Both settings are checked on a tap: with both true the request dialog opens at once, while
     * with neither granted the prompt counts 2 settings to change.
     */
    static void grant(boolean overlay, boolean battery) {
        ShadowSettings.setCanDrawOverlays(overlay);
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), battery);
    }

    /** The showing dialog of this screen holding the view, with the text if one is given. */
    Dialog shown(int viewId, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            View v = d.findViewById(viewId);
            // The text is compared only when given, and then the view is cast to TextView.
            if (d.isShowing() && c == activity && v != null && (text == null || text.equals(((TextView) v).getText().toString()))) return d;
        }
        return null;
    }

    static int background(VehicleOverviewFragment page) {
        return shadowOf(page.antiTheftControl.getBackground()).getCreatedFromResId();
    }

    static String label(VehicleOverviewFragment page) {
        return ((TextView) page.rootView.findViewById(R.id.controls_antitheft_text_id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<Circle> circles(GoogleMap map) throws ReflectiveOperationException {
        // Reads GoogleMap's private circles field, where added circles are held; the tests take
        // its last entry and check it is empty after turning off.
        Field field = GoogleMap.class.getDeclaredField("circles");
        field.setAccessible(true);
        return (List<Circle>) field.get(map);
    }

    Dialog antiTheftDialog(VehicleOverviewFragment page) throws InterruptedException {
        page.antiTheftControl.performClick();
        // Waits because the dialog appears only after the screen's reply, then looks it up again
        // to return it.
        waitFor(() -> shown(R.id.antitheft_cb, null) != null);
        return shown(R.id.antitheft_cb, null);
    }

    ObjectNode attributes(long deviceId) {
        // The returned node is the live row's attributes, so put changes what the server holds.
        return (ObjectNode) backend.server.row("devices", deviceId).get("attributes");
    }

    @After
    public void stopWorkers() {
        // activity is null if the test failed before the screen was built.
        if (activity != null) activity.stopTracking();
    }

    @Test
    public void demo_tapOffersToBuyADevice() throws Exception {
        backend.server.row("devices", 5).put("demo", false); // as VehicleOverviewActivityTest.openDemo
        open("9123456780", "priya123").antiTheftControl.performClick();
        // For this account the tap shows the buy-device dialog instead of the settings prompts or
        // the request.
        assertNotNull(shown(R.id.buy_device_bt, null));
    }

    @Test
    public void missingGrants_leadToSettingsPagesThenToTheDialog() throws Exception {
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        ShadowActivity screen = shadowOf(activity);
        String ask = activity.getString(R.string.antitheft_requires_modification_of_settings);
        // No grants have been set yet, so the tap opens the prompt listing both missing settings.
        page.antiTheftControl.performClick();
        Dialog first = shown(R.id.informative_title, ask);
        assertEquals("Please modify 2 setting(s) to turn on anti-theft", ((TextView) first.findViewById(R.id.informative_desc)).getText().toString());
        first.findViewById(R.id.informative_yes_option).performClick();
        // Accepting the overlay prompt starts the system overlay settings for result 1101.
        shown(R.id.informative_title, activity.getString(R.string.enable_display_permission)).findViewById(R.id.informative_yes_option).performClick();
        ShadowActivity.IntentForResult overlay = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(1101, overlay.requestCode);
        // Cancelling while overlay is still not allowed yields the warning toast checked next.
        screen.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Antitheft won't work until display over other app is enabled", ShadowToast.getTextOfLatestToast());

        // With overlay now granted and battery still optimised, each tap leads from the count
        // prompt to the battery prompt.
        grant(true, false);
        // Two passes: the first leaves the skip box clear, the second ticks it before accepting.
        for (int pass = 0; pass < 2; pass++) {
            page.antiTheftControl.performClick();
            shown(R.id.informative_title, ask).findViewById(R.id.informative_yes_option).performClick();
            Dialog battery = shown(R.id.informative_title, "Disable/Don't optimise battery");
            ((CheckBox) battery.findViewById(R.id.informative_skip_cb)).setChecked(pass == 1); // "do not ask" the second time
            battery.findViewById(R.id.informative_yes_option).performClick();
        }
        // The battery settings page is started for result with request code 1102.
        ShadowActivity.IntentForResult batteryPage = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, batteryPage.intent.getAction());
        assertEquals(1102, batteryPage.requestCode);
        screen.receiveResult(batteryPage.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Antitheft won't work properly until BATTERY IS NOT OPTIMIZED"));
        waitFor(() -> shown(R.id.antitheft_cb, null) != null); // "do not ask" went on to the request
    }

    @Test
    public void turnOnDrawsCircleAndShield_turnOffClearsThem() throws Exception {
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        grant(true, true);
        assertEquals("Anti-Theft", label(page));
        assertEquals(R.drawable.background_ring_rectangle, background(page));
        Dialog dialog = antiTheftDialog(page);
        assertEquals("Turn On", ((TextView) dialog.findViewById(R.id.antitheft_on)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.antitheft_cb)).setChecked(true);
        dialog.findViewById(R.id.antitheft_on).performClick();
        // The status icon switches to the shield only after the server accepts the request.
        waitFor(() -> activity.statusIcon != null && shadowOf(activity.statusIcon).getCreatedFromResId() == R.drawable.ic_antitheft_shield);
        assertTrue(attributes(1).path("antiTheftStatus").asBoolean());
        // The newest circle is centred on the last position with a radius of 150.
        Circle circle = circles(activity.googleMap).get(circles(activity.googleMap).size() - 1);
        assertEquals(activity.lastLatLng.latitude, circle.getCenter().latitude, 1e-9);
        assertEquals(150, circle.getRadius(), 0);
        assertEquals(R.drawable.controls_activated_drawable, background(page));

        dialog = antiTheftDialog(page);
        // With anti-theft on, the same button reads "Turn Off" and turning off needs no tick.
        assertEquals("Turn Off", ((TextView) dialog.findViewById(R.id.antitheft_on)).getText().toString());
        dialog.findViewById(R.id.antitheft_on).performClick();
        // Waits for both the server flag and the ring background, since the reply arrives
        // asynchronously.
        waitFor(() -> !attributes(1).path("antiTheftStatus").asBoolean() && background(page) == R.drawable.background_ring_rectangle);
        assertTrue(circles(activity.googleMap).isEmpty());
    }

    @Test
    public void armedVehicle_controlShowsOn_untilAlertOffReloadsIt() throws Exception {
        // Set before opening so the screen loads the vehicle as armed.
        attributes(1).put("antiTheftStatus", true);
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        assertEquals("Anti-Theft On", label(page));
        assertEquals(R.drawable.controls_activated_drawable, background(page));
        // The alarm's "Alert off" turned it off on the server and left the flag; the next live poll reloads.
        attributes(1).put("antiTheftStatus", false);
        // The stored flag marks a pending turn-off; the poll below must clear it.
        prefs().edit().putBoolean(AppConstants.antiTheftKey, true).commit();
        android.os.Message poll = new android.os.Message();
        poll.what = 1;
        // A message with what 1 sent to the live-tracking handler acts as one poll.
        activity.liveTrackingRunnable.handler.sendMessage(poll);
        // Advances the main looper 1.6 seconds so the delayed reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600)); // the reload waits for the scroll to the top
        assertFalse(prefs().getBoolean(AppConstants.antiTheftKey, true));
        // The screen's status array entry for the selected vehicle ends false.
        waitFor(() -> !activity.antiTheftStatus[activity.selectedIndex]);
    }

    @Test
    public void turnOn_needsTheTickAndAPosition() throws Exception {
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        grant(true, true);
        activity.vehicleSpinner.setSelection(1); // Pocket: no position yet
        // Spinner position 1 is device 3; the saved deviceID changes once the selection is
        // handled.
        waitFor(() -> prefs().getLong("deviceID", 0) == 3);
        Dialog dialog = antiTheftDialog(page);
        dialog.findViewById(R.id.antitheft_on).performClick();
        // Without the tick the dialog stays open and only toasts.
        assertEquals("Please tap on checkbox to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.antitheft_cb)).setChecked(true);
        dialog.findViewById(R.id.antitheft_on).performClick();
        // With the tick but no position, the dialog closes with a toast instead of sending
        // anything.
        assertEquals("Please move the device for atleast 1 km to enable Antitheft", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Device 3's attributes never gained the confirmation key, so no request reached the
        // server.
        assertFalse(attributes(3).has("antitheftSettingsConfirmed")); // nothing was sent
    }

    @Test
    public void refusedOrFailedReplies_toast() throws Exception {
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        grant(true, true);
        // A changed password makes the server refuse the screen's credentials, so the tap ends in
        // the try-again toast.
        backend.server.row("users", 1).put("password", "changed");
        page.antiTheftControl.performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.please_try_again_later)));
        backend.server.row("users", 1).put("password", "ravi123");
        Dialog dialog = antiTheftDialog(page);
        ((CheckBox) dialog.findViewById(R.id.antitheft_cb)).setChecked(true);
        // With the server stopped, turning on fails and the toast carries the exception text.
        backend.server.stop();
        dialog.findViewById(R.id.antitheft_on).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Exception"));
        // Resetting toasts makes the next wait see only the toast from the second tap.
        ShadowToast.reset();
        page.antiTheftControl.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Exception"));
    }

    @Test
    public void replyAfterLeavingTheScreen_onlyHidesTheProgress() throws Exception {
        VehicleOverviewFragment page = open("9876543210", "ravi123");
        grant(true, true);
        // The refusal means the tap ends in an error reply rather than the dialog.
        backend.server.row("users", 1).put("password", "changed");
        page.antiTheftControl.performClick();
        // The screen is torn down before the reply arrives.
        screen.pause().stop().destroy();
        // The late reply still hides the shared progress dialog.
        waitFor(() -> !AppUtils.progressDialog.isShowing());
    }
}
