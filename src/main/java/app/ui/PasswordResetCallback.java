/*
 * Handles the reply to a password update. A 200 shows a success toast and closes the dialog;
 * outside LoginActivity it also logs the user out, finishes the activity and opens the login
 * screen. A 400 with an error body shows the server's message, and any other code shows a retry
 * toast. The progress dialog is hidden after every reply.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.LoginActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetCallback implements Callback<Void> {
    public final Context context;
    public final Dialog dialog;

    public PasswordResetCallback(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.code() == 200) {
            Toast.makeText(context, R.string.reset_successfully, Toast.LENGTH_LONG).show();
            dialog.dismiss();
            if (!(context instanceof LoginActivity)) {
                AppUtils.logout(context);
                ((Activity) context).finish();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (response.code() == 400 && response.errorBody() != null) {
            try {
                // string() consumes the error body. An IOException while reading it is only
                // printed, and no toast is shown.
                Toast.makeText(context, response.errorBody().string(), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable e) {
        AppUtils.hideProgressDialog();
        Toast.makeText(context, context.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
        AppUtils.hideProgressDialog();
    }
}
