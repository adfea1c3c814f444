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

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.node.ObjectNode;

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
        context.getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit().putString(AppConstants.authorizationKey,
                Base64.encodeToString("9876543210:ravi123".getBytes(), Base64.DEFAULT).trim()).commit();
        // The Swift Dzire (device 1) is armed and rings for 60 s.
        ObjectNode attributes = (ObjectNode) backend.server.row("devices", 1).path("attributes");
        attributes.put("antiTheftStatus", true).put("antitheftDuration", 60000);
        // The blinking sign animates for ever: frames only when the clock moves, or idling never ends.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Fires the alarm as the theft push schedules it: the service intent of its PendingIntent. */
    private AlarmService alarm() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.deviceNameKey, "Swift Dzire");
        bundle.putInt(AppConstants.deviceIdKey, 1);
        bundle.putInt(AppConstants.alertTypeKey, 1);
        bundle.putBundle(AppConstants.eventParamKey, new Bundle());
        Intent intent = new Intent(context, AlarmService.class).putExtra(AppConstants.alertBundleKey, bundle);
        PendingIntent alarm = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmService service = Robolectric.buildService(AlarmService.class, shadowOf(alarm).getSavedIntent()).create().startCommand(0, 1).get();
        Backend.await(() -> service.alertBundle != null);
        return service;
    }

    @Test
    public void dismissClosesTheAlert() throws InterruptedException {
        AlarmService service = alarm();
        service.alertDismissButton.performClick();
        assertNull(service.overlayView);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(AppConstants.demoFlag);
        assertTrue(backend.server.row("devices", 1).path("attributes").path("antiTheftStatus").asBoolean());
    }

    @Test
    public void noOverlayGrantShowsNothing() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        AlarmService service = alarm();
        assertFalse(service.alertBundle.getBoolean("can_draw_overlay_permission", true));
        assertNull(service.overlayView);
        assertNull(service.mediaPlayer);
    }
}
