/*
 * Holds the address text returned for a point.
 */
package in.daldemex.gpstracker.model;

/**
 * Address of a point (geocoding/get-address).
 */
public class AddressModel {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
