package app.ui.dialogs;

import in.daldemex.gpstracker.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of DialogHelper.updateUser; the update is fire and forget, so the reply is not used.
 */
public class UpdateUserCallback implements Callback<User> {

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
    }
}
