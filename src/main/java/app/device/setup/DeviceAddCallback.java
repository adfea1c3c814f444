/*
 * Retrofit callback for a request that returns a Device, tied to the PageTwoFragment that started
 * it. A 200 response stores the new device's id on the hosting AddDeviceActivity and moves it to
 * page 2. Any other code shows a toast. Every response ends by hiding the progress dialog.
 */
package app.device.setup;

import android.widget.Toast;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;
import in.daldemex.gpstracker.model.Device;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import e.g.a.c.c0.AppUtils;

public class DeviceAddCallback implements Callback<Device>
{
    public final PageTwoFragment host;

    public DeviceAddCallback(PageTwoFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public void onFailure(Call<Device> deviceCall, Throwable t)
    {
        AppUtils.onRequestFailure(PageTwoFragment.TAG, t, host.getActivity());
    }

    @Override
    public void onResponse(Call<Device> deviceCall, Response<Device> response)
    {
        if (response.code() == 200) {
            // The id is stored only while the fragment is attached and its activity is not
            // finishing, so a late reply does not touch a closing screen.
            if (host.getActivity() != null && host.isAdded() && !host.getActivity().isFinishing()) {
                Device addedVehicle = response.body();
                ((AddDeviceActivity)host.getActivity()).deviceId = addedVehicle.getId();
                ((AddDeviceActivity)host.getActivity()).goToPage(2);
            }
        } else {
            // If either marker appears in the string form of the error body's source, the
            // customer-care message is shown; anything else gets the generic retry string.
            if (response.errorBody().source() != null
                    && (response.errorBody().source().toString().contains("duplicate key value violates unique constraint \"uk_device…]")
                    || response.errorBody().source().toString().contains("Device is already added"))) {
                Toast.makeText(host.getActivity(), "Need to update IMEI info, Please contact customer care.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(host.getActivity(), host.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
            }
        }

        AppUtils.hideProgressDialog();
    }
}
