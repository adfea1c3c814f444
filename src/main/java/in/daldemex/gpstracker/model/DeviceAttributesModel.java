package in.daldemex.gpstracker.model;

/**
 * The "device_attributes" text of an event (read with Gson).
 */
public class DeviceAttributesModel {

    private String deviceAttributes;

    public String getDeviceAttributes() {
        return deviceAttributes;
    }
}
