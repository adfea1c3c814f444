/*
 * Saves a user name and phone number the way the login stores them, clicks SupportMessageListener,
 * and checks the text query parameter of the data URI in the started intent. The serial number
 * line stays empty because nothing saved one. The phone line carries the saved number.
 */
package app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConstants;
import e.g.a.c.c0.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SupportMessageListenerTest {

    @Test
    public void supportMessageCarriesWhatTheLoginSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // saved the way VehicleUserCallback stores the signed-in user
        AppUtils.putString(activity, AppConstants.usernameKey, "Asha");
        AppUtils.putString(activity, AppConstants.userPhoneKey, "9876543210");

        // A null view is passed, so the listener must build its message without reading the
        // clicked view.
        new SupportMessageListener(activity).onClick(null);

        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("Hi Trackwise\nMyself Asha\nI am having trouble adding my device with following details\n"
                + "Serial Number: \nPhone Number: 9876543210\nPlease help", whatsapp.getData().getQueryParameter("text"));
    }
}
