/*
 * Runs a four-page add-device wizard in a ViewPager, where the Next button acts on whichever page
 * is showing. Page 0 hands off to the first page's inventory check. Page 1 fills the second page's
 * device from its text fields and posts it, and DeviceAddCallback handles the reply. Page 2 just
 * advances, and the last page opens FinalSetupActivity with deviceId. The inventory field must be
 * set before Next is pressed on page 1 or a picture comes back, because both read its IMEI.
 */
package in.daldemex.gpstracker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import e.g.a.c.c0.AppUtils;

import app.adapters.TabPagerAdapter;
import app.callbacks.AddDevicePageListener;
import app.config.AppConstants;
import app.config.Session;
import app.databinding.AddDeviceBaseBinding;
import app.databinding.AddDeviceBindingBase;
import app.device.setup.DeviceAddCallback;
import app.device.setup.PageTwoFragment;
import app.device.setup.VehicleImageCallback;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.Inventory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Four-page add-device wizard: IMEI check, vehicle details (posted as the new device), installation
 * notes and activation.
 */
public class AddDeviceActivity extends AppCompatActivity {
    public static final String TAG = AddDeviceActivity.class.getSimpleName();
    public AddDeviceBindingBase pagerBinding;
    public TabPagerAdapter pagerAdapter;
    public Device device;
    public Inventory inventory;
    public long deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddDeviceBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_add_device);
        pagerBinding = binding.contentAddDevice;
        // May be null when the intent carries no device, which getHardwareCode allows for.
        device = (Device) getIntent().getSerializableExtra(AppConstants.deviceInfoKey);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerBinding.unswipeableViewPager.setAdapter(pagerAdapter);
        pagerBinding.unswipeableViewPager.addOnPageChangeListener(new AddDevicePageListener(this));
        pagerBinding.nextButton.setOnClickListener(v -> onNext());
        // Previous closes the whole wizard rather than stepping back a page, the same as the back
        // button.
        pagerBinding.previousButton.setOnClickListener(v -> finish());
        binding.backButton.setOnClickListener(v -> finish());
    }

    public void onNext() {
        int page = pagerBinding.unswipeableViewPager.getCurrentItem();
        if (page == 0) {
            pagerAdapter.pageOne.checkInventory();
        } else if (page == 1) {
            PageTwoFragment pageTwo = pagerAdapter.pageTwo;
            DeviceNumberAndModelAttributes attributes = new DeviceNumberAndModelAttributes();
            attributes.setNumber(pageTwo.binding.numberEt.getText().toString().trim());
            pageTwo.device.setName(pageTwo.binding.nameEt.getText().toString().trim());
            // The number is stored as JSON text, not as a nested object; for example, number "AB
            // 12" becomes the string {"number":"AB 12"}.
            pageTwo.device.set("deviceAttributes", new Gson().toJson(attributes));
            pageTwo.device.set("markerPosition", pageTwo.selectedVehicleIndex);
            // The device's unique id comes from the inventory record, so this throws if inventory
            // is still null.
            pageTwo.device.setUniqueId(inventory.getImei());
            AppUtils.showProgressDialog(this);
            // The request is asynchronous; the page does not change here, and what follows depends
            // on DeviceAddCallback.
            new ApiClient().service.postDeviceInfo(Session.authorization, pageTwo.device).enqueue(new DeviceAddCallback(pageTwo));
        } else if (page == 2) {
            goToPage(3);
        } else {
            Intent intent = new Intent(this, FinalSetupActivity.class);
            intent.putExtra(AppConstants.deviceIdKey, deviceId);
            startActivity(intent);
            finish();
        }
    }

    public void goToPage(int page) {
        pagerBinding.unswipeableViewPager.setCurrentItem(page);
    }

    public String getHardwareCode() {
        String code = device == null ? null : device.getString("hardwareCode");
        // Returns an empty string when there is no device or no hardwareCode attribute, and lower
        // case otherwise, so "GT06" becomes "gt06".
        return code == null ? "" : code.toLowerCase();
    }

    public void highlightDivider(boolean checked) {
        // When checked, both the Next button and the step divider turn seafoam blue, otherwise
        // greyish.
        int color = ContextCompat.getColor(this, checked ? R.color.seafoam_blue : R.color.greyish_six);
        pagerBinding.nextButton.setBackgroundColor(color);
        pagerBinding.stepsView.statusDivider.setBackgroundColor(color);
    }

    /** The picture chosen on page 1 (request 102) is uploaded; its download Uri becomes the vehicle image. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no data.
        if (requestCode != 102 || resultCode != RESULT_OK || data == null) return;
        PageTwoFragment pageTwo = pagerAdapter.pageTwo;
        // The progress bar is shown before decoding starts.
        pageTwo.binding.imageUploadPb.setVisibility(View.VISIBLE);
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Re-encodes the picture as JPEG at quality 90, whatever format it was picked in.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            // The storage path is keyed by IMEI, so uploading again for the same IMEI replaces the
            // earlier image.
            StorageReference reference = FirebaseStorage.getInstance().getReference().child("vehicleImages/images/" + inventory.getImei());
            // The download URL is requested only after the upload succeeds, and the callback gets
            // both the URL and the decoded bitmap.
            reference.putBytes(bytes.toByteArray()).addOnSuccessListener(snapshot ->
                    reference.getDownloadUrl().addOnSuccessListener(new VehicleImageCallback(pageTwo, bitmap)));
        } catch (IOException e) {
            AppUtils.onRequestFailure(TAG, e, this);
        }
    }
}
