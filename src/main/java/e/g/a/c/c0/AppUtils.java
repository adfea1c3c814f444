package e.g.a.c.c0;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import app.ui.DialogFactory;
import app.ui.OverlayPermissionListener;
import app.ui.RequestOtpClickListener;
import app.ui.VerifyOtpClickListener;
import in.daldemex.gpstracker.R;

/**
 * The helpers that k_2 does not have. The forgot-password dialog is here, not in k_2, because its
 * listeners lead back to LoginActivity: k_2 stays free of screens.
 */
public class AppUtils {

    /** Explains, then asks for "display over other apps"; the answer comes back with requestCode. */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        Dialog dialog = DialogFactory.create(activity, R.layout.dialog_overlay_permission);
        dialog.findViewById(R.id.overlay_allow_bt).setOnClickListener(new OverlayPermissionListener(activity, requestCode, dialog));
        dialog.show();
    }

    /** The forgot/change-password dialog: request an OTP, then verify it. */
    public static void openForgotPassword(Context context) {
        Dialog dialog = DialogFactory.create(context, R.layout.dialog_forgot_password);
        EditText user = dialog.findViewById(R.id.otp_user_et);
        Button send = dialog.findViewById(R.id.otp_send_bt);
        Button resend = dialog.findViewById(R.id.otp_resend_bt);
        RequestOtpClickListener request = new RequestOtpClickListener(context, user, send, resend);
        send.setOnClickListener(request);
        resend.setOnClickListener(request);
        dialog.findViewById(R.id.otp_verify_bt).setOnClickListener(new VerifyOtpClickListener(context, (EditText) dialog.findViewById(R.id.otp_et), dialog));
        dialog.show();
    }

    /** Null, empty and blank all count as empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
