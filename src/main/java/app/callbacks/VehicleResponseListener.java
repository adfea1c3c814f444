/*
 * Volley listener for string responses that holds the overview activity; its onResponse body is
 * empty.
 */
package app.callbacks;

import com.android.volley.Response;

import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleResponseListener implements Response.Listener<String> {

	public final VehicleOverviewActivity activity;

	public VehicleResponseListener(VehicleOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {

	}
}
