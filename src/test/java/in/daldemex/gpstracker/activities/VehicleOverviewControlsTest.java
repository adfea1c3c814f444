/*
 * Robolectric tests for the overview's per-vehicle extra control: engine access for device 1, a
 * call-device dialog with SOS setup for device 3, and nothing for the vehicle at spinner position
 * 0. openRavi signs in with device 1 saved and waits for the route and live marker; openPocket
 * then selects spinner position 1 and waits for its label. Tests edit backend rows, some under the
 * server's monitor, read background resource ids to see the control's state, and fill the SOS
 * dialog through sendSosNumbers. stopWorkers stops tracking after each test.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.Session;
import app.device.setup.VehicleOverviewFragment;
import app.network.ApiClient;
import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/**
 * Main screen controls (issue 10): the per-vehicle engine/call control, the engine screen started from it and
 * its result, calling the device's SIM and setting SOS numbers, against the tracking-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleOverviewControlsTest {

    /**
     * Provides backend.server, whose devices, engineStates and users rows the tests change and
     * read back.
     */
    @Rule
    public Backend backend = new Backend();

    VehicleOverviewActivity activity;

    /** Signs in as Ravi with vehicle 1 (Swift Dzire, engine control) saved as the selected one and opens the screen. */
    VehicleOverviewFragment openRavi() throws InterruptedException {
        String token = Screens.credentials("9876543210", "ravi123");
        // Committed synchronously so the activity finds the token and device 1 when created.
        Screens.prefs().edit().putString(AppConstants.authorizationKey, token).putLong(AppConstants.deviceIdKey, 1L).commit();
        Session.authorization = token; // as the splash and login screens leave it
        DaldemexApplication.apiService = new ApiClient().service;
        activity = Robolectric.buildActivity(VehicleOverviewActivity.class).setup().get();
        // The screen is ready once the first route load has run and the live marker exists.
        Screens.waitFor(() -> activity.routeFirstLoad && activity.liveMarker != null);
        return activity.overviewFragment;
    }

    /** Opens the screen and selects Pocket (id 3), whose control is "Call Device". */
    VehicleOverviewFragment openPocket() throws InterruptedException {
        VehicleOverviewFragment overview = openRavi();
        // Position 1 is device 3, the one whose attributes the call and SOS tests edit.
        activity.vehicleSpinner.setSelection(1);
        Screens.waitFor(() -> overview.alternateAccessText.getText().toString().equals("Call Device"));
        return overview;
    }

    ObjectNode attributes(long deviceId) {
        return (ObjectNode) backend.server.row("devices", deviceId).get("attributes");
    }

    void setEngineStatus(int status) {
        // The first engineStates row is changed while holding the server's monitor, as other edits
        // in these tests do.
        synchronized (backend.server) {
            ((ObjectNode) backend.server.table("engineStates").get(0)).put("engineStatus", status);
        }
    }

    static int drawableId(View view) {
        Drawable background = view.getBackground();
        // A view without a background gives 0, so waits simply keep polling instead of failing on
        // null.
        return background == null ? 0 : shadowOf(background).getCreatedFromResId();
    }

    Dialog shownDialog(int viewId) {
        return Screens.shownDialog(activity, viewId);
    }

    /** Fills the SOS numbers dialog and sends it. */
    static void sendSosNumbers(Dialog dialog, String first) {
        ((EditText) dialog.findViewById(R.id.first_number_et_id)).setText(first);
        ((EditText) dialog.findViewById(R.id.second_number_et_id)).setText("9800000002");
        ((EditText) dialog.findViewById(R.id.third_number_et_id)).setText("9800000003");
        // Only the first number varies, so a test can leave it empty and see the field error.
        dialog.findViewById(R.id.proceed_button_id).performClick();
    }

    @After
    public void stopWorkers() {
        // activity is null when a test failed before the screen was built.
        if (activity != null) activity.stopTracking();
    }

    @Test
    public void perVehicleControl_engineAccessCallOrNone() throws Exception {
        // Status 0 is set before opening; the control then shows the activated background.
        setEngineStatus(0);
        VehicleOverviewFragment overview = openRavi();
        Screens.waitFor(() -> drawableId(overview.extraAccessLayout) == R.drawable.controls_activated_drawable);
        assertEquals(View.VISIBLE, overview.extraAccessLayout.getVisibility());
        assertEquals("Engine Access", overview.alternateAccessText.getText().toString());
        assertEquals(View.VISIBLE, overview.idleTimeLayout.getVisibility());
        activity.vehicleSpinner.setSelection(1); // Pocket: call button, deviceType 1001
        Screens.waitFor(() -> overview.alternateAccessText.getText().toString().equals("Call Device"));
        // The idle-time row is hidden once the call control is shown.
        assertEquals(View.GONE, overview.idleTimeLayout.getVisibility());
        activity.vehicleSpinner.setSelection(0); // Activa: neither
        Screens.waitFor(() -> overview.extraAccessLayout.getVisibility() == View.GONE);
    }

    @Test
    public void engineAccess_opensEngineScreenAndItsResultLightsTheControl() throws Exception {
        VehicleOverviewFragment overview = openRavi();
        Screens.waitFor(() -> drawableId(overview.extraAccessLayout) == R.drawable.background_ring_rectangle); // engine on
        overview.extraAccessLayout.performClick();
        // The control starts the engine screen for result with request code 201.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, started.requestCode);
        assertEquals(EngineAccessActivity.class.getName(), started.intent.getComponent().getClassName());

        setEngineStatus(0); // the engine is cut meanwhile
        // The engine screen is built from the same intent and reads the status changed just
        // before.
        EngineAccessActivity engine = Robolectric.buildActivity(EngineAccessActivity.class, started.intent).setup().get();
        Screens.waitFor(() -> engine.vehicleSpinner.getSelectedItemPosition() == 2 && engine.engineSwitch.isChecked());
        // Going back sets the result that is forwarded to the overview next.
        engine.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(engine).getResultCode(), shadowOf(engine).getResultIntent());
        assertEquals(R.drawable.controls_activated_drawable, drawableId(overview.extraAccessLayout));

        // A cancelled result with no data toasts instead of changing the control.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Unable to update engine access changes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineWithoutStatus_getsTheRing() throws Exception {
        synchronized (backend.server) {
            backend.server.table("engineStates").removeAll(); // answered 204
        }
        VehicleOverviewFragment overview = openRavi();
        // With no engine status the control falls back to the ring background.
        Screens.waitFor(() -> drawableId(overview.extraAccessLayout) == R.drawable.background_ring_rectangle);
    }

    @Test
    public void callDevice_savesNumberAndDials() throws Exception {
        // Stored SOS numbers make the tap open the call dialog rather than the setup guide.
        for (int i = 1; i <= 3; i++) attributes(3).put("sosNumber" + i, "980000000" + i);
        VehicleOverviewFragment overview = openPocket();
        overview.extraAccessLayout.performClick();
        Dialog call = shownDialog(R.id.call_bt);
        EditText number = call.findViewById(R.id.enter_phone_number_et);
        // The number field opens filled in.
        assertEquals("5750000003", number.getText().toString());
        call.findViewById(R.id.setup_sos_bt).performClick(); // "Set up SOS" shows the stored numbers
        assertEquals("9800000001", ((EditText) shownDialog(R.id.first_number_et_id).findViewById(R.id.first_number_et_id)).getText().toString());
        // Surrounding spaces are trimmed before dialling, as the tel URI shows.
        number.setText(" 5750000099 ");
        call.findViewById(R.id.call_bt).performClick();
        assertEquals("tel:5750000099", shadowOf(activity).getNextStartedActivity().getDataString());
        // The dialled number is also saved as the device's phone on the server.
        Screens.waitFor(() -> backend.server.row("devices", 3).path("phone").asText().equals("5750000099"));
    }

    @Test
    public void callDevice_emptyNumberOnlyToasts() throws Exception {
        for (int i = 1; i <= 3; i++) attributes(3).put("sosNumber" + i, "980000000" + i);
        VehicleOverviewFragment overview = openPocket();
        overview.extraAccessLayout.performClick();
        Dialog call = shownDialog(R.id.call_bt);
        ((EditText) call.findViewById(R.id.enter_phone_number_et)).setText("  ");
        call.findViewById(R.id.call_bt).performClick();
        assertEquals("Please enter your own sim card number inserted in the device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sosNumbers_guideThenNumbersStoredAndHowToUse() throws Exception {
        VehicleOverviewFragment overview = openPocket();
        overview.extraAccessLayout.performClick(); // no sosNumber yet: the guide sheet
        Dialog guide = shownDialog(R.id.set_up_sos_title_id);
        assertEquals(activity.getString(R.string.set_up_sos_numbers), ((TextView) guide.findViewById(R.id.set_up_sos_title_id)).getText().toString());
        guide.findViewById(R.id.proceed_button_id).performClick();
        // Proceeding closes the guide before the numbers dialog opens.
        assertFalse(guide.isShowing());
        Dialog numbers = shownDialog(R.id.first_number_et_id);
        sendSosNumbers(numbers, "9800000001");
        // The dialog closes only after the server accepts the numbers.
        Screens.waitFor(() -> !numbers.isShowing());
        assertEquals("SOS numbers set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9800000003", attributes(3).path("sosNumber3").asText());
        // After a successful send, the guide sheet reopens with the how-to text.
        Dialog howTo = shownDialog(R.id.set_up_sos_title_id);
        assertEquals(activity.getString(R.string.how_to_use_pocket), ((TextView) howTo.findViewById(R.id.set_up_sos_title_id)).getText().toString());
    }

    @Test
    public void sosNumbers_emptyFieldRefusedAndFailedRepliesKeepTheDialog() throws Exception {
        VehicleOverviewFragment overview = openPocket();
        overview.extraAccessLayout.performClick();
        shownDialog(R.id.set_up_sos_title_id).findViewById(R.id.proceed_button_id).performClick();
        Dialog numbers = shownDialog(R.id.first_number_et_id);
        sendSosNumbers(numbers, "");
        // An empty first number is refused on the field itself, before any request.
        assertEquals("Please add number 1", ((EditText) numbers.findViewById(R.id.first_number_et_id)).getError().toString());

        synchronized (backend.server) {
            backend.server.row("devices", 3).put("userId", 2); // no longer Ravi's: 400
        }
        sendSosNumbers(numbers, "9800000001");
        // The refused request ends in a network toast and the dialog stays open for another try.
        Screens.waitFor(() -> ShadowToast.showedToast("Please try again by moving device to good network location"));
        assertTrue(numbers.isShowing());

        backend.server.stop(); // no reply at all
        sendSosNumbers(numbers, "9800000001");
        // Gives the failing call real time to finish, then runs the main looper so its callback
        // executes.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(numbers.isShowing());
        // No success toast is shown when the server never replies.
        assertFalse(ShadowToast.showedToast("SOS numbers set successfully"));
    }
}
