package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the start-screen tests share: the app's preferences, credentials, and waiting for replies. */
final class Screens {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
    }

    /** The Authorization value the app sends for a phone and password. */
    static String credentials(String phone, String password) {
        return Base64.encodeToString((phone + ":" + password).getBytes(), Base64.DEFAULT).trim();
    }

    /** Runs the main looper until the condition holds (server replies come from other threads), at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 250 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Waits for the activity to start another screen of the app and returns its class name (permission requests are passed over). */
    static String waitForStart(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0].getComponent().getClassName();
    }

    /** The showing dialog of the activity that holds the view, or null. */
    static Dialog shownDialog(Activity activity, int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == activity && d.findViewById(viewId) != null) return d;
        }
        return null;
    }
}
