/*
 * Tests the share screen, opened with the same explicit intent the drawer item uses, against the
 * Backend server's seeded owners, vehicles and permissions. open stores credentials and builds the
 * activity. ravi waits until the first vehicle is selected and the no-viewer view is shown, and
 * selectSwift moves to the third vehicle and waits for its viewers. row reads one field from a
 * freshly inflated row, and addDialog opens the add dialog with a phone typed in. Several tests
 * check the viewer's side through TrackingActivityTest helpers, and closeTracking closes that
 * screen after each test.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.credentials;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Share screen, as the main screen's drawer item "Share Device Location" opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationActivityTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void closeTracking() {
        // Runs after every test, so a tracking screen opened through TrackingActivityTest helpers
        // does not outlive the test that opened it.
        TrackingActivityTest.close();
    }

    /** Signs in as the phone and opens the screen with the drawer item's intent. */
    static ShareLocationActivity open(String phone, String password) {
        // Credentials go into preferences before build, because the screen loads its vehicles
        // right after it is created.
        prefs().edit().putString(AppConstants.authorizationKey, credentials(phone, password)).commit();
        return Robolectric.buildActivity(ShareLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareLocationActivity.class)).setup().get();
    }

    /** Ravi's screen with his vehicles listed (Activa, Pocket, Swift Dzire) and the viewers of the first shown. */
    ShareLocationActivity ravi() throws InterruptedException {
        ShareLocationActivity share = open("9876543210", "ravi123");
        // Both conditions are needed: the vehicle list arrives off the main thread, and the
        // no-viewer view appears only after the first vehicle's viewers are read.
        Backend.await(() -> share.getSelectedVehicle() != null && share.getNoUserView().getVisibility() == View.VISIBLE);
        return share;
    }

    static void selectSwift(ShareLocationActivity share) throws InterruptedException {
        // Position 2 is the third vehicle in the sorted spinner, the one seeded with a viewer; the
        // wait ends once its viewer rows arrive.
        share.getListingSpinner().setSelection(2);
        Backend.await(() -> share.getPermissionsAdapter().getCount() > 0);
    }

    static String row(ShareLocationActivity share, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the text read is what that
        // position binds.
        View row = share.getPermissionsAdapter().getView(position, null, share.getPermissionList());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AlertDialog addDialog(ShareLocationActivity share, String phone) {
        share.findViewById(R.id.add_number2).performClick();
        // The add dialog is the newest dialog, found through ShadowDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number_field)).setText(phone);
        return dialog;
    }

    @Test
    public void ownVehiclesAreListedSortedAndTheFirstHasNoViewers() throws InterruptedException {
        ShareLocationActivity share = ravi();
        // The list is sorted, so the first of the three vehicles is selected by default; it has no
        // viewers, so the list is empty and its heading hidden.
        assertEquals(3, share.getListingSpinner().getAdapter().getCount());
        assertEquals("Activa", share.getVehicles().get(0).name);
        assertEquals(share.getVehicles().get(0), share.getSelectedVehicle());
        assertEquals(View.GONE, share.getListHeading().getVisibility());
        assertEquals(0, share.getPermissionsAdapter().getCount());
    }

    @Test
    public void selectingAVehicleListsWhoSeesIt() throws InterruptedException {
        ShareLocationActivity share = ravi();
        selectSwift(share);
        assertEquals(View.GONE, share.getNoUserView().getVisibility());
        assertEquals("9000000003", row(share, 0, R.id.viewer_number));
        assertEquals("Arjun Mehta", row(share, 0, R.id.viewer_name));
    }

    @Test
    public void anAddedPhoneSeesTheVehicleUntilItIsRemoved() throws InterruptedException {
        AppConstants.userId = 1; // Ravi's user id, as the main screen stores it
        ShareLocationActivity share = ravi();
        selectSwift(share);
        // The positive button sends the add; the new viewer becomes the second row.
        addDialog(share, "9123456780").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> share.getPermissionsAdapter().getCount() == 2);
        assertEquals("Priya Sharma", row(share, 1, R.id.viewer_name));
        // Signing in as the added phone must list exactly one shared vehicle; that tracking screen
        // is closed before the screen is reopened.
        assertEquals(1, TrackingActivityTest.sharedWith(backend.server, "9123456780", "priya123").getListingSpinner().getAdapter().getCount());
        TrackingActivityTest.close();

        ShareLocationActivity again = ravi();
        selectSwift(again);
        Backend.await(() -> again.getPermissionsAdapter().getCount() == 2);
        View priya = again.getPermissionsAdapter().getView(1, null, again.getPermissionList());
        priya.findViewById(R.id.delete_permission).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the confirmation; the viewer stays until the positive
        // button is pressed.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        priya.findViewById(R.id.delete_permission).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete only the seeded viewer remains, and the removed phone must see no
        // shared vehicle.
        Backend.await(() -> again.getPermissionsAdapter().getCount() == 1);
        assertEquals("9000000003", row(again, 0, R.id.viewer_number));
        TrackingActivityTest.noSharedDevice(backend.server, "9123456780", "priya123");
    }

    @Test
    public void anUnregisteredPhoneIsRefusedAndCancelAddsNothing() throws InterruptedException {
        ShareLocationActivity share = ravi();
        selectSwift(share);
        AlertDialog cancelled = addDialog(share, "9123456780");
        // Cancel sends nothing; next an unregistered number is refused with a toast, and
        // permissions keeps only its one seeded row.
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        addDialog(share, "9999999999").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "This phone number is not yet registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.server.table("permissions").size());
    }

    @Test
    public void addingWithoutTheServerSaysSomethingWentWrong() throws InterruptedException {
        ShareLocationActivity share = ravi();
        // The server is stopped after the list has loaded, so only the add request fails.
        backend.server.stop();
        addDialog(share, "9123456780").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "Something went wrong. Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOwnerWithoutVehiclesIsToldThereIsNothingToShare() throws InterruptedException {
        // This owner has no vehicles; the visible heading marks the empty state and the vehicle
        // list is empty.
        ShareLocationActivity share = open("9123456780", "priya123");
        Backend.await(() -> share.getListHeading().getVisibility() == View.VISIBLE);
        assertTrue(share.getVehicles().isEmpty());
    }

    @Test
    public void addingWithoutAVehicleSendsNothing() throws InterruptedException {
        ShareLocationActivity share = open("9123456780", "priya123");
        Backend.await(() -> share.getListHeading().getVisibility() == View.VISIBLE);
        // With no vehicle selected, the add sends nothing: permissions stays at one row after the
        // looper idles.
        addDialog(share, "9000000003").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.server.table("permissions").size());
    }

    @Test
    public void aRefusedVehicleListSaysTryLater() throws InterruptedException {
        // A wrong password makes the vehicle request fail, which shows the please_try_again_later
        // text.
        open("9876543210", "wrong");
        Backend.await(() -> RuntimeEnvironment.getApplication().getString(R.string.please_try_again_later)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeCloses() throws InterruptedException {
        ShareLocationActivity share = ravi();
        // The home menu item only finishes this screen.
        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(share.isFinishing());
    }
}
