/*
 * Sets up process-wide state at startup: stores the application context and an API service in
 * static fields and plants a Timber logging tree.
 */
package in.daldemex.gpstracker;

import android.content.Context;

import com.github.tony19.timber.loggly.LogglyTree;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.network.ApiClient;
import in.daldemex.gpstracker.rest.ApiService;
import timber.log.Timber;

public class DaldemexApplication extends MultiDexApplication {
    /**
     * Both static fields are assigned in onCreate and stay null until it runs.
     */
    public static Context appContext;
    public static ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        MultiDex.install(this);
        apiService = new ApiClient().service;
        // Plants a Loggly tree so Timber log calls are also forwarded there.
        Timber.plant(new LogglyTree("YOUR_LOGGLY_TOKEN"));
    }
}
