/*
 * Click listener for cancel buttons: it dismisses the bottom sheet given at construction and does
 * nothing else, so no data is saved.
 */
package app.ui.dialogs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogCancelListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DialogCancelListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
