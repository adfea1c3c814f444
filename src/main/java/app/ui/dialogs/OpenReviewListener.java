/*
 * Click listener that opens a review page for a support ticket. It builds the page address by
 * appending the ticket's executive name and encoded ticket id as path segments. It first tries a
 * specific browser package, and if that is missing it falls back to any app that can open the
 * link. Then it dismisses the sheet.
 */
package app.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.daldemex.gpstracker.model.UserTicket;

public class OpenReviewListener implements View.OnClickListener {

    public final UserTicket ticket;
    public final Context context;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public OpenReviewListener(DialogHelper dialogHelper, UserTicket ticket, Context context, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.ticket = ticket;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("https://r.tracker-vendor.example/#/review/"+ticket.getExecutiveName()+"/"+ticket.getEncodedTicketId()));
        // FLAG_ACTIVITY_NEW_TASK lets the start work from any context, not only an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            context.startActivity(intent);
        }
        dialog.dismiss();
    }
}
