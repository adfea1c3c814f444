package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import app.config.AppConstants;

/**
 * Sends a prefilled support message built from the saved username, device IMEI and phone number.
 */
public class SupportMessageListener implements View.OnClickListener {

    public final Context context;

    public SupportMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Each value is read by key from stored preferences; a missing value appears as returned
        // by f0.
        String message = "Hi Trackwise\n" +
                "Myself " + e.g.a.c.c0.k_2.f0(context,AppConstants.usernameKey) + "\n" +
                "I am having trouble adding my device with following details\n"+
                "Serial Number: " + e.g.a.c.c0.k_2.f0(context, "DEVICE_IMEI") + "\n" +
                "Phone Number: " + e.g.a.c.c0.k_2.f0(context, AppConstants.userPhoneKey) + "\n" +
                "Please help";
        e.g.a.c.c0.k_2.N0(context, message);
    }
}
