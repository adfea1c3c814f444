/*
 * Robolectric tests of DemoActivity's controls against the per-test backend: back, the device list
 * dialog, adding a device, the help call and opening tracking. Each test signs in and builds the
 * activity through open(). The device list is fetched from the server behind the shared progress
 * dialog in AppUtils. The tests read the activity's dialog field to see whether the list dialog
 * was built, and check launches through the shadow's next started intent.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConstants;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import testsupport.Backend;

/** Demo screen (issue 15): back, the user's devices, add a device, call for help. */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Rule
    public Backend backend = new Backend();

    DemoActivity open() {
        // Signing in first gives the device request a session that the backend accepts.
        SetupTests.signIn("9876543210", "ravi123");
        return Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    @Test
    public void back_closesTheScreen() {
        DemoActivity activity = open();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myDevices_listsThemAndATapOpensTheWizardForThatDevice() throws Exception {
        DemoActivity activity = open();
        activity.findViewById(R.id.no_vehicle_added_tv).performClick();
        // The list arrives on another thread, so the test polls until the dialog exists and is
        // showing before it touches the dialog's views.
        SetupTests.waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        RecyclerView list = activity.dialog.findViewById(R.id.inactive_device_rv);
        // RecyclerView binds rows only after a layout pass; without it the text lookups below
        // would find no rows.
        SetupTests.layout(list.getRootView());
        // Three devices are expected for this user from the backend's data, and one row shows a
        // placeholder text where a value is absent.
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(SetupTests.withText(list, "KA01AB1234"));
        assertNotNull(SetupTests.withText(list, "Not available"));
        ((android.view.View) SetupTests.withText(list, "Activa").getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The tapped device reaches the wizard as a serializable extra, so its name proves the
        // right row was passed on.
        assertEquals("Activa", ((Device) next.getSerializableExtra(AppConstants.deviceInfoKey)).getName());
        // Opening the wizard must dismiss both the list dialog and the shared progress dialog.
        assertFalse(activity.dialog.isShowing());
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void myDevices_unreachableServer_hidesTheProgress() throws Exception {
        DemoActivity activity = open();
        backend.server.stop();
        activity.findViewById(R.id.no_vehicle_added_tv).performClick();
        // The progress dialog shows synchronously on the click, before any reply arrives; the wait
        // then checks that the failure path hides it.
        assertTrue(AppUtils.progressDialog.isShowing());
        SetupTests.waitFor(() -> !AppUtils.progressDialog.isShowing());
        // A failed fetch never builds the list dialog, so the field stays null.
        assertEquals(null, activity.dialog);
    }

    @Test
    public void addDevice_fromTheScreenAndFromTheDialog_opensTheWizard() throws Exception {
        DemoActivity activity = open();
        activity.findViewById(R.id.add_button).performClick();
        // getNextStartedActivity consumes the intent it returns, so the second check sees only the
        // launch made from the dialog.
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.no_vehicle_added_tv).performClick();
        SetupTests.waitFor(() -> activity.dialog != null);
        activity.dialog.findViewById(R.id.add_new_device).performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callForHelp_showsTheDialogAndCallOpensTheDialer() {
        DemoActivity activity = open();
        activity.findViewById(R.id.call_button).performClick();
        // The call button first asks for confirmation; the yes option is what starts the dialer.
        ShadowDialog.getLatestDialog().findViewById(R.id.informative_yes_option).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:18005550100"), dial.getData());
    }

    @Test
    public void trackASharedVehicle_opensTheTrackingScreen() {
        DemoActivity activity = open();
        activity.findViewById(R.id.share_location_iv).performClick();
        assertEquals(TrackingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
