package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import app.config.Session;
import app.network.ApiClient;
import in.daldemex.gpstracker.DaldemexApplication;

/** Helpers of the device-setup tests (issue 15). */
final class SetupTests {

    /** Signs in as a seeded user and points the service the application built at the local server. */
    static void signIn(String phone, String password) {
        Session.authorization = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
        DaldemexApplication.apiService = new ApiClient().service;
    }

    /** Idles the main looper until done (replies come on OkHttp threads), up to 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays a detached view tree out (dialog contents, pager pages) so lists bind their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first descendant of root showing this text. */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
