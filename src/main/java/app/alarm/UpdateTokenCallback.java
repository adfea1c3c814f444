package app.alarm;

import android.util.Log;

import in.daldemex.gpstracker.services.UpdateTokenWorker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of the push-token registration that UpdateTokenWorker sends. The worker has already
 * returned, so the outcome is only logged.
 */
public class UpdateTokenCallback implements Callback<Void> {

    public final UpdateTokenWorker worker;

    public UpdateTokenCallback(UpdateTokenWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        Log.i("UpdateTokenCallback", "token update answered " + response.code());
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Log.e("UpdateTokenCallback", "token update failed", t);
    }
}
