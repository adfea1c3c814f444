/*
 * Click listener that dismisses the bottom sheet it was built with each time the bound view is
 * clicked, and keeps no other state.
 */
package app.ui.dialogs;

import android.view.View;

public class ClosePanelListener implements View.OnClickListener {

    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ClosePanelListener(DialogHelper dialogHelper, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
