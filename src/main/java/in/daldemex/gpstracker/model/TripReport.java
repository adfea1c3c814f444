/*
 * Describes one trip of a device as returned by ApiService.getAllTrips. It holds start and end
 * coordinates, position ids, times and addresses, plus distance, duration, average and maximum
 * speed and spent fuel. Every field is public with a matching getter and setter that stores or
 * returns the value unchanged. No field is derived from another, so averageSpeed, distance and
 * duration are not checked against each other or against the coordinates.
 */
package in.daldemex.gpstracker.model;

public class TripReport {

    public double averageSpeed;
    /**
     * An int here, while the trips query takes a long deviceId and Summary stores deviceId as a
     * long.
     */
    public int deviceId;
    public String deviceName;
    public double distance;
    public int duration;
    /**
     * Typed Object, so its content and type depend entirely on what deserialization produced and
     * may be null.
     */
    public Object endAddress;
    public double endLat;
    public double endLon;
    /**
     * A long, like startPositionId, wider than the int deviceId in this class.
     */
    public long endPositionId;
    /**
     * Kept as the raw string received; nothing here parses or compares it with startTime.
     */
    public String endTime;
    public double maxSpeed;
    /**
     * Stored as a String, unlike the numeric distance and speeds, so it must be parsed before any
     * arithmetic.
     */
    public String spentFuel;
    public Object startAddress;
    public double startLat;
    public double startLon;
    public long startPositionId;
    public String startTime;


    public double getAverageSpeed() {
        return averageSpeed;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public double getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public Object getEndAddress() {
        return endAddress;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public long getEndPositionId() {
        return endPositionId;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public String getSpentFuel() {
        return spentFuel;
    }

    public Object getStartAddress() {
        return startAddress;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public long getStartPositionId() {
        return startPositionId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndAddress(Object endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public void setEndPositionId(long endPositionId) {
        this.endPositionId = endPositionId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSpentFuel(String spentFuel) {
        this.spentFuel = spentFuel;
    }

    public void setStartAddress(Object startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public void setStartPositionId(long startPositionId) {
        this.startPositionId = startPositionId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
