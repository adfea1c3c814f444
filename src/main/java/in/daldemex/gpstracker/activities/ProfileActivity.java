/*
 * Shows the signed-in user's profile and vehicle list, and lets the user rename themselves and
 * upload a cropped profile or vehicle image. onCreate stores the auth token in
 * Session.authorization and requests user details through ProfileUserCallback. It then either
 * builds a two-entry demo list or fetches vehicles from the server into a VehicleProfileAdapter. A
 * picked image goes through a chooser and then the cropper, is size-checked and JPEG-compressed,
 * and is handed to AppUtils.uploadImage with a storage path. loadImage receives the upload's
 * tasks, which isReady, isEnabled, getUploadedImageUrl and updateUserProfile then read.
 */
package in.daldemex.gpstracker.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.util.Strings;
import com.google.android.gms.tasks.Task;
import e.g.a.c.c0.AppUtils;
import com.google.firebase.storage.UploadTask;

import app.callbacks.ProfileFetchCallback;
import app.callbacks.ProfileDialogDismissListener;
import app.callbacks.ProfileImagePickListener;
import app.callbacks.ProfileNameUpdateListener;
import app.callbacks.ProfileUserCallback;
import app.adapters.VehicleProfileAdapter;
import app.callbacks.ImageUploadHost;
import app.callbacks.Refreshable;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.utils.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ImageUploadHost, Refreshable {

    /**
     * Request codes matched in onActivityResult. The two pick codes decide the upload type, and
     * CROP_REQUEST marks the cropper's returned result.
     */
    private static final int CAMERA_REQUEST = 101;
    private static final int GALLERY_REQUEST = 102;
    private static final int CROP_REQUEST = 203;

    /**
     * Loaded from shared preferences in onCreate. When true, the vehicle list is built locally and
     * onClick refuses profile editing.
     */
    public boolean isDemoMode = false;

    public TextView usernameText;
    public ImageView profileImageView;
    public VehicleProfileAdapter adapter;
    public List<Device> devices;
    public User user;

    public CircularImageView dialogProfileImage;
    public RecyclerView vehicleRecyclerView;

    /**
     * Both are set by loadImage. imageTask yields the uploaded image's URI, which
     * updateUserProfile and getUploadedImageUrl read; uploadTask backs isReady and isEnabled.
     */
    public Task<Uri> imageTask;
    public UploadTask uploadTask;
    /**
     * Set in onActivityResult from the pick request code before cropping. It is read after the
     * crop to pick the storage path, and by loadImage to pick which view shows the bitmap.
     */
    public String uploadType = null;

    /**
     * Passed to the no-network dialog as the retry target. onCreate defaults it to this activity,
     * whose refresh calls fetchVehicles again.
     */
    public Refreshable refreshable;

    /**
     * Opens a chooser built on ACTION_GET_CONTENT, with ACTION_PICK on the external image store
     * added as an extra option. The chosen image comes back to onActivityResult with requestCode;
     * GALLERY_REQUEST or CAMERA_REQUEST then lead on to cropping.
     */
    public static void launchImagePicker(ProfileActivity activity, int requestCode) {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.setType("image/*");

        // Create a new Intent for gallery, then create a wrapper intent with title
        // and add gallery intent as extra initial intent
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(contentIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickIntent});
        activity.startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Changes the passed user in place and then enqueues the update; ProfileFetchCallback handles
     * the reply for this activity.
     */
    public static void updateUserProfile(ProfileActivity activity, User user, String name) {
        ApiService service = new ApiClient().apiService;
        user.setName(name);
        // The image URL goes onto the user only when imageTask is set, successful and has a
        // result; otherwise only the name changes.
        if(activity.imageTask != null && activity.imageTask.isSuccessful() && activity.imageTask.getResult() != null) {
            user.set("profileImageUrl", activity.imageTask.getResult().toString());
        }
        // Reads Session.authorization, which onCreate sets before any request.
        Call<User> call = service.updateUser(Session.authorization, user.getId(), user);
        call.enqueue(new ProfileFetchCallback(activity));
    }

    /**
     * Loads the vehicle list behind a progress dialog, and every callback path hides it again. A
     * network failure offers the no-network dialog with refreshable as its retry. A non-200 reply
     * only shows a toast and leaves any previous list on screen.
     */
    public final void fetchVehicles() {
        AppUtils.showProgressDialog(ProfileActivity.this);
        ApiService service = new ApiClient().apiService;
        Call<List<Device>> call = service.getVehiclesList(Session.authorization);
        call.enqueue(new Callback<List<Device>>() {
            @Override
            public void onFailure(Call<List<Device>> call, Throwable t) {
                AppUtils.hideProgressDialog();
                AppUtils.showNoNetworkDialog(ProfileActivity.this, ProfileActivity.this.refreshable);
            }

            @Override
            public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
                // isSuccessful accepts any 2xx code, so the extra check renders the list only on
                // exactly 200.
                if (response.isSuccessful() && 200 == response.code()) {
                    VehicleProfileAdapter adapter;
                    // The body is sorted in place by Device's natural order before it is shown.
                    devices = response.body();
                    Collections.sort(devices);
                    LinearLayoutManager layoutManager;
                    adapter = new VehicleProfileAdapter(ProfileActivity.this, devices, ProfileActivity.this);
                    vehicleRecyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(ProfileActivity.this, RecyclerView.VERTICAL, false);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    vehicleRecyclerView.setLayoutManager(layoutManager);
                    // The field is swapped only after the new adapter is attached, so release and
                    // the crop path work on the list that is on screen.
                    ProfileActivity.this.adapter = adapter;
                    AppUtils.hideProgressDialog();
                } else {
                    Toast.makeText(ProfileActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                    AppUtils.hideProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False until loadImage has supplied an upload task.
        return uploadTask != null && uploadTask.isInProgress();
    }

    @Override
    public void refresh() {
        fetchVehicles();
    }

    /**
     * Clears the adapter's upload progress. adapter stays null until fetchVehicles succeeds or the
     * demo list is built.
     */
    @Override
    public void release() {
        if (adapter != null)
            adapter.hideUploadProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap profileImageBitmap = null;

        // Only RESULT_OK goes on to pick, crop or upload. A cancel or any other code shows a toast
        // and clears the adapter's upload progress.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST:
                case CAMERA_REQUEST:
                    // CAMERA_REQUEST selects a user image and GALLERY_REQUEST a vehicle image.
                    // uploadType keeps that choice across the crop round trip.
                    if (requestCode == CAMERA_REQUEST) {
                        uploadType = "USER_IMAGE_TYPE";
                    } else {
                        uploadType = "DEVICE_IMAGE_TYPE";
                    }

                    try {
                        // The bitmap is decoded only to confirm that the picked URI yields an
                        // image; the cropper is given the URI, not this bitmap.
                        profileImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    } catch (IOException e) {
                        Toast.makeText(this, "Error while grabbing image", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    if(profileImageBitmap == null) {
                        Toast.makeText(this, "Image Doesn't Exist", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Uri source_uri = data.getData();

                    try {
                        // The crop is fixed at a 1:1 ratio with an oval shape, guidelines shown
                        // and zoom up to 10x.
                        CropImageOptions options = new CropImageOptions();
                        options.guidelines = CropImageView.Guidelines.ON;
                        options.aspectRatioX = 1;
                        options.aspectRatioY = 1;
                        options.fixAspectRatio = true;
                        options.cropShape = CropImageView.CropShape.OVAL;
                        options.maxZoom = 10;
                        options.validate();
                        options.validate();

                        // The source URI and the options travel inside a bundle under
                        // CROP_IMAGE_EXTRA_BUNDLE. The crop outcome returns to this method under
                        // CROP_REQUEST.
                        Intent cropImageIntent = new Intent();
                        cropImageIntent.setClass(this, CropImageActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source_uri);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        cropImageIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

                        startActivityForResult(cropImageIntent, CROP_REQUEST);

                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "Your device doesn't support the crop", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CROP_REQUEST:
                    Uri finalUri = null;
                    // The cropper's result arrives as a parcelable under CROP_IMAGE_EXTRA_RESULT,
                    // and its URI names the cropped file that is sized and read below.
                    CropImage.ActivityResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
                    finalUri = result.getUri();

                    File file = new File(finalUri.getPath());
                    if (file.length() > 5242880) {//If file size greater then 5mb
                        Toast.makeText(this, "Please choose a photo of less than 5 MB", Toast.LENGTH_LONG).show();
                        return;
                    }

                    long length = file.length();
                    // JPEG quality scales inversely with file size, since the formula reduces to
                    // 204800 / length * 100. A 409600-byte file gets (1 - 204800/409600) * 100 =
                    // 50, and a file at the 5242880-byte limit gets 3. Files under 204800 bytes
                    // keep 100.
                    int compressionRatio = 100;
                    if (length >= 204800) {//If file size greater then 200kb
                        compressionRatio = (int) ((float) (1 - ((length * 1.0f - 204800) / length)) * 100);
                    }

                    Bitmap bitmap = null;
                    try {
                        // The cropped file is read back through the content resolver and decoded
                        // into a bitmap for recompression.
                        InputStream inputStream = getContentResolver().openInputStream(finalUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The compressed JPEG bytes are uploaded, not the cropped file itself.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRatio, stream);
                    byte[] bytes = stream.toByteArray();
                    String filePath;
                    // User images are stored under the user id and vehicle images under
                    // adapter.selectedDevice's unique id.
                    if (uploadType.equals("USER_IMAGE_TYPE")) {
                        filePath = "userProfiles/images/" + user.getId();
                    } else {
                        // With no adapter or no adapter.selectedDevice, the user is asked to retry and nothing
                        // is uploaded.
                        if(adapter == null || adapter.selectedDevice == null) {
                            Toast.makeText(ProfileActivity.this, "Please try uploading the image again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        filePath = "vehicleImages/images/" + adapter.selectedDevice.getUniqueId();
                    }

                    // The upload's tasks come back through loadImage. The uploadTask passed here
                    // may still be null or hold the previous upload.
                    AppUtils.uploadImage(ProfileActivity.this, bytes, filePath, uploadTask);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.hideUploadProgress();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            if (adapter != null)
                adapter.hideUploadProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // Demo mode blocks profile editing and calls AppUtils.showBuyDeviceDialog instead of opening the dialog.
        if (v.getId() == R.id.edit_user_profile) {
            if (isDemoMode) {
                Toast.makeText(ProfileActivity.this, "This feature is not available in Demo", Toast.LENGTH_SHORT).show();
                AppUtils.showBuyDeviceDialog(ProfileActivity.this);
                return;
            }
            // The dialog needs the user details, which may not have loaded yet or may have failed.
            if (user == null) {
                Toast.makeText(ProfileActivity.this, getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            // Builds a fresh dialog on each click. It shows the stored profile image if there is
            // one, prefills the name from the on-screen text, and wires image picking, save and
            // cancel to their listener classes.
            final Dialog dialog = new Dialog(ProfileActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.edit_user_dialog_box);

            // Kept in a field so that loadImage can show a newly uploaded user image inside the
            // open dialog.
            dialogProfileImage = dialog.findViewById(R.id.user_dialog_profile_image);
            ImageView edit_user_image = dialog.findViewById(R.id.edit_user_image);

            String img_profile_url = user.getString("profileImageUrl");
            // Glide runs only when the stored URL has non-whitespace content; otherwise the
            // layout's default image stays.
            if (!Strings.isEmptyOrWhitespace(img_profile_url)) {
                Glide.with(getApplicationContext()).load(img_profile_url).into(dialogProfileImage);
            }

            edit_user_image.setOnClickListener(new ProfileImagePickListener(this));

            final EditText user_name_value = dialog.findViewById(R.id.user_name_value);
            user_name_value.setText(usernameText.getText().toString());
            Button dialog_save_button = dialog.findViewById(R.id.save_button);
            Button dialog_cancel_button = dialog.findViewById(R.id.cancel_button);
            dialog_save_button.setOnClickListener(new ProfileNameUpdateListener(this, user_name_value, dialog));

            dialog_cancel_button.setOnClickListener(new ProfileDialogDismissListener(this, dialog));

            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_button));
            Drawable back_icon = toolbar.getNavigationIcon();
            if (back_icon != null) {
                back_icon.setColorFilter(ContextCompat.getColor(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
            }
        }
        setTitle("");

        profileImageView = findViewById(R.id.user_dialog_profile_image);

        ImageView editProfileImg = findViewById(R.id.edit_user_profile);
        editProfileImg.setOnClickListener(this);

        vehicleRecyclerView = findViewById(R.id.profile_vehicle_list);

        usernameText = findViewById(R.id.username);

        // A refreshable that is already set is kept; otherwise the activity itself becomes the
        // retry target.
        if (refreshable == null) {
            refreshable = this;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
        isDemoMode = sharedPreferences.getBoolean(AppConstants.demoModeKey, false);

        // The token is stored globally before fetchVehicles or any profile update runs, since both
        // read Session.authorization.
        String tokenId = AppUtils.getString(this, AppConstants.authorizationKey);
        Session.authorization = tokenId;

        ApiService serviceUser = new ApiClient().apiService;
        // The user-detail request passes the local token directly and is handled by
        // ProfileUserCallback.
        Call<User> call = serviceUser.getUserDetail(tokenId);
        call.enqueue(new ProfileUserCallback(this));

        // Demo mode builds two placeholder devices that carry only a name. It makes no vehicle
        // request and leaves the username text unset.
        if (isDemoMode) {
            Toast.makeText(ProfileActivity.this, getString(R.string.you_have_not_bought_any_device), Toast.LENGTH_LONG).show();
            List<Device> devices = new ArrayList<>();
            String[] vehicles = new String[]{"Demo Car", "Demo Bike"};
            for (String vehicle : vehicles) {
                Device device = new Device();
                device.setName(vehicle);
                devices.add(device);
            }
            VehicleProfileAdapter adapter;
            AppUtils.showProgressDialog(ProfileActivity.this);
            LinearLayoutManager layoutManager;
            adapter = new VehicleProfileAdapter(this, devices, this);
            vehicleRecyclerView.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            vehicleRecyclerView.setLayoutManager(layoutManager);
            this.adapter = adapter;

            AppUtils.hideProgressDialog();
        } else {
            fetchVehicles();

            // Shows the saved username, or the not-available string when none is stored.
            String name = AppUtils.getString(ProfileActivity.this, AppConstants.usernameKey);
            if (name != null) {
                usernameText.setText(name);
            } else {
                usernameText.setText(getString(R.string.not_available));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home returns RESULT_OK to the caller before finishing. Every item, home included, is still
     * passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getUploadedImageUrl() {
        // Uses the same test as updateUserProfile: a URL only once imageTask has succeeded with a
        // non-null result, and null otherwise.
        return this.imageTask != null && this.imageTask.isSuccessful() && imageTask.getResult() != null
                ? this.imageTask.getResult().toString()
                : null;
    }

    @Override
    public boolean isEnabled() {
        // True only after the latest upload has finished successfully, whereas isReady reports an
        // upload that is still running.
        return this.uploadTask != null && this.uploadTask.isSuccessful();
    }

    public void toAddVehicleActivity(View view) {
        // Adding a vehicle from this screen only opens the buy-device dialog.
        AppUtils.showBuyDeviceDialog(this);
    }

    @Override
    public void loadImage(Task<Uri> loadImageTask, Bitmap image, UploadTask upload) {
        // The task and upload are kept even when image is null, so isReady, isEnabled and
        // getUploadedImageUrl reflect the latest upload.
        imageTask = loadImageTask;
        uploadTask = upload;
        if (image != null) {
            // Precondition: uploadType must already be set by onActivityResult. A user image also
            // needs the edit dialog to have been opened so that dialogProfileImage exists.
            if(uploadType.equals("DEVICE_IMAGE_TYPE")) {
                this.adapter.setProfileBitmap(image);
            } else {
                dialogProfileImage.setImageBitmap(image);
            }
        }
    }
}
