package app.model;

/**
 * Plain data holder; markerPosition and deviceId default to zero when unset.
 */
public class Detail {
    public String vehicleImage;

    public String name;

    public String batteryStatus;

    public String number;

    public long deviceId;

    public int markerPosition;
}
