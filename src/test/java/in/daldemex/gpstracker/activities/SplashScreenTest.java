/*
 * Robolectric tests that drive the splash activity through each start-up route: first start,
 * offline with retry, signed out, signed in with a stored device flag, and signed in with the
 * vehicle list fetched from the Backend rule's server. Each test seeds shared preferences before
 * building the activity, since the splash reads them on start. It then advances the main looper
 * and checks which activity was started and whether the splash finishes. Refused and unreachable
 * cases are checked by polling the latest toast text with Backend.await.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.credentials;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static in.daldemex.gpstracker.activities.Screens.waitForStart;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.Session;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * JUnit rule that holds the test server; unreachableServerIsToldAbout stops it through
     * backend.server before the splash is built.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Runs the splash through setup, then runs main-looper tasks due within the next 500 ms, so
     * the delayed hand-off to the next screen can happen before the test inspects the result.
     */
    static SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        return splash;
    }

    /**
     * Writes the three flags the splash reads for a returning user, with the token
     * Screens.credentials builds; commit writes synchronously, so the values are in place before
     * the activity is built.
     */
    static void signedIn(String phone, String password) {
        prefs().edit().putBoolean(AppConstants.firstTimeUserKey, true).putBoolean(AppConstants.userLoggedInKey, true)
                .putString(AppConstants.authorizationKey, credentials(phone, password)).commit();
    }

    @Test
    public void firstStartTurnsIgnitionAlertsOnAndOpensTheIntroAboveTheSplash() throws Exception {
        // Built without idling, so the checks below see the state right after start-up, before any
        // delayed work runs.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(prefs().getBoolean("IGNITION_ALERT_ENABLED", false));
        assertTrue(prefs().getBoolean("FIRST_TIME_SETUP", false));
        // Nothing is started yet: the intro opens only after the main looper has been advanced by
        // 500 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(IntroActivity.class.getName(), waitForStart(splash));
        // Unlike the returning-user routes, the splash stays open beneath the intro.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineShowsRetryWhichGoesOnOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline; the original info is kept so it can
        // be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = startSplash();
        Button retry = splash.findViewById(R.id.retry_bt);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A retry while still offline must start nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        // Once the network is back, retry hides the button and goes on to the intro, as on a first
        // start, because no prefs were seeded.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(IntroActivity.class.getName(), waitForStart(splash));
    }

    @Test
    public void signedOutUserWhoSawTheIntroGoesToLogin() throws Exception {
        // Only the first-time flag is set, so the intro counts as seen while the logged-in flag
        // stays unset.
        prefs().edit().putBoolean(AppConstants.firstTimeUserKey, true).commit();
        SplashScreen splash = startSplash();
        assertEquals(LoginActivity.class.getName(), waitForStart(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedActiveDeviceOpensTheOverviewWithoutAskingTheServer() throws Exception {
        signedIn("9876543210", "ravi123");
        // With the active-device flag stored, the overview opens straight away; the check below
        // shows the splash also copies the stored token into Session.authorization.
        prefs().edit().putBoolean(AppConstants.hasActiveDeviceKey, true).commit();
        SplashScreen splash = startSplash();
        assertEquals(VehicleOverviewActivity.class.getName(), waitForStart(splash));
        assertEquals(credentials("9876543210", "ravi123"), Session.authorization);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void userWithDevicesIsSentToTheOverviewByTheServersList() throws Exception {
        // No device flag is stored here, so the splash must fetch the list; this account has
        // devices on the test server, and the flag is saved as true afterwards.
        signedIn("9876543210", "ravi123");
        SplashScreen splash = startSplash();
        assertEquals(VehicleOverviewActivity.class.getName(), waitForStart(splash));
        assertTrue(prefs().getBoolean(AppConstants.hasActiveDeviceKey, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void userWithoutDevicesIsSentToTheDemo() throws Exception {
        // This account has no devices, so the demo screen opens; reading the flag with a default
        // of true proves that false was actually written.
        signedIn("9123456780", "priya123");
        SplashScreen splash = startSplash();
        assertEquals(DemoActivity.class.getName(), waitForStart(splash));
        assertFalse(prefs().getBoolean(AppConstants.hasActiveDeviceKey, true));
    }

    @Test
    public void refusedListLeavesTheSplashWithAToast() throws Exception {
        // A wrong password gets the list refused: the splash stays open, shows the try-later toast
        // and starts nothing.
        signedIn("9876543210", "wrong");
        SplashScreen splash = startSplash();
        Backend.await(() -> "please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unreachableServerIsToldAbout() throws Exception {
        signedIn("9876543210", "ravi123");
        // Stopping the server before start makes the request fail outright, which yields the
        // internet-check toast rather than the try-later one.
        backend.server.stop();
        SplashScreen splash = startSplash();
        Backend.await(() -> splash.getString(R.string.make_sure_your_internet_working_fine).equals(ShadowToast.getTextOfLatestToast()));
    }
}
