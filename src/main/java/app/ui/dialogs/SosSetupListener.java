/*
 * Click listener that opens the SOS numbers dialog for its device, with no confirmation step and
 * no sheet to close.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import in.daldemex.gpstracker.model.Device;

public class SosSetupListener implements View.OnClickListener {

    public final Device device;
    public final Context context;

    public SosSetupListener(Context context, Device device) {
        this.context = context;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showSosNumbersDialog(context, device);
    }
}
