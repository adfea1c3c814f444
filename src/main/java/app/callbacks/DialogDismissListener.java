/*
 * Click handler that dismisses the dialog it was built with, and only while that dialog is
 * showing; the activity argument is not kept.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class DialogDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	public DialogDismissListener(VehicleOverviewActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) dialog.dismiss();
	}
}
