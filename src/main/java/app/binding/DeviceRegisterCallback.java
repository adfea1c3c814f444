/*
 * Handles the reply to an asynchronous Retrofit call with no response body, using the messaging
 * service only for a context and strings. A network failure hides the progress dialog and shows a
 * short toast. An exact 200 clears the TOKEN_UPDATE_PENDING preference and hides the dialog. Any
 * other response shows a long toast with the code and body.
 */
package app.binding;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import in.daldemex.gpstracker.MyFirebaseMessagingService;
import in.daldemex.gpstracker.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRegisterCallback implements Callback<Void> {

    public final MyFirebaseMessagingService service;

    public DeviceRegisterCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(service.getBaseContext(), service.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful accepts any 2xx code, and the extra check narrows it to exactly 200, so a
        // 204 lands in the else branch.
        if (response.isSuccessful() && response.code() == 200 ) {
            AppUtils.putBoolean(service.getBaseContext(), AppConstants.TOKEN_UPDATE_PENDING, false);
            AppUtils.hideProgressDialog();
        }
        else {
            Toast.makeText(service.getBaseContext(), service.getString(R.string.please_try_again_later) + response.code() + response.body(), Toast.LENGTH_LONG).show();
        }
    }

}
