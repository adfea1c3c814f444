/*
 * Reacts to the list of dead devices fetched for the vehicle overview screen. Only a successful
 * reply with at least one device reveals deadDevicesIcon and starts its highlighted Lottie
 * animation. An empty list, a null body, an error code or a failure leaves the icon as it was. The
 * click handler captures the same list and builds a dialog that shows those devices in a vertical
 * RecyclerView through PaymentDeviceAdapter.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;

import app.adapters.PaymentDeviceAdapter;
import app.ui.DialogFactory;
import app.ui.dialogs.DialogHelper;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Device;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeadDevicesCallback implements Callback<List<Device>> {

	public final VehicleOverviewActivity activity;

	public DeadDevicesCallback(VehicleOverviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
		// The null check must come before size(), so a success reply with no body is skipped
		// instead of throwing.
		if (response.isSuccessful() && response.body() != null && response.body().size() != 0) {
			final List<Device> devices = response.body();
			activity.deadDevicesIcon.setVisibility(View.VISIBLE);
			activity.deadDevicesIcon.setAnimation(R.raw.dead_device_highlighted);
			// loop the highlight animation forever
			activity.deadDevicesIcon.setRepeatCount(LottieDrawable.INFINITE);
			activity.deadDevicesIcon.playAnimation();
			activity.deadDevicesIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogHelper.getInstance();
					// The dialog is skipped once the activity is finishing, so no dialog is
					// attached to a screen that is closing.
					if (!activity.isFinishing()) {
						Dialog dialog = DialogFactory.create(activity, R.layout.layout_dead_devices);
						RecyclerView deadDeviceList = dialog.findViewById(R.id.dead_device_rv);
						deadDeviceList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
						deadDeviceList.setAdapter(new PaymentDeviceAdapter(activity, devices, null));
						dialog.show();
					}
				}
			});
		}
	}

	@Override
	public void onFailure(Call<List<Device>> call, Throwable t) {

	}
}
