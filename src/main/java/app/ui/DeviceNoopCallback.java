/*
 * Retrofit callback for a Device request whose response and failure handlers do nothing, so the
 * result and any error are discarded; the constructor ignores its argument.
 */
package app.ui;

import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceNoopCallback implements Callback<Device> {
    public DeviceNoopCallback(DeviceUtils utils) {}

    @Override
    public void onResponse(Call<Device> call, Response<Device> response) {

    }

    @Override
    public void onFailure(Call<Device> call, Throwable t) {

    }
}
