/*
 * Declares the HTTP calls the app makes, for use with Retrofit, which builds the implementation
 * and resolves each relative path against the base URL it is configured with. Each method returns
 * a Call that does nothing until executed or enqueued, and its response body is converted to the
 * declared model type. Every method except generateOtp, verifyOtp and updateUserPassword takes the
 * Authorization header as a raw string and sends it unchanged, so callers must supply the full
 * header value. Parameter names such as apiKey or authToken make no difference; the annotation
 * decides where each value goes.
 */
package in.daldemex.gpstracker.rest;

import com.google.gson.JsonObject;

import in.daldemex.gpstracker.model.AddressModel;
import in.daldemex.gpstracker.model.AntiTheft;
import in.daldemex.gpstracker.model.ApiPosition;
import in.daldemex.gpstracker.model.ContactDetails;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.EngineStatus;
import in.daldemex.gpstracker.model.Event;
import in.daldemex.gpstracker.model.Geofence;
import in.daldemex.gpstracker.model.GeofenceMapPojo;
import in.daldemex.gpstracker.model.Inventory;
import in.daldemex.gpstracker.model.DaldemexProduct;
import in.daldemex.gpstracker.model.PasswordToken;
import in.daldemex.gpstracker.model.PaymentInfo;
import in.daldemex.gpstracker.model.Position;
import in.daldemex.gpstracker.model.SOSNumber;
import in.daldemex.gpstracker.model.Summary;
import in.daldemex.gpstracker.model.TrackingPermission;
import in.daldemex.gpstracker.model.TripReport;
import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.model.UserDeviceToken;
import in.daldemex.gpstracker.model.UserTicket;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * getVehiclesList and getAllDevices both yield List<Device>; they differ only in path.
     */
    @GET("devices")
    Call<List<Device>> getVehiclesList(@Header("Authorization") String authToken);

    @GET("devices-ext/all-devices")
    Call<List<Device>> getAllDevices(@Header("Authorization") String authToken);

    @POST("devices")
    Call<Device> postDeviceInfo(@Header("Authorization") String authToken,
                           @Body Device device);


    /**
     * Boxed Doubles: Retrofit leaves out a query parameter whose value is null, so a null lat
     * sends only lng.
     */
    @GET("geocoding/get-address")
    Call<AddressModel> getGeoAddress(@Header("Authorization") String authToken,
                                     @Query("lat") Double lat,
                                     @Query("lng") Double lon
    );

    @GET("devices-ext/dead-devices")
    Call<List<Device>> getDeadDevices(@Header("Authorization") String authToken);

    @GET("trackingPermission/viewerDevices")
    Call<List<Device>> getViewerDevices(@Header("Authorization") String authToken);

    /**
     * The query name is lowercase deviceid, unlike deviceId elsewhere; the string is sent exactly
     * as written.
     */
    @GET("trackingPermission/deviceViewers")
    Call<List<TrackingPermission>> getDeviceViewers(@Header("Authorization") String authToken,
                                                    @Query("deviceid") long id);

    /**
     * postPermission and deletePermission send the same TrackingPermission body, differing only in
     * method.
     */
    @POST("trackingPermission")
    Call<Void> postPermission(@Header("Authorization") String authToken,
                              @Body TrackingPermission trackingPermission);

    @HTTP(method = "DELETE", path = "trackingPermission", hasBody = true)
    Call<Void> deletePermission(@Header("Authorization") String authToken,
                                @Body TrackingPermission trackingPermission);

    @POST("payment")
    Call<Void> rechargeDevice(@Header("Authorization") String authToken,
                              @Body PaymentInfo paymentInfo);

    @HTTP(method = "DELETE", path = "userDeviceToken", hasBody = true)
    Call<Void> deleteUserToken(@Header("Authorization") String authToken,
                               @Body UserDeviceToken userDeviceToken);

    /**
     * from and to go out as the strings given; no date conversion happens here, so callers must
     * use the server's format.
     */
    @GET("reports/trips")
    Call<List<TripReport>> getAllTrips(@Header("Authorization") String authToken,
                                       @Query("deviceId") long deviceId, @Query("from") String from,
                                       @Query("to") String to);

    /**
     * Needs no Authorization header; the PasswordToken it returns is the same type that verifyOtp
     * and updateUserPassword post as their bodies.
     */
    @GET("tokens/v2")
    Call<PasswordToken> generateOtp(@Query("phoneNumber") String phoneNumber,
                                    @Query("email") String emailId);

    @POST("tokens/verify")
    Call<Void> verifyOtp(@Body PasswordToken passwordToken);

    @POST("users/update-password")
    Call<Void> updateUserPassword(@Body PasswordToken passwordToken);

    @GET("users/self")
    Call<User> getUserDetail(@Header("Authorization") String authToken);

    @POST("users")
    Call<User> postRegisterationDetails(@Header("Authorization") String authToken,
                                        @Body User user);

    /**
     * Returns a single Position rather than a list.
     */
    @GET("positions/latest")
    Call<Position> getLatestPosition(@Header("Authorization") String apiKey,
                                     @Query("deviceId") long deviceId);

    /**
     * getPlayback and getMiniRoute take the same device and time window and both yield
     * List<ApiPosition>; only the path differs.
     */
    @GET("positions/mini")
    Call<List<ApiPosition>> getPlayback(@Header("Authorization") String apiKey,
                                        @Query("deviceId") long deviceId,
                                        @Query("from") String from, @Query("to") String to);

    @GET("reports/mini-route")
    Call<List<ApiPosition>> getMiniRoute(@Header("Authorization") String authToken,
                                        @Query("deviceId") long deviceId,
                                        @Query("from") String from, @Query("to") String to);

    /**
     * A List query repeats the parameter once per element, e.g. [3, 7] gives
     * deviceId=3&deviceId=7; an empty list adds none. The trailing slash in the path is kept as
     * written.
     */
    @GET("reports/events/")
    Call<List<Event>> getNotificationList(@Header("Authorization") String authToken,
                                          @Query("deviceId") List<Long> id, @Query("from") String from,
                                          @Query("to") String to);

    @GET("geofences")
    Call<List<Geofence>> getGeofencesList(@Header("Authorization") String authToken,
                                          @Query("deviceId") long deviceId);

    @Headers("Content-Type:application/json")
    @POST("geofences")
    Call<Geofence> postGeofence(@Header("Authorization") String authToken,
                                @Body Geofence geofence);

    @Headers("Content-Type:application/json")
    @POST("devices/geofences")
    Call<GeofenceMapPojo> postGeofenceAndDeviceId(@Header("Authorization") String authToken,
                                                  @Body GeofenceMapPojo  geofenceMapPojo);

    @DELETE("geofences/{geofenceId}")
    Call<Void> deleteGeofence(@Header("Authorization") String authToken,
                              @Path("geofenceId") long id);

    /**
     * The geofence id in the path and the body are supplied separately; nothing here checks that
     * they match.
     */
    @Headers("Content-Type:application/json")
    @PUT("geofences/{geofenceId}")
    Call<Geofence> updateGeofence(@Header("Authorization") String authToken,
                                  @Body Geofence geofence,
                                  @Path("geofenceId") long id);

    @GET("users-ext/ticket/feedback")
    Call<UserTicket> getUserTicket(@Header("Authorization") String authToken);

    /**
     * postEngineStatus and getEngineStatus share the EngineStatus type but use different paths,
     * commands and enginestatus/{id}.
     */
    @POST("commands")
    Call<EngineStatus> postEngineStatus(@Header("Authorization") String apiKey,
                                        @Body EngineStatus engineStatus);

    @GET("enginestatus/{id}")
    Call<EngineStatus> getEngineStatus(@Header("Authorization") String apiKey,
                                       @Path("id")long id);

    /**
     * The user id goes into the path; the body carries the fields to send.
     */
    @PUT("users/{id}")
    Call<User> updateUser(@Header("Authorization") String apiKey, @Path("id") long id,
                          @Body User user);

    /**
     * The whole list is sent as the body; the boxed deviceId is omitted from the query when null.
     */
    @POST("commands/sos-numbers")
    Call<Void> addSOSNumber(@Header("Authorization") String apiKey, @Body List<SOSNumber> sosNumbers,
                            @Query("deviceId") Long id);
    @POST("userDeviceToken")
    Call<Void> postUserDeviceToken(@Header("Authorization") String apiKey,
                               @Body UserDeviceToken userDeviceToken);

    /**
     * number and message travel as query parameters, URL-encoded by Retrofit; no body parameter is
     * declared.
     */
    @Headers("Content-Type:application/json")
    @POST("commands/custom")
    Call<Void> sendCustomCommand(@Header("Authorization") String apiKey, @Query("number") String number,
                                 @Query("message") String message);

    @GET("products")
    Call<List<DaldemexProduct>> getProducts(@Header("Authorization") String apiKey);

    @GET("inventory")
    Call<Inventory> getInventory(@Header("Authorization") String apiKey,
                                 @Query("imei") String imei);

    /**
     * The two booleans are written into the query as true or false.
     */
    @POST("devices-ext/anti-theft")
    Call<AntiTheft> updateDeviceAntitheft(@Header("Authorization") String apiKey, @Query("deviceId") long deviceId,
                                          @Query("antitheftStatus") boolean antitheftStatus,
                                          @Query("antitheftSettingsConfirmed") boolean antitheftSettingsConfirmedStatus);

    @GET("summary")
    Call<List<Summary>> getSummary(@Header("Authorization") String apiKey, @Query("deviceId") long deviceId,
                                   @Query("from") String from, @Query("to") String to);

    /**
     * Same devices path as postDeviceInfo; only the HTTP method differs.
     */
    @PUT("devices")
    Call<Device> updateDeviceDetails(@Header("Authorization") String apiKey,
                                     @Body Device device);

    /**
     * Returns a raw Gson JsonObject, so callers read response fields by name instead of through a
     * model class.
     */
    @PUT("users-ext/contact/update")
    Call<JsonObject> updateContactDetails(@Header("Authorization") String apiKey,
                                          @Body ContactDetails contactDetails);
}
