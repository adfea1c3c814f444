/*
 * Collects a new device's name, plate and marker picture during installation and shows a live
 * marker preview. Picking a preset from the horizontal MarkerIconAdapter stores its index and
 * updates the preview images. refresh switches to the custom-image choice: it sets the index to
 * -1, clears the adapter selection and the device's "vehicleImage", and shows placeholder images.
 * Text watchers copy the name and plate into the preview titles. All wiring happens in
 * onActivityCreated, after onCreateView has created the binding.
 */
package app.device.setup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.databinding.DataBindingUtil;

import app.adapters.MarkerIconAdapter;
import app.callbacks.Refreshable;
import app.callbacks.SelectionListener;
import app.config.AppConstants;
import app.databinding.EditProfileBindingBase;
import app.ui.dialogs.DialogHelper;

import android.text.TextUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;

public class PageTwoFragment extends Fragment implements SelectionListener, Refreshable {

    public static final String TAG = PageTwoFragment.class.getSimpleName();

    public Device device = new Device();
    public EditProfileBindingBase binding;
    public Refreshable refreshable;
    /**
     * Index 8 is preselected and scrolled to at start. Any index passed to onPositionSelected must
     * be valid for both vehiclePlaceholderIcons and carMarkerIcons. The value -1 set by refresh
     * means no preset is chosen.
     */
    public int selectedVehicleIndex = 8;

    public MarkerIconAdapter vehicleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_installation_add_device, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The edit-picture dialog is given this fragment, so its callback lands in refresh here.
        refreshable = this;
        binding.editPictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showEditPictureDialog(getContext(), refreshable);
            }
        });
        // The adapter reports picks through onPositionSelected and starts with the current index
        // highlighted.
        vehicleAdapter = new MarkerIconAdapter(this.getActivity(), this, this.selectedVehicleIndex);
        binding.markerRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.markerRecyclerView.setAdapter(vehicleAdapter);
        binding.markerRecyclerView.scrollToPosition(this.selectedVehicleIndex);
        binding.iconWithCustomImageIv.setOnClickListener(view -> refresh());
        binding.nameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable name) {
                binding.markerPreviewTitleTv.setText(name.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence name, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence name, int start, int before, int count) {
                // Each keystroke asks the preview image's parent to treat it as the focused child.
                // In a scrolling parent, this brings the preview into view while the user types.
                binding.markerPreviewIv.getParent().requestChildFocus(binding.markerPreviewIv, binding.markerPreviewIv);

            }
        });

        binding.numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence plate, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence plate, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable plate) {
                binding.markerPreviewSubTitleTv.setText(plate.toString());
            }
        });
    }

    @Override
    public void onPositionSelected(int newIndex) {
        this.selectedVehicleIndex = newIndex;
        // Hidden with INVISIBLE, so the ring keeps its space; refresh() shows it again.
        binding.userImageSelectedRing.setVisibility(View.INVISIBLE);
        // The profile image is replaced with the preset placeholder only when no custom
        // "vehicleImage" is stored. The marker preview always follows the new index.
        if (TextUtils.isEmpty(this.device.getString("vehicleImage"))) {
            this.binding.userDialogProfileImage.setImageResource(AppConstants.vehiclePlaceholderIcons[newIndex]);
        }
        this.binding.markerPreviewIv.setImageResource(AppConstants.carMarkerIcons[this.selectedVehicleIndex]);
    }

    @Override
    public void refresh() {
        this.selectedVehicleIndex = -1;
        this.binding.userImageSelectedRing.setVisibility(View.VISIBLE);
        MarkerIconAdapter adapter = this.vehicleAdapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
        // Because "vehicleImage" is cleared, a later preset pick will again replace the profile
        // image with its placeholder.
        this.device.set("vehicleImage", null);
        this.binding.userDialogProfileImage.setImageResource(R.drawable.placeholder_man);
        this.binding.markerPreviewIv.setImageResource(R.drawable.placeholder_man);
    }

}
