/*
 * Shows each device as a row with its name, vehicle number and image, and tapping a row's edit
 * button opens a dialog for editing that vehicle's name, number and map icon. The dialog's views,
 * the tapped holder, the tapped device and the chosen marker index are kept in adapter fields, so
 * setProfileBitmap, refresh and hideUploadProgress act on the dialog opened most recently. onClick
 * must run before setProfileBitmap or refresh, because those methods use the ring view, holder and
 * device that it stores. The marker picker calls back into onPositionSelected, and refresh sends
 * the reset device to the server.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SelectionListener;
import app.callbacks.ImageUploadHost;
import app.config.AppConstants;
import app.config.Session;
import app.callbacks.Refreshable;
import app.network.ApiClient;
import app.ui.DeviceLoggingCallback;

import com.bumptech.glide.Glide;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.List;

public class VehicleProfileAdapter extends RecyclerView.Adapter implements Refreshable {
    public ImageUploadHost imageUploader;
    public View imageUploadProgress;
    public List<Device> devices;
    public Context context;
    /**
     * Holder whose edit button opened the current dialog; setProfileBitmap also puts the new
     * bitmap into this row's image.
     */
    public VehicleViewHolder selectedHolder;
    public Device selectedDevice;
    /**
     * Marker index loaded from the device when the dialog opens and replaced by
     * onPositionSelected; setProfileBitmap sets -2 and refresh sets -1, which is the value refresh
     * sends.
     */
    public int markerPosition = 0;
    public MarkerIconAdapter markerAdapter;
    public ImageView selectedRingView;
    public ImageView customIconView;
    public final boolean demoMode;
    public Bitmap profileBitmap;
    public ImageView profileImageView;
    public final Refreshable uploadListener;

    public VehicleProfileAdapter(Context context, List<Device> devices, ImageUploadHost imageUploader) {
        this.context = context;
        this.devices = devices;
        // Read once here, so changing the preference later has no effect on an adapter that
        // already exists.
        demoMode = context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getBoolean(AppConstants.demoModeKey, false);
        this.imageUploader = imageUploader;
        uploadListener = this;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VehicleViewHolder holder = (VehicleViewHolder) viewHolder;
        Device device = devices.get(position);
        holder.vehicleNameView.setText(device.getName());
        holder.vehicleNumberView.setText(AppUtils.getVehicleNumber(device.getString("deviceAttributes")));
        DeviceUtils.getInstance().setVehicleImage(context, device, holder.vehicleImageView);
    }

    /**
     * Each position gets its own view type, so a holder in the recycled pool is only rebound to
     * the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        View vehiclePreviewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_view_profile, parent, false);
        return new VehicleViewHolder(vehiclePreviewView);
    }

    /**
     * Does nothing before a dialog has been opened, because the field is still null then, and
     * nothing if the progress view is already hidden or invisible.
     */
    public void hideUploadProgress() {
        if(imageUploadProgress != null && imageUploadProgress.getVisibility() == View.VISIBLE) {
            imageUploadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * With a null bitmap, the marker selection is still cleared and the ring shown, but every
     * image keeps its previous picture.
     */
    public void setProfileBitmap(Bitmap bitmap) {
        hideUploadProgress();
        markerPosition = -2;
        selectedRingView.setVisibility(View.VISIBLE);
        if(markerAdapter != null) {
            markerAdapter.clearSelection();
        }
        if (bitmap != null) {
            profileBitmap = bitmap;
            profileImageView.setImageBitmap(bitmap);
            customIconView.setImageBitmap(bitmap);
            selectedHolder.vehicleImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Resets the tapped device to having no marker and no image, both in the open dialog and on
     * the server.
     */
    @Override
    public void refresh() {
        markerPosition = -1;
        selectedRingView.setVisibility(View.VISIBLE);
        if(markerAdapter != null) {
            markerAdapter.clearSelection();
        }
        if(profileImageView != null) {
            profileImageView.setImageResource(R.drawable.placeholder_man);
            customIconView.setImageResource(R.drawable.placeholder_man);
        }
        imageUploader.loadImage(null, null, null);
        // selectedDevice is the same object as the entry in devices, so these changes also reach
        // the list's data before the server replies.
        selectedDevice.set("markerPosition", markerPosition);
        selectedDevice.set("vehicleImage", null);
        DeviceUtils utils = DeviceUtils.getInstance();
        // The request is asynchronous and DeviceLoggingCallback handles its result; nothing here
        // waits for it.
        new ApiClient().apiService.updateDeviceDetails(Session.authorization, selectedDevice).enqueue(new DeviceLoggingCallback(utils));
    }

    /**
     * One row of the list; it also acts as the dialog's marker SelectionListener for the device it
     * opened.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SelectionListener {
        public TextView vehicleNameView;
        public TextView vehicleNumberView;
        public ImageView vehicleImageView;
        public ImageView editButtonView;
        public Dialog dialog;
        public EditText nameEditText;
        public EditText numberEditText;
        public RecyclerView markerRecyclerView;
        public Button saveButton;
        public Button cancelButton;
        public Group previewGroup;
        public TextView editPictureText;
        public final VehicleProfileAdapter adapter = VehicleProfileAdapter.this;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            vehicleNameView = itemView.findViewById(R.id.vehicle_name);
            vehicleNumberView = itemView.findViewById(R.id.vehicle_number);
            vehicleImageView = itemView.findViewById(R.id.vehicle_image);
            editButtonView = itemView.findViewById(R.id.edit_button);
            ImageView doneButtonView = itemView.findViewById(R.id.done_button);
            ImageView cancelButtonView = itemView.findViewById(R.id.cancel_button);
            // The edit button is the only view given this listener, and onClick returns early for
            // any other id.
            editButtonView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() != R.id.edit_button) {
                return;
            }
            // In demo mode the dialog never opens; a toast and the buy-device dialog are shown
            // instead.
            if(demoMode) {
                Toast.makeText(context, "This feature is not available in Demo", Toast.LENGTH_SHORT).show();
                AppUtils.showBuyDeviceDialog(context);
                return;
            }
            // A tap while the list is being updated has no row yet, so it opens nothing.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // getAdapterPosition() is read twice; position is clamped to 0 only for the device shown in the dialog,
            // while selectedDevice uses the raw value.
            selectedDevice = devices.get(getAdapterPosition());
            selectedHolder = this;
            int position = getAdapterPosition();
            Device device = devices.get(Math.max(position, 0));
            // A new dialog is built on every tap, and the assignments below point the adapter's
            // shared fields at its views.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.edit_profile_dialog_box);
            profileImageView = dialog.findViewById(R.id.user_dialog_profile_image);
            imageUploadProgress = dialog.findViewById(R.id.image_upload_pb);
            editPictureText = dialog.findViewById(R.id.edit_picture_tv);
            selectedRingView = dialog.findViewById(R.id.user_image_selected_ring_id);
            customIconView = dialog.findViewById(R.id.icon_with_custom_image_iv);
            markerRecyclerView = dialog.findViewById(R.id.marker_rv);
            nameEditText = dialog.findViewById(R.id.name_et);
            numberEditText = dialog.findViewById(R.id.number_et);
            saveButton = dialog.findViewById(R.id.save_button);
            cancelButton = dialog.findViewById(R.id.cancel_button);
            previewGroup = dialog.findViewById(R.id.preview_group);
            previewGroup.setVisibility(View.GONE);
            profileImageView.setOnClickListener(new InfoToggleClickListener(this));
            editPictureText.setOnClickListener(new InfoRefreshClickListener(this));
            String imageUrl = device.getString("vehicleImage");
            // Glide loads the custom image only when the stored URL is not blank; otherwise
            // customIconView keeps its layout default.
            if(!Strings.isEmptyOrWhitespace(imageUrl)) {
                Glide.with(context).load(device.getString("vehicleImage")).into(customIconView);
            }
            customIconView.setOnClickListener(new ImageUploadClickListener(this, device));
            markerPosition = device.getInteger("markerPosition");
            // The device's stored marker index is passed to the picker, and the list scrolls to
            // that index below.
            markerAdapter = new MarkerIconAdapter(context, this, markerPosition);
            markerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            markerRecyclerView.setAdapter(markerAdapter);
            markerRecyclerView.scrollToPosition(device.getInteger("markerPosition"));
            String number = AppUtils.getVehicleNumber(device.getString("deviceAttributes"));
            nameEditText.setText(device.getName());
            numberEditText.setText(number);
            DeviceUtils.getInstance().setVehicleImage(context, device, profileImageView);
            // The save listener receives the adapter position captured at the moment of the tap.
            saveButton.setOnClickListener(new SaveDeviceClickListener(this, position));
            // Cancel dismisses the dialog without saving, but the adapter fields still point at
            // its views.
            cancelButton.setOnClickListener(cancelView -> dialog.dismiss());
            dialog.show();
        }

        /**
         * Called with the index of the marker the user picked.
         */
        @Override
        public void onPositionSelected(int position) {
            // While imageUploader.isReady() is true, the pick is refused with a toast and
            // markerPosition stays as it was.
            if(imageUploader.isReady()) {
                Toast.makeText(context, "Image upload is in progress. Please wait", Toast.LENGTH_SHORT).show();
                return;
            }
            // An uploaded image URL is copied onto the device first, so that device then keeps its
            // image instead of showing a placeholder.
            if(imageUploader.getUploadedImageUrl() != null) {
               selectedDevice.set("vehicleImage", imageUploader.getUploadedImageUrl());
            }
            markerPosition = position;
            selectedRingView.setVisibility(View.INVISIBLE);
            // The placeholder is looked up by the picked index, so the index must fall within
            // vehiclePlaceholderIcons (0 to 21).
            if(Strings.isEmptyOrWhitespace(selectedDevice.getString("vehicleImage"))) {
                profileImageView.setImageDrawable(ContextCompat.getDrawable(context, AppConstants.vehiclePlaceholderIcons[position]));
            }
        }
    }
}
