/*
 * Handles a tap on the call/SOS control in the vehicle overview. If
 * VehicleOverviewFragment.isSosNumberMissing reports no SOS number, it shows a bottom sheet with
 * three setup steps and a proceed button handled by DeviceSosConfirmListener. Otherwise it shows a
 * dialog for calling the SIM inserted in the device. That dialog is prefilled with the device's
 * phone, and offers a call button handled by DialSimListener and an SOS button handled by
 * SosSetupListener.
 */
package app.device.setup;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import e.g.a.c.c0.AppUtils;

import app.ui.dialogs.DeviceSosConfirmListener;
import app.ui.dialogs.DialSimListener;
import app.ui.dialogs.DialogCloseListener;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.SosSetupListener;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;

public class SetupClickListener implements View.OnClickListener {

    public final VehicleOverviewFragment fragment;
    public final Device device;

    public SetupClickListener(VehicleOverviewFragment fragment, Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        boolean notConfigured = VehicleOverviewFragment.isSosNumberMissing(fragment, device);
        if (notConfigured) {
            DialogHelper.getInstance();
            final Context context = fragment.getActivity();
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.layout_setup_sos_numbers);
            TextView title = dialog.findViewById(R.id.set_up_sos_title_id);
            ImageView step1Iv = dialog.findViewById(R.id.step_1_sos_iv_id);
            ImageView step2Iv = dialog.findViewById(R.id.step_2_sos_iv_id);
            ImageView step3Iv = dialog.findViewById(R.id.step_3_sos_iv_id);

            TextView step1Tv = dialog.findViewById(R.id.step_1_sos_tv_id);
            TextView step2Tv = dialog.findViewById(R.id.step_2_sos_tv_id);
            TextView step3Tv = dialog.findViewById(R.id.step_3_sos_tv_id);
            TextView cancelTv = dialog.findViewById(R.id.cancel_button_tv_id);
            Button confirmButton = dialog.findViewById(R.id.proceed_button_id);

            // Only the title is checked for null. When it is found, the other views from the same
            // layout are used without checks. When it is missing, the sheet is shown with no text
            // and no listeners.
            if (title != null) {
                title.setText(context.getString(R.string.set_up_sos_numbers));
                // Cancel closes the sheet through DialogCloseListener without touching the device.
                cancelTv.setOnClickListener(new DialogCloseListener(dialog));

                step1Iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sos));
                step1Tv.setText(context.getString(R.string.setup_sos_step_1_text));

                step2Iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_call));
                step2Tv.setText(context.getString(R.string.setup_sos_step_2_text));

                step3Iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bell_2));
                step3Tv.setText(context.getString(R.string.setup_sos_step_3_text));

                // The confirm listener gets the sheet so it can close it once the SOS step is
                // handled.
                confirmButton.setOnClickListener(new DeviceSosConfirmListener(context, device, dialog));
            }

            dialog.show();
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            Dialog dialog = new Dialog(activity);
            // Android requires FEATURE_NO_TITLE to be requested before setContentView, or it
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.ic_voice_dialog_layout);
            TextView ownSimText = dialog.findViewById(R.id.own_sim_tv);
            EditText phoneInput = dialog.findViewById(R.id.enter_phone_number_et);
            Button callButton = dialog.findViewById(R.id.call_bt);
            Button sosButton = dialog.findViewById(R.id.setup_sos_bt);
            // This prefill is only a starting value. DialSimListener saves and dials whatever the
            // field holds when the call button is tapped.
            phoneInput.setText(device.getPhone());

            String nonBoldText = ownSimText.getText().toString();
            SpannableString spannableString = new SpannableString(nonBoldText);
            // The return values are not used, so the styling reaches ownSimText only through spans
            // set on spannableString itself.
            AppUtils.boldPhrase(spannableString, "insert your own sim card");
            AppUtils.boldPhrase(spannableString, "replacing");
            int selectionStart = nonBoldText.indexOf("replacing");
            // Nine is the length of "replacing". For example, if it starts at index 30, characters
            // 30 to 39 are coloured.
            int selectionEnd = selectionStart + 9;
            int color = ContextCompat.getColor(activity, R.color.seafoam_blue);
            AppUtils.colorText(spannableString, color, selectionStart, selectionEnd);
            ownSimText.setText(spannableString);

            callButton.setOnClickListener(new DialSimListener(phoneInput, activity, device));
            sosButton.setOnClickListener(new SosSetupListener(activity, device));
            dialog.show();
        }
    }
}
