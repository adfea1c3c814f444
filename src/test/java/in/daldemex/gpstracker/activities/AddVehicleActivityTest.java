/*
 * Robolectric tests of saving a vehicle on AddVehicleActivity against the in-process backend rule.
 * Each test signs in, builds the activity, types a name and clicks save, then checks the outcome.
 * The success path checks the OK result, two toasts, that the demo-mode preference is turned off
 * and that the server's devices table holds the name. The two failure paths check a toast and that
 * the screen stays open.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.Session;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Add a vehicle (issue 15), opened for result 109 from the overview's subscription dialog. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleActivityTest {

    /**
     * A JUnit rule, so a fresh backend runs for each test; the tests read its tables and stop its
     * server to make the host unreachable.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Started as SubscriptionCodeClickListener starts it once the code is accepted (for result 109).
     * VehicleOverviewActivity does not compile yet (issue 8); when it does, begin at its subscription dialog.
     */
    AddVehicleActivity openBehindTheSubscriptionCode() {
        // Sign-in comes before building, so the activity's requests use the session set here.
        SetupTests.signIn("9876543210", "ravi123");
        return Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
    }

    /**
     * The name field is set before the click, so the save handler reads the typed text.
     */
    void save(AddVehicleActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.name_et)).setText(name);
        activity.findViewById(R.id.save_bt).performClick();
    }

    @Test
    public void save_addsTheVehicleAndLeavesDemoMode() throws Exception {
        AddVehicleActivity activity = openBehindTheSubscriptionCode();
        // Demo mode is forced on after creation but before saving, so the later false read can
        // only come from the save path. The read's default of true means a removed key would also
        // fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putBoolean(AppConstants.demoModeKey, true).commit();
        save(activity, "Innova");
        // Saving is asynchronous; waiting for the finish ensures the result code and toasts are
        // set before the asserts run.
        SetupTests.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.showedToast("Device added successfully"));
        assertTrue(ShadowToast.showedToast("Please restart the application"));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getBoolean(AppConstants.demoModeKey, true));
        boolean added = false;
        // Scans every stored device rather than assuming an order or count, so other rows in the
        // table do not matter.
        for (com.fasterxml.jackson.databind.JsonNode device : backend.server.table("devices")) added |= "Innova".equals(device.path("name").asText());
        assertTrue(added);
    }

    @Test
    public void save_refusedByTheServer_staysAndSaysTryAgain() throws Exception {
        AddVehicleActivity activity = openBehindTheSubscriptionCode();
        // Replacing the session's authorization after setup makes the server refuse the save, as
        // the test name expects, while the screen is already built.
        Session.authorization = "";
        save(activity, "Innova");
        SetupTests.waitFor(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void save_unreachableServer_tellsToCheckTheInternet() throws Exception {
        AddVehicleActivity activity = openBehindTheSubscriptionCode();
        // Stopping the server after setup makes only the save request fail to connect.
        backend.server.stop();
        save(activity, "Innova");
        SetupTests.waitFor(() -> "Make sure your internet is working fine".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
