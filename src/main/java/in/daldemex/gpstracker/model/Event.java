package in.daldemex.gpstracker.model;

/**
 * An alert reported for a device (reports/events); details are in the attributes under Message keys.
 */
public class Event extends Extensible {

    private String type;
    private String serverTime;
    private long deviceId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
