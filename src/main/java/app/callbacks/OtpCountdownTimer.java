/*
 * Countdown for the registration screen's OTP resend. While it ticks, the timer text is shown and
 * the resend button is hidden; on finish, the reverse.
 */
package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import in.daldemex.gpstracker.activities.RegisterActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OtpCountdownTimer extends CountDownTimer {

    public final RegisterActivity activity;

    public OtpCountdownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.timerText.setVisibility(View.GONE);
        activity.resendOtpButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.timerText.setVisibility(View.VISIBLE);
        activity.resendOtpButton.setVisibility(View.GONE);
        // Shows minutes and leftover seconds: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
        // shown as " 2 : 05 min". Locale.ENGLISH keeps the digits the same on every device locale.
        activity.timerText.setText(String.format(Locale.ENGLISH, " %d : %02d min",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }
}
