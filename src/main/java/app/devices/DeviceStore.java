package app.devices;

import d.r.r;

import in.daldemex.gpstracker.model.Device;

import java.util.List;

/**
 * Holds the observable device list that DeviceListCallback fills.
 */
public class DeviceStore {
    public static DeviceStore instance;

    public r<List<Device>> devices = new r<>();

}
