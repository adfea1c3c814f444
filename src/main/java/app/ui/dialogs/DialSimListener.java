/*
 * Saves the typed SIM number as the device's phone and opens the phone dialer with that number.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.config.Session;
import app.network.ApiClient;
import app.ui.DeviceNoopCallback;

import com.google.android.gms.common.util.Strings;

import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.utils.DeviceUtils;

public class DialSimListener implements View.OnClickListener {

    public final EditText simNumberField;
    public final Context context;
    public final Device device;

    public DialSimListener(EditText simNumberField, Context context, Device device) {
        this.simNumberField = simNumberField;
        this.context = context;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // The number is trimmed, so surrounding spaces are neither stored nor dialled.
        String number = simNumberField.getText().toString().trim();
        if (Strings.isEmptyOrWhitespace(number)) {
            Toast.makeText(context, "Please enter your own sim card number inserted in the device", Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceUtils utils = DeviceUtils.getInstance();
        ApiService apiService = new ApiClient().apiService;
        // The device is updated before the request, so the whole device object carrying the new
        // number is what gets sent.
        device.setPhone(number);
        // The update runs asynchronously and its reply goes to DeviceNoopCallback, so the dialer
        // opens without waiting for the server.
        apiService.updateDeviceDetails(Session.authorization, device).enqueue(new DeviceNoopCallback(utils));
        // ACTION_DIAL only fills in the dialer and the user still has to press call, so the
        // CALL_PHONE permission is not needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
