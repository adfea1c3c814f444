package app.ui.vehicles.model;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * Display model for one notification row. Each constructor fills a different subset of fields; the rest
 * stay null or 0.
 */
public class VehicleDetails {
    public String name;
    public String time;
    public Drawable icon;
    public String zoneName;
    public String vehicleNumber;
    public String batteryLevel;
    public int type;
    public Date lastUpdated;
    public String zoneGeometry;
    public double speed;
    public double latitude;
    public double longitude;


    /**
     * Safe-zone form; latitude, longitude and speed stay 0.
     */
    public VehicleDetails(String name, String time, String zoneName, String zoneGeometry, Drawable icon, String vehicleNumber, int type, Date date) {
        this.name = name;
        this.time = time;
        this.icon = icon;
        this.zoneName = zoneName;
        this.vehicleNumber = vehicleNumber;
        this.type = type;
        this.lastUpdated = date;
        this.zoneGeometry = zoneGeometry;
    }

    /**
     * Coordinate form with no zone, speed or battery level.
     */
    public VehicleDetails(String name, String time, double latitude, double longitude, Drawable icon, String vehicleNumber, int type, Date date) {
        this.name = name;
        this.time = time;
        this.icon = icon;
        this.latitude = latitude;
        this.vehicleNumber = vehicleNumber;
        this.type = type;
        this.lastUpdated = date;
        this.longitude = longitude;
    }

    /**
     * Speed form; batteryLevel, zoneName and zoneGeometry stay null.
     */
    public VehicleDetails(String name, String time, double speed, Drawable icon, String vehicleNumber, int type, Date date, double latitude, double longitude) {
        this.name = name;
        this.time = time;
        this.icon = icon;
        this.speed = speed;
        this.vehicleNumber = vehicleNumber;
        this.type = type;
        this.lastUpdated = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Battery-level form; speed stays 0 and zoneName and zoneGeometry stay null.
     */
    public VehicleDetails(String name, String time, String batteryLevel, Drawable icon, String vehicleNumber, int type, Date date, double latitude, double longitude) {
        this.name = name;
        this.time = time;
        this.icon = icon;
        this.batteryLevel = batteryLevel;
        this.vehicleNumber = vehicleNumber;
        this.type = type;
        this.lastUpdated = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
