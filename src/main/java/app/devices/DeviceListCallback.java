/*
 * Delivers the device-list reply into the DeviceStore's LiveData. A 200 reply is sorted by
 * Device's natural order and set; any other code or a failed request sets null. The progress
 * dialog is hidden in every case.
 */
package app.devices;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.model.Device;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceListCallback implements Callback<List<Device>> {
    public final DeviceStore repository;

    public DeviceListCallback(DeviceStore repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
        if(response.code() == 200) {
            List<Device> content = response.body();
            Collections.sort(content);
            // setValue must run on the main thread, and ApiClient's callback executor delivers
            // replies there.
            repository.devices.setValue(content);
        } else {
            repository.devices.setValue(null);
        }

        AppUtils.hideProgressDialog();
    }

    @Override
    public void onFailure(Call<List<Device>> call, Throwable e) {
        repository.devices.setValue(null);
        AppUtils.hideProgressDialog();
    }
}
