/*
 * Cancel-button listener for the edit-picture sheet: it resets the profile upload state through
 * refreshProfile and then dismisses the sheet.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RefreshProfileDismissListener implements View.OnClickListener {
    public final Context context;
    public final BottomSheetDialog dialog;

    public RefreshProfileDismissListener(Context context, BottomSheetDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Does nothing unless the context is a ProfileActivity with an adapter; the dismiss runs
        // either way.
        DialogHelper.refreshProfile(context);
        dialog.dismiss();
    }
}
