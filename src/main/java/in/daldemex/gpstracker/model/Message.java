/*
 * Holds only string constants used as attribute keys. KEY_OVERSPEED maps to the key "speed", and
 * battery has two separate keys, "battery" and "batteryLevel", which are not interchangeable.
 */
package in.daldemex.gpstracker.model;

/**
 * Attribute keys of events and devices.
 */
public class Message {
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_GEOFENCE_NAME = "geofenceName";
    public static final String KEY_GEOFENCE_GEOMETRY = "geofenceGeometry";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_OVERSPEED = "speed";
    public static final String KEY_BATTERY = "battery";
    public static final String KEY_BATTERY_LEVEL = "batteryLevel";
}
