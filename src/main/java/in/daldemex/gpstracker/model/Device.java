/*
 * Holds a tracker's name, unique id, status, phone, position id and validity, plus the id and
 * attributes map it inherits. Natural ordering compares names without regard to case, so sorting a
 * list of devices puts them in name order.
 */
package in.daldemex.gpstracker.model;

/**
 * A tracker; lists show devices in name order.
 */
public class Device extends Extensible implements Comparable<Device> {

    private String name;
    private String uniqueId;
    private String status;
    private String phone;
    private long positionId;
    private String validity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    /**
     * The battery attribute under the given key, or null when the device has not reported it.
     */
    public Double getBattery(String key) {
        // Checks for the key before reading it, so a key that is absent gives null rather than 0;
        // a key that is present but mapped to null still reads as 0.0 through getDouble.
        return getAttributes().containsKey(key) ? getDouble(key) : null;
    }

    @Override
    public int compareTo(Device other) {
        // String.valueOf turns a null name into the text "null", so such a device sorts between
        // "Mule" and "Omni" instead of throwing.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}
