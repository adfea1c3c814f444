package app.ui;

import android.content.Context;
import android.view.View;

import e.g.a.c.c0.AppUtils;

/**
 * Calls AppUtils.openShop with the "buy_device_dialog" key, then closes the shared dialog.
 */
public class BuyDeviceClickListener implements View.OnClickListener {
    public final Context context;

    public BuyDeviceClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openShop(context, "buy_device_dialog");
        // Dismissed after openShop so the action runs first; AppUtils.buyDeviceDialog must be non-null here.
        AppUtils.buyDeviceDialog.dismiss();
    }
}
