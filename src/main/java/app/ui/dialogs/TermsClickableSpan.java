/*
 * Clickable text span that opens the terms and policy screen. No new-task flag is added, so the
 * context must be an activity.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import in.daldemex.gpstracker.activities.TermsAndPolicyActivity;

public class TermsClickableSpan extends ClickableSpan {
    public final Context context;
    public TermsClickableSpan(Context context) {
        this.context = context;
    }
    @Override
    public void onClick(View view) {
        context.startActivity(new Intent(context,TermsAndPolicyActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the default drawing is applied, so the span keeps the standard link colour and
        // underline.
        super.updateDrawState(ds);

    }
}
