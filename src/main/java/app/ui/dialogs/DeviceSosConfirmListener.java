/*
 * Click listener that opens the three-number SOS dialog for its device and then dismisses the
 * sheet that offered it. The new sheet is built and shown before the current one closes.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.daldemex.gpstracker.model.Device;

public class DeviceSosConfirmListener implements View.OnClickListener {

    public final Device device;
    public final BottomSheetDialog dialog;
    public final Context context;

    public DeviceSosConfirmListener(Context context,Device device, BottomSheetDialog dialog) {
        this.context = context;
        this.device = device;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showSosNumbersDialog(context,device);
        dialog.dismiss();
    }
}
