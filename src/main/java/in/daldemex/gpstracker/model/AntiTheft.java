/*
 * Holds a device's anti-theft flag together with the geofence that bounds it, for reading and
 * sending the anti-theft state.
 */
package in.daldemex.gpstracker.model;

/**
 * Anti-theft state of a device (devices-ext/anti-theft) with the zone drawn around it.
 */
public class AntiTheft {

    private long deviceid;
    private boolean antiTheftStatus;
    /**
     * The zone around the device; it is null until set.
     */
    private Geofence geofence;

    public long getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public boolean isAntiTheftStatus() {
        return antiTheftStatus;
    }

    public void setAntiTheftStatus(boolean antiTheftStatus) {
        this.antiTheftStatus = antiTheftStatus;
    }

    public Geofence getGeofence() {
        return geofence;
    }

    public void setGeofence(Geofence geofence) {
        this.geofence = geofence;
    }
}
