package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Builds the app's plain dialogs.
 */
public class DialogFactory {

    /** An untitled dialog showing the layout; not shown yet. */
    public static Dialog create(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
