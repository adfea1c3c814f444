package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConstants;
import server.TrackingServer;

/**
 * The start example: the host's part of a tap on the app's icon, on this machine's host (Robolectric).
 * It starts the tracking-server stand-in on localhost, points the app's base-URL setting at it, launches the
 * manifest's launcher activity with the application class, follows only the screens the app itself starts and
 * prints the one it reaches (activity and visible texts). It drives nothing further. The app's preferences
 * ("APP SHAREDPREF") are kept between runs in target/app-data, as a device keeps its app data.
 * Command: README, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static final File APP_DATA = new File("target/app-data/APP SHAREDPREF.xml");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void tapOnTheIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
        restore(prefs);
        TrackingServer server = TrackingServer.start();
        try {
            prefs.edit().putString(AppConstants.apiBaseUrlKey, server.baseUrl()).commit();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<Activity> screens = new ArrayList<>();
            screens.add(start(launch));
            // Let the app run (its timers on app time, server replies on real time) until it has started
            // nothing new for 3 s of app time.
            for (int quiet = 0; quiet < 30; quiet++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                for (Activity screen : new ArrayList<>(screens)) {
                    for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; quiet = 0) {
                        if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                            screens.add(start(next));
                        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                            System.out.println("(asks for permissions: " + Arrays.toString(next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ")");
                        } else {
                            System.out.println("(opens outside the app: " + next + ")");
                        }
                    }
                }
            }
            Activity reached = null;
            for (Activity screen : screens) {
                if (!screen.isFinishing()) {
                    reached = screen;
                }
            }
            System.out.println("Screen: " + reached.getClass().getName());
            print(reached.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog over it:");
                    print(dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
            APP_DATA.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(APP_DATA)) {
                XmlUtils.writeMapXml(prefs.getAll(), out);
            }
        }
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Puts back the app data of the last run. */
    static void restore(SharedPreferences prefs) throws Exception {
        if (!APP_DATA.exists()) {
            return;
        }
        Map<String, ?> saved;
        try (InputStream in = new FileInputStream(APP_DATA)) {
            saved = XmlUtils.readMapXml(in);
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
    }

    /** Prints the texts on screen: shown text views, and the hints of empty fields in brackets. */
    static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
