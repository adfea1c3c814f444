/*
 * Robolectric tests for the screen that tracks vehicles shared with the signed-in phone, run
 * against the Backend rule's tracking server. open stores credentials and takes the activity
 * through create and start while holding the server object's monitor, then finishes the lifecycle
 * outside it. The static controller lets helpers that other tests call open the screen here, and
 * lets the @After method tear it down. Tests wait with Backend.await for the spinner adapter, the
 * vehicle marker, a dialog or a toast. They push positions through backend.server.report and check
 * how the marker and the status drawable change.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.credentials;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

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

import app.config.AppConstants;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.fragments.TrackingMapFragment;
import server.TrackingServer;
import testsupport.Backend;

/** Tracking of vehicles shared with me, as the demo screen's DemoTrackingListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Static, so that helpers called from other test classes and close() work on the same screen;
     * only one is held at a time, and open replaces whatever was there before.
     */
    static ActivityController<TrackingActivity> controller;

    @After
    public void stopScreen() {
        close();
    }

    static void close() {
        // Skips an activity that is already destroyed, so a screen a test tore down itself is not
        // driven through the lifecycle a second time.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        controller = null;
    }

    static TrackingActivity open(TrackingServer server, String phone, String password) {
        // The screen reads the token from preferences, so it is committed before the activity is
        // built.
        prefs().edit().putString(AppConstants.authorizationKey, credentials(phone, password)).commit();
        synchronized (server) { // the server answers once the map is ready, as a phone's map is before the first reply
            controller = Robolectric.buildActivity(TrackingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TrackingActivity.class)).create().start();
        }
        // postCreate, resume and visible run only after the synchronized block has been left.
        return controller.postCreate(null).resume().visible().get();
    }

    /** Opens the screen as the phone and waits for the shared vehicles (used by the share screen's test too). */
    static TrackingActivity sharedWith(TrackingServer server, String phone, String password) throws InterruptedException {
        TrackingActivity tracking = open(server, phone, password);
        // The adapter is set once the shared-vehicle reply has been handled, so its presence is
        // taken as the sign that the list has arrived.
        Backend.await(() -> tracking.getCustomSpinnerAdapter() != null);
        return tracking;
    }

    /** Opens the screen as the phone and checks that it is told nothing is shared with it. */
    static TrackingActivity noSharedDevice(TrackingServer server, String phone, String password) throws InterruptedException {
        TrackingActivity tracking = open(server, phone, password);
        // The conditions are checked in order, so the cast and getText run only on a showing
        // dialog that actually has the informative title view.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.informative_title) != null // not the progress dialog
                && "Shared device not found".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.informative_title)).getText().toString()));
        return tracking;
    }

    /** Arjun's screen once the Swift Dzire (shared with him) has its marker. */
    TrackingMapFragment arjun() throws InterruptedException {
        // sharedWith waits only for the list; the marker appears later, once a position has been
        // placed on the map.
        TrackingMapFragment map = sharedWith(backend.server, "9000000003", "arjun123").getMapFragment();
        Backend.await(() -> map.getVehicleMarker() != null);
        return map;
    }

    /**
     * Compares the map's live camera: the target to within 1e-6 degrees, and the zoom exactly,
     * since whole levels such as 16 and 5 are expected.
     */
    static void assertCamera(TrackingMapFragment map, double lat, double lng, float zoom) {
        CameraPosition camera = map.getGoogleMap().getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-6);
        assertEquals(lng, camera.target.longitude, 1e-6);
        assertEquals(zoom, camera.zoom, 0f);
    }

    @Test
    public void followsTheSharedVehicleLive() throws InterruptedException {
        // The report's last argument is 0 here and 30 later; the test expects the stoppage
        // drawable for the first and the runtime drawable for the second.
        backend.server.report(1, 12.97, 77.59, 0);
        TrackingMapFragment map = arjun();
        TrackingActivity tracking = (TrackingActivity) map.getActivity();
        assertEquals(1, tracking.getListingSpinner().getAdapter().getCount());
        assertEquals("Swift Dzire", map.getTrackedDevice().name);
        // The only shared vehicle sits at spinner index 0, and that index is saved as the
        // selection.
        assertEquals(0, prefs().getInt(AppConstants.selectedItemKey, -1));
        Marker marker = map.getVehicleMarker();
        assertEquals(new LatLng(12.97, 77.59), marker.getPosition());
        assertCamera(map, 12.97, 77.59, 16);
        // AppConstants.statusDrawable is static shared state, so the status last drawn is read
        // from it and not from the marker.
        assertEquals(R.drawable.status_stoppage_circle, shadowOf(AppConstants.statusDrawable).getCreatedFromResId());

        backend.server.report(1, 12.98, 77.60, 30);
        // Polling may have been started twice (vehicle selected, map ready): a reply of the old position may
        // still land after the move and end the slide there, so the 10 s ticks go on until the marker has slid.
        Backend.await(() -> {
            // Each round posts message 1 to the live-tracking handler and advances the main looper
            // by 6 s, so a fresh reply can be requested and applied, round after round, until both
            // the drawable and the position match.
            map.getLiveTrackingRunnable().getLiveTrackingHandler().sendEmptyMessage(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            LatLng at = map.getVehicleMarker().getPosition();
            return shadowOf(AppConstants.statusDrawable).getCreatedFromResId() == R.drawable.status_runtime_circle
                    && Math.abs(at.latitude - 12.98) < 1e-6 && Math.abs(at.longitude - 77.60) < 1e-6;
        });
    }

    @Test
    public void aVehicleListBeforeTheMapIsFollowedOnceTheMapComes() throws InterruptedException {
        backend.server.report(1, 12.97, 77.59, 0);
        prefs().edit().putString(AppConstants.authorizationKey, credentials("9000000003", "arjun123")).commit();
        // Only create runs, so the vehicle list can come back while the map is still missing; the
        // null getGoogleMap below confirms that order.
        controller = Robolectric.buildActivity(TrackingActivity.class).create();
        TrackingMapFragment map = controller.get().getMapFragment();
        Backend.await(() -> map.getTrackedDevice() != null);
        assertEquals(null, map.getGoogleMap());
        // The rest of the lifecycle brings the map, and the vehicle already known must then get
        // its marker at the reported position.
        controller.start().postCreate(null).resume().visible();
        Backend.await(() -> map.getVehicleMarker() != null);
        assertEquals(new LatLng(12.97, 77.59), map.getVehicleMarker().getPosition());
    }

    @Test
    public void refreshBeforeTheMapComesReloads() throws InterruptedException {
        prefs().edit().putString(AppConstants.authorizationKey, credentials("9000000003", "arjun123")).commit();
        controller = Robolectric.buildActivity(TrackingActivity.class).create();
        TrackingMapFragment map = controller.get().getMapFragment();
        Backend.await(() -> map.getTrackedDevice() != null);
        // A refresh pressed while there is still no map must not be lost: once the map comes, the
        // marker has to be visible.
        map.getView().findViewById(R.id.refresh).performClick();
        controller.start().postCreate(null).resume().visible();
        Backend.await(() -> map.getVehicleMarker() != null && map.getVehicleMarker().isVisible());
    }

    @Test
    public void centresOnTheVehicle() throws InterruptedException {
        backend.server.report(1, 12.97, 77.59, 0);
        TrackingMapFragment map = arjun();
        // Moving the camera far away at zoom 3 first ensures that it is the centring button that
        // brings it back to the vehicle at zoom 16.
        map.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3));
        map.getView().findViewById(R.id.vehicle_current_location).performClick();
        assertCamera(map, 12.97, 77.59, 16);
    }

    @Test
    public void refreshReloadsAndRestartsPolling() throws InterruptedException {
        TrackingMapFragment map = arjun();
        Marker before = map.getVehicleMarker();
        map.getView().findViewById(R.id.refresh).performClick();
        // Refresh hides the old marker at once; the reference comparison then waits for a new
        // visible marker object to replace it.
        assertFalse(before.isVisible());
        Backend.await(() -> map.getVehicleMarker() != before && map.getVehicleMarker().isVisible());
    }

    @Test
    public void stoppingTheScreenStopsPolling() throws InterruptedException {
        TrackingMapFragment map = arjun();
        // Pausing and stopping must set the polling worker's stop request and hide the marker.
        controller.pause().stop();
        assertTrue(map.getLiveTrackingRunnable().getStopRequested());
        assertFalse(map.getVehicleMarker().isVisible());
    }

    @Test
    public void aFailedPositionReplyToasts() throws InterruptedException {
        TrackingMapFragment map = arjun();
        // With the server stopped, the poll triggered by message 1 fails and must show the
        // internet-check toast.
        backend.server.stop();
        map.getLiveTrackingRunnable().getLiveTrackingHandler().sendEmptyMessage(1);
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.make_sure_your_internet_working_fine)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withNothingSharedTheMapWaitsOverIndiaAndOkCloses() throws InterruptedException {
        // Nothing is shared with this account: the map waits at zoom 5 over 23, 78, and the dialog
        // cannot be cancelled, so only its yes button closes the screen.
        TrackingActivity tracking = noSharedDevice(backend.server, "9123456780", "priya123");
        assertCamera(tracking.getMapFragment(), 23, 78, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.informative_yes_option).performClick();
        assertTrue(tracking.isFinishing());
    }

    @Test
    public void aFailedViewerListToasts() throws InterruptedException {
        // The server is stopped before the screen opens, so the very first list request fails.
        backend.server.stop();
        open(backend.server, "9000000003", "arjun123");
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.make_sure_your_internet_working_fine)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedViewerListSaysTryLater() throws InterruptedException {
        // A wrong password gets a refusal, which is shown as the try-later toast rather than the
        // connection toast.
        open(backend.server, "9000000003", "wrong");
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.please_try_again_later)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeCloses() throws InterruptedException {
        TrackingActivity tracking = sharedWith(backend.server, "9000000003", "arjun123");
        shadowOf(tracking).clickMenuItem(android.R.id.home);
        assertTrue(tracking.isFinishing());
    }
}
