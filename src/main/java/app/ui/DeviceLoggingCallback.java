/*
 * Retrofit callback for a Device request that prints the underlying HTTP request to standard
 * output on both response and failure, ignoring the body, status and error.
 */
package app.ui;

import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceLoggingCallback implements Callback<Device> {
    /**
     * The DeviceUtils argument is accepted but not stored.
     */
    public DeviceLoggingCallback(DeviceUtils utils) {}

    @Override
    public void onResponse(
            final Call<Device> call, Response<Device> response
    ) {
        System.out.println(call.request());
    }

    @Override
    public void onFailure(final Call<Device> call, Throwable t) {
        System.out.println(call.request());
    }
}
