package app.ui;

import android.view.View;

import e.g.a.c.c0.k_2;

/**
 * Dismisses the shared progress dialog k_2.d_4 only when it is showing.
 */
public class DismissProgressListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (k_2.d_4.isShowing()) {
            k_2.d_4.dismiss();
        }
    }
}
