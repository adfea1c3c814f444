/*
 * Robolectric tests of FinalSetupActivity, which polls the backend for a device's status and shows
 * the setup steps in a list, with a help dialog and a back button. open() signs in and builds the
 * activity with the device id as an extra, and keeps the controller so the after-method can pause
 * and stop the activity. Device 1 reaches the online state, while device 2 is used for the waiting
 * and help cases.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.Session;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Final setup checklist (issue 15): device status polled from the server, help dialog, back. */
@RunWith(RobolectricTestRunner.class)
public class FinalSetupActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Set by open() in each test so the after-method can reach the activity it built; every test
     * here calls open().
     */
    ActivityController<FinalSetupActivity> controller;

    FinalSetupActivity open(long deviceId) {
        SetupTests.signIn("9876543210", "ravi123");
        controller = Robolectric.buildActivity(FinalSetupActivity.class,
                new Intent().putExtra(AppConstants.deviceIdKey, deviceId)).setup();
        return controller.get();
    }

    @After
    public void stopPolling() {
        // Drives the activity through pause and stop after each test, so its lifecycle ends along
        // with the test.
        controller.pause().stop();
    }

    @Test
    public void checklist_deviceOnline_marksTheConnectionChecked() throws Exception {
        FinalSetupActivity activity = open(1);
        // The flag is read by polling, and the list is then laid out so the first row's view
        // holder exists.
        SetupTests.waitFor(() -> activity.finished);
        SetupTests.layout(activity.binding.finalSetupList);
        TextView first = activity.binding.finalSetupList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_status_tv);
        assertEquals("Connection Checked", first.getText().toString());
        // Step 0 holds the server's status text, and the next step is visible once the connection
        // is confirmed.
        assertEquals("Device is Online.", activity.setupSteps.get(0).status);
        assertTrue(activity.setupSteps.get(1).visible);
    }

    @Test
    public void checklist_deviceOffline_keepsWaiting_andNoListSaysTryAgain() throws Exception {
        FinalSetupActivity activity = open(2);
        // Replacing the authorization and then reloading makes the device request fail, so the
        // no-list path shows its toast.
        Session.authorization = "";
        activity.viewModel.loadDevices();
        SetupTests.waitFor(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // Step 0 keeps its waiting name and finished stays false.
        assertEquals("Checking Connection Status", activity.setupSteps.get(0).name);
        assertTrue(!activity.finished);
    }

    @Test
    public void help_offersWhatsAppAndACall() {
        FinalSetupActivity activity = open(2);
        activity.binding.helpText.performClick();
        // Each option is found on the latest dialog: the messaging option opens a send link, and
        // the call option asks for a yes before it dials.
        ShadowDialog.getLatestDialog().findViewById(R.id.whatsapp_tv).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("https://api.whatsapp.com/send"));
        ShadowDialog.getLatestDialog().findViewById(R.id.call_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.informative_yes_option).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // The screen's own back button finishes the activity.
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
