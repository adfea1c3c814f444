package in.daldemex.gpstracker.model;

/**
 * The "deviceAttributes" JSON text of a device: its registration number (read and written with Gson).
 */
public class DeviceNumberAndModelAttributes {

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
