package in.daldemex.gpstracker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.callbacks.SplashDevicesCallback;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;

import timber.log.Timber;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.rest.ApiService;

/**
 * Entry screen. Once a connectivity check passes, it routes to the intro, login, vehicle overview
 * or a device lookup.
 */
public class SplashScreen extends AppCompatActivity {
    /** Variable Runnable instance to run splash screen. */
    public Runnable runnable;

    /** Reference variable Handler for this class. */
    public Handler handler;

    /** TAG for Logging It refers to name of class itself. */
    public static final String logTag = SplashScreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        runnable = new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        };

        handler = new Handler();


        // When the check passes, navigation runs after 500 ms. Otherwise a retry button appears;
        // it navigates at once when a later check passes and stays visible if the check fails
        // again.
        if (AppUtils.isNetworkAvailable(this))
            handler.postDelayed(runnable, 500L);
        else {
            final Button retryButton = findViewById(R.id.retry_bt);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(SplashScreen.this)) {
                        retryButton.setVisibility(View.GONE);
                        navigateNext();
                    }
                }
            });
        }

        /**
         * Initializing preference object to check for some information
         * if firstTimeSetup key is not found means first time setup so setting default param
         */
        SharedPreferences pref = getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);
        // Runs only once. Ignition alerts default to on, and the flag stops later launches from
        // overwriting the user's choice.
        if (!pref.getBoolean("FIRST_TIME_SETUP", false))
        {
            AppUtils.putBoolean(this,"IGNITION_ALERT_ENABLED",true);
            AppUtils.putBoolean(this,"FIRST_TIME_SETUP",true);
        }



    }

    @Override
    public void onDestroy() {
        // A splash closed before the delay has passed opens nothing.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Helper function {@function navigateNext()} which helps to navigate to next activity.
     * The task of this activity is to check if user is logged in or viewing first time guide.
     *
     */
    public void navigateNext() {
        /** Shared Preference instance to hold common data*/
        SharedPreferences sharedPref = getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE);


        /** If the intro has not been seen yet, the intro screen is shown,
         else the login state decides the next screen **/
        boolean introSeen = sharedPref.getBoolean(AppConstants.firstTimeUserKey, false);

        // This branch does not finish the splash, so it stays beneath the intro.
        if (!introSeen) {
            startActivity(new Intent(SplashScreen.this, IntroActivity.class));
            AppUtils.putBoolean(this, "IGNITION_ALERT_ENABLED", true);
        }
        else {
            /*Checking if user is logged in or not and as per updating the details view*/
            boolean loggedin = sharedPref.getBoolean(AppConstants.userLoggedInKey, false);

            if (!loggedin) {
                startActivity(new Intent(SplashScreen.this, LoginActivity.class));
                finish();
            } else {
                /*Handled to navigate to Main activity in case user is logged in already*/

                String phone = AppUtils.getString(SplashScreen.this, AppConstants.userPhoneKey);
                Timber.tag(phone);

                /*Retrieving the auth key from sharedpref*/
                Session.authorization = AppUtils.getString(SplashScreen.this, AppConstants.authorizationKey);

                /*if loggedin is true and hasActiveDevice is true then
                we won't have to send request to any url, so navigate to main activity*/
                boolean hasActiveDevice = sharedPref.getBoolean(AppConstants.hasActiveDeviceKey, false);
                // A stored active device skips the network; otherwise the vehicle list request
                // decides the next screen.
                if (hasActiveDevice) {
                    startActivity(new Intent(SplashScreen.this, VehicleOverviewActivity.class));
                    finish();
                } else {
                    /*if authkey  and loggedin is true
                     * then make request to server and check the available of vehicles*/
                    ApiService service = new ApiClient().service;

                    service.getVehiclesList(Session.authorization).enqueue(new SplashDevicesCallback(this));
                }
            }

        }

    }

}
