/*
 * Click listener that composes a support message with the user's name, stored device serial and
 * phone number, and hands it to openWhatsApp.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import app.config.AppConstants;

public class SupportMessageListener implements View.OnClickListener {

    public final Context context;

    public SupportMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Each value is read by key from stored preferences; a missing value appears as returned
        // by getString.
        String message = "Hi Trackwise\n" +
                "Myself " + e.g.a.c.c0.AppUtils.getString(context,AppConstants.usernameKey) + "\n" +
                "I am having trouble adding my device with following details\n"+
                "Serial Number: " + e.g.a.c.c0.AppUtils.getString(context, "DEVICE_IMEI") + "\n" +
                "Phone Number: " + e.g.a.c.c0.AppUtils.getString(context, AppConstants.userPhoneKey) + "\n" +
                "Please help";
        // The context is passed through so the helper can start the messaging app.
        e.g.a.c.c0.AppUtils.openWhatsApp(context, message);
    }
}
