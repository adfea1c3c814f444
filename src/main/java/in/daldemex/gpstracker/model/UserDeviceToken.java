/*
 * Links a push token and a device identifier to a user email and a numeric platform code; it is
 * the body sent by ApiService.postUserDeviceToken and deleteUserToken. No mapping of platform
 * codes is defined here.
 */
package in.daldemex.gpstracker.model;

public class UserDeviceToken {
    public String deviceToken;
    public String deviceIdentifier;
    /**
     * A bare int; any integer is accepted.
     */
    public int platform;
    public String userEmail;

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    @Override
    public String toString() {
        // Prints every field verbatim, deviceToken included.
        return "UserDeviceToken{" +
                "deviceToken='" + deviceToken + '\'' +
                ", deviceIdentifier='" + deviceIdentifier + '\'' +
                ", platform=" + platform +
                ", userEmail='" + userEmail + '\'' +
                '}';
    }
}
