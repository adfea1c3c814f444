package testsupport;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConstants;

import server.TrackingServer;

/**
 * Test rule: starts the tracking-server stand-in (stubs/server) before each test, points the app
 * at it (preference API_BASE_URL in "APP SHAREDPREF") and stops it afterwards.
 * Use as {@code @Rule public Backend backend = new Backend();} and read {@code backend.server}.
 */
public class Backend extends ExternalResource {

    public TrackingServer server;

    @Override
    protected void before() throws Throwable {
        server = TrackingServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.apiBaseUrlKey, server.baseUrl()).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
