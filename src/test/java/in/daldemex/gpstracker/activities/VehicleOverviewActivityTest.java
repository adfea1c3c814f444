/*
 * Robolectric tests for the main vehicle screen against the Backend rule's tracking server. They
 * cover the vehicle list, header, drawer and dialogs, then the map, live polling, route playback,
 * summary and analytics. open signs in by writing preferences and Session.authorization and
 * installing a new API service before building the activity; openDemo and openRavi then wait for
 * the list, or for the route and live marker. Tests drive the worker threads themselves: poll and
 * direct handler messages post to the workers' handlers, report appends position rows to the
 * server, and waitFor and settle step the main looper while network replies arrive. @After stops
 * the tracking workers.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.config.Session;
import app.network.ApiClient;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import server.TrackingServer;
import testsupport.Backend;

/**
 * Main screen: vehicles, header, drawer and dialogs (issue 8); map, live tracking, playback, summary and
 * analytics (issue 9); against the tracking-server stand-in. The workers' messages are posted by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleOverviewActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Set by open and used by the helpers and tests; controller is kept for later lifecycle steps
     * such as pause, stop and destroy.
     */
    VehicleOverviewActivity activity;
    ActivityController<VehicleOverviewActivity> controller;

    /**
     * The same preference file the screen reads; tests write keys here before open so the activity
     * finds them on start.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
    }

    /**
     * Alternates idling the main looper with 20 ms sleeps, so main-thread callbacks and off-thread
     * network replies can both progress. It gives up after 200 rounds, about 4 s of sleep, then
     * asserts the condition, so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fifteen idle-and-sleep rounds, about 300 ms, with no condition; used when pending work must
     * finish before checking whether something happened.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in (as the splash screen finds it), with vehicle 1 (Swift Dzire) saved as the selected one, and opens the screen. */
    VehicleOverviewActivity open(String phone, String password) throws InterruptedException {
        // Base64 of "phone:password" with NO_WRAP, so no line break is appended to the stored
        // token.
        String token = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
        // commit writes synchronously, so the token and saved deviceID 1 are present before the
        // activity starts.
        prefs().edit().putString("AUTHORIZATION", token).putLong("deviceID", 1L).commit();
        Session.authorization = token; // as the splash and login screens leave it
        // Replaces the shared static service before the activity is built, so each test starts
        // from a newly constructed client.
        DaldemexApplication.apiService = new ApiClient().service;
        controller = Robolectric.buildActivity(VehicleOverviewActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** An account without vehicles, in demo mode. */
    VehicleOverviewActivity openDemo(String phone, String password) throws InterruptedException {
        open(phone, password);
        // For an account without vehicles, an adapter appears once the demo list has been handled.
        waitFor(() -> activity.vehicleSpinner.getAdapter() != null);
        return activity;
    }

    VehicleOverviewActivity openRavi() throws InterruptedException {
        open("9876543210", "ravi123");
        // Ready for the map tests once routeFirstLoad is set and a live marker exists.
        waitFor(() -> activity.routeFirstLoad && activity.liveMarker != null);
        return activity;
    }

    ObjectNode attributes(long userId) {
        // The live attributes node of a users row, so a test can alter it before open or check
        // what the screen sent afterwards.
        return (ObjectNode) backend.server.row("users", userId).get("attributes");
    }

    Dialog shownDialog(int viewId) {
        return Screens.shownDialog(activity, viewId);
    }

    /** Adds a position for the device, like a report the server just received. */
    void report(long deviceId, double lat, double lon) {
        // Copies the last position row of device 1 as a template, so the new row keeps every other
        // field; device 1 must have at least one position row. The device, coordinates, a time one
        // second ago and speed 30 are overwritten.
        ObjectNode p = null;
        for (JsonNode n : backend.server.table("positions")) {
            if (n.path("deviceId").asLong() == 1) p = ((ObjectNode) n).deepCopy();
        }
        p.put("deviceId", deviceId).put("latitude", lat).put("longitude", lon).put("time", System.currentTimeMillis() - 1000).put("speed", 30.0);
        // Appended while holding the server object's monitor, so code that synchronizes on the
        // server does not see the table mid-change.
        synchronized (backend.server) {
            backend.server.table("positions").add(p);
        }
    }

    /**
     * Posts message what=1 to the live-tracking handler; the tests use it to ask for the next
     * position reply instead of waiting on the worker's own timing.
     */
    void poll() {
        Message m = new Message();
        m.what = 1;
        activity.liveTrackingRunnable.handler.sendMessage(m);
    }

    @After
    public void stopWorkers() {
        // Stops the tracking workers so that no worker keeps posting after the test ends.
        if (activity != null) activity.stopTracking();
    }

    // ---- issue 8: vehicles, header, drawer and dialogs

    @Test
    public void open_showsServerVehiclesAndGreeting() throws Exception {
        open("9876543210", "ravi123");
        waitFor(() -> activity.vehicleSpinner.getAdapter() != null && activity.userNameText.getText().length() > 0);
        // Three vehicles arrive and index 2 is selected, which matches the saved deviceID 1 still
        // stored afterwards; the list is also cached in preferences under savePojoVehicleListPojo.
        assertEquals(3, activity.vehicleSpinner.getAdapter().getCount());
        assertEquals(2, activity.vehicleSpinner.getSelectedItemPosition());
        assertEquals("Hi Ravi", activity.userNameText.getText().toString());
        assertEquals("+91 9876543210", activity.userNumberText.getText().toString());
        assertEquals(1, prefs().getLong("deviceID", 0));
        assertEquals("Analytics", activity.profilePager.getAdapter().getPageTitle(1));
        assertTrue(prefs().getString("savePojoVehicleListPojo", "").contains("Swift Dzire"));
    }

    @Test
    public void noDevices_showsDemoVehicles() throws Exception {
        openDemo("9123456780", "priya123");
        settle();
        // With no devices, a toast says so, two demo vehicles are listed with the second selected,
        // the date text shows a fixed day, the left arrow is hidden and deviceID becomes 5.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.you_have_not_bought_any_device)));
        assertEquals(2, activity.vehicleSpinner.getAdapter().getCount());
        assertEquals(1, activity.vehicleSpinner.getSelectedItemPosition());
        assertEquals("Jun 07", activity.dateSelectionText.getText().toString());
        assertEquals(View.GONE, activity.leftArrow.getVisibility());
        assertEquals(5L, prefs().getLong("deviceID", 0));
        assertNull(shownDialog(R.id.sure_tv)); // no feedback ticket for this user
    }

    @Test
    public void changedPassword_asksToLogInAgain() throws Exception {
        // A wrong password makes the screen ask to log in again; yes finishes it and clears
        // AUTHORIZATION to an empty string.
        open("9876543210", "wrong");
        waitFor(() -> shownDialog(R.id.informative_title) != null);
        Dialog dialog = shownDialog(R.id.informative_title);
        assertEquals("Login Again", ((TextView) dialog.findViewById(R.id.informative_title)).getText().toString());
        // The toast is checked only after pending main-thread work has been let through.
        settle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.username_not_available)));
        dialog.findViewById(R.id.informative_yes_option).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", prefs().getString("AUTHORIZATION", null));
    }

    @Test
    public void unreachableServer_offersRetryThatReloads() throws Exception {
        // The server is stopped before open, so the no-network dialog appears. A new server is
        // then started and its base address saved under API_BASE_URL before retry, so the retried
        // request reaches it.
        backend.server.stop();
        open("9876543210", "ravi123");
        waitFor(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
        backend.server = TrackingServer.start();
        prefs().edit().putString("API_BASE_URL", backend.server.baseUrl()).commit();
        AppUtils.noNetworkDialog.findViewById(R.id.no_network_retry_bt).performClick();
        waitFor(() -> activity.vehicleSpinner.getAdapter() != null && activity.vehicleSpinner.getAdapter().getCount() == 3);
    }

    @Test
    public void missingBillingDetails_areAskedAndSaved() throws Exception {
        openDemo("9000000003", "arjun123");
        waitFor(() -> shownDialog(R.id.bd_update_bt) != null);
        Dialog dialog = shownDialog(R.id.bd_update_bt);
        // Submitting the empty form shows the billing name error and keeps the dialog open.
        dialog.findViewById(R.id.bd_update_bt).performClick();
        assertEquals("Billing Name is Required", ((EditText) dialog.findViewById(R.id.bd_billing_name_et)).getError().toString());
        ((EditText) dialog.findViewById(R.id.bd_billing_name_et)).setText("Arjun Mehta");
        ((EditText) dialog.findViewById(R.id.bd_email_et)).setText("arjun@example.com");
        ((EditText) dialog.findViewById(R.id.bd_address_et)).setText("7 Lake Road");
        ((Spinner) dialog.findViewById(R.id.bd_state_ut_sp)).setSelection(3);
        // The state spinner's selection is applied through the main looper; index 3 is saved as
        // Gujarat, as checked below.
        settle();
        ((EditText) dialog.findViewById(R.id.bd_city_et)).setText("Ahmedabad");
        ((EditText) dialog.findViewById(R.id.bd_pincode_et)).setText("380001");
        dialog.findViewById(R.id.bd_update_bt).performClick();
        assertFalse(dialog.isShowing());
        // The dialog closes at once, but the save reaches the server later, so the address is
        // awaited in the users row before the state is checked.
        waitFor(() -> "7 Lake Road".equals(attributes(3).path("address").asText()));
        assertEquals("Gujarat", attributes(3).path("state").asText());
    }

    @Test
    public void termsNotAgreed_areShownAndAgreed() throws Exception {
        // Clearing termsAndPolicyAgreed on the server row before open makes the screen show the
        // terms dialog; yes then sets the flag back on the server.
        attributes(1).put("termsAndPolicyAgreed", false);
        open("9876543210", "ravi123");
        waitFor(() -> shownDialog(R.id.informative_desc) != null
                && ((TextView) shownDialog(R.id.informative_desc).findViewById(R.id.informative_desc)).getText().toString().contains("legal-terms-policy"));
        shownDialog(R.id.informative_desc).findViewById(R.id.informative_yes_option).performClick();
        waitFor(() -> attributes(1).path("termsAndPolicyAgreed").asBoolean());
    }

    @Test
    public void contactUpdateRequired_sheetSendsDetails() throws Exception {
        // With the flag set, the contact sheet appears: it refuses an empty number, then sends the
        // entered one, and the flag is cleared on the server.
        attributes(1).put("isContactUpdateRequired", true);
        open("9876543210", "ravi123");
        waitFor(() -> shownDialog(R.id.utc_submit_bt) != null);
        Dialog sheet = shownDialog(R.id.utc_submit_bt);
        sheet.findViewById(R.id.utc_submit_bt).performClick();
        assertEquals("Please enter the contact number", ((EditText) sheet.findViewById(R.id.unable_to_cn_et)).getError().toString());
        ((EditText) sheet.findViewById(R.id.unable_to_cn_et)).setText("9876500000");
        sheet.findViewById(R.id.utc_submit_bt).performClick();
        waitFor(() -> !sheet.isShowing());
        assertFalse(attributes(1).path("isContactUpdateRequired").asBoolean());
    }

    @Test
    public void selectingExpiredVehicle_forcesRecharge() throws Exception {
        openRavi();
        // Index 0 saves device 2 and selection 0 and shows the recharge layout; pay starts
        // RechargeActivity with the device as a Serializable extra.
        activity.vehicleSpinner.setSelection(0); // Activa, 5 days past its validity
        waitFor(() -> activity.forceRechargeLayout.getVisibility() == View.VISIBLE);
        assertEquals(2L, prefs().getLong("deviceID", 0));
        assertEquals(0, prefs().getInt("selectedItemNumber", -1));
        activity.rechargePayButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getSerializableExtra("DEVICE"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void spinnerRow_showsNameBesideBattery() throws Exception {
        // The fixed phone-sized screen and native graphics give real measured widths, so the name
        // can be checked to be at least as wide as its drawn text beside the battery value.
        openRavi();
        activity.vehicleSpinner.setSelection(0); // Activa, with a battery text
        settle();
        View row = activity.vehicleSpinner.getSelectedView();
        TextView name = row.findViewById(R.id.vehicle_name);
        assertEquals(View.VISIBLE, row.findViewById(R.id.battery_layout).getVisibility());
        assertTrue(row.findViewById(R.id.battery_value).getWidth() > 0);
        assertEquals("Activa", name.getText().toString());
        assertTrue(name.getWidth() >= name.getPaint().measureText("Activa"));
    }

    @Test
    public void vehicleEndingInSixDays_warnsAndCanBeClosed() throws Exception {
        openRavi();
        activity.vehicleSpinner.setSelection(1); // Pocket, 6 days left
        waitFor(() -> activity.subscriptionCancelIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.subscriptionWarningLayout.getVisibility());
        // Cancel hides the whole warning layout.
        activity.subscriptionCancelIcon.performClick();
        assertEquals(View.GONE, activity.subscriptionWarningLayout.getVisibility());
    }

    @Test
    public void deadDevices_iconOpensTheirList() throws Exception {
        openRavi();
        waitFor(() -> activity.deadDevicesIcon.getVisibility() == View.VISIBLE);
        activity.deadDevicesIcon.performClick();
        assertNotNull(shownDialog(R.id.dead_device_rv));
    }

    @Test
    public void feedbackTicket_sheetOpensReview() throws Exception {
        openRavi();
        // The sheet opens its review link through the application context, so the intent is read
        // from the application's shadow, not the activity's.
        waitFor(() -> shownDialog(R.id.sure_tv) != null);
        shownDialog(R.id.sure_tv).findViewById(R.id.sure_tv).performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(intent.getDataString().contains("/review/Anita/"));
    }

    @Test
    public void olderApp_getsForcedUpdateDialog() throws Exception {
        // Version code 0 makes the installed app look outdated: the update dialog hides its no
        // option, and yes opens a link carrying this package's id.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        openRavi();
        Dialog dialog = shownDialog(R.id.informative_no_option);
        assertEquals(activity.getString(R.string.new_update_available), ((TextView) dialog.findViewById(R.id.informative_title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.informative_no_option).getVisibility());
        dialog.findViewById(R.id.informative_yes_option).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("id=in.daldemex.gpstracker"));
    }

    @Test
    public void appBar_shopWhatsappAndCalendar() throws Exception {
        openRavi();
        // Menu items are fed in directly as RoboMenuItem: cart and chat open links, and the
        // calendar adds the datePicker fragment once the looper settles.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.icon_cart));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("cart_button"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.icon_whatsapp));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("whatsapp"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.icon_calender));
        settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("datePicker"));
    }

    @Test
    public void drawerItems_openTheirScreens() throws Exception {
        openRavi();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START);
        // Profile is started for a result, unlike FAQ and settings; choosing settings also
        // finishes this screen.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_profile));
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_faq));
        assertEquals(FAQActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addVehicle_demoChoiceAndWrongCode() throws Exception {
        openRavi();
        // The second choice opens the demo; the default choice leads to the subscription-code
        // dialog, where a wrong code shows a toast and keeps the dialog open.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add_vehicle));
        Dialog options = shownDialog(R.id.vehicle_options_rg);
        ((android.widget.RadioButton) options.findViewById(R.id.choice_2)).setChecked(true);
        options.findViewById(R.id.vehicle_options_bt).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add_vehicle));
        shownDialog(R.id.vehicle_options_rg).findViewById(R.id.vehicle_options_bt).performClick();
        Dialog code = shownDialog(R.id.verify_subscription_key);
        ((EditText) code.findViewById(R.id.verify_subscription_key)).setText("12345");
        code.findViewById(R.id.confirm_button).performClick();
        assertEquals(activity.getString(R.string.wrong_subscription_code), ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());
    }

    @Test
    public void reloadIcon_reloadsVehiclesForToday() throws Exception {
        openRavi();
        // The old adapter is kept so the wait can tell that a new list was set; the 1600 ms idle
        // lets the refresh icon's delayed work run.
        Object before = activity.vehicleSpinner.getAdapter();
        activity.refreshAnimation.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> activity.vehicleSpinner.getAdapter() != before);
    }

    @Test
    public void back_closesDrawerThenLeavesDemo() throws Exception {
        openDemo("9123456780", "priya123");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the back press sees the drawer open immediately.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing()); // the open drawer is closed first
        drawer.closeDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving the demo by back also clears the stored token to an empty string.
        assertEquals("", prefs().getString("AUTHORIZATION", null));
    }

    @Test
    public void results_toastsWhenNotDone() throws Exception {
        openRavi();
        // A cancelled result for request 202 and an OK result for request 1101 each produce their
        // own warning toast.
        activity.onActivityResult(202, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Unable to update safezone changes", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(1101, android.app.Activity.RESULT_OK, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Antitheft won't work"));
    }

    // ---- issue 9: map, live tracking, route playback, summary and analytics

    @Test
    public void mapSetup_satelliteHidesGradient() throws Exception {
        // The satellite map type is stored before open, so map setup applies it and hides the
        // bottom gradient.
        prefs().edit().putString("MAP_VIEW_TYPE", "satelliteMapType").commit();
        openDemo("9123456780", "priya123");
        waitFor(() -> activity.googleMap != null);
        assertEquals(View.GONE, activity.findViewById(R.id.map_bottom_gradient).getVisibility());
    }

    @Test
    public void today_summaryRouteAndLiveMarker() throws Exception {
        openRavi();
        TextView distance = activity.overviewFragment.distanceText;
        assertFalse("0".equals(distance.getText().toString()));
        // Today's route has 16 positions, a start marker but no end marker, a seek-bar max equal
        // to lastPointIndex, and the live marker at the latest reported latitude.
        assertEquals(16, activity.apiPositions.size());
        assertNotNull(activity.startMarker);
        assertNull(activity.endMarker);
        assertEquals(activity.lastPointIndex, activity.playbackSeekBar.getMax());
        assertEquals(12.9785, activity.liveMarker.getPosition().latitude, 1e-6);
    }

    @Test
    public void livePolling_secondAnswerSlidesMarker() throws Exception {
        openRavi();
        // Waits for the first live reply; then a new position for device 1 is added and requested.
        // The extra 5.2 s idle lets the marker's slide end exactly on the reported point.
        waitFor(() -> activity.liveUpdateCount == 1 && activity.lastLatLng != null);
        report(1, 12.9800, 77.6450);
        poll();
        waitFor(() -> activity.lastLatLng.latitude == 12.98);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals(12.98, activity.liveMarker.getPosition().latitude, 1e-6);
        assertTrue(activity.currentTimeText.getText().toString().contains("Speed : 30 km/hr"));
    }

    @Test
    public void deviceWithoutPosition_waitsThenActivates() throws Exception {
        openRavi();
        // Index 1 has no position yet, so a poll gets a 400 reply and the waiting title. After a
        // row for device 3 is added, the next poll shows the completion button, which hides the
        // activation layout.
        activity.vehicleSpinner.setSelection(1); // Pocket: no position yet
        waitFor(() -> activity.deviceActivationLayout.getVisibility() == View.VISIBLE);
        poll();
        waitFor(() -> activity.lastResponse != null && activity.lastResponse.code() == 400);
        assertEquals(activity.getString(R.string.waiting_for_location_title), activity.activationTitleText.getText().toString());
        report(3, 12.9716, 77.5946);
        poll();
        waitFor(() -> activity.activationCompletedButton.getVisibility() == View.VISIBLE);
        activity.activationCompletedButton.performClick();
        assertEquals(View.GONE, activity.deviceActivationLayout.getVisibility());
    }

    @Test
    public void playPause_playbackMovesMarkerAndEnds() throws Exception {
        openRavi();
        activity.playPauseButton.performClick();
        assertFalse(activity.isPaused);
        assertEquals(View.VISIBLE, activity.playbackSeekBar.getVisibility());
        // Workers are stopped so that only the messages the test posts move the playback marker. A
        // message carrying point 3 moves the marker there; pausing shows its info window, and
        // message 212 ends playback, resetting the index to 0 and clearing the marker.
        activity.stopTracking();
        Message point = new Message();
        point.obj = activity.apiPositions.get(3);
        activity.playbackRunnable.handler.sendMessage(point);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(activity.apiPositions.get(3).getLatitude(), activity.playbackMarker.getPosition().latitude, 1e-6);
        activity.playPauseButton.performClick();
        assertTrue(activity.isPaused);
        assertTrue(activity.playbackMarker.isInfoWindowShown());
        Message end = new Message();
        end.what = 212;
        activity.playbackRunnable.handler.sendMessage(end);
        settle();
        assertEquals(0, activity.playbackIndex);
        assertNull(activity.playbackMarker);
    }

    @Test
    public void scrubAndSpeed() throws Exception {
        openRavi();
        activity.playPauseButton.performClick();
        activity.stopTracking();
        activity.slowIcon.performClick(); // 16 points: twice the window would be over 500 ms a point
        assertEquals("Speed is slowest possible", ShadowToast.getTextOfLatestToast());
        // One fast press gives 2x and eight more reach the fastest limit; a seek bar at its max
        // ends playback with 0 sec left and hides the bar.
        activity.fastIcon.performClick();
        assertEquals("2x Fast", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 8; i++) activity.fastIcon.performClick();
        assertEquals("Speed is fastest possible", ShadowToast.getTextOfLatestToast());
        activity.playbackSeekBar.setProgress(activity.playbackSeekBar.getMax());
        assertEquals("0 sec", activity.countDownText.getText().toString());
        assertEquals(View.GONE, activity.playbackSeekBar.getVisibility());
    }

    @Test
    public void recentre_followsLiveMarker() throws Exception {
        openRavi();
        // Switching following off first shows that the icon is what turns it back on and centres
        // the camera on the live marker.
        activity.followLiveMarker = false;
        activity.focusLiveMarkerIcon.performClick();
        assertTrue(activity.followLiveMarker);
        settle();
        assertEquals(activity.liveMarker.getPosition().latitude, activity.googleMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void pastDay_endMarkerStoppagesAndInfoWindow() throws Exception {
        openRavi();
        // The previous day has an end marker and stoppages, and its last trip's max speed is 55.4.
        // A stoppage click sets the shared info view's prefix, and the end marker's info window is
        // that same view.
        activity.leftArrow.performClick();
        waitFor(() -> activity.endMarker != null && !activity.stoppages.isEmpty());
        assertEquals(55.4, activity.tripReports.get(activity.tripReports.size() - 1).getMaxSpeed(), 1e-9);
        assertTrue(activity.startMarker.isInfoWindowShown());
        activity.onMarkerClick(activity.stoppages.get(0).marker);
        assertEquals("Stoppage Duration : ", activity.currentMarkerPrefixText.getText().toString());
        assertEquals(activity.currentMarkerView, activity.getInfoWindow(activity.endMarker));
        assertEquals(View.VISIBLE, activity.calendarLayout.getVisibility());
    }

    @Test
    public void dateSet_loadsThatDay() throws Exception {
        openRavi();
        activity.dateSelectionText.performClick();
        settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("datePicker"));
        // Two days back, passing Calendar's zero-based month just as onDateSet receives it; that
        // day has 6 positions and an end marker.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        activity.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> activity.endMarker != null && activity.apiPositions.size() == 6);
    }

    @Test
    public void demoLeftFromBefore_datePickerOpensBeforeTheVehicles() throws Exception {
        // A leftover demo flag, a cleared static parsedDate and a stopped server check that the
        // date picker opens before any vehicle list arrives.
        prefs().edit().putBoolean("isItDemoConstant", true).commit();
        VehicleOverviewActivity.parsedDate = null; // as in a fresh start of the app
        backend.server.stop();
        open("9123456780", "priya123");
        activity.dateSelectionText.performClick();
        settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("datePicker"));
    }

    @Test
    public void homeArrow_stopsLivePolling() throws Exception {
        openRavi();
        // The home item plus a full teardown must end the live-tracking thread within 2 s.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        controller.pause().stop().destroy();
        activity.liveTrackingThread.join(2000);
        assertFalse(activity.liveTrackingThread.isAlive());
    }

    @Test
    public void analyticsPage_drawsChartsAndHidesMap() throws Exception {
        openRavi();
        // The analytics link moves the pager to page 1, hides the map fragment and fills the first
        // bar chart once the summaries arrive.
        activity.overviewFragment.getView().findViewById(R.id.to_analytics_tv).performClick();
        waitFor(() -> activity.analyticsFragment.summaries != null);
        assertEquals(1, activity.profilePager.getCurrentItem());
        assertTrue(activity.mapFragment.isHidden());
        assertNotNull(activity.analyticsFragment.barCharts[0].getData());
    }

    @Test
    public void mapDrag_keepsPageStill() throws Exception {
        openRavi();
        ViewGroup mapView = (ViewGroup) activity.mapFragment.getView();
        // The last child of the map fragment's view serves as the touch overlay; a press on it
        // must stop the scroll view from intercepting, so dragging the map doesn't scroll the
        // page.
        View overlay = mapView.getChildAt(mapView.getChildCount() - 1);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shadowOf(activity.overviewScrollView).getDisallowInterceptTouchEvent());
    }
}
