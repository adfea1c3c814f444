/*
 * Checks the device-list endpoint against the Backend rule's server through the app's own
 * ApiClient: a wrong password gives 401, and the right one gives 200 with the user's three devices
 * in order.
 */
package server;

import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.ApiClient;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.rest.ApiService;
import retrofit2.Response;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TrackingServerTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void signInWithWrongPasswordIsRefusedAndWithRightOneListsTheUsersDevices() throws Exception {
        ApiService service = new ApiClient().service;

        // A wrong password for a known phone number must give 401, not an empty list.
        assertEquals(401, service.getVehiclesList(credentials("9876543210:wrong")).execute().code());

        Response<List<Device>> response = service.getVehiclesList(credentials("9876543210:ravi123")).execute();
        assertEquals(200, response.code());
        List<String> names = new ArrayList<>();
        for (Device device : response.body()) names.add(device.getName() + " " + device.getUniqueId());
        // The order matters: names with unique ids must come back as the server lists them.
        assertEquals(Arrays.asList("Swift Dzire 358000000000001", "Activa 358000000000002", "Pocket 358000000000003"), names);
    }

    /** The Authorization value LoginActivity builds: Base64 of phone:password, no prefix. */
    static String credentials(String phoneAndPassword) {
        // trim() drops the newline that Base64.DEFAULT appends.
        return Base64.encodeToString(phoneAndPassword.getBytes(), Base64.DEFAULT).trim();
    }
}
