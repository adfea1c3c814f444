/*
 * Reports the outcome of a user update that sets the speed limit. A 200 reply shows a confirmation
 * toast and any other code shows a retry toast. A failed request hides the progress dialog and
 * asks the user to check the connection.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpeedLimitCallback implements Callback<User> {
    public final Context context;

    public SpeedLimitCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        // Only an exact 200 counts; other 2xx codes get the retry toast.
        if (response.code() == 200) {
            Toast.makeText(context, "OverSpeed Limit has been set", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
        Toast.makeText(context, context.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }
}
