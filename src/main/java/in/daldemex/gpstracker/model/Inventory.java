/*
 * Mutable holder for a tracker's stock details: the IMEI and SIM number as text, and the device
 * type as an int. The strings stay null and the type stays 0 until set.
 */
package in.daldemex.gpstracker.model;

/**
 * Stock record of a tracker by IMEI (inventory?imei=).
 */
public class Inventory {

    private String imei;
    private String simNumber;
    private int deviceType;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
