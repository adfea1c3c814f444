/*
 * Holds a user account and its display preferences: admin, disabled and readonly flags, device
 * limit, units, map, zoom, coordinate format, home coordinates, expiry, credentials and a token.
 * It extends Extensible and adds string key constants that no code in this class reads. Accessors
 * store and return values without validation.
 */
package in.daldemex.gpstracker.model;

import java.util.Date;

public class User extends Extensible {

    /**
     * The string values, not the constant names, are what callers get; KEY_OTP_ID and
     * KEY_OTP_VALUE carry a key_ prefix while the others are bare or camelCase, so values cannot
     * be inferred from names.
     */
    public static final String KEY_BILLING_NAME = "billing_name";
    public static final String KEY_GST = "gst";
    public static final String KEY_CITY = "city";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_STATE = "state";
    public static final String KEY_PINCODE = "pincode";
    public static final String KEY_EMAIL_ID = "emailid";
    public static final String KEY_OTP_ID = "key_otp_id";
    public static final String KEY_OTP_VALUE = "key_otp_value";
    public static final String KEY_SPEED_LIMIT = "speedLimit";
    public static final String KEY_USER_IMAGE = "profileImageUrl";
    public static final String KEY_OVERSPEED_STATUS = "overspeedStatus";
    public static final String KEY_TERMS_AND_POLICY_AGREED = "termsAndPolicyAgreed";
    public static final String KEY_DEVICE_REMOVED_STATUS = "deviceRemovedStatus";
    public static final String KEY_CHANGE_CONTACT_DETAILS = "isContactUpdateRequired";

    public boolean admin;
    public String coordinateFormat;
    /**
     * Nothing in this class compares this limit with any count of devices.
     */
    public int deviceLimit;
    public boolean disabled;
    public String distanceUnit;
    public String email;
    /**
     * The setter stores and the getter returns this same Date instance, so changing a returned
     * Date changes this user's expiry too.
     */
    public Date expirationTime;
    public double latitude;
    public double longitude;
    public String map;
    public String name;
    /**
     * Typed Object, so getPassword callers must cast to whatever type deserialization produced.
     */
    public Object password;
    public boolean readonly;
    public boolean twelveHourFormat;
    public int zoom;
    public String speedUnit;
    /**
     * Kept as a plain String and reachable only through getToken and setToken at the end of the
     * class.
     */
    public String token;


    public boolean isAdmin() {
        return admin;
    }

    public String getCoordinateFormat() {
        return coordinateFormat;
    }

    public int getDeviceLimit() {
        return deviceLimit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getEmail() {
        return email;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMap() {
        return map;
    }

    public String getName() {
        return name;
    }

    public Object getPassword() {
        return password;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public boolean isTwelveHourFormat() {
        return twelveHourFormat;
    }

    public int getZoom() {
        return zoom;
    }


    public boolean isDisabled() {
        return disabled;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setCoordinateFormat(String coordinateFormat) {
        this.coordinateFormat = coordinateFormat;
    }

    public void setDeviceLimit(int deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setTwelveHourFormat(boolean twelveHourFormat) {
        this.twelveHourFormat = twelveHourFormat;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
