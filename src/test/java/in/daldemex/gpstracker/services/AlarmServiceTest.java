/*
 * Robolectric tests of AlarmService's theft alert. Before each test, device 1 on the Backend
 * rule's server is armed with a 60000 ms antitheftDuration, and overlay permission and media
 * playback are made to succeed. alarm() then starts the service with the intent a PendingIntent
 * saves and waits until alertBundle is set. Each test then checks the overlay, sound, blinking
 * sign, dismiss and alert-off buttons, or the timed close. The last service started is kept in
 * `shown` so that @After can take down any overlay still up.
 */
package in.daldemex.gpstracker.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.config.AppConstants;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Rule
    public Backend backend = new Backend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void armed() {
        // Stores Base64 of phone:password under authorizationKey, in the same form
        // TrackingServerTest.credentials builds and the server accepts.
        context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit().putString(AppConstants.authorizationKey,
                Base64.encodeToString("9876543210:ravi123".getBytes(), Base64.DEFAULT).trim()).commit();
        // The Swift Dzire (device 1) is armed and rings for 60 s.
        ObjectNode attributes = (ObjectNode) backend.server.row("devices", 1).path("attributes");
        // alertClosesByItselfAfterTheDevicesDuration depends on this 60000 ms: the alert is still
        // up at 59000 ms and gone at 60000 ms.
        attributes.put("antiTheftStatus", true).put("antitheftDuration", 60000);
        // The blinking sign animates for ever: frames only when the clock moves, or idling never ends.
        ShadowChoreographer.setPaused(true);
        // Granted by default; noOverlayGrantShowsNothing withdraws it before starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        // Every media source reports a 1000 ms duration and no preparation delay, so the alert
        // sound can prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Fires the alarm as the theft push schedules it: the service intent of its PendingIntent. */
    private AlarmService alarm() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.deviceNameKey, "Swift Dzire");
        bundle.putInt(AppConstants.deviceIdKey, 1);
        bundle.putInt(AppConstants.alertTypeKey, 1);
        bundle.putBundle(AppConstants.eventParamKey, new Bundle());
        // The alert data travels as a Bundle nested under alertBundleKey, not as flat extras.
        Intent intent = new Intent(context, AlarmService.class).putExtra(AppConstants.alertBundleKey, bundle);
        // The PendingIntent is built only so that getSavedIntent below returns the intent it would
        // deliver.
        PendingIntent alarm = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Assigned to `shown` before any assertion runs, so @After can still dismiss the overlay
        // when a test fails.
        AlarmService service = shown = Robolectric.buildService(AlarmService.class, shadowOf(alarm).getSavedIntent()).create().startCommand(0, 1).get();
        // alertBundle is not set when startCommand returns, so the main looper is run for up to 10
        // s until it is.
        Backend.await(() -> service.alertBundle != null);
        return service;
    }

    private AlarmService shown;

    /** An alert left up keeps the app's overlay flag set, which later pushes in this JVM would see. */
    @After
    public void closeAlert() {
        // Skipped when a test already closed the alert, as the dismiss, alert-off and timeout
        // tests do.
        if (shown != null && shown.overlayView != null) AlarmService.dismissAlert(shown);
    }

    @Test
    public void dismissClosesTheAlert() throws InterruptedException {
        AlarmService service = alarm();
        service.alertDismissButton.performClick();
        assertNull(service.overlayView);
        assertNull(service.mediaPlayer);
        assertFalse(AppConstants.alertShowing);
        // Dismissing only closes the alert: the server's antiTheftStatus stays true, unlike
        // alertOffTurnsAntiTheftOffOnTheServer.
        assertTrue(backend.server.row("devices", 1).path("attributes").path("antiTheftStatus").asBoolean());
    }

    @Test
    public void noOverlayGrantShowsNothing() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        AlarmService service = alarm();
        // The default of true makes this fail if the service never wrote the key, not only if it
        // wrote true.
        assertFalse(service.alertBundle.getBoolean("can_draw_overlay_permission", true));
        assertNull(service.overlayView);
        assertNull(service.mediaPlayer);
    }
    @Test
    public void alarmShowsTheNamedAlertWithABlinkingSignAndSound() throws InterruptedException {
        AlarmService service = alarm();
        assertNotNull(service.overlayView);
        assertEquals("Swift Dzire", service.deviceNameView.getText().toString());
        assertTrue(service.mediaPlayer.isPlaying());
        // The overlay is never drawn here, so the fade-out is run to its end as a draw pass would.
        Animation fadeOut = service.alertSignView.getAnimation();
        assertEquals(service.fadeOutAnimation, fadeOut);
        // Time 0 starts the fade, and 10000 ms is past its end. The end must swap the sign to
        // warning_red and start fadeInAnimation, as the assertions below expect.
        fadeOut.getTransformation(0, new Transformation());
        fadeOut.getTransformation(10000, new Transformation());
        assertEquals(R.drawable.warning_red, shadowOf(service.alertSignView.getDrawable()).getCreatedFromResId());
        assertEquals(service.fadeInAnimation, service.alertSignView.getAnimation());
    }

    @Test
    public void alertOffTurnsAntiTheftOffOnTheServer() throws InterruptedException {
        AlarmService service = alarm();
        service.alertOffButton.performClick();
        assertNull(service.overlayView);
        // With the overlay gone, frames may run again: its window's pending layout pass holds back the
        // main looper's other messages, the reply among them.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.await(() -> !backend.server.row("devices", 1).path("attributes").path("antiTheftStatus").asBoolean());
        Backend.await(() -> context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).getBoolean(AppConstants.antiTheftKey, false));
        assertFalse(backend.server.row("devices", 1).path("attributes").path("antiTheftStatus").asBoolean());
    }

    @Test
    public void alertClosesByItselfAfterTheDevicesDuration() throws InterruptedException {
        AlarmService service = alarm();
        // 59000 ms of main-looper time is 1000 ms short of the device's 60000 ms duration, so the
        // overlay must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59000));
        assertNotNull(service.overlayView);
        // These further 1000 ms reach exactly 60000 ms, at which point the service must have
        // removed the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(service.overlayView);
    }
}
