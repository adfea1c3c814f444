/*
 * Robolectric tests for the alert list screen, run against the local server supplied by the
 * Backend rule. Each test calls open, which seeds shared preferences with an authorization value,
 * a saved vehicle list and the demo flag, then builds the activity through its full lifecycle.
 * Loading finishes asynchronously, so the tests poll with waitFor, which lets background threads
 * run and also advances the main looper. The assertions cover alerts grouped under descending day
 * headers, a tap that opens a map dialog, the home button, demo mode, an empty vehicle list, a
 * refused login and a stopped server.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import app.ui.vehicles.model.DateItem;
import app.ui.vehicles.model.ListItem;
import app.ui.vehicles.model.VehicleListItem;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** The 14-day alert list (NotificationActivity) against the tracking-server stand-in; seed user Ravi, devices 1-3. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Supplies the server the screen talks to; failure_offersRetry stops it before opening so the
     * very first request fails.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Authorization value the server accepts; refused_saysTryLater passes a different one that it
     * refuses.
     */
    static final String RAVI = "OTg3NjU0MzIxMDpyYXZpMTIz";
    /**
     * Saved vehicle list of three device ids; noSavedVehicles_saysTryLater passes an empty string
     * instead.
     */
    static final String VEHICLES = "[{\"id\":1},{\"id\":2},{\"id\":3}]";

    /**
     * Tries up to 250 rounds of a 20 ms real sleep plus 20 ms of main-looper time, so about 5 s at
     * most. The real sleep lets network threads deliver while idleFor runs the callbacks they
     * posted. The final assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Preference file that open seeds and that the first test reads back to see the
     * new-notification flag cleared.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the values are in place before setup() runs onCreate.
     * newNotificationKey starts true so a test can observe the screen clearing it.
     */
    static NotificationActivity open(String authorization, String vehicles, boolean demo) {
        prefs().edit().putString(AppConstants.authorizationKey, authorization).putString(AppConstants.vehicleListKey, vehicles)
                .putBoolean(AppConstants.demoModeKey, demo).putBoolean(AppConstants.newNotificationKey, true).commit();
        return Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    /**
     * Keeps only alert rows and skips DateItem headers. vehicle.name holds the full alert title,
     * e.g. "Swift Dzire - Speed limit exceeded".
     */
    static List<String> titles(List<ListItem> items) {
        List<String> out = new ArrayList<>();
        for (ListItem item : items) {
            if (item instanceof VehicleListItem) out.add(((VehicleListItem) item).vehicle.name);
        }
        return out;
    }

    @Test
    public void list_showsKnownAlertsByDay_newestFirst() throws Exception {
        NotificationActivity activity = open(RAVI, VEHICLES, false);
        // An attached adapter is the sign that the alerts arrived and the list was built.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertFalse(prefs().getBoolean(AppConstants.newNotificationKey, true));
        List<String> titles = titles(activity.listItems);
        // Eight alert rows in total; index 0 is the newest, because the list runs newest first.
        assertEquals(8, titles.size());
        assertEquals("Swift Dzire - Speed limit exceeded", titles.get(0));
        assertTrue(titles.contains("Pocket - Battery Level"));
        Date previous = null;
        int days = 0;
        for (ListItem item : activity.listItems) {
            if (item instanceof DateItem) {
                Date day = ((DateItem) item).date;
                // Each day header must be strictly earlier than the one before it, so the eight
                // alerts fall under five descending days.
                assertTrue(previous == null || day.before(previous));
                previous = day;
                days++;
            }
        }
        assertEquals(5, days);
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void tapOnZoneAlert_showsTheZoneOnAMap() throws Exception {
        NotificationActivity activity = open(RAVI, VEHICLES, false);
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        int position = 0;
        // Linear scan for the safe-zone alert row; it runs past the end and throws if that row is
        // missing.
        while (!(activity.listItems.get(position) instanceof VehicleListItem)
                || !((VehicleListItem) activity.listItems.get(position)).vehicle.name.equals("Swift Dzire - entered Safezone")) {
            position++;
        }
        // Effectively final copy of position, needed by the lambdas below.
        int at = position;
        // A row is bound to a view holder only once it has been scrolled into view, so the lookup
        // below could otherwise return null.
        activity.recyclerView.scrollToPosition(at);
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(at) != null);
        activity.recyclerView.findViewHolderForAdapterPosition(at).itemView.performClick();
        // Runs the work the click posted, so the map dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = ShadowDialog.getLatestDialog().findViewById(R.id.location_dialog_description_textview);
        assertEquals("Office - SafeZone", label.getText().toString());
    }

    @Test
    public void home_closesTheList() throws Exception {
        NotificationActivity activity = open(RAVI, VEHICLES, false);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void demo_offersToBuy_andAsksNothing() {
        // Empty authorization in demo mode: the screen offers the buy dialog and sends no request.
        NotificationActivity activity = open("", VEHICLES, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
        assertFalse(AppUtils.progressDialog.isShowing());
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void noSavedVehicles_saysTryLater() {
        NotificationActivity activity = open(RAVI, "", false);
        // The toast is raised during setup, so no wait is needed.
        assertEquals(activity.getString(R.string.please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void refused_saysTryLater() throws Exception {
        // An authorization value the server refuses; the screen toasts and builds no list.
        NotificationActivity activity = open("bm9ib2R5Om5vdGhpbmc=", VEHICLES, false);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.please_try_again_later)));
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void failure_offersRetry() throws Exception {
        backend.server.stop();
        open(RAVI, VEHICLES, false);
        waitFor(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
    }
}
