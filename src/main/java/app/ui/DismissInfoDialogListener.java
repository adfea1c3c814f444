package app.ui;

import android.view.View;

import e.g.a.c.c0.k_2;

/**
 * Dismisses the shared dialog k_2.b_3 only when it is showing.
 */
public class DismissInfoDialogListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (k_2.b_3.isShowing()) {
            k_2.b_3.dismiss();
        }
    }
}
