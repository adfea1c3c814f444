/*
 * Holds one point of a short route: a position, the server's time as unparsed text and a
 * whole-number speed.
 */
package in.daldemex.gpstracker.model;

/**
 * A short route point (positions/mini, reports/mini-route).
 */
public class ApiPosition {

    private double latitude;
    private double longitude;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String serverTime;
    /**
     * An int, so any fractional speed cannot be held here.
     */
    private int speed;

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

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
