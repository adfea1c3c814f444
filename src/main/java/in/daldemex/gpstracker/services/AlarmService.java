/*
 * Shows a full-screen anti-theft alert over other apps for one tracked device. onStartCommand
 * loads the stored authorization into Session, posts fetchVehiclesAndStart to the main thread and
 * then asks the service to stop. fetchVehiclesAndStart reads the alert arguments from the intent
 * and requests the vehicle list. It hands the service, device id, a duration holder and the
 * arguments to AntiTheftCallback. showAlert inflates and adds the overlay, starts a blinking sign
 * and a looping sound, and schedules a timeout runnable. removeOverlay undoes each of those steps
 * and logs which ones ran. State moves between these static methods and the instance through the
 * public fields.
 */
package in.daldemex.gpstracker.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;
import app.alarm.AntiTheftCallback;
import app.alarm.BlinkAnimationListener;
import app.alarm.ServiceStopRunnable;
import app.alarm.StartAntiTheftListener;
import app.alarm.StopAntiTheftListener;

import timber.log.Timber;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.rest.ApiService;

public class AlarmService extends Service {

    /**
     * handler and removeOverlayRunnable are set together in showAlert. removeOverlay uses this
     * same handler to cancel the pending timeout, so the two must stay paired.
     */
    public Handler handler;
    public Runnable removeOverlayRunnable;

    public WindowManager windowManager;
    public View overlayView;

    public ImageView alertOffButton, alertDismissButton, alertSignView;

    /**
     * Event parameters taken from the alert arguments. showAlert adds status flags to them before
     * they are logged as the anti_theft event.
     */
    public Bundle alertBundle;
    public Animation fadeInAnimation, fadeOutAnimation;
    public MediaPlayer mediaPlayer;
    public TextView deviceNameView;
    /**
     * Set from the alert arguments in fetchVehiclesAndStart before the vehicle request is sent.
     */
    public int deviceId;
    public static final String TAG = AlarmService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {

        // A handler on the main looper makes the fetch run on the main thread after this method
        // has returned.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        //ATTEMPT TO FETCH AUTH TOKEN
        Session.authorization = AppUtils.getString(getBaseContext(), "AUTHORIZATION");
        Runnable notificationRunnable = new Runnable() {

            @Override
            public void run() {
                fetchVehiclesAndStart(AlarmService.this, intent);
            }
        };
        mainHandler.post(notificationRunnable);
        // stopSelfResult stops the service only if startId is the most recent start request. The
        // fetch posted above is already queued on the main looper.
        stopSelfResult(startId);
        return super.onStartCommand(intent, flags, startId);
    }


    public static void fetchVehiclesAndStart(AlarmService alarmService, Intent intent) {
        // The intent extras must hold a bundle under alertBundleKey. Its device id is copied onto
        // the service field and also passed to the callback.
        Bundle anti_theft_args = intent.getExtras().getBundle(AppConstants.alertBundleKey);
        int deviceId = alarmService.deviceId = anti_theft_args.getInt(AppConstants.deviceIdKey);
        // A one-element array holding 30000, passed by reference to the callback together with the
        // arguments.
        int[] antiTheftDuration = new int[]{30000};

        final ApiService vehiclesService = new ApiClient().service;
        vehiclesService.getVehiclesList(Session.authorization)
                .enqueue(new AntiTheftCallback(alarmService, deviceId, antiTheftDuration, anti_theft_args));
    }

    public static void showAlert(AlarmService alarmService, Bundle anti_theft_args) {
        String deviceName = anti_theft_args.getString(AppConstants.deviceNameKey);
        alarmService.alertBundle = anti_theft_args.getBundle(AppConstants.eventParamKey);

        // canDrawOverlays exists from Android M on. Without the permission nothing is shown, and
        // the event bundle only records false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(alarmService.getApplicationContext())) {
            alarmService.alertBundle.putBoolean("can_draw_overlay_permission", false);
        } else {
            // Global flag that removeOverlay clears again.
            AppConstants.alertShowing = true;
            final int alertType = anti_theft_args.getInt(AppConstants.alertTypeKey);
            alarmService.windowManager = (WindowManager) alarmService.getSystemService(WINDOW_SERVICE);
            // alertType 0 shows the device-removed layout. Any other value uses layout_antitheft
            // and sets alert_type 1 in the event bundle.
            if (alertType == 0) {
                alarmService.overlayView = View.inflate(alarmService.getApplicationContext(), R.layout.antitheft_device_removed_alert_layout, null);
            } else {
                alarmService.alertBundle.putInt("alert_type", 1);
                Timber.d("IGNITION_AND_SAFEZONE_ALERT");
                alarmService.overlayView = View.inflate(alarmService.getApplicationContext(), R.layout.layout_antitheft, null);
            }
            alarmService.overlayView.setVisibility(View.VISIBLE);
            int type;
            // From Android O, TYPE_APPLICATION_OVERLAY is the window type for overlays over other
            // apps; older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Full screen at offset 0,0. The flags keep the screen on, show the window over the
            // lock screen and wake the screen.
            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0,
                    0,
                    type,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.RGBA_8888);
            alarmService.windowManager.addView(alarmService.overlayView, mParams);
            alarmService.overlayView.setTag(TAG);
            alarmService.alertBundle.putBoolean("successfully_started", true);
            Timber.d("successfully_started: " + true);
            AppUtils.logEvent(alarmService, "anti_theft", alarmService.alertBundle);

            // Both layouts must contain these ids. A missing one gives null here, and the calls
            // below would then throw.
            alarmService.deviceNameView = alarmService.overlayView.findViewById(R.id.device_name);
            alarmService.alertOffButton = alarmService.overlayView.findViewById(R.id.alert_off_button);
            alarmService.alertDismissButton = alarmService.overlayView.findViewById(R.id.alert_dismiss_button);
            alarmService.alertSignView = alarmService.overlayView.findViewById(R.id.alert_sign);

            if ((alarmService.deviceNameView.getContext() != null)) {
                if (alarmService.overlayView == null) {
                    alarmService.removeOverlay();
                } else {
                    alarmService.fadeOutAnimation = AnimationUtils.loadAnimation(alarmService.getApplicationContext(), android.R.anim.fade_out);
                    alarmService.fadeInAnimation = AnimationUtils.loadAnimation(alarmService.getApplicationContext(), android.R.anim.fade_in);
                    // Only the fade-out is started here, on the alert sign, with
                    // BlinkAnimationListener attached. The fade-in is only kept in a field.
                    alarmService.fadeOutAnimation.setAnimationListener(new BlinkAnimationListener(alarmService));
                    if (alarmService.overlayView != null) {
                        if (alarmService.alertSignView != null) {
                            alarmService.alertSignView.startAnimation(alarmService.fadeOutAnimation);
                        }
                    }
                }
                alarmService.deviceNameView.setText(deviceName);
                alarmService.alertOffButton.setOnClickListener(new StartAntiTheftListener(alarmService));
                alarmService.alertDismissButton.setOnClickListener(new StopAntiTheftListener(alarmService));
                if (alarmService.overlayView.getVisibility() == View.VISIBLE) {
                    // The overlay was made VISIBLE above, so the sound starts and loops until
                    // removeOverlay stops and releases it.
                    alarmService.mediaPlayer = MediaPlayer.create(alarmService.getApplicationContext(), R.raw.alertsound);
                    alarmService.mediaPlayer.setLooping(true);
                    alarmService.mediaPlayer.start();
                }
                //stops anti-theft service in case of no action from customer
                alarmService.removeOverlayRunnable = new ServiceStopRunnable(alarmService);

                alarmService.handler = new Handler();
                // The timeout in ms comes from antitheftDuration. Bundle.getInt returns 0 when the
                // key is absent, so the stop runnable would then run on the looper's next pass.
                // new Handler() binds to the calling thread's looper, so showAlert must run on a
                // looper thread.
                alarmService.handler.postDelayed(alarmService.removeOverlayRunnable, anti_theft_args.getInt("antitheftDuration"));
            }
        }
    }

    public static void dismissAlert(AlarmService alarmService) {
        alarmService.removeOverlay();
    }

    /**
     * Can be called more than once. The player and overlayView are nulled after use, so a second
     * call skips both of them.
     */
    public final void removeOverlay() {
        Bundle callback_args = new Bundle();
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The view is removed only when both the overlay and the window manager exist, and
        // remove_view is recorded only in that case.
        if (overlayView != null) {
            if (windowManager != null) {
                windowManager.removeView(overlayView);
                callback_args.putBoolean("remove_view", true);
                Timber.d("remove_view: " + true);
            }
        }
        AppConstants.alertShowing = false;
        overlayView = null;
        // Removing the pending timeout keeps it from firing after a manual dismissal. The handler
        // field itself is kept.
        if (handler != null) {
            callback_args.putBoolean("remove_handler", true);
            Timber.d("remove_handler: " + true);
            handler.removeCallbacks(removeOverlayRunnable);
        }
        // The hide_overlay event carries flags only for the steps that ran. An empty bundle means
        // neither the view nor a timeout was removed.
        AppUtils.logEvent(this, "hide_overlay", callback_args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
