/*
 * Serves a fixed two-device JSON list from a local HttpServer on a free port, points the app's
 * base-URL preference at it, and calls getVehiclesList through a fresh ApiClient. The test checks
 * that attribute values stay readable through Device's typed getters, that the devices come out
 * ordered by name once Collections.sort is applied, and which headers the request carried.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConstants;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private Headers received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The port actually bound is read back through
        // getAddress when the base URL is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/devices", exchange -> {
            // Keeps the headers of the latest request so the test can later check what ApiClient
            // sent.
            received = exchange.getRequestHeaders();
            byte[] body = ("[{\"id\":7,\"name\":\"truck\",\"attributes\":{\"markerPosition\":3,\"batteryLevel\":80,"
                    + "\"expiry\":1734480000000,\"antiTheftStatus\":true}},"
                    + "{\"id\":2,\"name\":\"Bike\",\"attributes\":{}}]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The request only reaches this server if the base URL is already stored when ApiClient is
        // built in the test. commit writes it synchronously so that holds.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP SHAREDPREF", Context.MODE_PRIVATE).edit()
                .putString(AppConstants.apiBaseUrlKey, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void vehicleListKeepsNumericAttributesAndSortsByName() throws Exception {
        List<Device> devices = new ApiClient().service.getVehiclesList("Basic dTpw").execute().body();
        // the screens sort before building their vehicle lists (LoginActivity, VehicleOverviewActivity)
        Collections.sort(devices);

        assertEquals("Bike", devices.get(0).getName());
        Device truck = devices.get(1);
        assertEquals(7, truck.getId());
        // The JSON number 3 can be read both as the int 3 and as the double 3.0.
        assertEquals(3, truck.getInteger("markerPosition"));
        assertEquals(3.0, truck.getDouble("markerPosition"), 0);
        assertEquals(80.0, truck.getBattery(Message.KEY_BATTERY_LEVEL), 0);
        assertEquals(1734480000000L, truck.getLong("expiry"));
        assertTrue(truck.getBoolean("antiTheftStatus"));
        // The device with empty attributes gives 0 for a missing integer, but null for a missing
        // battery level.
        assertEquals(0, devices.get(0).getInteger("markerPosition"));
        assertNull(devices.get(0).getBattery(Message.KEY_BATTERY_LEVEL));

        assertEquals("Basic dTpw", received.getFirst("Authorization"));
        assertEquals("application/json", received.getFirst("Accept"));
        // The support header is present on the request but carries an empty value.
        assertEquals("", received.getFirst("Support-Header"));
    }
}
