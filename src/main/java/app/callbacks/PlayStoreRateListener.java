/*
 * Rating button handler. It opens the app's store listing through the market: scheme, falls back
 * to the web listing when no app handles that scheme, and dismisses the dialog either way.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class PlayStoreRateListener implements View.OnClickListener {

    public final VehicleOverviewActivity activity;
    public final Dialog dialog;

    public PlayStoreRateListener(VehicleOverviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.daldemex.gpstracker")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=in.daldemex.gpstracker")));
        }
        dialog.dismiss();
    }
}
