/*
 * Robolectric tests for the profile screen, which shows the user's name, picture and vehicles and
 * edits them through dialogs, run against the local server. open stores credentials and builds the
 * activity into the shared fields activity and list. Every other helper (openLoaded, row,
 * editVehicle, pickAndCrop) reads those fields, so open must run first. Picture tests go through a
 * fixed sequence: a chooser started for result, then a crop screen (request 203), then an upload.
 * The tests then check the dialogs, the toasts and the server rows through stored and
 * backend.server.row.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.RunningUpload;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Profile (issue 13): name, picture and vehicles, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Set by open and used by every helper; they stay null until open runs.
     */
    ProfileActivity activity;
    RecyclerView list;

    /**
     * Always signs in with the same phone number; passing "wrong" makes the server refuse both the
     * user-details request and the vehicles request.
     */
    ProfileActivity open(String password) {
        Screens.prefs().edit().putString("AUTHORIZATION", Screens.credentials("9876543210", password)).commit();
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        list = activity.findViewById(R.id.profile_vehicle_list);
        return activity;
    }

    /**
     * The user details and the vehicle list load separately, so it waits for both before laying
     * out the list so that its rows exist.
     */
    void openLoaded() throws InterruptedException {
        open("ravi123");
        Backend.await(() -> list.getAdapter() != null && activity.user != null);
        PaymentStatusActivityTest.layOut(list);
    }

    /**
     * Reads the text of view id in the i-th laid-out vehicle row; list must already be laid out.
     */
    String row(int i, int id) {
        return PaymentStatusActivityTest.text(list.getChildAt(i), id);
    }

    /** Opens the edit dialog of a vehicle row and returns it. */
    Dialog editVehicle(int i) {
        list.getChildAt(i).findViewById(R.id.edit_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PaymentStatusActivityTest.layOut(dialog.findViewById(R.id.marker_rv));
        return dialog;
    }

    /** A small picture file, as a gallery or the crop screen hands one over. */
    static Uri picture(long padTo) throws Exception {
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (padTo > 0) {
            try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
                big.setLength(padTo);
            }
        }
        return Uri.fromFile(file);
    }

    /** Answers the picture chooser (101 or 102) and then the crop screen (203) with a picture. */
    void pickAndCrop(int requestCode, long cropSize) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture(0)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(picture(cropSize))));
    }

    /**
     * Uses Jackson path(), so a missing table field or attribute yields an empty string instead of
     * throwing.
     */
    String stored(String table, long id, String attribute) {
        return backend.server.row(table, id).path("attributes").path(attribute).asText();
    }

    @Test
    public void open_showsNameAndVehicles() throws Exception {
        openLoaded();
        assertEquals("Ravi Kumar", activity.usernameText.getText().toString());
        // Three rows after layout: one per seeded vehicle.
        assertEquals(3, list.getChildCount());
        assertEquals("Activa KA05XY9876", row(0, R.id.vehicle_name) + " " + row(0, R.id.vehicle_number));
        assertEquals("Swift Dzire", row(2, R.id.vehicle_name));
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void refused_toastsForNameAndVehicles() throws Exception {
        open("wrong");
        // Two toasts, because the user-details request and the vehicles request fail
        // independently.
        Backend.await(() -> ShadowToast.showedToast("Please try again later") && ShadowToast.showedToast("Username not available"));
    }

    @Test
    public void editWithoutUserDetails_asksToTryLater() throws Exception {
        open("wrong");
        Backend.await(() -> ShadowToast.showedToast("Username not available"));
        activity.findViewById(R.id.edit_user_profile).performClick();
        // Without loaded user details, tapping edit toasts at once instead of opening the dialog.
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachable_offersRetryThatReloads() throws Exception {
        // Loopback port 9 is not served by the test server, so the first load fails and shows the
        // no-network dialog.
        Screens.prefs().edit().putString("API_BASE_URL", "http://127.0.0.1:9/api/").commit();
        open("ravi123");
        Backend.await(() -> AppUtils.noNetworkDialog != null && AppUtils.noNetworkDialog.isShowing());
        // Restores the real base URL before retry, so a successful reload shows that retry issues
        // the requests again.
        Screens.prefs().edit().putString("API_BASE_URL", backend.server.baseUrl()).commit();
        AppUtils.noNetworkDialog.findViewById(R.id.no_network_retry_bt).performClick();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void demo_listsDemoVehiclesAndOffersToBuy() throws Exception {
        // Demo flag read during setup; the vehicle list then holds two demo rows instead of server
        // data.
        Screens.prefs().edit().putBoolean("isItDemoConstant", true).commit();
        open("ravi123");
        assertTrue(ShadowToast.showedToast("You have not bought any device"));
        PaymentStatusActivityTest.layOut(list);
        assertEquals("Demo Car|Demo Bike", row(0, R.id.vehicle_name) + "|" + row(1, R.id.vehicle_name));
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        // In demo mode the row edit button both toasts and shows the buy dialog; dismissing it
        // lets the next check see that profile edit shows it again.
        assertEquals("This feature is not available in Demo", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
        AppUtils.buyDeviceDialog.dismiss();
        activity.findViewById(R.id.edit_user_profile).performClick();
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
    }

    @Test
    public void editName_savesTheNewName() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_name_value)).setText(" Ravi K ");
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("User details updated successfully"));
        assertEquals("Ravi K", activity.usernameText.getText().toString());
        assertEquals("Ravi K", backend.server.row("users", 1).path("name").asText());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editName_refusedWhileAPictureUploads() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-null upload task makes save refuse with a toast and keep the dialog open.
        activity.uploadTask = RunningUpload.create();
        dialog.findViewById(R.id.save_button).performClick();
        assertEquals("Please wait while the image is uploading", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void editName_cancelCloses() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userPicture_uploadsAndSaveKeepsIt() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.edit_user_image).performClick();
        pickAndCrop(101, 0);
        Backend.await(() -> ShadowToast.showedToast("Image Uploaded Successfully"));
        assertTrue(((ImageView) dialog.findViewById(R.id.user_dialog_profile_image)).getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("User details updated successfully"));
        // The saved URL ends with the storage path for user id 1.
        assertTrue(stored("users", 1, "profileImageUrl").endsWith("firebase-storage/userProfiles/images/1"));
    }

    @Test
    public void userPicture_over5MbIsRefused() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_user_image).performClick();
        // One byte over the 5 MB limit, so the crop result is rejected before any upload starts,
        // as the null uploadTask below confirms.
        pickAndCrop(101, 5242881);
        assertEquals("Please choose a photo of less than 5 MB", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.uploadTask);
    }

    @Test
    public void userPicture_cancelled() throws Exception {
        openLoaded();
        activity.findViewById(R.id.edit_user_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_user_image).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled chooser returns no data intent at all.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userPicture_failedUploadIsReported() throws Exception {
        openLoaded();
        // A plain file named userProfiles sits where the upload needs a directory, so writing the
        // picture fails and the exception text is toasted.
        File storage = new File(activity.getFilesDir(), "firebase-storage");
        storage.mkdirs();
        new File(storage, "userProfiles").createNewFile();
        activity.findViewById(R.id.edit_user_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_user_image).performClick();
        pickAndCrop(101, 0);
        // String.valueOf turns a missing toast into "null", so polling before any toast cannot
        // throw.
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.io.FileNotFoundException"));
    }

    @Test
    public void editVehicle_savesNameAndNumberAndReloads() throws Exception {
        openLoaded();
        // Row 2 is the Swift Dzire, stored on the server as devices row 1.
        Dialog dialog = editVehicle(2);
        ((EditText) dialog.findViewById(R.id.name_et)).setText("Swift");
        ((EditText) dialog.findViewById(R.id.number_et)).setText("KA01ZZ0001");
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("Vehicle details updated"));
        assertFalse(dialog.isShowing());
        assertEquals("Swift", backend.server.row("devices", 1).path("name").asText());
        // The number is saved as a JSON string inside deviceAttributes.
        assertEquals("{\"number\":\"KA01ZZ0001\"}", stored("devices", 1, "deviceAttributes"));
        // Saving triggers a reload of the list; waiting for its progress dialog to close keeps
        // that reload from running past the end of the test.
        Backend.await(() -> !AppUtils.progressDialog.isShowing());
    }

    @Test
    public void editVehicle_serverDown_keepsTheDialog() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        // Stopped only after the dialog opened, so the initial load succeeds and only the save
        // fails.
        backend.server.stop();
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("Make sure your internet is working fine"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void editVehicle_cancelCloses() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void markerIcon_movesTheRingAndIsSaved() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        RecyclerView strip = dialog.findViewById(R.id.marker_rv);
        // Before any pick the ring sits on marker index 0.
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.marker_selected_ring_id).getVisibility());
        strip.getChildAt(3).findViewById(R.id.marker_icon_id).performClick();
        assertEquals(View.INVISIBLE, strip.getChildAt(0).findViewById(R.id.marker_selected_ring_id).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(3).findViewById(R.id.marker_selected_ring_id).getVisibility());
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("Vehicle details updated"));
        // The saved markerPosition equals the index of the tapped icon.
        assertEquals("3", stored("devices", 1, "markerPosition"));
    }

    @Test
    public void markerIcon_pickStaysAfterScrollingBackToTheSavedOne() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        RecyclerView strip = dialog.findViewById(R.id.marker_rv);
        strip.getChildAt(3).findViewById(R.id.marker_icon_id).performClick();
        // The strip is shrunk to 360 by 120 px and scrolled 1232 px right and back, so its rows
        // are recycled and rebound. The pick of index 3 has to survive that rebinding and still be
        // saved.
        strip.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 360, 120);
        strip.scrollBy(22 * 56, 0);
        strip.scrollBy(-22 * 56, 0);
        assertEquals(0, strip.getChildAdapterPosition(strip.getChildAt(0)));
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("Vehicle details updated"));
        assertEquals("3", stored("devices", 1, "markerPosition"));
    }

    @Test
    public void markerIcon_refusedWhileAPictureUploads() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        // A pending upload makes the marker tap refuse with a toast.
        activity.uploadTask = RunningUpload.create();
        ((RecyclerView) dialog.findViewById(R.id.marker_rv)).getChildAt(3).findViewById(R.id.marker_icon_id).performClick();
        assertEquals("Image upload is in progress. Please wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customIconWithoutPicture_resetsToNoMarker() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        // Choosing the custom-image icon with no picture uploaded writes markerPosition -1 to the
        // server without a save tap, so the test only waits for it.
        dialog.findViewById(R.id.icon_with_custom_image_iv).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.user_image_selected_ring_id).getVisibility());
        Backend.await(() -> "-1".equals(stored("devices", 1, "markerPosition")));
    }

    @Test
    public void vehiclePicture_landsOnTheEditedRowAndIsSaved() throws Exception {
        openLoaded();
        // Row 0 is the Activa, stored on the server as devices row 2.
        Dialog dialog = editVehicle(0);
        dialog.findViewById(R.id.edit_picture_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture_iv).performClick();
        pickAndCrop(102, 0);
        Backend.await(() -> ShadowToast.showedToast("Image Uploaded Successfully"));
        Bitmap uploaded = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.user_dialog_profile_image)).getDrawable()).getBitmap();
        PaymentStatusActivityTest.layOut(list);
        // The same Bitmap instance must appear on the edited row 0, while row 2 shows a different
        // drawable.
        assertSame(uploaded, ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.vehicle_image)).getDrawable()).getBitmap());
        Object other = ((ImageView) list.getChildAt(2).findViewById(R.id.vehicle_image)).getDrawable();
        assertTrue(!(other instanceof BitmapDrawable) || ((BitmapDrawable) other).getBitmap() != uploaded);
        dialog.findViewById(R.id.save_button).performClick();
        Backend.await(() -> ShadowToast.showedToast("Vehicle details updated"));
        // A vehicle picture is saved as markerPosition -2, together with a URL under
        // vehicleImages.
        assertEquals("-2", stored("devices", 2, "markerPosition"));
        assertTrue(stored("devices", 2, "vehicleImage").endsWith("firebase-storage/vehicleImages/images/358000000000002"));
    }

    @Test
    public void vehiclePicture_cancelHidesTheSpinner() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        dialog.findViewById(R.id.edit_picture_tv).performClick();
        // The spinner shows as soon as edit picture is tapped, and the cancelled chooser result
        // hides it again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image_upload_pb).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture_iv).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, dialog.findViewById(R.id.image_upload_pb).getVisibility());
    }

    @Test
    public void vehiclePicture_removeResetsTheDevice() throws Exception {
        openLoaded();
        Dialog dialog = editVehicle(2);
        dialog.findViewById(R.id.edit_picture_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The picture options open in a second dialog on top of the edit dialog.
        assertNotSame(dialog, sheet);
        sheet.findViewById(R.id.remove_picture_iv).performClick();
        assertFalse(sheet.isShowing());
        Backend.await(() -> "-1".equals(stored("devices", 1, "markerPosition")));
        // Removing the picture clears vehicleImage to JSON null and resets the marker to -1.
        assertTrue(backend.server.row("devices", 1).path("attributes").path("vehicleImage").isNull());
    }

    @Test
    public void addVehicle_offersToBuyADevice() throws Exception {
        openLoaded();
        activity.findViewById(R.id.add_vehicle_bt).performClick();
        assertTrue(AppUtils.buyDeviceDialog.isShowing());
    }

    @Test
    public void home_returnsOk() throws Exception {
        openLoaded();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        // Home finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
