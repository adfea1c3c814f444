/*
 * Builds the installation-instruction screen for AddDeviceActivity and picks its content by the
 * activity's hardware code. For the pocket hardware it shows the switch-on image, a headline and a
 * note with bold markers, and it hides selectTitleText and view2. For any other code it styles a
 * different note and fills the list through InstallGuideAdapter. Both branches attach the same
 * video link to two views, and the styled note is set at the end.
 */
package app.device.setup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.InstallGuideAdapter;
import app.databinding.InstallationBaseBinding;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class InstallationInstructionFragment extends Fragment {

    public InstallationBaseBinding binding;
    public AddDeviceActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_installation_list, container, false);

        activity = (AddDeviceActivity) getActivity();

        // Used only by the non-pocket branch, which passes it to InstallGuideAdapter.
        ArrayList<String> videoTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array
                .installation_parent_string_array)));

        // Stays null when the activity is missing or finishing, so noteText ends up empty.
        SpannableString content = null;
        if (activity != null && !activity.isFinishing()) {

            // The hardware code is compared with the enum name in lower case, so it must be
            // exactly "ol_pocket" to select this branch.
            if(activity.getHardwareCode().equals(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_POCKET.name().toLowerCase())) {
                binding.installationIcon.setImageResource(R.drawable.id_card_switch_on_device);

                String text = getString(R.string.installation_instructions_pocket);
                // The positions come from indexOf, so only the first occurrence of each marker is
                // styled, and each marker must appear in the string resource.
                int pos1 = text.indexOf("1.");
                int pos2 = text.indexOf("2.");
                int pos3 = text.indexOf("Holding SOS Key");
                SpannableString styledText = new SpannableString(text);
                styledText.setSpan(new StyleSpan(Typeface.BOLD), pos1, pos1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = AppUtils.bold(styledText, pos2, pos2 + 2);
                // "Holding SOS Key" is 15 characters long, so pos3 + 15 covers the whole phrase,
                // while each numbered marker spans two characters.
                content = AppUtils.bold(content, pos3, pos3 + 15);

                binding.headlineText.setText(getString(R.string.switch_on_the_device));
                binding.headlineText.setVisibility(View.VISIBLE);
                binding.headlineText.setTextColor(ContextCompat.getColor(activity, R.color
                                .seafoam_blue));

                binding.selectTitleText.setVisibility(View.GONE);
                binding.view2.setVisibility(View.GONE);
            } else {
                String text = getString(R.string.note_installation);
                int pos1 = text.indexOf("1.");
                int pos2 = text.indexOf("2.");
                // The first five characters get the salmon colour and are also passed to AppUtils.bold.
                content = AppUtils.colorText(text, ContextCompat.getColor(activity, R.color.salmon), 0, 5);
                content = AppUtils.bold(content, 0, 5);
                // Each numbered marker is made bold here and then black below, covering only its
                // two characters.
                content = AppUtils.bold(content, pos1, pos1 + 2);
                content = AppUtils.bold(content, pos2, pos2 + 2);
                content = AppUtils.colorText(content, ContextCompat.getColor(activity, R
                                .color.black),
                        pos1, pos1 + 2);
                content = AppUtils.colorText(content, ContextCompat.getColor(activity, R
                                .color.black),
                        pos2, pos2 + 2);


                binding.installationVideoList.setLayoutManager(new LinearLayoutManager(activity));
                InstallGuideAdapter adapter = new InstallGuideAdapter(activity, videoTitles);
                binding.installationVideoList.setAdapter(adapter);
            }

            // Both views open the same video address through AppUtils.openUrl, whichever branch
            // ran.
            binding.installationView.setOnClickListener(v -> AppUtils.openUrl(activity,
                    "https://www.youtube.com/watch?v=62RQzFwqCu8"));

            binding.pocketVideoIcon.setOnClickListener(v -> AppUtils.openUrl(activity,
                    "https://www.youtube.com/watch?v=62RQzFwqCu8"));
        }

        binding.noteText.setText(content);

        return binding.getRoot();
    }
}
