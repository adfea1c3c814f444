/*
 * Click handler that shows a dialog asking the user to call customer care to add a device, instead
 * of opening an add-device form.
 */
package app.callbacks;

import android.view.View;

import app.ui.dialogs.DialogHelper;

import in.daldemex.gpstracker.activities.DemoActivity;

public class AddDeviceInfoListener implements View.OnClickListener {

    private final DemoActivity activity;

    public AddDeviceInfoListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first string is the dialog's question and the second is its instruction. The
        // activity is the context the dialog is built on.
        DialogHelper.showCallHelpDialog(activity, "Do you want to add your device?",
                "Please call our customer care executive to add your device");
    }
}
