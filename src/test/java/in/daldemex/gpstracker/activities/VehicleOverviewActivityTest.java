package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Main screen (issue 8): vehicles, header, drawer and dialogs, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleOverviewActivityTest {

    @Rule
    public Backend backend = new Backend();

    ActivityController<VehicleOverviewActivity> controller;
    VehicleOverviewActivity activity;

    static void signIn(String phone, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putString("AUTHORIZATION", Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP)).commit();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    VehicleOverviewActivity open(String phone, String password) throws InterruptedException {
        signIn(phone, password);
        controller = Robolectric.buildActivity(VehicleOverviewActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @After
    public void stopWorkers() {
        if (activity != null) activity.stopTracking();
    }

    @Test
    public void open_showsServerVehiclesAndGreeting() throws Exception {
        open("9876543210", "ravi123");
        waitFor(() -> activity.vehicleSpinner.getAdapter() != null && activity.userNameText.getText().length() > 0);
        assertEquals(3, activity.vehicleSpinner.getAdapter().getCount());
        assertEquals("Hi Ravi", activity.userNameText.getText().toString());
        assertEquals("+91 9876543210", activity.userNumberText.getText().toString());
        assertEquals("Analytics", activity.profilePager.getAdapter().getPageTitle(1));
    }
}
