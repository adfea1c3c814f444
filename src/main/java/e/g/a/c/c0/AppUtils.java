package e.g.a.c.c0;

import android.app.Activity;
import android.app.Dialog;

import app.ui.DialogFactory;
import app.ui.OverlayPermissionListener;
import in.daldemex.gpstracker.R;

/**
 * The helpers that k_2 does not have.
 */
public class AppUtils {

    /** Explains, then asks for "display over other apps"; the answer comes back with requestCode. */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        Dialog dialog = DialogFactory.create(activity, R.layout.dialog_overlay_permission);
        dialog.findViewById(R.id.overlay_allow_bt).setOnClickListener(new OverlayPermissionListener(activity, requestCode, dialog));
        dialog.show();
    }

    /** Null, empty and blank all count as empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
