package app.ui.dialogs;

import android.content.Context;
import android.view.View;

/**
 * Refreshes the profile screen's upload state before dismissing, so the host activity's progress
 * view is hidden first.
 */
public final class RefreshProfileDismissListener implements View.OnClickListener {
    public final Context context;
    public final e.g.a.c.r.d_2 dialog;

    public RefreshProfileDismissListener(Context context, e.g.a.c.r.d_2 d_2Var) {
        this.context = context;
        this.dialog = d_2Var;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        e.g.a.c.r.d_2 d_2Var = this.dialog;
        DialogHelper.refreshProfile(context);
        d_2Var.dismiss();
    }
}
