/*
 * Handles the reply to an anti-theft update. When the returned status is off, it stores true under
 * AppConstants.antiTheftKey through AppUtils.putBoolean; a null body or an on status changes
 * nothing. A failed request shows the error's text in a long toast.
 */
package app.alarm;

import android.widget.Toast;

import app.config.AppConstants;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.model.AntiTheft;
import in.daldemex.gpstracker.services.AlarmService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiTheftStatusCallback implements Callback<AntiTheft> {

    public final AlarmService service;

    public AntiTheftStatusCallback(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<AntiTheft> call, Response<AntiTheft> response) {
        AntiTheft antiTheft = response.body();
        if (antiTheft != null) {
            // Note the negation: the flag is written only when the status is false.
            if (!antiTheft.isAntiTheftStatus()) {
                AppUtils.putBoolean(service.getApplicationContext(), AppConstants.antiTheftKey, true);
            }
        }
    }

    @Override
    public void onFailure(Call<AntiTheft> call, Throwable t) {
        Toast.makeText(service.getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
    }
}
