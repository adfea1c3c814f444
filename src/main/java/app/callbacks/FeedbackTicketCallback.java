/*
 * When the server returns a feedback ticket, builds a bottom sheet on the vehicle overview screen
 * that asks the user for a review. The sure button opens the review through OpenReviewListener
 * with the ticket, and remind-me-later closes the panel through ClosePanelListener. Both share the
 * DialogHelper singleton. The sheet shows only if helper.canShow approves it; a non-200 reply, a
 * null body or a failure shows nothing.
 */
package app.callbacks;

import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.dialogs.ClosePanelListener;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.OpenReviewListener;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.UserTicket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackTicketCallback implements Callback<UserTicket> {

	public final VehicleOverviewActivity activity;

	public FeedbackTicketCallback(VehicleOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<UserTicket> call, Response<UserTicket> response) {
		if (200 == response.code() && null != response.body()) {
			DialogHelper helper = DialogHelper.getInstance();
			UserTicket ticket = response.body();
			BottomSheetDialog dialog = new BottomSheetDialog(activity);
			dialog.setContentView(R.layout.layout_request_for_feedback);
			// Back presses and taps outside the sheet do not close it.
			dialog.setCancelable(false);
			TextView remindLaterText = dialog.findViewById(R.id.remind_me_later_tv);
			dialog.findViewById(R.id.sure_tv).setOnClickListener(new OpenReviewListener(helper, ticket, activity, dialog));
			remindLaterText.setOnClickListener(new ClosePanelListener(helper, dialog));
			if (helper.canShow(activity, dialog)) {
				dialog.show();
			}
		}
	}

	@Override
	public void onFailure(Call<UserTicket> call, Throwable t) {

	}
}
