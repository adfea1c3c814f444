/*
 * Handles the server's reply to an engine stop or resume command. A 200 reply updates the engine
 * view, records the new status in the static lastEngineStatus and shows a confirmation dialog. A
 * 401 reply shows a wrong-password toast, and any other code shows the server's error text or a
 * generic message. Every path except success calls toggleSwitch, and every path closes
 * engineDialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.EngineAccessActivity;
import in.daldemex.gpstracker.model.EngineStatus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EngineCommandCallback implements Callback<EngineStatus> {

    public final EngineAccessActivity activity;
    /**
     * True for a stop command and false for resume; it selects both the view update and the stored
     * status.
     */
    public final Boolean isStop;

    public EngineCommandCallback(EngineAccessActivity activity, Boolean isStop) {
        this.activity = activity;
        this.isStop = isStop;
    }

    @Override
    public void onFailure(Call<EngineStatus> call, Throwable t) {
        AppUtils.hideProgressDialog();
        EngineAccessActivity.toggleSwitch(activity);
        // The no-network dialog is given the activity's refreshCallback, and engineDialog is
        // cancelled here rather than dismissed.
        AppUtils.showNoNetworkDialog(activity, activity.refreshCallback);
        activity.engineDialog.cancel();
    }

    @Override
    public void onResponse(Call<EngineStatus> call, Response<EngineStatus> response) {
        // isSuccessful accepts any 2xx code, but only exactly 200 counts here; a 204, for example,
        // falls through to the final else.
        if (response.isSuccessful() && response.code() == 200) {
            EngineAccessActivity.updateEngineView(activity, isStop);
            activity.engineDialog.dismiss();

            if (isStop) {
                EngineAccessActivity.lastEngineStatus = AppConstants.ENGINE_OFF;
            } else {
                EngineAccessActivity.lastEngineStatus = AppConstants.ENGINE_ON;
            }

            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.informative_dialog_layout);
            TextView titleText = dialog.findViewById(R.id.informative_title);
            TextView descriptionText = dialog.findViewById(R.id.informative_desc);
            Button yesButton = dialog.findViewById(R.id.informative_yes_option);
            Button noButton = dialog.findViewById(R.id.informative_no_option);
            String engineState;
            // The wording follows the switch's current checked state, not isStop: unchecked gives
            // the ON text and checked gives the OFF text.
            if (!activity.engineSwitch.isChecked()) {
                descriptionText.setText("Engine will be turned on in few seconds");
                engineState = "ON";
            } else {
                descriptionText.setText("The engine will be turned off when vehicle is running at lesser than 10km/hr or after 10 sec in nonrunning condition");
                engineState = "OFF";
            }
            titleText.setText("Engine " + engineState + " command has been sent");
            noButton.setText(R.string.cancel);
            yesButton.setText(R.string.ok);
            // Each button gets its own listener, holding the activity and this dialog.
            noButton.setOnClickListener(new EngineCancelDismissListener(activity, dialog));
            yesButton.setOnClickListener(new EngineDismissClickListener(activity, dialog));
            dialog.show();
        } else if (response.code() == 401) {
            EngineAccessActivity.toggleSwitch(activity);
            Toast.makeText(activity, activity.getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
            activity.engineDialog.dismiss();
        } else {
            EngineAccessActivity.toggleSwitch(activity);
            try {
                // string() can throw IOException, which is only logged; engineDialog is still
                // dismissed after the catch.
                String errorMessage = response.errorBody().string();
                // A body containing the text Exception is shown up to its first hyphen, so "Device
                // offline-Exception" becomes "Device offline".
                if (errorMessage.contains(Exception.class.getSimpleName())) {
                    Toast.makeText(activity, errorMessage.split("-")[0], Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            activity.engineDialog.dismiss();
        }
    }
}
