/*
 * Holds the ticket data returned by ApiService.getUserTicket: an encoded ticket id, an executive
 * name and a phone number, all stored as received with no decoding or formatting.
 */
package in.daldemex.gpstracker.model;

public class UserTicket {
    public String encodedTicketId;
    public String executiveName;
    public String phoneNumber;


    public String getEncodedTicketId() {
        return encodedTicketId;
    }

    public String getExecutiveName() {
        return executiveName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setEncodedTicketId(String encodedTicketId) {
        this.encodedTicketId = encodedTicketId;
    }

    public void setExecutiveName(String executiveName) {
        this.executiveName = executiveName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
