/*
 * Shows the final installation step inside AddDeviceActivity: activation instructions with
 * highlighted phrases, signal pictures and an activation checkbox. OL_POCKET hardware gets
 * pocket-device text and colour images. Every other hardware code gets a list of LED signal
 * pictures with labels. Ticking or unticking the checkbox flips activationChecked and asks the
 * activity to highlight or clear its divider to match.
 */
package app.device.setup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.ActivateDeviceBindingBase;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PageFourFragment extends Fragment implements View.OnClickListener {

    public ActivateDeviceBindingBase binding;
    public boolean activationChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding =
                DataBindingUtil.inflate(inflater,
                        R.layout.fragment_installation_activate_sim, container, false);
        // The host is cast to AddDeviceActivity. If it is missing or finishing, the view is
        // returned without text, images or a checkbox listener.
        AddDeviceActivity activity = (AddDeviceActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The hardware code is compared with the lower-cased enum name, so it must be stored
            // in lower case to take the pocket branch.
            if (!activity.getHardwareCode().equals(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_POCKET.name().toLowerCase())) {
                String text = getString(R.string.finish_device_instructions);
                // The first span colours the character range 0 to 5 red before the other styling
                // is layered on.
                SpannableString spannableString = AppUtils.colorText(text, Color.RED, 0, 5);
                String[] keysArray = new String[]{"Note", "finish", "Installation", "Yellow LED", "completed", "Red LED"};
                int color = ContextCompat.getColor(getActivity(), R.color.seafoam_blue);
                // This range starts at the first occurrence of "finish" and spans its six
                // characters. For example, if "finish" starts at index 40, characters 40 to 46 are
                // coloured.
                spannableString = AppUtils.colorText(spannableString, color,
                        spannableString.toString().indexOf("finish"),
                        spannableString.toString().indexOf("finish") + 6);
                // Bolding comes after the colour spans and is applied to the same SpannableString,
                // so both kinds of styling appear together.
                spannableString = AppUtils.boldPhrases(spannableString, keysArray);
                binding.activateInstructionsTv.setText(spannableString);
                String[] stringsArray = getResources().getStringArray(R.array.installation_activate_signals_array);
                ArrayList<String> labelsArray = new ArrayList<>(Arrays.asList(stringsArray));
                // The two drawables pair by position with the first two labels from the string
                // array, in the order they are added.
                ArrayList<Integer> imageResIds = new ArrayList<>();
                imageResIds.add(R.drawable.light_signal_micro);
                imageResIds.add(R.drawable.light_signal_go);
                // With nested scrolling off, the list scrolls together with its enclosing layout
                // instead of on its own.
                binding.imageList.setNestedScrollingEnabled(false);
                binding.imageList.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.imageList.setAdapter(new DeviceInstructionAdapter(labelsArray, imageResIds, getActivity()));
            } else {
                String instructions = getString(R.string.finish_pocket_device_instructions);
                SpannableString spannableInstructions = new SpannableString(instructions);
                String[] keywords = new String[]{"Note", "finish", "open sky", "Blue or Green lights is blinking",
                        "searching for the signal", "Red light", "battery of the device is low"};
                spannableInstructions = AppUtils.boldPhrases(spannableInstructions, keywords);
                binding.activateInstructionsTv.setText(spannableInstructions);
                Drawable blue;
                blue = ContextCompat.getDrawable(activity, R.drawable.satellite_signal_blue_color);
                binding.blueColorBg.setImageDrawable(blue);
                Drawable green;
                green = ContextCompat.getDrawable(activity, R.drawable.mobile_signal_green_color);
                binding.greenColorBg.setImageDrawable(green);
                // The pocket layout shows the battery group and the pocket image, and it removes
                // the signal list.
                binding.batterySignalGroup.setVisibility(View.VISIBLE);
                binding.listViewGroup.setVisibility(View.GONE);
                binding.pocketIv.setVisibility(View.VISIBLE);
            }
            // The listener is attached only when the activity was usable above, so in the other
            // case taps do nothing.
            binding.activationCb.setOnClickListener(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activation_cb) {
            // Flips the flag on each tap of the checkbox and keeps the divider highlight in step
            // with it.
            if (activationChecked) {
                ((AddDeviceActivity) getActivity()).highlightDivider(false);
                activationChecked = false;
            } else {
                ((AddDeviceActivity) getActivity()).highlightDivider(true);
                activationChecked = true;
            }
        }
    }

}
