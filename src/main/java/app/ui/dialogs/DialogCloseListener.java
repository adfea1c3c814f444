/*
 * Click listener that simply dismisses the bottom sheet it holds; it behaves the same as the
 * cancel and finish listeners.
 */
package app.ui.dialogs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogCloseListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DialogCloseListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
