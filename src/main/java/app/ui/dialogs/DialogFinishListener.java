/*
 * Click listener for the last step of a guide sheet: clicking only dismisses the bottom sheet it
 * was built with.
 */
package app.ui.dialogs;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DialogFinishListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DialogFinishListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
