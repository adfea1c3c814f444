/*
 * Retrofit callback for the server's answer after a recharge payment. On HTTP 200 it confirms with
 * a toast and opens PaymentStatusActivity. On any other code it parses the error body into a
 * PaymentError and shows its description. On a failed call it warns that a deducted payment needs
 * customer care. Every path except success re-enables the recharge button, and every path closes
 * the shared progress dialog.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.PaymentStatusActivity;
import in.daldemex.gpstracker.activities.RechargeActivity;
import in.daldemex.gpstracker.model.PaymentError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RechargePaymentCallback implements Callback<Void> {

    private final RechargeActivity activity;

    public RechargePaymentCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Toast.makeText(activity, "Error. Please contact customer care if payment deducted from bank", Toast.LENGTH_LONG).show();
        AppUtils.hideProgressDialog();
        activity.deviceBinding.rechargeButton.setEnabled(true);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.code() == 200) {
            Toast.makeText(activity, "Payment Successfully received", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, PaymentStatusActivity.class);
            // CLEAR_TOP closes any activities above an existing PaymentStatusActivity in the task,
            // rather than stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            // This separate Retrofit instance with a Jackson converter only turns the raw error
            // body into a PaymentError. The builder requires a base URL, but no request is sent
            // through it.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/")
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();

            // An empty annotation array is enough, because the converter is chosen by the target
            // type alone.
            Converter<ResponseBody, PaymentError> converter = retrofit.responseBodyConverter(PaymentError.class, new Annotation[0]);

            // error stays null when conversion throws, so the toast below falls back to the
            // generic text with no description.
            PaymentError error = null;
            try {
                error = converter.convert(response.errorBody());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (error == null) {
                Toast.makeText(activity, " Error:  Please Contact Customer Care", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, error.getErrorDescription() + " Error:  Please Contact Customer Care", Toast.LENGTH_LONG).show();
            }
            // The button comes back only on error paths. After success it stays disabled while the
            // status screen opens.
            activity.deviceBinding.rechargeButton.setEnabled(true);
        }
        AppUtils.hideProgressDialog();
    }
}
