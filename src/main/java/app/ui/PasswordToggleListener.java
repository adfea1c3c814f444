/*
 * Toggles the first password field between masked and plain text on each click and swaps its label
 * between the show and hide strings. Its state lives in the static
 * ToggleCounters.firstToggleCount, shared by all instances and reset to 0 by each constructor.
 * ConfirmPasswordToggleListener uses a separate counter, so the two fields toggle independently.
 */
package app.ui;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.daldemex.gpstracker.R;

public class PasswordToggleListener implements View.OnClickListener {

    public final TextView hideShow;
    public final Context context;
    public final EditText password;

    public PasswordToggleListener(TextView hideShow, Context context, EditText password) {
        this.hideShow = hideShow;
        this.context = context;
        this.password = password;
        // A new field starts masked, so its counter starts at zero.
        ToggleCounters.firstToggleCount = 0;
    }

    @Override
    public void onClick(View v) {
        if (ToggleCounters.firstToggleCount == 0) {
            hideShow.setText(context.getString(R.string.hide));
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ToggleCounters.firstToggleCount += 1;
        } else {
            // From 1 this returns the counter to 0 and masks the text again.
            ToggleCounters.firstToggleCount -= 1;
            hideShow.setText(context.getString(R.string.show));
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
