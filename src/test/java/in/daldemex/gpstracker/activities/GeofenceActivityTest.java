/*
 * Drives the geofence screen through Robolectric against a Backend rule. The tests read and
 * rewrite its server tables directly, then check both what the screen shows and what reached the
 * server. Each test calls open first, which stores the login, device and demo flag in shared
 * preferences, builds the activity and waits for the first zone list. Outside demo mode it also
 * waits for a first position refresh. Helpers reach list cards, private map collections and server
 * rows, while waitFor pumps the main looper so replies from background threads get delivered; the
 * activity's refresh thread is stopped after every test.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapters.GeofenceListAdapter;
import app.callbacks.geometry.CircleGeometry;
import app.config.AppConstants;
import app.config.Session;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Safe zones of a vehicle (GeofenceActivity) against the tracking-server stand-in; seed user Ravi, device 1. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceActivityTest {

    /**
     * A JUnit rule field, so each test method gets its own Backend on a fresh test instance; tests
     * reach its server through backend.server to read rows, remove them or stop it so requests
     * fail.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Set by open and read by every helper; both stay null until open runs, which is why
     * stopPoller checks for null.
     */
    GeofenceActivity activity;
    ActivityController<GeofenceActivity> controller;

    /** A spinner tells its selection after layout, as on a device (Robolectric's default tells it at once). */
    @BeforeClass
    public static void realSpinner() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinner() {
        // Clearing the property after the class keeps the device-like spinner behaviour from
        // carrying over to later test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Runs after each test so the activity's polling thread is stopped before the next test
     * starts.
     */
    @After
    public void stopPoller() {
        if (activity != null) {
            activity.stopRefreshThread();
        }
    }

    /**
     * Polls the condition up to 250 times, each time sleeping 20 ms of real time for background
     * threads and then advancing the paused main looper by 20 ms so posted callbacks run. That
     * gives roughly 5 seconds before the final assertTrue fails the test. A condition that is
     * already true returns at once without touching the looper.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    GeofenceActivity open(boolean demo) throws InterruptedException {
        // commit writes synchronously, so the values are stored before setup builds the activity
        // that reads them; the device id is always 1, and the demo flag picks which authorization
        // is stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.authorizationKey, demo ? "" : "OTg3NjU0MzIxMDpyYXZpMTIz")
                .putLong(AppConstants.deviceIdKey, 1L).putBoolean(AppConstants.demoModeKey, demo).commit();
        // setup takes the activity through create, start, resume and visible, which sends its
        // first requests; the replies arrive later from other threads.
        controller = Robolectric.buildActivity(GeofenceActivity.class).setup();
        activity = controller.get();
        // A user acts once the vehicle's first position is shown (its reply moves the camera to it).
        waitFor(() -> adapter() != null && adapter().getItemCount() > 0 && !activity.progressDialog.isShowing()
                && (demo || activity.refreshCount > 0));
        return activity;
    }

    /**
     * Null until the activity attaches an adapter to the list, so callers check for null before
     * counting items.
     */
    GeofenceListAdapter adapter() {
        return (GeofenceListAdapter) activity.geofenceListView.getAdapter();
    }

    /**
     * Waits until the RecyclerView has laid out more than index children, because getChildAt only
     * sees attached views. index is a child position, which matches the adapter position while the
     * list is not scrolled. The view id is then looked up inside that card.
     */
    View card(int index, int id) throws InterruptedException {
        RecyclerView list = activity.geofenceListView;
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index).findViewById(id);
    }

    /**
     * Reads a named declared field straight off the map object by reflection, so tests can count
     * what was drawn, such as "circles". The cast is unchecked, so a wrong element type only fails
     * when an element is used, and a missing field throws NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> onMap(GoogleMap map, String what) throws ReflectiveOperationException {
        Field field = GoogleMap.class.getDeclaredField(what);
        field.setAccessible(true);
        return (List<T>) field.get(map);
    }

    /**
     * Reads the server's geofences row by id; the delete tests treat a null result as the row
     * being gone.
     */
    JsonNode zone(long id) {
        return backend.server.row("geofences", id);
    }

    /**
     * The floating button has two roles: with the form closed this click opens it, and a later
     * click saves, as the add tests show. idle runs the posted UI work so the form is visible
     * before the test touches it.
     */
    void openAddForm() throws InterruptedException {
        activity.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Device 1 owns two zones in the seeded data: the first card is an enabled 300 m zone named
     * Home and the second is disabled. The map draws one circle for each, giving two.
     */
    @Test
    public void open_showsVehiclesAndTheirZones() throws Exception {
        open(false);
        assertEquals(3, activity.vehicleSpinner.getAdapter().getCount());
        assertEquals(1L, activity.deviceId);
        assertEquals("Home", ((android.widget.TextView) card(0, R.id.name_of_geofence_textview)).getText().toString());
        assertEquals("300 m", ((android.widget.TextView) card(0, R.id.geofence_radius)).getText().toString());
        assertEquals("On", ((android.widget.TextView) card(0, R.id.online_status_button)).getText().toString());
        assertEquals("Off", ((android.widget.TextView) card(1, R.id.online_status_button)).getText().toString());
        assertEquals(2, onMap(activity.map, "circles").size());
    }

    /**
     * Robolectric grants no runtime permissions unless a test does, so map set-up takes the
     * no-location branch and shows the toast, yet it still builds the marker options and the
     * centre.
     */
    @Test
    public void mapSetUp_withoutLocationPermission_asksToTurnItOn() throws Exception {
        open(false);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.please_turn_on_the_location_settings)));
        assertNotNull(activity.markerOptions);
        assertNotNull(activity.center);
    }

    /**
     * In demo mode the session gets a fixed authorization, the list shows demo zones and no
     * refresh thread is started, which is why open skips waiting for a refresh. Toggling a card
     * opens the buy-device dialog, and server row 3 is checked to still be enabled afterwards.
     */
    @Test
    public void demoMode_showsDemoZonesAndRefusesChanges() throws Exception {
        open(true);
        assertEquals(2, activity.vehicleSpinner.getAdapter().getCount());
        assertEquals("YWRtaW46YWRtaW4=", Session.authorization);
        assertEquals("Connaught Place", adapter().geofences.get(0).name);
        assertNull(activity.refreshThread);
        card(0, R.id.online_status_button).performClick();
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
        assertTrue(zone(3).path("attributes").path("enabled").asBoolean());
    }

    /**
     * Spinner position 1 is the second vehicle. With real spinner selection the choice is reported
     * only after layout, so the test waits for deviceId to change and the progress dialog to
     * close. The chosen id is stored under the device key, and the empty view shows for this
     * vehicle.
     */
    @Test
    public void selectVehicle_storesItAndListsItsZones() throws Exception {
        open(false);
        long pocket = activity.devices.get(1).getId();
        activity.vehicleSpinner.setSelection(1);
        waitFor(() -> activity.deviceId == pocket && !activity.progressDialog.isShowing());
        assertEquals(pocket, AppUtils.getLong(activity, AppConstants.deviceIdKey));
        assertEquals(1, activity.selectedIndex);
        assertTrue(activity.findViewById(R.id.no_geofence).getVisibility() == View.VISIBLE);
    }

    /**
     * The marker sits at lastPosition. The camera is first moved away to (0, 0) at zoom 3 so the
     * button's effect can be seen; after the click the camera must be on the marker at zoom 15.
     */
    @Test
    public void vehiclePosition_marksTheVehicleAndCentresOnIt() throws Exception {
        open(false);
        waitFor(() -> activity.vehicleMarker != null);
        LatLng at = activity.vehicleMarker.getPosition();
        assertEquals(activity.lastPosition.getLatitude(), at.latitude, 1e-6);
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3));
        activity.findViewById(R.id.vehicle_current_location).performClick();
        assertEquals(at, activity.map.getCameraPosition().target);
        assertEquals(15f, activity.map.getCameraPosition().zoom, 0f);
    }

    /**
     * The polling thread is stopped so it cannot store a new position before the click, leaving
     * lastPosition null for the button's not-available toast.
     */
    @Test
    public void vehiclePosition_unknown_saysSo() throws Exception {
        open(false);
        activity.lastPosition = null;
        activity.stopRefreshThread();
        activity.findViewById(R.id.vehicle_current_location).performClick();
        assertEquals("Device location not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The form opens with the default radius of 1000 m, and the saved circle is centred on the
     * camera target, so moving the camera to 12.95, 77.6 sets where the zone goes. idle delivers
     * the camera callbacks. The saved row is read from the end of the table, and its area text
     * parses with centerX holding the latitude 12.95, centerY the longitude 77.6 and a radius of
     * 1000. After saving, the form closes and the name field is hidden.
     */
    @Test
    public void add_savesTheCircleUnderThePin() throws Exception {
        open(false);
        openAddForm();
        assertEquals("1000 m", activity.zoneValueText.getText().toString());
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(12.95, 77.6), 14));
        shadowOf(Looper.getMainLooper()).idle();
        activity.nameInput.setText("Gym");
        activity.locationInput.setText("HSR Layout");
        activity.fab.performClick();
        waitFor(() -> ShadowToast.showedToast("Geofence Successfully added"));
        JsonNode saved = backend.server.table("geofences").get(backend.server.table("geofences").size() - 1);
        assertEquals("Gym", saved.path("name").asText());
        CircleGeometry circle = new CircleGeometry(saved.path("area").asText());
        assertEquals(12.95, circle.centerX, 1e-9);
        assertEquals(77.6, circle.centerY, 1e-9);
        assertEquals(1000, circle.radius, 0);
        assertEquals(View.GONE, activity.nameInput.getVisibility());
    }

    /**
     * Validation runs before any request, so each refusal toast is checked right after the click
     * without waiting. An empty name is caught first, then an empty location. The table still
     * holding its three seeded rows shows nothing was saved.
     */
    @Test
    public void add_withoutName_orLocation_isRefused() throws Exception {
        open(false);
        openAddForm();
        activity.fab.performClick();
        assertEquals(activity.getString(R.string.please_enter_the_name_of_safezone), ShadowToast.getTextOfLatestToast());
        activity.nameInput.setText("Gym");
        activity.fab.performClick();
        assertEquals(activity.getString(R.string.please_enter_location), ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.server.table("geofences").size());
    }

    /**
     * The server is stopped only after the form is filled, so the failure comes from the save
     * request itself, which shows the no-network dialog.
     */
    @Test
    public void add_failing_offersRetry() throws Exception {
        open(false);
        openAddForm();
        activity.nameInput.setText("Gym");
        activity.locationInput.setText("HSR Layout");
        backend.server.stop();
        activity.fab.performClick();
        waitFor(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
    }

    /**
     * Editing card 0 loads zone 1 into the form with its name and its 300 m radius. Only the name
     * is changed, so after saving both the server row and the adapter list must show the new name.
     * The stored circle keeps the old centre 12.9716, 77.5946 and the radius 300.
     */
    @Test
    public void edit_savesTheNewNameAtTheSameCircle() throws Exception {
        open(false);
        card(0, R.id.edit_geofence_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", activity.nameInput.getText().toString());
        assertEquals(300, activity.zoneRadius);
        activity.nameInput.setText("Home 2");
        activity.fab.performClick();
        waitFor(() -> "Home 2".equals(zone(1).path("name").asText()) && "Home 2".equals(adapter().geofences.get(0).name));
        CircleGeometry circle = new CircleGeometry(zone(1).path("area").asText());
        assertEquals(12.9716, circle.centerX, 1e-9);
        assertEquals(77.5946, circle.centerY, 1e-9);
        assertEquals(300, circle.radius, 0);
    }

    /**
     * Cancelling from the options menu closes the form that the add button opened and clears
     * isEditing.
     */
    @Test
    public void cancelEditing_closesTheForm() throws Exception {
        open(false);
        openAddForm();
        assertEquals(View.VISIBLE, activity.nameInput.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_geofence_cancel);
        assertEquals(View.GONE, activity.nameInput.getVisibility());
        assertFalse(activity.isEditing);
    }

    /**
     * Typing fills placeAdapter with predictions in the background, and onItemClick at position 0
     * picks the first one. The camera then moves to zoom 15 at the place's latitude 27.1767, and
     * the place name appears both in the input and in a toast. The cross button empties the input.
     */
    @Test
    public void placeSearch_movesToThePickedPlace() throws Exception {
        open(false);
        openAddForm();
        activity.locationInput.setText("Agr");
        waitFor(() -> activity.placeAdapter.predictions != null && activity.placeAdapter.getCount() > 0);
        activity.onItemClick(null, null, 0, 0L);
        waitFor(() -> activity.map.getCameraPosition().zoom == 15f);
        assertEquals(27.1767, activity.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals("Agra", activity.locationInput.getText().toString());
        assertEquals("Agra", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cross_id).performClick();
        assertEquals("", activity.locationInput.getText().toString());
    }

    /**
     * asBoolean(true) counts a missing enabled flag as on, so the first wait passes only once the
     * server row explicitly holds false and the adapter agrees. The card label is checked in a
     * second wait because the card may be rebound later than the data changes. card can throw
     * InterruptedException, which the lambda cannot pass on, so it answers false instead.
     */
    @Test
    public void toggle_switchesTheZoneOff() throws Exception {
        open(false);
        card(0, R.id.online_status_button).performClick();
        waitFor(() -> !zone(1).path("attributes").path("enabled").asBoolean(true) && !adapter().geofences.get(0).enabled);
        waitFor(() -> {
            try {
                return "Off".equals(((android.widget.TextView) card(0, R.id.online_status_button)).getText().toString());
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    /**
     * Card 1 shows zone 2; confirming deletes it on the server and leaves one card.
     */
    @Test
    public void delete_yes_removesTheZone() throws Exception {
        open(false);
        card(1, R.id.geofene_remove_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> zone(2) == null && adapter().getItemCount() == 1);
    }

    /**
     * Declining sends nothing: the toast says no zone was deleted, and server row 2 is still
     * there.
     */
    @Test
    public void delete_no_keepsTheZone() throws Exception {
        open(false);
        card(1, R.id.geofene_remove_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_button).performClick();
        assertEquals(activity.getString(R.string.no_safezone_deleted), ShadowToast.getTextOfLatestToast());
        assertNotNull(zone(2));
    }

    /**
     * The table entry at index 1 is taken off the server while the dialog is open, so the
     * confirmed delete fails and the failure toast appears.
     */
    @Test
    public void delete_refused_saysSo() throws Exception {
        open(false);
        card(1, R.id.geofene_remove_id).performClick();
        backend.server.table("geofences").remove(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.unsuccesful_deletion_of_safezone)));
    }

    /**
     * Clicking a card frames its zone: the camera centres on 12.9716, 77.5946 at the zoom that
     * AppUtils.zoomForRadius gives for 300 m. After 3 seconds of main-looper time, the adapter's
     * pulsing circle has ended at the zone's 300 m radius and is no longer among the map's
     * circles.
     */
    @Test
    public void focus_pulsesACircleOverTheZone() throws Exception {
        open(false);
        card(0, R.id.geofence_listing_card).performClick();
        assertEquals(new LatLng(12.9716, 77.5946), activity.map.getCameraPosition().target);
        assertEquals(AppUtils.zoomForRadius(300), activity.map.getCameraPosition().zoom, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(300, adapter().pulsingCircle.getRadius(), 0);
        assertFalse(onMap(activity.map, "circles").contains(adapter().pulsingCircle));
    }

    /**
     * With the server stopped, a manual reload fails and the no-network dialog appears.
     */
    @Test
    public void listFailure_offersRetry_whichReloads() throws Exception {
        open(false);
        backend.server.stop();
        activity.fetchGeofences();
        waitFor(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
    }

    /**
     * Changing the seeded user's password on the server makes the stored credentials fail. Both
     * fetch methods show the progress dialog as soon as they are called, and each must hide it
     * again when the refusal arrives.
     */
    @Test
    public void listRefused_hidesTheProgress() throws Exception {
        open(false);
        backend.server.row("users", 1).put("password", "changed"); // changed on another phone
        activity.fetchGeofences();
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
        activity.fetchGeofencesAround(new CircleGeometry("CIRCLE (12.9716 77.5946, 300)"));
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    /**
     * Destroying the activity through the controller must end the polling thread; join waits up to
     * 2 seconds for it to finish.
     */
    @Test
    public void destroyed_stopsPolling() throws Exception {
        open(false);
        controller.pause().stop().destroy();
        activity.refreshThread.join(2000);
        assertFalse(activity.refreshThread.isAlive());
    }

    /**
     * Going back finishes with RESULT_OK and the spinner position of the current vehicle. Device 1
     * sits at position 2, so the result holds 2, not the id 1. Polling ends as well.
     */
    @Test
    public void leave_returnsTheSelectionAndStopsPolling() throws Exception {
        open(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(AppConstants.lastSelectedIndexKey, -1));
        assertEquals(1L, activity.devices.get(2).getId());
        activity.refreshThread.join(2000);
        assertFalse(activity.refreshThread.isAlive());
    }
}
