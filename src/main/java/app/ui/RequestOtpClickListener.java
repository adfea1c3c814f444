/*
 * Requests a one-time password for the identifier typed into otpInput. A click shows the shared
 * progress dialog and enqueues generateOtp with the trimmed text and a null second argument. On
 * HTTP 200 it stores the returned PasswordToken in AppUtils.passwordToken, which
 * VerifyOtpClickListener later fills with the code and reads. It then swaps the send button for
 * the resend button.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.network.ApiClient;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.PasswordToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOtpClickListener implements View.OnClickListener {
    public final Context context;
    public final EditText otpInput;
    public final Button sendButton;
    public final Button resendButton;

    public RequestOtpClickListener(Context context, EditText otpInput, Button sendButton, Button resendButton) {
        this.context = context;
        this.otpInput = otpInput;
        this.sendButton = sendButton;
        this.resendButton = resendButton;
    }

    @Override
    public void onClick(View v) {
        // Shows the shared progress indicator; every callback path below must call AppUtils.hideProgressDialog to hide
        // it.
        AppUtils.showProgressDialog(context);

        // A new ApiClient is built on every click. enqueue runs the request asynchronously, and
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch views
        // and toasts directly.
        Call<PasswordToken> generateOtp = new ApiClient().service.generateOtp(otpInput.getText().toString().trim(), null);
        generateOtp.enqueue(new Callback<PasswordToken>() {

            @Override
            public void onFailure(Call<PasswordToken> call, Throwable t) {
                AppUtils.hideProgressDialog();
                Toast.makeText(context, context.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
                // hideProgressDialog is called twice on failure, so it must tolerate being called when nothing is
                // showing.
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onResponse(Call<PasswordToken> call, Response<PasswordToken> response) {
                // Only exactly 200 counts as success. Any other code, including 201, shows the
                // retry toast and leaves the send button in place.
                if (response.code() == 200) {
                    AppUtils.passwordToken = response.body();
                    // INVISIBLE keeps the send button's space in the layout while the resend
                    // button takes its place.
                    sendButton.setVisibility(View.INVISIBLE);
                    resendButton.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Please check your email or messages for OTP", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
                }
                AppUtils.hideProgressDialog();

            }
        });
    }
}
