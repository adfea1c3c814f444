/*
 * Toggles a password field between masked and plain text on each click and swaps its label between
 * the hide and show strings. Its state is the static ToggleCounters.secondToggleCount, shared by
 * every instance. Constructing a new instance resets that counter, which changes what any other
 * live instance reads.
 */
package app.ui;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.daldemex.gpstracker.R;

public class ConfirmPasswordToggleListener implements View.OnClickListener {
    public final TextView hideShow;
    public final Context context;
    public final EditText password;

    public ConfirmPasswordToggleListener(TextView hideShow, Context context, EditText password) {
        this.hideShow = hideShow;
        this.context = context;
        this.password = password;
        // A new field starts masked, so its counter starts at zero.
        ToggleCounters.secondToggleCount = 0;
    }

    @Override
    public void onClick(View v) {
        // Zero means hidden; the static counter restarts with each new field.
        if (ToggleCounters.secondToggleCount == 0) {
            hideShow.setText(context.getString(R.string.hide));
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Starting from 0, a click shows the text, labels the button hide and moves the
            // counter to 1. The next click returns the counter to 0 and masks the text.
            ToggleCounters.secondToggleCount += 1;
        } else {
            ToggleCounters.secondToggleCount -= 1;
            hideShow.setText(context.getString(R.string.show));
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
