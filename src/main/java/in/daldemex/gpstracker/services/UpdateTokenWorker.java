/*
 * Sends a messaging token, passed in as input data under FIREBASE_TOKEN, to the server as a
 * UserDeviceToken for this device. The body holds the value stored under userPhoneKey as the user
 * email, plus the token, platform 1 and the Android ID. The request is sent only when a stored
 * authorization exists, and its reply goes to UpdateTokenCallback.
 */
package in.daldemex.gpstracker.services;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.common.util.Strings;
import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;
import app.network.ApiClient;
import app.alarm.UpdateTokenCallback;

import in.daldemex.gpstracker.model.UserDeviceToken;
import in.daldemex.gpstracker.rest.ApiService;

public class UpdateTokenWorker extends Worker {

    public UpdateTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String token = getInputData().getString("FIREBASE_TOKEN");
        // A missing, empty or whitespace-only token fails the work at once, before any request is
        // built.
        if (Strings.isEmptyOrWhitespace(token)) {
            return Result.failure();
        }
        Log.i("WMOP with FB token:\n", "token available");
        final ApiService service = new ApiClient().service;
        UserDeviceToken updateTokenBody = new UserDeviceToken();
        updateTokenBody.setUserEmail(AppUtils.getString(context, AppConstants.userPhoneKey));
        updateTokenBody.setDeviceToken(token);
        updateTokenBody.setPlatform(1);
        updateTokenBody.setDeviceIdentifier(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (!Strings.isEmptyOrWhitespace(AppUtils.getAuthorization(context))) {
            service.postUserDeviceToken(AppUtils.getAuthorization(context), updateTokenBody).enqueue(new UpdateTokenCallback(this));
            // Success is returned as soon as the request is enqueued, not when the server answers.
            return Result.success();
        }
        return Result.failure();
    }

}
