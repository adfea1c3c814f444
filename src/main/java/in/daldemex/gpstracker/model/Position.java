/*
 * Holds one reported fix: the device id, the server time as raw text, and latitude, longitude,
 * speed and course as doubles. Anything else the fix carries, such as ignition, is not a field
 * here. It lives in the attributes inherited from Extensible and is read through that class's
 * typed getters.
 */
package in.daldemex.gpstracker.model;

/**
 * A fix reported by a device (positions/latest).
 */
public class Position extends Extensible {

    private long deviceId;
    private String serverTime;
    private double latitude;
    private double longitude;
    private double speed;
    private double course;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getCourse() {
        return course;
    }

    public void setCourse(double course) {
        this.course = course;
    }

    /**
     * Reads the "ignition" attribute through the getBoolean inherited from Extensible, because
     * there is no ignition field of its own.
     */
    public boolean isIgnitionOn() {
        return getBoolean("ignition");
    }
}
