/*
 * Checks the subscription code typed into the activity's input when clicked. If the trimmed text
 * equals the fixed code, it opens the add-vehicle screen for a result under request code 109 and
 * closes the dialog. Otherwise it shows a wrong-code toast and leaves the dialog open.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddVehicleActivity;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class SubscriptionCodeClickListener implements View.OnClickListener {

    public final VehicleOverviewActivity activity;
    public final Dialog dialog;

    public SubscriptionCodeClickListener(VehicleOverviewActivity activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (activity.subscriptionKeyInput.getText().toString().trim().equals("Qwertyuiop&^%")) {
            activity.startActivityForResult(new Intent(activity, AddVehicleActivity.class), 109);
            dialog.dismiss();
        } else {
            Toast.makeText(activity, activity.getString(R.string.wrong_subscription_code), Toast.LENGTH_SHORT).show();
        }
    }
}
