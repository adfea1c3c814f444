/*
 * Handles the reply to a registration OTP check. Success continues with
 * RegisterActivity.submitRegistration, any other status shows an incorrect-OTP toast, and a
 * network failure shows an internet-check toast. The progress dialog is hidden in every case.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterOtpCallback implements Callback<Void> {
    
    public final RegisterActivity activity;
    
    public RegisterOtpCallback(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        AppUtils.hideProgressDialog();
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Only status 200 counts as success; another 2xx status such as 204 shows the
        // incorrect-OTP message.
        if(response.code() == 200) {
            RegisterActivity.submitRegistration(activity);
        } else {
            Toast.makeText(activity, R.string.incorrect_otp_or_request_new, Toast.LENGTH_SHORT).show();
        }
        AppUtils.hideProgressDialog();
    }
}
