package app.ui;

import android.content.Context;
import android.view.View;

import e.g.a.c.c0.k_2;

/**
 * Calls k_2.J0 with the "buy_device_dialog" key, then closes the shared dialog.
 */
public class BuyDeviceClickListener implements View.OnClickListener {
    public final Context context;

    public BuyDeviceClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        k_2.J0(context, "buy_device_dialog");
        // Dismissed after J0 so the action runs first; k_2.b_3 must be non-null here.
        k_2.b_3.dismiss();
    }
}
