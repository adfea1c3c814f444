/*
 * Wraps one phone number string. The no-argument constructor leaves it null so a setter can fill
 * it, and the other constructor sets it at once.
 */
package in.daldemex.gpstracker.model;

/**
 * One SOS number of a device (commands/sos-numbers).
 */
public class SOSNumber {

    private String number;

    public SOSNumber() {
    }

    public SOSNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
