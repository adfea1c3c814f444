/*
 * Lets the user enter a vehicle name and save it. Saving posts a new Device that carries only that
 * name and passes this activity to AddVehicleCallback to handle the reply.
 */
package in.daldemex.gpstracker.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.callbacks.AddVehicleCallback;
import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;

/**
 * Adds a vehicle by name (opened for result 109 once the subscription code is accepted).
 */
public class AddVehicleActivity extends AppCompatActivity {
    public Uri cropUri;
    public String vehicleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        EditText name = findViewById(R.id.name_et);
        findViewById(R.id.save_bt).setOnClickListener(v -> {
            // Trimmed and kept in a public field, so the callback holding this activity can read
            // what was sent.
            vehicleName = name.getText().toString().trim();
            Device device = new Device();
            device.setName(vehicleName);
            AppUtils.showProgressDialog(this);
            // A progress dialog is shown first and the post runs asynchronously.
            new ApiClient().service.postDeviceInfo(Session.authorization, device).enqueue(new AddVehicleCallback(this));
        });
    }
}
