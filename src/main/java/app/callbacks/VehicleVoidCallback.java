package app.callbacks;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fire-and-forget callback: a response is ignored and a failure only calls AppUtils.hideProgressDialog.
 */
public class VehicleVoidCallback implements Callback<Void> {

	/**
	 * The activity argument is not stored.
	 */
	public VehicleVoidCallback(VehicleOverviewActivity activity) {
	}

	@Override
	public void onResponse(Call<Void> call, Response<Void> response) {
	}

	@Override
	public void onFailure(Call<Void> call, Throwable t) {
		AppUtils.hideProgressDialog();
		AppUtils.hideProgressDialog();
	}
}
