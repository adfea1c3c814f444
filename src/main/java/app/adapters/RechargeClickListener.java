/*
 * Opens the recharge screen for one device when its payment row is tapped, passing the device as
 * the DEVICE extra and starting the activity from the adapter's context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import in.daldemex.gpstracker.activities.RechargeActivity;
import in.daldemex.gpstracker.model.Device;

public class RechargeClickListener implements View.OnClickListener {

    public final PaymentDeviceAdapter adapter;
    public final Device device;

    public RechargeClickListener(PaymentDeviceAdapter adapter, Device device) {

        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.context, RechargeActivity.class);
        intent.putExtra("DEVICE", device);
        adapter.context.startActivity(intent);
    }
}
