/*
 * Holds constants shared across the app: preference and bundle key strings, numeric event and
 * engine codes, map bounds, a radius, and drawable tables. Every field is public and static, and
 * apart from INDIA_BOUNDS none is final, so some of them also serve as mutable global state that
 * any class can reassign (deviceNames, statusDrawable, userId, alertShowing).
 */
package app.config;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import in.daldemex.gpstracker.R;

public class AppConstants {
    /**
     * The first corner is the south-west one and the second the north-east one, as LatLngBounds
     * requires.
     */
    public static final LatLngBounds INDIA_BOUNDS = new LatLngBounds(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    public static String deviceIdKey = "deviceID";
    public static String selectedItemKey = "selectedItemNumber";
    public static String userLoggedInKey = "userLoggedIn";
    public static String authorizationKey = "AUTHORIZATION";
    public static String permissionGrantedKey = "PermissionGranted";
    public static String newNotificationKey = "NewNotificationBoolean";
    public static String userPhoneKey = "userPhoneNumber";
    /**
     * Shared-preferences key that VehicleProfileAdapter reads to enable demo mode.
     */
    public static String demoModeKey = "isItDemoConstant";
    public static String firstTimeUserKey = "firstTimeUser";
    public static String deviceImageKey = "deviceImage";
    /**
     * Fixed at 1000 slots that all start null; the array is never resized.
     */
    public static String[] deviceNames = new String[1000];
    public static Drawable statusDrawable;
    public static String usernameKey = "username";
    public static String vehicleListKey = "savePojoVehicleListPojo";
    /**
     * Engine codes are a separate scale from the EVENT_ codes, so equal numbers (0 and 1) do not
     * clash.
     */
    public static int ENGINE_OFF = 0;
    public static int ENGINE_ON = 1;
    /**
     * Event codes run from 0 to 8 with no repeats, counting the four defined further down.
     */
    public static int EVENT_OVERSPEED = 0;
    public static int EVENT_GEOFENCE = 1;
    public static int EVENT_POWER_CUT = 2;
    public static int EVENT_POWER_OFF = 3;
    public static String alertTypeKey = "alertType";
    public static String alertBundleKey = "alertBundle";
    public static String deviceNameKey = "deviceName";
    public static String lastSelectedIndexKey = "lastSelectedIndex";
    public static double MAX_PERCENT = 100;
    /**
     * Starts at 0 and can be reassigned at run time, like the other non-final fields.
     */
    public static long userId = 0;
    /**
     * It has 22 entries, matched index for index by vehiclePlaceholderIcons below (for example,
     * index 1 is the scooter in both).
     */
    public static int[] carMarkerIcons = {R.drawable.grey_car, R.drawable.scooty, R.drawable.red_bike, R.drawable.blue_bike, R.drawable.red_bullet, R.drawable.duke_bike,
            R.drawable.silver_bullet, R.drawable.black_bike, R.drawable.grey_car, R.drawable.black_car, R.drawable.golden_car, R.drawable.grey_sedan, R.drawable.red_car,
            R.drawable.white_car, R.drawable.blue_car, R.drawable.swift_car, R.drawable.van, R.drawable.blue_bus, R.drawable.school_bus, R.drawable.blue_truck, R.drawable.red_truck,
            R.drawable.jcb};

    /**
     * Indexed by the picked marker position in VehicleProfileAdapter.onPositionSelected, so
     * positions must lie between 0 and 21.
     */
    public static int[] vehiclePlaceholderIcons = {R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_scooter, R.drawable.vehicle_placeholder_bike, R.drawable.vehicle_placeholder_bike, R.drawable.vehicle_placeholder_bike, R.drawable.vehicle_placeholder_bike,
            R.drawable.vehicle_placeholder_bike, R.drawable.vehicle_placeholder_bike, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car,
            R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_car, R.drawable.vehicle_placeholder_bus, R.drawable.vehicle_placeholder_bus, R.drawable.vehicle_placeholder_truck, R.drawable.vehicle_placeholder_truck,
            R.drawable.vehicle_placeholder_truck};


    /**
     * Process-wide flag that starts false; any class can read or set it.
     */
    public static boolean alertShowing = false;
    public static int EVENT_LOW_BATTERY = 4;
    public static int EVENT_VIBRATION = 5;
    public static int EVENT_IGNITION_ON = 6;
    public static int EVENT_IGNITION_OFF = 7;
    public static int EVENT_BATTERY_LEVEL = 8;
    public static String antiTheftKey = "shouldTurnOffAntiTheft";
    public static String satelliteMapTypeKey = "satelliteMapType";
    public static String defaultMapTypeKey = "defaultMapType";
    public static String hasActiveDeviceKey = "hasActiveDevice";
    public static String deviceInfoKey = "deviceInfo";
    public static String eventParamKey = "eventParam";
    public static String userEmailKey = "userEmail";
    /**
     * Holds two demo icons, so only indexes 0 and 1 are valid.
     */
    public static int[] demoIcons = {R.drawable.ic_democar, R.drawable.bajaj_pulsar};
    /** String preference: the tracking server's base URL (tests point it at a local server). */
    public static String apiBaseUrlKey = "API_BASE_URL";
    /** Radius in metres of the anti-theft circle drawn around a parked vehicle. */
    public static double antiTheftRadius = 150;
    public static String TOKEN_UPDATE_PENDING = "tokenUpdatePending";
}
