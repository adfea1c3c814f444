package testsupport;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import app.network.ApiClient;
import in.daldemex.gpstracker.DaldemexApplication;

import server.TrackingServer;

/**
 * Test rule: starts the tracking-server stand-in (stubs/server) before each test, points the app
 * at it (preference API_BASE_URL in "APP SHAREDPREF", and DaldemexApplication.apiService) and stops
 * it afterwards.
 * Use as {@code @Rule public Backend backend = new Backend();} and read {@code backend.server};
 * {@link #await(BooleanSupplier)} runs the main looper until the app has handled the replies.
 */
public class Backend extends ExternalResource {

    public TrackingServer server;

    @Override
    protected void before() throws Throwable {
        server = TrackingServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.apiBaseUrlKey, server.baseUrl()).commit();
        // The application built its service before the setting was written, as a start before it would.
        DaldemexApplication.apiService = new ApiClient().service;
    }

    @Override
    protected void after() {
        server.stop();
        // Replies still on their way land in this test's main looper, which is dropped with it,
        // not in the next test's.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper (where Retrofit delivers replies) until done holds, for up to 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("the app did not get there within 10 s");
    }
}
