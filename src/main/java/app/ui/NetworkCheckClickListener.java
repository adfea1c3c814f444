/*
 * Retry handler for the no-network dialog: it closes the shared dialog, checks whether any network
 * is connected, and then either asks the Refreshable to reload or shows the no-network dialog
 * again.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;

import app.callbacks.Refreshable;

import e.g.a.c.c0.AppUtils;

public class NetworkCheckClickListener implements View.OnClickListener {
    public final Context context;
    public final Refreshable callback;

    public NetworkCheckClickListener(Context context, Refreshable callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the isShowing check below normally finds the dialog closed, so it
        // is reopened through showNoNetworkDialog with the same callback.
        AppUtils.noNetworkDialog.dismiss();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        boolean hasNetwork = false;
        // The loop stops at the first CONNECTED network; an empty array leaves hasNetwork false.
        for (Network network : networks) {
            // getNetworkInfo may return null for a network that has disappeared; it counts as not
            // connected.
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                hasNetwork = true;
                break;
            }
        }
        if (hasNetwork) {
            // With a null callback, a restored connection only closes the dialog.
            if (callback != null) {
                callback.refresh();
            }
        } else {
            if (!AppUtils.noNetworkDialog.isShowing()) {
                AppUtils.showNoNetworkDialog(context, callback);
            }
        }
    }
}
