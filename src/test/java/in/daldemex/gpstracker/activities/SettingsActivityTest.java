/*
 * Exercises the settings screen against the Backend server while signed in as 9876543210. open
 * stores the AUTHORIZATION preference before the activity is built, openLoaded waits for the user
 * read to finish, and stored reads one attribute of row 1 of the users table back from the server.
 * The alert switches are checked both on screen and in server storage, except the ignition switch,
 * which only touches preferences. clickThenLoseTheServer times a server stop between a switch's
 * requests so the rollback can be tested. Further tests follow the speed-limit dialog, the map
 * type choice, the OTP-then-password reset, home navigation and demo mode.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Settings (issue 13): alerts, speed limit, map type and password, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Holds the screen built by the last call to open, so await lambdas and helpers can reach it.
     */
    SettingsActivity activity;

    SettingsActivity open(String password) {
        // The preference must be written before build, because the activity reads it while it is
        // created.
        Screens.prefs().edit().putString("AUTHORIZATION", Screens.credentials("9876543210", password)).commit();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return activity;
    }

    void openLoaded() throws InterruptedException {
        open("ravi123");
        // Both conditions are needed: currentUser arrives from the server off the main thread, and
        // the progress dialog closes after it.
        Backend.await(() -> activity.currentUser != null && !activity.progressDialog.isShowing());
    }

    JsonNode stored(String attribute) {
        // Row 1 of users is the account that open signs in with.
        return backend.server.row("users", 1).path("attributes").path(attribute);
    }

    @Test
    public void open_showsTheStoredAlertStates() throws Exception {
        // The ignition switch follows this preference; the overspeed and device-removed switches
        // are checked because the server's attributes have them on. No toast means the load raised
        // no error.
        Screens.prefs().edit().putBoolean("IGNITION_ALERT_ENABLED", true).commit();
        openLoaded();
        assertTrue(activity.overspeedSwitch.isChecked());
        assertTrue(activity.deviceRemoveSwitch.isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.device_ignition_switch)).isChecked());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void ignitionSwitch_isKeptOnThePhoneOnly() throws Exception {
        openLoaded();
        // The ignition switch writes only the preference; no progress dialog means it made no
        // server call.
        activity.findViewById(R.id.device_ignition_switch).performClick();
        assertTrue(Screens.prefs().getBoolean("IGNITION_ALERT_ENABLED", false));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void overspeedSwitch_savesTheAlertState() throws Exception {
        openLoaded();
        activity.overspeedSwitch.performClick();
        // Both alerts start on, so one click turns the overspeed alert off; the test waits for the
        // toast before reading the server.
        Backend.await(() -> "OverSpeed Alert is turned Off".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stored("overspeedStatus").asBoolean());
        assertFalse(activity.overspeedSwitch.isChecked());
    }

    @Test
    public void deviceRemovedSwitch_savesTheAlertState() throws Exception {
        openLoaded();
        activity.deviceRemoveSwitch.performClick();
        Backend.await(() -> "Device Removed Alert is turned Off".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stored("deviceRemovedStatus").asBoolean());
    }

    /** Clicks the switch, lets the server answer the user read, then takes the server down before the update. */
    void clickThenLoseTheServer(Switch alert) throws InterruptedException {
        // The click and the idle run while the test holds the server object's monitor, so whatever
        // the server does under that lock waits until the block ends.
        synchronized (backend.server) {
            alert.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Polls at most 250 × 20 ms = 5 s while the main looper stays idle, that is, until a reply
        // has posted new work to it.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Stopping now, before that work runs, makes the update that follows fail.
        backend.server.stop();
    }

    @Test
    public void overspeedSwitch_failedUpdateFlipsBack() throws Exception {
        openLoaded();
        clickThenLoseTheServer(activity.overspeedSwitch);
        // showedToast looks at every toast shown, not only the latest, and after the failure the
        // switch must be back on.
        Backend.await(() -> ShadowToast.showedToast("Make sure your internet is working fine"));
        assertTrue(activity.overspeedSwitch.isChecked());
    }

    @Test
    public void deviceRemovedSwitch_failedUpdateFlipsBack() throws Exception {
        openLoaded();
        clickThenLoseTheServer(activity.deviceRemoveSwitch);
        Backend.await(() -> ShadowToast.showedToast("Make sure your internet is working fine"));
        assertTrue(activity.deviceRemoveSwitch.isChecked());
    }

    @Test
    public void speedLimit_changedValueIsSavedWhenTheDialogCloses() throws Exception {
        openLoaded();
        activity.findViewById(R.id.overspeed_text_list).performClick();
        // The dialog is reached through the static AppUtils.speedLimitDialog; it opens at the
        // stored 70.
        TextView label = AppUtils.speedLimitDialog.findViewById(R.id.overspeed_seekbar_value);
        SeekBar bar = AppUtils.speedLimitDialog.findViewById(R.id.overspeed_seekbar);
        assertEquals("70 km/hr", label.getText().toString());
        // The label tracks the bar as it moves: progress 90 shows "90 km/hr".
        bar.setProgress(90);
        assertEquals("90 km/hr", label.getText().toString());
        // Cancelling the dialog is what saves the value; the server then holds speedLimit 90 and
        // overspeed on.
        AppUtils.speedLimitDialog.cancel();
        Backend.await(() -> "OverSpeed Limit has been set".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(90, stored("speedLimit").asInt());
        assertTrue(stored("overspeedStatus").asBoolean());
    }

    @Test
    public void speedLimit_withoutUserIsRefused() throws Exception {
        // A wrong password makes the user read fail, so currentUser stays null and the speed-limit
        // item refuses without opening a dialog.
        open("wrong");
        Backend.await(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.overspeed_text_list).performClick();
        assertEquals("Sorry Overspeed not available. Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapType_isStoredOnThePhone() throws Exception {
        openLoaded();
        activity.findViewById(R.id.map_view_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The default radio button starts checked; picking satellite writes "satelliteMapType" to
        // MAP_VIEW_TYPE.
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.default_rb)).isChecked());
        dialog.findViewById(R.id.satellite_rb).performClick();
        assertEquals("satelliteMapType", Screens.prefs().getString("MAP_VIEW_TYPE", ""));
    }

    @Test
    public void changePassword_resetLogsOutToLogin() throws Exception {
        openLoaded();
        activity.findViewById(R.id.forget_pass_text_list).performClick();
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.otp_user_et)).setText("9876543210");
        otpDialog.findViewById(R.id.otp_send_bt).performClick();
        // Sending the OTP adds one row to tokens, and the code typed into the dialog is read from
        // that row.
        Backend.await(() -> backend.server.table("tokens").size() == 1);
        ((EditText) otpDialog.findViewById(R.id.otp_et)).setText(backend.server.table("tokens").get(0).path("token").asText());
        otpDialog.findViewById(R.id.otp_verify_bt).performClick();
        // The password dialog is known to be up once the latest dialog is no longer the OTP
        // dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() != otpDialog);
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.newpass_edittext)).setText("fresh123");
        ((EditText) passwordDialog.findViewById(R.id.confirmpass_edittext)).setText("fresh123");
        passwordDialog.findViewById(R.id.confirm_pass_button).performClick();
        // Confirming the new password clears AUTHORIZATION, finishes settings and opens
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screens.waitForStart(activity));
        assertTrue(activity.isFinishing());
        assertEquals("", Screens.prefs().getString("AUTHORIZATION", ""));
    }

    @Test
    public void back_leadsToTheVehicleOverview() throws Exception {
        openLoaded();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Home here does more than finish: it also starts VehicleOverviewActivity.
        assertEquals(VehicleOverviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demo_offersToBuyInsteadOfSettings() throws Exception {
        // With isItDemoConstant true, opening the screen and clicking a switch both show the buy
        // dialog. The speed-limit item leaves the server's overspeedStatus unchanged, and no user
        // is ever loaded.
        Screens.prefs().edit().putBoolean("isItDemoConstant", true).commit();
        open("ravi123");
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
        AppUtils.buyDeviceDialog.dismiss();
        activity.overspeedSwitch.performClick();
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
        activity.findViewById(R.id.overspeed_text_list).performClick();
        assertTrue(stored("overspeedStatus").asBoolean());
        assertEquals(null, activity.currentUser);
    }
}
