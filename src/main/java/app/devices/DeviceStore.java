/*
 * ViewModel holding the device list as LiveData. loadDevices starts an asynchronous fetch, and
 * DeviceListCallback later sets the list, or null on any error.
 */
package app.devices;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.config.Session;
import app.network.ApiClient;

import in.daldemex.gpstracker.model.Device;

import java.util.List;

public class DeviceStore extends ViewModel {
    public static DeviceStore instance;

    public MutableLiveData<List<Device>> devices = new MutableLiveData<>();

    public void loadDevices() {
        new ApiClient().service.getAllDevices(Session.authorization).enqueue(new DeviceListCallback(this));
    }

}
