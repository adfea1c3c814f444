/*
 * Plain holder pairing one device id with one geofence id. Both are longs that stay 0 until set,
 * and the class has no other logic.
 */
package in.daldemex.gpstracker.model;

/**
 * Links a geofence to a device (devices/geofences).
 */
public class GeofenceMapPojo {

    private long deviceId;
    private long geofenceId;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(long geofenceId) {
        this.geofenceId = geofenceId;
    }
}
