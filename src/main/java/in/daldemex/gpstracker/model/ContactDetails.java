/*
 * Holds the phone, WhatsApp number, contact number and email used to reach the user. Values are
 * set only through the constructor and have no setters, so each instance stays fixed once built.
 */
package in.daldemex.gpstracker.model;

/**
 * How support can reach the user (users-ext/contact/update).
 */
public class ContactDetails {

    private String userPhone;
    private String whatsappNumber;
    private String contactNumber;
    private String email;

    public ContactDetails(String userPhone, String whatsappNumber, String contactNumber, String email) {
        this.userPhone = userPhone;
        this.whatsappNumber = whatsappNumber;
        this.contactNumber = contactNumber;
        this.email = email;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }
}
