/*
 * Shows the final device setup checklist and keeps it current by polling. onCreate builds four
 * fixed steps in a RecyclerView, reads the vehicle id from the intent and hands device list
 * updates from DeviceStore to DeviceListObserver for that id. Between onStart and onStop a
 * background thread asks DeviceStore to reload the devices every five seconds, so the observer
 * gets fresh data while the screen is visible. The help link opens a dialog with message and call
 * options.
 */
package in.daldemex.gpstracker.activities;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

import app.databinding.ActivationBaseBinding;
import app.callbacks.DeviceListObserver;
import app.model.Item;
import app.adapters.SetupStepAdapter;
import app.config.AppConstants;
import app.ui.DialogFactory;
import app.ui.dialogs.HelpDialogListener;
import app.ui.dialogs.SupportMessageListener;
import app.devices.DeviceStore;

import in.daldemex.gpstracker.R;

import java.util.ArrayList;
import java.util.List;

public class FinalSetupActivity extends AppCompatActivity {
    public static final String TAG = FinalSetupActivity.class.getSimpleName();
    public ActivationBaseBinding binding;
    public List<Item> setupSteps = new ArrayList<>();
    public DeviceStore viewModel;
    /**
     * Held in a field, unlike the grey icon, so it stays reachable after onCreate.
     */
    public Drawable greenStatusIcon;
    public StatusPollingTask statusPollingTask;
    public Thread pollingThread;
    public long vehicleId;
    public boolean finished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_final_setup_process);
        viewModel = new ViewModelProvider(this).get(DeviceStore.class);
        Drawable greyStatusIcon = ContextCompat.getDrawable(this, R.drawable.status_grey);
        greenStatusIcon = ContextCompat.getDrawable(this, R.drawable.status_green);
        ContextCompat.getDrawable(this, R.drawable.status_voilet);
        ContextCompat.getDrawable(this, R.drawable.status_red);
        ContextCompat.getDrawable(this, R.drawable.status_seafome);
        // All steps start grey and not done; only the first is built with the last flag set to
        // true.
        setupSteps.add(new Item("Checking Connection Status", "Device is not connected.", false, greyStatusIcon, true));
        setupSteps.add(new Item("Checking satellite connection", "Wait for the blue light to get stable..", false, greyStatusIcon, false));
        setupSteps.add(new Item("Turn your vehicle\u2019s key in off position.", "Waiting...", false, greyStatusIcon, false));
        setupSteps.add(new Item("Turn your vehicle\u2019s key in on position.", "Waiting...", false, greyStatusIcon, false));
        binding.finalSetupList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.finalSetupList.setAdapter(new SetupStepAdapter(this, setupSteps));
        // Falls back to 0 when the intent has no device id.
        vehicleId = getIntent().getLongExtra(AppConstants.deviceIdKey, 0L);
        viewModel.loadDevices();
        // The observer is tied to this activity's lifecycle and is given the vehicle id to look
        // for.
        viewModel.devices.observe(this, new DeviceListObserver(this, vehicleId));

        binding.activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog helpDialog = DialogFactory.create(FinalSetupActivity.this, R.layout.installation_help_dialog);
                helpDialog.findViewById(R.id.whatsapp_tv).setOnClickListener(new SupportMessageListener(FinalSetupActivity.this));
                helpDialog.findViewById(R.id.call_tv).setOnClickListener(new HelpDialogListener(FinalSetupActivity.this));
                helpDialog.show();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start makes a fresh task and thread with its own stop flag, so onStop stops only
        // the thread started by the latest onStart.
        statusPollingTask = new StatusPollingTask();
        pollingThread = new Thread(statusPollingTask);
        pollingThread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The thread checks the flag only between passes, so it ends after its current sleep, up
        // to five seconds later, without starting another load.
        statusPollingTask.stopRequested = true;
    }

    // Refreshes the setup status every five seconds until stopped
    public class StatusPollingTask implements Runnable {

        /**
         * Volatile because the main thread writes it and the polling thread reads it.
         */
        public volatile boolean stopRequested = false;

        @Override
        public void run() {
            while (!stopRequested) {
                viewModel.loadDevices();
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "run: ");
            }
        }
    }
}
