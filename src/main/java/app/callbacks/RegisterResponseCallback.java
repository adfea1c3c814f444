/*
 * Handles the reply to the account-creation request. A 200 reply confirms success, passes the auth
 * key and user to continueRegistration, and closes the screen. An error body naming the unique
 * user constraint means the account already exists, so the screen closes with a login hint. Other
 * errors and network failures only show a toast.
 */
package app.callbacks;

import android.widget.Toast;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.RegisterActivity;
import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterResponseCallback implements Callback<User>{

    public final RegisterActivity activity;
    public final String authKey;
    public final User user;

    public RegisterResponseCallback(RegisterActivity activity, String authKey, User user) {
        this.activity = activity;
        this.authKey = authKey;
        this.user = user;
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        // Progress is hidden before any branch, so no reply path leaves the spinner showing.
        AppUtils.hideProgressDialog();
        if (response.isSuccessful() && response.code() == 200) {
            Toast.makeText(activity, activity.getString(R.string.account_created_successfully), Toast.LENGTH_SHORT).show();
            RegisterActivity.continueRegistration(activity, authKey, user);
            activity.finish();
        } else {
            // This matches the database duplicate-key message inside the error body text; any
            // other wording falls through to the generic retry toast.
            if (response.errorBody().source()!=null && response.errorBody().source().toString().contains("duplicate key value violates unique constraint \"uk_user_e")){
                Toast.makeText(activity,"User already Exist. Please login to continue",Toast.LENGTH_LONG).show();
                activity.finish();
            }
            else
                Toast.makeText(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        AppUtils.hideProgressDialog();
        AppUtils.hideProgressDialog();
        Toast.makeText(activity, activity.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
    }
}
