/*
 * Walks the four-page add-device wizard through its pager. Typing or scanning an IMEI checks it
 * against the backend and moves to the vehicle details page. Next there posts the device and opens
 * the installation notes, and a further Next reaches activation, whose Finish hands over to
 * FinalSetupActivity. Tests reach into the pager adapter's page fragments and their bindings
 * directly, and wait with SetupTests.waitFor because checks and posts answer asynchronously. The
 * backend data decides outcomes: NEW_IMEI passes the check and can be added, the all-nines IMEI is
 * refused, and 358000000000001 already belongs to a device.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.config.AppConstants;
import app.device.setup.PageTwoFragment;
import info.androidhive.barcode.BarcodeReader;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Add-device wizard (issue 15): IMEI check or scan, vehicle details and picture, post, notes, activation, finish. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    /**
     * An IMEI that passes the stock check and is not yet attached to any device, so adding it
     * succeeds.
     */
    static final String NEW_IMEI = "358000000000011";

    @Rule
    public Backend backend = new Backend();

    AddDeviceActivity activity;

    /**
     * Signs in before building the activity, because the wizard's backend calls need the stored
     * credentials.
     */
    AddDeviceActivity open() {
        SetupTests.signIn("9876543210", "ravi123");
        activity = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        return activity;
    }

    @After
    public void clearScanner() {
        // codeBeforeCamera is static and would leak into the next test, so it is reset after each
        // one.
        BarcodeReader.codeBeforeCamera = null;
    }

    int page() {
        // Page indexes: 0 is the IMEI check, 1 the vehicle details, 2 the installation notes, 3
        // the activation.
        return activity.pagerBinding.unswipeableViewPager.getCurrentItem();
    }

    void typeImei(String imei) {
        // Setting the text alone starts the IMEI check; no button press is needed, as toDetails
        // shows.
        activity.pagerAdapter.pageOne.binding.imeiEditText.setText(imei);
    }

    PageTwoFragment toDetails(String imei) throws Exception {
        typeImei(imei);
        // The move to page 1 happens only after the backend answers, hence the wait.
        SetupTests.waitFor(() -> page() == 1);
        return activity.pagerAdapter.pageTwo;
    }

    void toNotes() throws Exception {
        PageTwoFragment details = toDetails(NEW_IMEI);
        details.binding.nameEt.setText("Baleno");
        details.binding.numberEt.setText("KA02CD5678");
        // Next on page 1 posts the device. The wizard reaches page 2 once the post succeeds.
        activity.pagerBinding.nextButton.performClick();
        SetupTests.waitFor(() -> page() == 2);
    }

    String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void imeiCheck_imeiInStock_keepsItsDetailsAndOpensVehicleDetails() throws Exception {
        open();
        // A value shorter than a full IMEI leaves the wizard on page 0 with an error on the field.
        typeImei("35800000000");
        SetupTests.waitFor(() -> page() == 0 && activity.pagerAdapter.pageOne.binding.imeiEditText.getError() != null);
        typeImei(NEW_IMEI);
        SetupTests.waitFor(() -> page() == 1);
        // A passed check keeps the IMEI, SIM number and device type in the activity's inventory
        // and in preferences, with the type stored as text.
        assertEquals(NEW_IMEI, activity.inventory.getImei());
        assertEquals(NEW_IMEI, pref("DEVICE_IMEI"));
        assertEquals("5750000011", pref("SIM_NUMBER"));
        assertEquals("Wired", pref("device_type"));
        // On the details page, the Next button reads "Add Vehicle".
        assertEquals("Add Vehicle", activity.pagerBinding.nextButton.getText().toString());
    }

    @Test
    public void imeiCheck_unknownImeiByNext_showsTheFieldError() throws Exception {
        open();
        typeImei("999999999999999");
        SetupTests.waitFor(() -> activity.pagerAdapter.pageOne.binding.imeiEditText.getError() != null);
        // The error is cleared first so the wait below can only succeed if pressing Next repeats
        // the check and sets the message again.
        activity.pagerAdapter.pageOne.binding.imeiEditText.setError(null);
        activity.pagerBinding.nextButton.performClick();
        SetupTests.waitFor(() -> activity.pagerAdapter.pageOne.binding.imeiEditText.getError() != null);
        assertEquals("Need to update IMEI info, Please contact customer care.", activity.pagerAdapter.pageOne.binding.imeiEditText.getError().toString());
        assertEquals(0, page());
    }

    @Test
    public void imeiCheck_unreachableServer_tellsToCheckTheInternet() throws Exception {
        open();
        // The server is stopped before typing, so the check cannot connect and the wizard stays on
        // page 0.
        backend.server.stop();
        typeImei(NEW_IMEI);
        SetupTests.waitFor(() -> "Make sure your internet is working fine".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, page());
    }

    @Test
    public void scan_putsTheCodeInTheFieldAndChecksIt() throws Exception {
        // With camera permission granted and a code queued before the camera opens, tapping scan
        // fills the field and runs the same check as typing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeReader.codeBeforeCamera = "358000000000012";
        open();
        activity.pagerAdapter.pageOne.binding.scanBarCodeIcon.performClick();
        SetupTests.waitFor(() -> page() == 1);
        assertTrue(ShadowToast.showedToast("Barcode is scanned successfully"));
        assertEquals("358000000000012", activity.pagerAdapter.pageOne.binding.imeiEditText.getText().toString());
        // This scanned IMEI is stored with the other device type, "Wireless", and the scanner
        // overlay is hidden again afterwards.
        assertEquals("Wireless", pref("device_type"));
        assertEquals(View.GONE, activity.pagerAdapter.pageOne.binding.scannerOverlay.getVisibility());
    }

    @Test
    public void scan_withoutCameraPermission_asksForIt() throws Exception {
        // Without camera permission, scanning shows a toast asking for it and keeps the IMEI
        // layout visible.
        open();
        activity.pagerAdapter.pageOne.binding.scanBarCodeText.performClick();
        SetupTests.waitFor(() -> "Please provide camera permission".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.pagerAdapter.pageOne.binding.imeiCheckLayout.getVisibility());
        assertEquals(View.GONE, activity.pagerAdapter.pageOne.binding.scannerOverlay.getVisibility());
    }

    @Test
    public void vehicleDetails_previewFollowsNameNumberAndIcon() throws Exception {
        open();
        PageTwoFragment details = toDetails(NEW_IMEI);
        details.binding.nameEt.setText("Baleno");
        details.binding.numberEt.setText("KA02CD5678");
        assertEquals("Baleno", details.binding.markerPreviewTitleTv.getText().toString());
        assertEquals("KA02CD5678", details.binding.markerPreviewSubTitleTv.getText().toString());
        // The default icon index is 8. Tapping the custom image sets -1 and shows its ring, and
        // picking recycler position 2 sets 2 and hides the ring.
        assertEquals(8, details.selectedVehicleIndex);
        details.binding.iconWithCustomImageIv.performClick();
        assertEquals(-1, details.selectedVehicleIndex);
        assertEquals(View.VISIBLE, details.binding.userImageSelectedRing.getVisibility());
        // The recycler needs a layout pass before view holders exist for
        // findViewHolderForAdapterPosition.
        SetupTests.layout(details.binding.markerRecyclerView);
        details.binding.markerRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.marker_icon_id).performClick();
        assertEquals(2, details.selectedVehicleIndex);
        assertEquals(View.INVISIBLE, details.binding.userImageSelectedRing.getVisibility());
    }

    @Test
    public void vehiclePicture_chosenPictureIsUploadedAndShown() throws Exception {
        open();
        PageTwoFragment details = toDetails(NEW_IMEI);
        details.binding.editPictureTv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_picture_iv).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picture file as the chooser's result. The upload then runs asynchronously,
        // so the test waits for "vehicleImage" to be set.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        SetupTests.waitFor(() -> details.device.getString("vehicleImage") != null);
        // A chosen picture sets the index to -2, hides the progress bar when done, and stores an
        // image name ending with the IMEI.
        assertEquals(-2, details.selectedVehicleIndex);
        assertEquals(View.INVISIBLE, details.binding.imageUploadPb.getVisibility());
        assertTrue(details.device.getString("vehicleImage").endsWith(NEW_IMEI));
    }

    @Test
    public void addVehicle_postsOneDeviceWithTheCheckedImei() throws Exception {
        open();
        toNotes();
        // The posted row is looked up by the id the activity kept from the add response.
        JsonNode added = backend.server.row("devices", activity.deviceId);
        assertEquals(NEW_IMEI, added.path("uniqueId").asText());
        assertEquals("Baleno", added.path("name").asText());
        // The vehicle number is not a field of its own. It sits inside the "deviceAttributes"
        // string, while markerPosition keeps the default 8.
        assertTrue(added.path("attributes").path("deviceAttributes").asText().contains("KA02CD5678"));
        assertEquals(8, added.path("attributes").path("markerPosition").asInt());
    }

    @Test
    public void addVehicle_deviceAlreadyAdded_saysToUpdateTheImei() throws Exception {
        open();
        // This IMEI passes the check but already belongs to a device. Next then shows a toast and
        // stays on page 1.
        toDetails("358000000000001");
        activity.pagerBinding.nextButton.performClick();
        SetupTests.waitFor(() -> "Need to update IMEI info, Please contact customer care.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page());
    }

    @Test
    public void addVehicle_unreachableServer_tellsToCheckTheInternet() throws Exception {
        open();
        toDetails(NEW_IMEI);
        // The server is stopped after the check succeeded, so only the add call fails and the page
        // stays 1.
        backend.server.stop();
        activity.pagerBinding.nextButton.performClick();
        SetupTests.waitFor(() -> "Make sure your internet is working fine".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, page());
    }

    @Test
    public void installationNotes_showTheNoteAndOpenTheVideo() throws Exception {
        open();
        toNotes();
        View notes = activity.pagerAdapter.pageThree.getView();
        assertTrue(((android.widget.TextView) notes.findViewById(R.id.note_tv)).getText().toString().startsWith("Note:"));
        notes.findViewById(R.id.installation_view_v).performClick();
        // The installation view opens the video link as a view intent.
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=62RQzFwqCu8"), shadowOf(activity).getNextStartedActivity().getData());
        activity.pagerBinding.nextButton.performClick();
        // On page 3 the Next button becomes "Finish", and the previous button is visible.
        assertEquals(3, page());
        assertEquals("Finish", activity.pagerBinding.nextButton.getText().toString());
        assertEquals(View.VISIBLE, activity.pagerBinding.previousButton.getVisibility());
    }

    @Test
    public void pocketDevice_getsPocketNotesAndActivation() throws Exception {
        SetupTests.signIn("9876543210", "ravi123");
        // A device passed in through the intent with hardwareCode "OL_POCKET" switches the notes
        // and activation pages to their pocket variants.
        in.daldemex.gpstracker.model.Device pocket = new in.daldemex.gpstracker.model.Device();
        pocket.setName("Pocket");
        pocket.set("hardwareCode", "OL_POCKET");
        activity = Robolectric.buildActivity(AddDeviceActivity.class, new Intent().putExtra(AppConstants.deviceInfoKey, pocket)).setup().get();
        toDetails("358000000000013");
        View notes = activity.pagerAdapter.pageThree.getView();
        assertEquals("Switch on the device", ((android.widget.TextView) notes.findViewById(R.id.headline_tv)).getText().toString());
        assertEquals(View.GONE, notes.findViewById(R.id.select_title_tv).getVisibility());
        notes.findViewById(R.id.pocket_video_iv).performClick();
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=62RQzFwqCu8"), shadowOf(activity).getNextStartedActivity().getData());
        // goToPage jumps straight to activation, without going through the Next button.
        activity.goToPage(3);
        assertEquals(View.VISIBLE, activity.pagerAdapter.pageFour.binding.batterySignalGroup.getVisibility());
        assertEquals(View.GONE, activity.pagerAdapter.pageFour.binding.listViewGroup.getVisibility());
    }

    @Test
    public void installGuide_rowsOpenVideosCallHelpAndInfo() throws Exception {
        open();
        toNotes();
        RecyclerView rows = activity.pagerAdapter.pageThree.binding.installationVideoList;
        SetupTests.layout(rows);
        // Row 0 opens a list dialog whose first item opens a video, row 1 asks a yes/no question
        // whose yes dials a number, and row 2 shows an information dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_list_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.list_item_tv_1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("exampleVid01"));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parent_list_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.informative_yes_option).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.parent_list_tv).performClick();
        assertEquals("Acme Roam", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.informative_title)).getText().toString());
    }

    @Test
    public void activation_checkboxHighlightsFinish_andFinishOpensTheChecklistForTheNewDevice() throws Exception {
        open();
        toNotes();
        activity.pagerBinding.nextButton.performClick();
        RecyclerView signals = activity.pagerAdapter.pageFour.binding.imageList;
        SetupTests.layout(signals);
        // Tapping signal row 1 shows an example dialog with that signal's drawable. Its OK button
        // closes it.
        signals.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.app.Dialog example = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.light_signal_go, shadowOf(((android.widget.ImageView) example.findViewById(R.id.device_iv)).getDrawable()).getCreatedFromResId());
        example.findViewById(R.id.ok_bt).performClick();
        assertTrue(!example.isShowing());
        // Each click toggles the activation checkbox, and the steps divider follows: seafoam blue
        // when checked, grey when unchecked.
        activity.pagerAdapter.pageFour.binding.activationCb.performClick();
        int seafoam = ContextCompat.getColor(activity, R.color.seafoam_blue);
        assertEquals(seafoam, ((ColorDrawable) activity.pagerBinding.stepsView.statusDivider.getBackground()).getColor());
        activity.pagerAdapter.pageFour.binding.activationCb.performClick();
        assertEquals(ContextCompat.getColor(activity, R.color.greyish_six), ((ColorDrawable) activity.pagerBinding.stepsView.statusDivider.getBackground()).getColor());
        // Finish starts FinalSetupActivity with the new device's id and closes the wizard.
        activity.pagerBinding.nextButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.deviceId, next.getLongExtra(AppConstants.deviceIdKey, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipAndBack_closeTheWizard() {
        open();
        // On page 0, both the previous button and the back button close the wizard.
        activity.pagerBinding.previousButton.performClick();
        assertTrue(activity.isFinishing());
        open().findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
