/*
 * Holds one summary record for a device as delivered by the summary endpoint: date, distance,
 * maximum speed, run and idle time, an id, an untyped type value and an empty attributes object.
 * Fields are public and also reachable through getters and setters, none of which check or convert
 * values. ApiService.getSummary returns a list of these.
 */
package in.daldemex.gpstracker.model;

public class Summary {

    public AttributesBean attributes;
    public String date;
    public long deviceId;
    public double distance;
    public int id;
    public int idleTime;
    public double maxSpeed;
    public int runTime;
    /**
     * Declared as Object, so callers must check its runtime type before using it.
     */
    public Object type;

    /**
     * Has no fields, so an instance carries no attribute values.
     */
    public static class AttributesBean {
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public String getDate() {
        return date;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public double getDistance() {
        return distance;
    }

    public int getId() {
        return id;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public int getRunTime() {
        return runTime;
    }

    public Object getType() {
        return type;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public void setType(Object type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints id under the label geofenceId and the class as SummaryPojo, so log lines show
        // those names rather than the field and class names.
        return "SummaryPojo{" +
                "geofenceId=" + id +
                ", attributes=" + attributes +
                ", deviceId=" + deviceId +
                ", type=" + type +
                ", date='" + date + '\'' +
                ", distance=" + distance +
                ", runTime=" + runTime +
                ", idleTime=" + idleTime +
                ", maxSpeed=" + maxSpeed +
                '}';
    }

}
