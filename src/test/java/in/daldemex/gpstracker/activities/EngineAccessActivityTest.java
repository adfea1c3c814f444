/*
 * Robolectric tests of EngineAccessActivity, which lists the user's vehicles in a spinner, shows
 * the selected vehicle's engine state and sends an engine command after a password check. A
 * before-method writes the credentials, phone and selected device id into preferences. open()
 * builds the activity, then waits until the saved vehicle is selected, its status has been
 * answered twice and the replies have reached the main looper. sendCommand drives the switch and
 * password dialog, and commandSent reads the backend's commands table; further tests cover a
 * vehicle without status, a failed send, the back result and demo mode.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class EngineAccessActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Runs before each test, so the activity's first requests carry credentials and find device id
     * 1 as the saved choice.
     */
    @Before
    public void signIn() {
        // Ravi's Swift Dzire (id 1) has engine control and is the vehicle picked on the overview.
        Screens.prefs().edit().putString(AppConstants.authorizationKey, Screens.credentials("9876543210", "ravi123"))
                .putString(AppConstants.userPhoneKey, "9876543210").putLong(AppConstants.deviceIdKey, 1).commit();
    }

    /** Opened as the overview's engine control opens it; waits until the saved vehicle's engine status shows. */
    private EngineAccessActivity open() throws InterruptedException {
        // The intent carries no extras; the starting vehicle comes from the preferences written
        // before the test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineAccessActivity.class);
        EngineAccessActivity activity = Robolectric.buildActivity(EngineAccessActivity.class, intent).setup().get();
        // Sorted by name: Activa, Pocket, Swift Dzire; the engine of the Swift is on (seeded).
        Screens.waitFor(() -> activity.vehicleSpinner.getSelectedItemPosition() == 2
                && activity.smallEngineOnText.getVisibility() == View.GONE);
        // Setting the selection and the spinner's layout each ask for the status: let the second reply land too.
        // The server counts a reply once sent; the client's call thread (named "OkHttp <url>" while it runs)
        // then hands it to the main looper, which runs it once that thread is done.
        Backend.await(() -> backend.server.answered("GET enginestatus/{id}") == 2
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // Runs the queued replies now, so the switch and labels show the last status before the
        // test acts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicking the switch opens the password dialog, which is the latest dialog right after the
     * click; typing and then confirming submits the password.
     */
    private Dialog sendCommand(EngineAccessActivity activity, String password) {
        activity.engineSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.engine_verify_password)).setText(password);
        dialog.findViewById(R.id.engine_confirm_button).performClick();
        return dialog;
    }

    /**
     * Matches on both device id 1 and the command type, so a command for another vehicle or of
     * another kind does not count.
     */
    private boolean commandSent(String type) {
        for (JsonNode command : backend.server.table("commands")) {
            if (command.path("deviceId").asLong() == 1 && command.path("type").asText().equals(type)) return true;
        }
        return false;
    }

    @Test
    public void showsTheEngineStateOfTheSavedVehicle() throws InterruptedException {
        EngineAccessActivity activity = open();
        // Three vehicles are in the spinner; the switch starts unchecked with the large ON label
        // visible because the seeded engine is on.
        assertEquals(3, activity.vehicleSpinner.getCount());
        assertFalse(activity.engineSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.largeEngineOnText.getVisibility());
    }

    @Test
    public void vehicleWithoutEngineStatusSaysSo() throws InterruptedException {
        EngineAccessActivity activity = open();
        // Index 0 of the name-sorted list is a vehicle that has no engine status on the server.
        activity.vehicleSpinner.setSelection(0);
        Screens.waitFor(() -> "Engine status not available".equals(ShadowToast.getTextOfLatestToast()));
        // Picking a vehicle also changes the stored id, here to 2 in place of the 1 written before
        // the test.
        assertEquals(2, Screens.prefs().getLong(AppConstants.deviceIdKey, 0));
    }

    @Test
    public void passwordTurnsTheEngineOff() throws InterruptedException {
        EngineAccessActivity activity = open();
        Dialog passwordDialog = sendCommand(activity, "ravi123");
        // Once the command is accepted, a confirmation dialog replaces the password dialog;
        // waiting for that change avoids reading the old dialog.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != passwordDialog);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.informative_title);
        assertEquals("Engine OFF command has been sent", title.getText().toString());
        assertTrue(commandSent("engineStop"));
        // Checked goes with the engine-off state, matching the large OFF label.
        assertTrue(activity.engineSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.largeEngineOffText.getVisibility());
    }

    @Test
    public void wrongPasswordRevertsTheSwitch() throws InterruptedException {
        EngineAccessActivity activity = open();
        Dialog dialog = sendCommand(activity, "guess");
        // The dialog closing shows that the reply to the wrong password has been handled.
        Screens.waitFor(() -> !dialog.isShowing());
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.engineSwitch.isChecked());
        assertFalse(commandSent("engineStop"));
    }

    @Test
    public void emptyPasswordSendsNothing() throws InterruptedException {
        EngineAccessActivity activity = open();
        Dialog dialog = sendCommand(activity, "");
        // An empty password is caught before any request, so the toast is already set and the
        // dialog stays open without any wait.
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Cancelling must put the switch back, and the empty commands table shows that no request
        // was made.
        dialog.findViewById(R.id.engine_cancel_button).performClick();
        assertFalse(activity.engineSwitch.isChecked());
        assertEquals(0, backend.server.table("commands").size());
    }

    @Test
    public void failedCommandOffersRetry() throws InterruptedException {
        EngineAccessActivity activity = open();
        backend.server.stop();
        // The shared no-network dialog is reset first, so the wait below is met only by a dialog
        // shown for this failure.
        AppUtils.noNetworkDialog = null;
        sendCommand(activity, "ravi123");
        Screens.waitFor(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
        // The switch goes back when the command cannot be sent.
        assertFalse(activity.engineSwitch.isChecked());
    }

    @Test
    public void backReturnsTheVehicleIndex() throws InterruptedException {
        EngineAccessActivity activity = open();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned index is the spinner position, 2 for the saved vehicle, with -1 as the
        // default when the extra is absent.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(AppConstants.lastSelectedIndexKey, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void demoShowsTwoVehiclesWithoutAsking() {
        // Demo mode is set before building, and the test does not go through open() or its waits
        // on server replies.
        Screens.prefs().edit().putBoolean(AppConstants.demoModeKey, true).commit();
        ActivityController<EngineAccessActivity> controller = Robolectric.buildActivity(EngineAccessActivity.class).setup();
        // Idling the main looper runs the work posted during creation before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, controller.get().vehicleSpinner.getCount());
        assertEquals("You have not bought any device", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // In demo mode the stored device id ends up as 5 in place of the 1 written before the
        // test.
        assertEquals(5, Screens.prefs().getLong(AppConstants.deviceIdKey, 0));
    }
}
