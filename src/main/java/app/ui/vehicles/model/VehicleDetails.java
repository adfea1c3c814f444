package app.ui.vehicles.model;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * Display model for one vehicle row. Each constructor fills a different subset of fields; the rest
 * stay null or 0.
 */
public class VehicleDetails {
    public String name;
    public String number;
    public Drawable icon;
    public String address;
    public String status;
    public String model;
    public int vehicleType;
    public Date lastUpdated;
    public String imageUrl;
    public double speed;
    public double latitude;
    public double longitude;


    /**
     * Address-and-image form; latitude, longitude and speed stay 0.
     */
    public VehicleDetails(String name, String number, String address, String imageUrl, Drawable icon, String status, int vehicleType, Date date) {
        this.name = name;
        this.number = number;
        this.icon = icon;
        this.address = address;
        this.status = status;
        this.vehicleType = vehicleType;
        this.lastUpdated = date;
        this.imageUrl = imageUrl;
    }

    /**
     * Coordinate form with no address, image, speed or model.
     */
    public VehicleDetails(String name, String number, double latitude, double longitude, Drawable icon, String status, int vehicleType, Date date) {
        this.name = name;
        this.number = number;
        this.icon = icon;
        this.latitude = latitude;
        this.status = status;
        this.vehicleType = vehicleType;
        this.lastUpdated = date;
        this.longitude = longitude;
    }

    /**
     * Speed form; model, address and imageUrl stay null.
     */
    public VehicleDetails(String name, String number, double speed, Drawable icon, String status, int vehicleType, Date date, double latitude, double longitude) {
        this.name = name;
        this.number = number;
        this.icon = icon;
        this.speed = speed;
        this.status = status;
        this.vehicleType = vehicleType;
        this.lastUpdated = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Model form; speed stays 0 and address and imageUrl stay null.
     */
    public VehicleDetails(String name, String number, String model, Drawable icon, String status, int vehicleType, Date date, double latitude, double longitude) {
        this.name = name;
        this.number = number;
        this.icon = icon;
        this.model = model;
        this.status = status;
        this.vehicleType = vehicleType;
        this.lastUpdated = date;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
