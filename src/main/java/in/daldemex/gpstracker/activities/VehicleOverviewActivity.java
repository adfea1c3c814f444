/*
 * Runs the main vehicle tracking screen. It has a spinner of the account's vehicles, a map that
 * shows either a polled live position or a playback of one day's route, and a two-page pager of
 * daily overview and analytics summaries for the day held in the shared calendar. loadVehicles
 * fills the spinner. onItemSelected stores the chosen device id in preferences, and
 * fetchLatestPosition, loadRoute and refreshCurrentPage read it back from there. Live polling and
 * route playback each run on a worker thread that only sleeps and posts messages to a main-looper
 * Handler, which does every map and view change. stopTracking ends both workers by setting their
 * volatile stopped flags and interrupting their sleeps.
 */
package in.daldemex.gpstracker.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.volley.Request;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.UiSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.OnMapReadyCallback;
import e.g.a.c.c0.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.common.util.Strings;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import android.widget.RadioGroup;
import app.callbacks.VehicleChoiceListener;
import app.callbacks.VehicleOptionsClickListener;

import app.adapters.VehicleListAdapter;
import app.adapters.VehiclePagerAdapter;
import app.config.AppConstants;
import app.config.Session;
import app.ui.dialogs.DialogHelper;
import app.device.setup.SetupClickListener;
import app.device.setup.EngineAccessClickListener;
import app.device.setup.EngineStatusCallback;
import app.device.setup.VehicleAnalyticsFragment;
import app.device.setup.VehicleOverviewFragment;
import app.callbacks.MarkerListener;
import app.callbacks.Refreshable;
import app.model.Detail;
import app.callbacks.VehicleOverviewListener;
import app.callbacks.DeadDevicesCallback;
import app.callbacks.VehiclePositionCallback;
import app.callbacks.VehicleDialogDismissListener;
import app.callbacks.VehicleExitListener;
import app.callbacks.LogoAnimationListener;
import app.callbacks.LogoClickListener;
import app.callbacks.VehicleResponseListener;
import app.callbacks.MiniRouteCallback;
import app.callbacks.VehicleDeviceOpenListener;
import app.callbacks.ResponseClickListener;
import app.callbacks.CancelClickListener;
import app.callbacks.SubscriptionCodeClickListener;
import app.callbacks.VehicleDeviceDetailListener;
import app.callbacks.VehicleHideViewListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.PlayStoreRateListener;
import app.callbacks.VehicleUserCallback;
import app.callbacks.FeedbackTicketCallback;
import app.ui.LatLngInterpolator;
import app.ui.PolylineAnimationListener;
import app.ui.LatLngAnimationListener;
import app.ui.MarkerHolder;
import app.network.ApiClient;
import app.devices.SummaryRepository;

import in.daldemex.gpstracker.DaldemexApplication;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.ApiPosition;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.Extensible;
import in.daldemex.gpstracker.model.Message;
import in.daldemex.gpstracker.model.Position;
import in.daldemex.gpstracker.model.TripReport;
import in.daldemex.gpstracker.model.User;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.utils.DeviceUtils;
import in.daldemex.gpstracker.utils.DragListenerForOverviewMap;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicMarkableReference;

import retrofit2.Call;
import retrofit2.Response;
import com.google.firebase.database.DatabaseException;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import android.os.RemoteException;

public class VehicleOverviewActivity extends AppCompatActivity
        implements
        View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        GoogleMap.InfoWindowAdapter,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        SeekBar.OnSeekBarChangeListener,
        Refreshable,
        MarkerListener {

    /**
     * Static result of the last changeStringDateToDate call, so it outlives this instance. The
     * demo setup in loadVehicles sets it, and DatePickerFragment uses it to bound the picker in
     * demo mode.
     */
    public static Date parsedDate;
    /**
     * Remaining playback time in ms, shown as whole seconds in countDownText. onProgressChanged
     * derives it from the seek bar. resetMapState, resetPlayback and the end-of-playback message
     * set it back to playbackWindowMs.
     */
    public static long playbackIntervalMs = 20000L;
    /**
     * True while the account has no devices and the screen runs two demo vehicles. loadVehicles
     * first reads it from the demo-mode preference, then sets it from the vehicle list reply.
     */
    public static boolean isNoDevices;
    public static String TAG = VehicleOverviewActivity.class.getSimpleName();
    public SeekBar playbackSeekBar;
    public FloatingActionButton playPauseButton;
    public LottieAnimationView appLogoAnimation;
    /**
     * Vehicle list from the last successful reply, sorted before use. Index i matches spinner
     * position i, antiTheftStatus[i] and AppConstants.deviceNames[i].
     */
    public List<Device> devices;
    public LottieAnimationView deadDevicesIcon;
    /**
     * Info window view for the live and playback markers, inflated once in onCreate. The fetch,
     * playback and tap code write its time and address texts.
     */
    public View markerPopupView;
    public View pathApproxLayout;
    public TextView currentTimeText;
    public TextView pathApproxInfo;
    /**
     * Spinner position of the chosen vehicle. It indexes devices and antiTheftStatus and is
     * compared with the index returned by the engine access screen.
     */
    public int selectedIndex;
    public TextView currentAddressText;
    public View pathApproxClose;
    public VehiclePagerAdapter pagerAdapter;
    public Marker startMarker;
    public FirebaseCrashlytics crashlytics;
    public Marker endMarker;
    public ViewPager profilePager;
    public Marker playbackMarker;
    public Calendar calendar;
    public TextView countDownText;
    public Fragment currentFragment;
    /**
     * Camera to jump to when playback starts. The jump happens once per route, guarded by
     * moveToRouteCamera.
     */
    public CameraUpdate previousCamera;
    public VehicleOverviewFragment overviewFragment;
    public TextView timePrefixText;
    public VehicleAnalyticsFragment analyticsFragment;
    public String startTimestampText;
    public GoogleMap googleMap;
    public String endTimestampText;
    public MarkerOptions markerOptions;
    /**
     * Handed to the no-network dialog as its retry. initListeners defaults it to this activity,
     * whose refresh reloads the vehicle list.
     */
    public Refreshable refreshListener;
    public Marker liveMarker;
    public EditText subscriptionKeyInput;
    /**
     * Last position body from a 200 reply in fetchLatestPosition. Marker placement, the info
     * window text and the focus icon read it.
     */
    public Position latestPosition;
    public ImageView userImage;
    public TextView userNameText;
    public String todayDateText;
    public String selectedDateText;
    public TextView currentMarkerTimeText;
    public Drawable statusIcon;
    public TextView currentMarkerPrefixText;
    public TextView currentMarkerAddressText;
    /**
     * Info window view for stoppage, start and end markers. onMarkerClick fills its prefix, time
     * and address texts before the map shows it.
     */
    public View currentMarkerView;
    public List<TripReport> tripReports;
    public Marker[] stoppageMarkers;
    public Device selectedDevice;
    public long[] stopDurations;
    public VehicleListAdapter deviceAdapter;
    public User user;
    public View subscriptionWarningLayout;
    /**
     * Polling worker for the live position. Each startLiveTracking builds a new one.
     */
    public LiveTrackingRunnable liveTrackingRunnable;
    public TextView subscriptionWarningText;
    public ImageView subscriptionCancelIcon;
    /**
     * Route playback worker. Each play press builds a new one, so resuming continues from
     * playbackIndex.
     */
    public PlaybackRunnable playbackRunnable;
    /**
     * resetMapState sets this to null. When page 0 is selected again without a live playback
     * thread, the playback controls and play button come back only if this is visible.
     */
    public PolylineOptions routePolyline;
    public View forceRechargeLayout;
    public CountDownTimer countDownTimer;
    public TextView rechargeWarningText;
    public Button rechargePayButton;
    public LottieAnimationView refreshAnimation;
    public TextView activationTitleText;
    public Button activationCompletedButton;
    public AppCompatSpinner vehicleSpinner;
    public TextView activationDescText;
    public TextView dateSelectionText;
    public View deviceActivationLayout;
    public ImageView rightArrow;
    public LottieAnimationView activationCompletedAnimation;
    public ImageView leftArrow;
    /**
     * Previous latest-position reply, kept with lastDevice. The next reply uses them to tell that
     * a device waiting for its first fix (400 with no body) has just sent one.
     */
    public Response<Position> lastResponse;
    public SupportMapFragment mapFragment;
    public ScrollView overviewScrollView;
    public TextView userNumberText;
    public Thread playbackThread;
    public LinearLayout calendarLayout;
    /**
     * Route points of the selected day that playback walks through by index. Its size divides
     * playbackWindowMs into pointDelayMs when the speed changes.
     */
    public List<ApiPosition> apiPositions;
    public LatLng currentRouteLatLng;
    public ImageView focusLiveMarkerIcon;
    public LatLng previousRouteLatLng;
    public ImageView focusPlaybackIcon;
    public Thread liveTrackingThread;
    public ImageView slowIcon;
    public ImageView fastIcon;
    /**
     * A play press starts playback only while this is true.
     */
    public boolean routeFirstLoad;
    public ProgressBar mapProgressBar;
    /**
     * Anti-theft flag per vehicle index. It has 1000 slots until loadVehicles replaces it with
     * exactly one slot per device.
     */
    public boolean[] antiTheftStatus = new boolean[1000];
    /**
     * Position to select once the list loads: the index of the saved device id, or the last demo
     * item in demo mode.
     */
    public int spinnerIndex = 0;
    public String[] tabTitles = {"Daily View", "Analytics"};
    /**
     * 0 until the first live fix of a tracking session. At 0, fetchLatestPosition zooms the camera
     * onto the fix; after that, it slides the marker. Each live worker resets it to 0 when it
     * starts.
     */
    public int liveUpdateCount = 0;
    /**
     * Suffix for live worker thread names, giving LiveTrackingThread1, LiveTrackingThread2 and so
     * on.
     */
    public int threadCount = 1;
    /**
     * Coordinates of the last live fix. The next fix is compared with it to decide whether the
     * marker is rotated.
     */
    public LatLng lastLatLng = null;
    /**
     * Stoppage markers with their duration in seconds and label. onMarkerClick and getInfoWindow
     * search it by marker.
     */
    public List<MarkerHolder> stoppages = new ArrayList<>();
    public int currentSpeed = 0;
    /**
     * Lets the reload countdown skip its first tick (see resetScrollAndCountdown).
     */
    public boolean ignoreTick;
    /**
     * Set by the scroll listener. While it is true, the refresh button only scrolls back to the
     * top.
     */
    public boolean isScrolledDown;
    /**
     * Index into apiPositions of the next playback point. The worker thread reads and increments
     * it, and onProgressChanged overwrites it with the seek bar progress, so dragging the bar
     * moves playback to that point.
     */
    public int playbackIndex;
    /**
     * Sleep between playback points and the length of each marker slide. slowIcon and fastIcon set
     * it to playbackWindowMs / apiPositions.size().
     */
    public int pointDelayMs;
    /**
     * 0 for the daily overview page, 1 for analytics. It decides which summary refreshCurrentPage
     * fetches, the pager height and whether the map fragment is shown.
     */
    public int currentPageIndex;
    public boolean isPaused;
    public int playbackOffset;
    /**
     * Nominal length of the whole playback in ms. fastIcon halves it and slowIcon doubles it,
     * within the delay limits those listeners check.
     */
    public int playbackWindowMs;
    /**
     * Length of each live marker slide. With its 600 ms start delay, a slide ends 5.1 s after it
     * starts, inside the 10 s gap between polls.
     */
    public int animationDurationMs;
    public Device lastDevice;
    public Menu optionsMenu;
    /**
     * Whether live updates keep the camera on the marker. Its value at the time a slide starts is
     * passed to PolylineAnimationListener.
     */
    public boolean followLiveMarker;
    /**
     * Speed label factor: 10000 at normal speed, doubled per slow step and halved per fast step.
     * Within this class it only picks the toast text in changePlaybackSpeed.
     */
    public int playbackSpeedFactor;
    /**
     * Allows the camera jump to previousCamera on the first play press of a route. resetMapState
     * re-arms it.
     */
    public boolean moveToRouteCamera;
    /**
     * Visibility of the playback controls and of the live focus icon, saved when leaving page 0
     * and restored when coming back.
     */
    public int savedPlaybackVisibility;
    public int savedSnapshotVisibility;
    /**
     * Set by onItemSelected so the next onPageSelected forces a summary reload. onPageSelected
     * clears it after use.
     */
    public boolean pageChanging;
    public int lastPointIndex;

    /**
     * Playback starts paused at index 0 with a 20000 ms window and 600 ms between points. A speed
     * press replaces pointDelayMs with the window divided by the number of route points, so 20000
     * ms over 100 points gives 200 ms after a fast press halves the window to 10000.
     */
    public VehicleOverviewActivity() {
        new HashMap<>();
        ignoreTick = true;
        isScrolledDown = false;
        playbackIndex = 0;
        pointDelayMs = 600;
        currentPageIndex = 0;
        isPaused = true;
        playbackOffset = 0;
        playbackWindowMs = 20000;
        animationDurationMs = 4500;
        lastDevice = null;
        optionsMenu = null;
        followLiveMarker = true;
        playbackSpeedFactor = 10000;
        moveToRouteCamera = true;
        savedPlaybackVisibility = View.GONE;
        savedSnapshotVisibility = View.GONE;
        pageChanging = false;
    }

    /**
     * loadVehicles shows this dialog on a 401 reply. The yes button is handed to
     * VehicleExitListener and the no button to VehicleDialogDismissListener, both with this
     * dialog.
     */
    public static void showLoginAgainDialog(VehicleOverviewActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.informative_dialog_layout);

        TextView title = dialog.findViewById(R.id.informative_title);
        TextView desc = dialog.findViewById(R.id.informative_desc);
        Button yes = dialog.findViewById(R.id.informative_yes_option);
        Button no = dialog.findViewById(R.id.informative_no_option);

        title.setText("Login Again");
        desc.setText("It seems that your password has been changed. Please logout and try again");
        yes.setOnClickListener(new VehicleExitListener(activity, dialog));
        no.setOnClickListener(new VehicleDialogDismissListener(activity, dialog));
        dialog.show();
    }

    /**
     * Starts RechargeActivity with the device under the "DEVICE" extra, which requires Device to
     * be Parcelable or Serializable.
     */
    public static void openDevice(VehicleOverviewActivity activity, Device device) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("DEVICE", device);
        activity.startActivity(intent);
    }

    public static void showUpdateDialog(VehicleOverviewActivity activity, boolean forceUpdate) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.informative_dialog_layout);
        Button no = dialog.findViewById(R.id.informative_no_option);
        ((TextView) dialog.findViewById(R.id.informative_title))
                .setText(activity.getString(R.string.new_update_available));
        ((TextView) dialog.findViewById(R.id.informative_desc))
                .setText(activity.getString(R.string.tap_on_update_to_visit_playstore_and_update_the_app_for_new_features_and_better_experience));
        Button yes = dialog.findViewById(R.id.informative_yes_option);
        yes.setText(activity.getString(R.string.update));
        // With forceUpdate, the decline button is hidden and the dialog cannot be cancelled by
        // back or outside taps.
        if (forceUpdate) {
            no.setVisibility(View.GONE);
        }
        no.setOnClickListener(new DialogDismissListener(activity, dialog));
        yes.setOnClickListener(new PlayStoreRateListener(activity, dialog));
        if (forceUpdate) {
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Fetches a live position only when the selected day is today. For any other day, the live
     * marker is removed and its reference cleared.
     */
    public static void refreshLivePosition(VehicleOverviewActivity activity) {
        activity.updateDateTexts();
        if (activity.todayDateText.equals(activity.selectedDateText)) {
            ApiService apiService = new ApiClient().apiService;
            long deviceId = AppUtils.getLong(activity, AppConstants.deviceIdKey);
            // Replies go to VehiclePositionCallback, not to the inline callback used by
            // fetchLatestPosition.
            apiService.getLatestPosition(Session.authorization, deviceId).enqueue(new VehiclePositionCallback(activity, deviceId));
        } else {
            if (activity.liveMarker != null) {
                activity.liveMarker.remove();
                activity.liveMarker = null;
            }
        }
    }

    public static void showSubscriptionDialog(VehicleOverviewActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subscription_dialog);
        // Kept on the activity field, where code holding the activity can read the typed key.
        activity.subscriptionKeyInput = dialog.findViewById(R.id.verify_subscription_key);
        Button confirm = dialog.findViewById(R.id.confirm_button);
        Button cancel = dialog.findViewById(R.id.cancel_button);
        confirm.setOnClickListener(new SubscriptionCodeClickListener(activity, dialog));
        cancel.setOnClickListener(new CancelClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * Static entry point, used by the live worker's handler when the anti-theft preference is set.
     */
    public static void scrollToTopAndRefresh(VehicleOverviewActivity activity) {
        activity.resetScrollAndCountdown();
    }

    /**
     * Parses yyyy-MM-dd in the default zone. It also stores the result in the static parsedDate,
     * which DatePickerFragment reads in demo mode.
     */
    public static Date changeStringDateToDate(String dateText) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        parsedDate = null;
        try {
            parsedDate = format.parse(dateText);
        } catch (ParseException e) {
            Log.d(TAG, "Unable to parse");
        }
        Log.d(TAG, "changeStringDateToDate: " + parsedDate.getTime());
        return parsedDate;
    }

    /**
     * Removes the current live marker. When a latest position exists, it builds MarkerOptions at
     * that position and passes them, with this activity, to DeviceUtils.loadMarkerIcon for the
     * selected vehicle's icon.
     */
    public void prepareLiveMarker() {
        if (liveMarker != null) {
            liveMarker.remove();
        }
        if (latestPosition == null) return;

        markerOptions = new MarkerOptions();
        lastLatLng = new LatLng(latestPosition.getLatitude(), latestPosition.getLongitude());
        markerOptions.position(lastLatLng);
        // Anchoring at 0.5, 0.5 puts the icon's centre on the coordinate, so rotating by course
        // turns the icon in place.
        markerOptions.anchor(0.5F, 0.5F);
        DeviceUtils.getInstance().loadMarkerIcon(selectedDevice, this, markerOptions);
    }

    /**
     * Asks for the latest position of the stored device id. The reply drives the activation panel:
     * waiting on a 400 with no body, and success on the first fix after that. On a 200, it then
     * updates the live marker, the time and speed line and the status icon.
     */
    public void fetchLatestPosition() {
        ApiService apiService = new ApiClient().apiService;
        long deviceId = AppUtils.getLong(this, AppConstants.deviceIdKey);

        // Ids of 0 or below are not requested.
        if (deviceId <= 0L) return;

        apiService.getLatestPosition(Session.authorization, deviceId).enqueue(new retrofit2.Callback<Position>() {
            @Override
            public void onFailure(Call<Position> call, Throwable t) {
                AppUtils.hideProgressDialog();
            }

            @Override
            public void onResponse(Call<Position> call, Response<Position> response) {
                Device device = selectedDevice;

                // Switching from a different previous device to one that answers 200 hides any
                // activation panel left over from the old one.
                if (lastDevice != null && lastDevice.getId() != device.getId() && response.code() == 200) {
                    deviceActivationLayout.setVisibility(View.GONE);
                }
                // A 400 with no body means the device has not sent a position yet. The panel shows
                // a looping waiting animation and install instructions chosen by hardware code.
                if (response.code() == 400 && response.body() == null) {
                    deviceActivationLayout.setVisibility(View.VISIBLE);
                    activationTitleText.setText(getString(R.string.waiting_for_location_title));
                    activationCompletedAnimation.setAnimation(R.raw.waiting2);
                    activationCompletedAnimation.setRepeatCount(LottieDrawable.INFINITE);
                    activationCompletedAnimation.playAnimation();
                    activationCompletedAnimation.setSpeed(1.5F);

                    String hardwareCode = device.getString("hardwareCode");
                    SpannableString desc;
                    boolean isWireless;
                    boolean isPocket;
                    // OL_MICRO and OL_MICRO_PLUS get the wired text, OL_POCKET gets the pocket
                    // text, and any other code gets the wireless text. The two flags then pick
                    // which phrases are bolded below.
                    if (!hardwareCode.equalsIgnoreCase(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_MICRO.name())
                            && !hardwareCode.equalsIgnoreCase(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_MICRO_PLUS.name())) {
                        if (hardwareCode.equalsIgnoreCase(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_POCKET.name())) {
                            desc = new SpannableString(getString(R.string.activate_pocket_device_message));
                            isWireless = false;
                            isPocket = true;
                        } else {
                            desc = new SpannableString(" " + getString(R.string.activate_wireless_device_message));
                            isWireless = true;
                            isPocket = false;
                        }
                    } else {
                        desc = new SpannableString(" " + getString(R.string.activate_wired_device_message));
                        isWireless = false;
                        isPocket = false;
                    }

                    int textSize = (int) getResources().getDimension(R.dimen.textsize_16);

                    // Each phrase is located with indexOf, then its span is enlarged and bolded.
                    // "Activated" has 9 characters, so a start at 20 gives the span 20 to 29.
                    int actStartIndex = desc.toString().indexOf("Activated");
                    int actEndIndex = actStartIndex + 9;
                    AppUtils.resizeText(desc, actStartIndex, actEndIndex, textSize);
                    SpannableString actDescText = AppUtils.bold(desc, actStartIndex, actEndIndex);

                    String otherText;
                    if (isWireless) {
                        otherText = "1Km to 2Km in open Sky";
                    } else if (isPocket) {
                        otherText = "5 secs to turn ON the device";
                    } else {
                        otherText = "local mechanic to install";
                    }
                    // The search runs on the already bolded text; bolding adds spans but leaves
                    // the characters unchanged, so the indexes still line up.
                    int otherTextIndex = actDescText.toString().indexOf(otherText);
                    AppUtils.resizeText(actDescText, otherTextIndex, otherText.length() + otherTextIndex, textSize);
                    SpannableString otherDescText = AppUtils.bold(actDescText, otherTextIndex, otherTextIndex + otherText.length());

                    String lastText;
                    if (isWireless) {
                        lastText = "red and yellow lights";
                    } else if (isPocket) {
                        lastText = "Blue light get stable";
                    } else {
                        lastText = "1Km to 2Km.";
                    }
                    int lastTextIndex = otherDescText.toString().indexOf(lastText);
                    int lastTextEnd = lastText.length() + lastTextIndex;
                    AppUtils.resizeText(otherDescText, lastTextIndex, lastTextEnd, textSize);
                    SpannableString finalDescText = AppUtils.bold(otherDescText, lastTextIndex, lastTextEnd);

                    activationDescText.setText(finalDescText);
                    activationCompletedButton.setVisibility(View.GONE);
                } else {
                    // A device whose previous reply was a 400 with no body, and which now returns
                    // a position with attributes, gets the success panel. This happens only when
                    // it is still the same device.
                    if (lastResponse != null && lastResponse.code() == 400 && lastResponse.body() == null
                            && response.body() != null && response.body().getAttributes() != null) {
                        if (lastDevice != null && lastDevice.getId() == response.body().getDeviceId()) {
                            deviceActivationLayout.setVisibility(View.VISIBLE);
                            activationTitleText.setText(R.string.location_fetched_successfully_title);
                            activationCompletedAnimation.setAnimation(R.raw.success);

                            SpannableString spannableString = new SpannableString(getString(R.string.location_fetched_successfully_description));
                            AppUtils.boldPhrase(spannableString, "atleast 10 mins");
                            activationCompletedAnimation.setRepeatCount(LottieDrawable.INFINITE);
                            activationCompletedAnimation.setSpeed(0.3F);
                            activationDescText.setText(spannableString);
                            activationCompletedAnimation.playAnimation();
                            activationCompletedButton.setText(R.string.start_tracking);
                            activationCompletedButton.setVisibility(View.VISIBLE);
                            // The start tracking button's listener receives this successful
                            // response.
                            activationCompletedButton.setOnClickListener(new ResponseClickListener(VehicleOverviewActivity.this, response));
                        }
                    }
                }

                // Recorded after both activation checks, so the next reply is compared with this
                // one.
                lastDevice = device;
                lastResponse = response;

                if (response.code() == 200) {
                    latestPosition = response.body();
                    LatLng latLng = new LatLng(latestPosition.getLatitude(), latestPosition.getLongitude());
                    currentSpeed = (int) latestPosition.getSpeed();
                    // An open info window is refreshed with the new time and speed without another
                    // address lookup.
                    if (liveMarker != null && liveMarker.isInfoWindowShown()) {
                        showLiveMarkerInfo(liveMarker, false);
                    }
                    // First fix of a tracking session: the camera zooms to 16 on it. Later fixes
                    // slide the marker instead.
                    if (liveUpdateCount == 0) {
                        showLiveTime(latestPosition.getServerTime());
                        timePrefixText.setText(R.string.last_update_at);
                        if (lastLatLng != null && latLng != lastLatLng) {
                            if (liveMarker != null) {
                                liveMarker.hideInfoWindow();
                            }
                        }
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latestPosition.getLatitude(), latestPosition.getLongitude()), 16.0F));
                        liveUpdateCount++;
                    } else {
                        showLiveTime(latestPosition.getServerTime());
                        // Rotation toward the new fix happens only when both latitude and
                        // longitude changed and the device's markerPosition is 0 or more.
                        if (lastLatLng != null && lastLatLng.latitude != latLng.latitude && lastLatLng.longitude != latLng.longitude) {
                            Extensible markerDevice = selectedDevice;
                            if (markerDevice.getInteger("markerPosition") >= 0
                                    && selectedDevice.getInteger("markerPosition") >= 0) {
                                AppUtils.rotateMarker(liveMarker, latLng);
                            }
                        }
                        if (liveMarker != null) {
                            // slides the live marker from its old to its new position
                            LatLng from = liveMarker.getPosition();
                            Location location = new Location("");
                            location.setLatitude(latLng.latitude);
                            location.setLongitude(latLng.longitude);
                            // The slide is linear and lasts animationDurationMs after a 600 ms
                            // delay. LatLngAnimationListener moves the marker, and
                            // PolylineAnimationListener gets both ends of the step.
                            LatLngInterpolator interpolator = new LatLngInterpolator.LinearLatLngInterpolator();
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            animator.setDuration(animationDurationMs);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new LatLngAnimationListener(interpolator, from, latLng, liveMarker));
                            // followLiveMarker is passed by value, so toggling it later does not
                            // reach an animation that has already been built.
                            animator.addListener(new PolylineAnimationListener(VehicleOverviewActivity.this, from, latLng, googleMap, followLiveMarker));
                            animator.setStartDelay(600L);
                            animator.start();
                        }
                    }

                    // Status priority: anti-theft shield, then offline, then moving, idle or
                    // stopped. Example with threshold 5: speed 12 gives the runtime circle, speed
                    // 3 with ignition on gives idle, and speed 3 with ignition off gives stoppage.
                    if (antiTheftStatus[selectedIndex]) {
                        statusIcon = ContextCompat.getDrawable(VehicleOverviewActivity.this, R.drawable.ic_antitheft_shield);
                    } else if (latestPosition.getString("status").equals("offline")) {
                        statusIcon = ContextCompat.getDrawable(VehicleOverviewActivity.this, R.drawable.status_offline_circle);
                    } else {
                        // The running-speed threshold is 5 unless a device list is loaded, in
                        // which case the selected device's eligble.factor.speed.runtime value is
                        // used.
                        int eligbleFactorSpeed = 5;
                        if (devices != null) {
                            if (selectedIndex > -1) {
                                eligbleFactorSpeed = devices.get(selectedIndex).getInteger("eligble.factor.speed.runtime");
                            }
                        }
                        if (latestPosition.getSpeed() > eligbleFactorSpeed) {
                            statusIcon = ContextCompat.getDrawable(VehicleOverviewActivity.this, R.drawable.status_runtime_circle);
                        } else if (latestPosition.isIgnitionOn()) {
                            statusIcon = ContextCompat.getDrawable(VehicleOverviewActivity.this, R.drawable.status_idletime_circle);
                        } else {
                            statusIcon = ContextCompat.getDrawable(VehicleOverviewActivity.this, R.drawable.status_stoppage_circle);
                        }
                    }
                    // The icon is stored in AppConstants.statusDrawable, then the adapter is
                    // notified so the spinner rows redraw.
                    AppConstants.statusDrawable = statusIcon;
                    if (deviceAdapter != null) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                    lastLatLng = latLng;
                }
            }
        });
    }

    /**
     * Applies one visibility to the seek bar, countdown and speed and focus icons, but always
     * hides the play button. Callers that want the button call show() afterwards, as
     * onPageSelected does.
     */
    public final void setPlaybackControlsVisibility(int visibility) {
        playbackSeekBar.setVisibility(visibility);
        countDownText.setVisibility(visibility);
        fastIcon.setVisibility(visibility);
        slowIcon.setVisibility(visibility);
        focusPlaybackIcon.setVisibility(visibility);
        playPauseButton.hide();
    }

    /**
     * Formats today and the selected calendar day as yyyy-MM-dd. Equal strings mean the selected
     * day is today, which is the test used by refreshLivePosition, loadRoute and the end of
     * playback.
     */
    public final void updateDateTexts() {
        Date date = calendar.getTime();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        todayDateText = format.format(new Date());
        selectedDateText = format.format(date);
    }

    /**
     * Called once from onCreate, after every view has been found. It wires the views, starts the
     * map load, and sends the dead-device, logo and feedback ticket requests.
     */
    public final void initListeners() {
        // resolve the realtime database and listen on "app-data"
        FirebaseDatabase.getInstance().getReference("app-data").addValueEventListener(new VehicleOverviewListener(this));

        ((DragListenerForOverviewMap) getSupportFragmentManager().findFragmentById(R.id.overview_map)).listener = new MapDragHandler(this);

        // View.setOnScrollChangeListener exists from API 23. Below that, the refresh animation
        // does not switch between arrow and reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            overviewScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The animation changes only when a boundary is crossed: to the up arrow when
                    // leaving the top, and back to reload on reaching it. Scrolling within the
                    // page does not restart it.
                    if (scrollY > 0 && !isScrolledDown) {
                        isScrolledDown = true;
                        refreshAnimation.setAnimation(R.raw.arrow_top);
                        refreshAnimation.playAnimation();
                    } else if (scrollY == 0) {
                        refreshAnimation.setAnimation(R.raw.reload);
                        refreshAnimation.playAnimation();
                        isScrolledDown = false;
                    }
                }
            });
        }

        // onMapReady runs later and sets googleMap.
        mapFragment.getMapAsync(this);
        rightArrow.setVisibility(View.GONE);

        // Initializes the Maps factories such as CameraUpdateFactory and BitmapDescriptorFactory,
        // so they can be used before the map itself is ready.
        MapsInitializer.initialize(this);
        if (refreshListener == null) {
            refreshListener = this;
        }

        vehicleSpinner.setOnItemSelectedListener(this);
        playPauseButton.setOnClickListener(this);
        // Seafoam thumb while stopped. Playback switches it to salmon, and resetMapState and
        // pausing turn it back.
        playbackSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
        playbackSeekBar.setOnSeekBarChangeListener(this);
        dateSelectionText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        profilePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tracks the page under the finger during a swipe, before onPageSelected confirms
                // it.
                currentFragment = pagerAdapter.fragments.get(position);
            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = pagerAdapter.fragments.get(position);
                currentPageIndex = position;
                // Height and map visibility follow the page. pageChanging, set by a vehicle
                // change, decides whether the summary reload is forced, and is cleared right
                // after.
                resizePager();
                refreshCurrentPage(pageChanging);
                pageChanging = false;

                // Back on page 0, the playback controls return as they were left, if a playback
                // thread is alive or a route is drawn. Leaving for page 1 saves and hides them,
                // together with the live focus icon.
                if (position == 0) {
                    if (playbackThread != null && playbackThread.isAlive()) {
                        setPlaybackControlsVisibility(savedPlaybackVisibility);
                        if (savedPlaybackVisibility == View.VISIBLE) {
                            playPauseButton.show();
                        }
                    } else {
                        if (routePolyline != null && routePolyline.isVisible()) {
                            setPlaybackControlsVisibility(savedPlaybackVisibility);
                            playPauseButton.show();
                        }
                    }
                    focusLiveMarkerIcon.setVisibility(savedSnapshotVisibility);
                    updateDeviceControls(selectedDevice);
                } else {
                    savedPlaybackVisibility = playbackSeekBar.getVisibility();
                    setPlaybackControlsVisibility(View.GONE);
                    savedSnapshotVisibility = focusLiveMarkerIcon.getVisibility();
                    focusLiveMarkerIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // returns the camera to the live marker
        focusLiveMarkerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press while not following recentres on the live marker and hides the icon. In
                // both cases, following flips.
                if (!followLiveMarker) {
                    focusLiveMarkerIcon.setVisibility(View.GONE);
                    if (googleMap != null && latestPosition != null) {
                        if (liveMarker != null) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(liveMarker.getPosition()));
                        }
                    }
                }
                followLiveMarker = !followLiveMarker;
            }
        });

        // returns the camera to the playback marker
        focusPlaybackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the playback controls are shown. The 100 ms animation keeps the
                // jump quick.
                if (playbackSeekBar.getVisibility() == View.VISIBLE) {
                    if (googleMap != null && latestPosition != null) {
                        if (playbackMarker != null) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(playbackMarker.getPosition());
                            googleMap.animateCamera(cameraUpdate, 100, null);
                        }
                    }
                }
            }
        });

        slowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Doubling the window doubles the per-point delay. With 100 points and a 20000 ms
                // window, 40000 / 100 = 400 ms is accepted. The next press would give 80000 / 100
                // = 800 ms, above the 500 ms limit, and is refused with a toast.
                if (apiPositions != null && apiPositions.size() != 0) {
                    int newPlaybackWindow = playbackWindowMs * 2;
                    int newPointDelay = newPlaybackWindow / apiPositions.size();
                    if (newPointDelay > 500) {
                        Toast.makeText(VehicleOverviewActivity.this, "Speed is slowest possible", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // changePlaybackSpeed only announces the change. The worker reads pointDelayMs
                    // each time it sleeps, so the new delay applies from the next point.
                    changePlaybackSpeed(0);
                    playbackWindowMs = newPlaybackWindow;
                    pointDelayMs = newPointDelay;
                }
            }
        });

        fastIcon.setOnClickListener(view -> {
            // Halving the window with 100 points steps 20000 ms to 10000, 5000, 2500 and 1250 ms,
            // giving delays of 100, 50, 25 and 12 ms. The next step would be 6 ms, under the 10 ms
            // floor, and is refused.
            if (apiPositions != null && apiPositions.size() != 0) {
                int newPlaybackWindow = playbackWindowMs / 2;
                int newPointDelay = newPlaybackWindow / apiPositions.size();
                if (newPointDelay < 10) {
                    Toast.makeText(this, "Speed is fastest possible", Toast.LENGTH_SHORT).show();
                    return;
                }
                changePlaybackSpeed(1);
                playbackWindowMs = newPlaybackWindow;
                pointDelayMs = newPointDelay;
            }
        });

        // info about the approximated path
        String infoText = getString(R.string.actual_path_may_differ_with_the_path_drawn);
        // The "know more" phrase is bolded, then coloured over its 9 characters. Tapping the text
        // opens the path curves illustration.
        SpannableString spannableString = new SpannableString(infoText);
        AppUtils.boldPhrase(spannableString, "know more");
        SpannableString coloredInfo = AppUtils.colorText(spannableString, ContextCompat.getColor(this, R.color.tangerine),
                infoText.indexOf("know more"), infoText.indexOf("know more") + 9);
        pathApproxInfo.setText(coloredInfo);
        pathApproxInfo.setOnClickListener(v -> DialogHelper.getInstance().showPathCurvesIllustration(this));

        pathApproxClose.setOnClickListener(view -> pathApproxLayout.setVisibility(View.GONE));

        // The icon stays hidden while DeadDevicesCallback handles the dead-device reply.
        deadDevicesIcon.setVisibility(View.GONE);
        new ApiClient().service.getDeadDevices(Session.authorization).enqueue(new DeadDevicesCallback(this));

        // request queue for the app logo animation
        appLogoAnimation.setCacheComposition(false);
        // A RequestQueue with a disk cache in the app cache directory and HurlStack networking. It
        // fetches the logo animation JSON and hands the reply to VehicleResponseListener;
        // composition caching on the view is turned off first.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(getApplicationContext().getCacheDir()), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        requestQueue.add(new StringRequest(Request.Method.GET, "https://www.trackly.example/assets/logo.json", new VehicleResponseListener(this), null));

        appLogoAnimation.setOnClickListener(new LogoClickListener(this));

        appLogoAnimation.addAnimatorListener(new LogoAnimationListener(this));

        if (isFinishing() || !DaldemexApplication.appContext.getResources().getBoolean(R.bool.support)) {
            new ApiClient().service.getUserTicket(Session.authorization).enqueue(new FeedbackTicketCallback(this));
        }
    }

    /**
     * Server time in yyyy-MM-dd'T'HH:mm:ss is parsed in the IST zone (UTC+05:30) and shown in the
     * device zone as hh:mm a on dd MMM, followed by the speed. currentSpeed is the speed cast to
     * int, so 42.7 reads 42. Only the 5 characters of "Speed" are coloured.
     */
    public final void showLiveTime(String serverTimestamp) {
        DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        serverFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        Date date = null;
        try {
            date = serverFormat.parse(serverTimestamp);
        } catch (ParseException e) {
        }
        String time = new SimpleDateFormat("hh:mm a 'on' dd MMM", Locale.getDefault()).format(date);
        String text = String.format(Locale.ENGLISH, "%s  |  Speed : %d km/hr", time, Integer.valueOf(currentSpeed));

        int speedStartIndex = text.indexOf("Speed");
        SpannableString spannable = AppUtils.colorText(text, ContextCompat.getColor(this, R.color.brownish_grey_six), speedStartIndex, speedStartIndex + 5);
        currentTimeText.setText(spannable);
    }

    /**
     * Same layout as showLiveTime, but with the time only and the point's own speed. It also
     * returns the formatted time.
     */
    public final String showPlaybackTime(ApiPosition apiPosition) {
        DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        serverFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        Date date = null;
        try {
            date = serverFormat.parse(apiPosition.getServerTime());
        } catch (ParseException e) {
        }
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        String text = String.format(Locale.ENGLISH, "%s  |  Speed : %d km/hr", time, Integer.valueOf(apiPosition.getSpeed()));

        int indexOfSpeed = text.indexOf("Speed");
        SpannableString spannable = AppUtils.colorText(text, ContextCompat.getColor(this, R.color.brownish_grey_six), indexOfSpeed, indexOfSpeed + 5);
        currentTimeText.setText(spannable);

        return time;
    }

    /**
     * Refresh entry point. It scrolls to the top over 750 ms and, if the page was already at the
     * top, reloads the vehicle list for today one countdown tick later.
     */
    public final void resetScrollAndCountdown() {
        ObjectAnimator.ofInt(overviewScrollView, "scrollY", new int[]{0}).setDuration(750L).start();
        // isScrolledDown still holds the value from before the scroll animation. A press from
        // lower down therefore only scrolls up, and a second press at the top reloads.
        if (isScrolledDown) {
            return;
        }
        refreshAnimation.playAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ignoreTick = true;
        // the first tick is skipped, the second one reloads the overview
        (countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 750L) {
            @Override
            public void onFinish() {
                ignoreTick = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (ignoreTick) {
                    ignoreTick = false;
                    return;
                }
                DateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
                // The reload always returns to today and hides the forward arrow, whatever day was
                // selected.
                calendar.setTime(new Date());
                dateSelectionText.setText(new StringBuilder().append(format.format(calendar.getTime())));
                rightArrow.setVisibility(View.GONE);
                loadVehicles();
                countDownTimer.cancel();
            }
        }).start();
    }

    /**
     * Returns the map to a no-route state: both workers stopped, live and playback markers removed
     * and cleared, all overlays cleared, and the playback position, speed label and camera flags
     * reset with the controls hidden. loadVehicles and loadRoute run it before fetching new data.
     */
    public final void resetMapState() {
        // The countdown restarts from the current window length, not the default 20000 ms, so a
        // chosen playback speed carries over to the next route.
        playbackIntervalMs = playbackWindowMs;
        stopTracking();

        if (liveMarker != null) {
            liveMarker.remove();
            liveMarker = null;
        }
        if (playbackMarker != null) {
            playbackMarker.remove();
            playbackMarker = null;
        }
        if (googleMap != null) {
            // GoogleMap.clear removes every marker and polyline on the map, including start, end
            // and stoppage markers.
            googleMap.clear();
        }

        playbackIndex = 0;
        playbackOffset = 0;

        playbackSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
        playbackSeekBar.setVisibility(View.GONE);
        slowIcon.setVisibility(View.GONE);
        fastIcon.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        focusLiveMarkerIcon.setVisibility(View.VISIBLE);
        followLiveMarker = true;
        moveToRouteCamera = true;
        focusPlaybackIcon.setVisibility(View.GONE);
        playbackSpeedFactor = 10000;
        routePolyline = null;
        updateCalendarVisibility();
    }

    /**
     * Fills the shared info window views for the tapped marker before the map asks getInfoWindow
     * for a view: stoppage duration, start or end timestamp, or the live or playback time. Each
     * case is paired with an address lookup.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (currentAddressText != null) {
            currentAddressText.setText(R.string.getting_address__);
        }
        if (currentMarkerAddressText != null) {
            currentMarkerAddressText.setText(R.string.getting_address__);
        }
        boolean handled = false;
        if (tripReports != null && tripReports.size() != 0 && stoppageMarkers != null) {
            for (int i = 0; i < stoppages.size(); i++) {
                if (stoppages.get(i).marker.equals(marker)) {
                    StringBuilder builder = new StringBuilder();
                    // A stoppage's timestamp holds its duration in seconds, formatted as a time of
                    // day in UTC. Example: 2700 s gives "45 mins", and 5400 s gives "01:30 hrs".
                    long durationSeconds = stoppages.get(i).timestamp;
                    // a duration, so it is formatted without any zone offset
                    TimeZone timeZone = TimeZone.getTimeZone("UTC");
                    String durationText;
                    if (durationSeconds < 3600L) {
                        SimpleDateFormat format = new SimpleDateFormat("mm", Locale.getDefault());
                        format.setTimeZone(timeZone);
                        durationText = format.format(new Date(durationSeconds * 1000L)) + " mins";
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        format.setTimeZone(timeZone);
                        durationText = format.format(new Date(durationSeconds * 1000L)) + " hrs";
                    }
                    currentMarkerTimeText.setText(builder.append(durationText).append("(").append(stoppages.get(i).label).append(")").toString());
                    currentMarkerPrefixText.setText("Stoppage Duration : ");
                    AppUtils.showAddress(marker.getPosition(), currentMarkerAddressText);
                }
            }
        }
        if (marker.equals(startMarker)) {
            // A route with a single point has no separate start time, so only the address is
            // labelled.
            if (apiPositions != null && apiPositions.size() == 1) {
                currentMarkerPrefixText.setText("Address");
                currentMarkerTimeText.setText(":");
            } else {
                currentMarkerPrefixText.setText(R.string.start_timestamp);
                currentMarkerTimeText.setText(startTimestampText);
            }
            AppUtils.showAddress(startMarker.getPosition(), currentMarkerAddressText);
        } else if (marker.equals(endMarker)) {
            currentMarkerPrefixText.setText(R.string.destination_timestamp);
            currentMarkerTimeText.setText(endTimestampText);
            AppUtils.showAddress(endMarker.getPosition(), currentMarkerAddressText);
        } else if (isPaused && playbackThread != null || liveTrackingThread != null) {
            if (marker.equals(liveMarker)) {
                showLiveMarkerInfo(liveMarker, true);
            }
            if (marker.equals(playbackMarker)) {
                timePrefixText.setText(R.string.moving_timestamp);
                currentTimeText.setText(showPlaybackTime(apiPositions.get(playbackIndex)));
                AppUtils.showAddress(playbackMarker.getPosition(), currentAddressText);
            }
        }
        // Returning true consumes the tap, so the map neither opens the info window nor moves the
        // camera. That happens only for the playback marker while playback runs; every other tap
        // returns false and gets the default info window.
        return !isPaused && marker.equals(playbackMarker) ? true : handled;
    }

    /**
     * Fetches the user details and the vehicle list. The list then fills the spinner or, when
     * empty, switches the screen to two demo vehicles on a fixed demo day.
     */
    public void loadVehicles() {
        // Demo mode is first read from the saved preference, so code running before the list
        // arrives sees the last known state.
        isNoDevices = getSharedPreferences("APP SHAREDPREF", MODE_PRIVATE).getBoolean(AppConstants.demoModeKey, false);
        // Session.authorization is reassigned before each request.
        new ApiClient().service.getUserDetail(Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey))
                .enqueue(new VehicleUserCallback(this));
        // resetMapState runs between the two requests, clearing the map before the list reply
        // selects a vehicle.
        resetMapState();
        new ApiClient().service.getVehiclesList(Session.authorization = AppUtils.getString(this, AppConstants.authorizationKey))
                .enqueue(new retrofit2.Callback<List<Device>>() {
            @Override
            public void onFailure(Call<List<Device>> call, Throwable t) {
                AppUtils.hideProgressDialog();
                AppUtils.showNoNetworkDialog(VehicleOverviewActivity.this, refreshListener);
            }

            @Override
            public void onResponse(Call<List<Device>> call, Response<List<Device>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    devices = response.body();
                    if (devices != null) {
                        // Devices are sorted by their own ordering before indexes are assigned, so
                        // spinner positions, antiTheftStatus and deviceNames agree.
                        Collections.sort(devices);
                        if (devices.size() != 0) {
                            boolean devicesStatus = AppUtils.hasDevices(devices);
                            AppUtils.putBoolean(VehicleOverviewActivity.this, AppConstants.hasActiveDeviceKey, devicesStatus);
                            ArrayList<Detail> items = new ArrayList<>();
                            long savedDeviceId = AppUtils.getLong(VehicleOverviewActivity.this, AppConstants.deviceIdKey);
                            for (int i = 0; i < devices.size(); i++) {
                                Device device = devices.get(i);
                                Detail item = new Detail();
                                String attributesJson = device.getString("deviceAttributes");
                                DeviceNumberAndModelAttributes attributes = new Gson()
                                        .fromJson(attributesJson, DeviceNumberAndModelAttributes.class);
                                int deviceType = device.getInteger("deviceType");
                                // Battery status is read only for device types 101 through 1099.
                                if (deviceType > 100 && deviceType < 1100) {
                                    item.batteryStatus = DeviceUtils.getInstance().getBatteryStatus(devices.get(i).getBattery(Message.KEY_BATTERY_LEVEL));
                                }
                                // The registration number comes from the deviceAttributes JSON
                                // string. A missing or blank number leaves the item without one.
                                if (attributes != null && !Strings.isEmptyOrWhitespace(attributes.getNumber())) {
                                    item.number = attributes.getNumber();
                                }
                                item.name = device.getName();
                                // When the saved device id is found in the list, its index becomes
                                // the spinner selection; otherwise spinnerIndex keeps its previous
                                // value.
                                if (savedDeviceId != -1L && savedDeviceId == device.getId()) {
                                    spinnerIndex = i;
                                }
                                item.deviceId = device.getId();
                                items.add(item);
                                AppConstants.deviceNames[i] = item.name;
                                item.markerPosition = (int) device.getDouble("markerPosition");
                                item.vehicleImage = device.getString("vehicleImage");
                            }
                            AppUtils.putBoolean(VehicleOverviewActivity.this, AppConstants.demoModeKey, false);
                            // Resized to exactly one flag per device, replacing the 1000-slot
                            // starting array.
                            antiTheftStatus = new boolean[devices.size()];
                            for (int i = 0; i < devices.size(); i++) {
                                antiTheftStatus[i] = devices.get(i).getBoolean("antiTheftStatus");
                            }
                            deviceAdapter = new VehicleListAdapter(VehicleOverviewActivity.this,
                                    R.layout.vehicle_list_item, items);
                            vehicleSpinner.setAdapter(deviceAdapter);
                            // The spinner reports this selection through onItemSelected, which
                            // stores the device id and loads that vehicle's data.
                            vehicleSpinner.setSelection(spinnerIndex);
                            // The full sorted list is also saved as JSON under vehicleListKey.
                            AppUtils.putString(VehicleOverviewActivity.this, AppConstants.vehicleListKey, new Gson().toJson(devices));
                            showSelectedDate();
                            isNoDevices = false;
                        } else {
                            Toast.makeText(VehicleOverviewActivity.this, getString(R.string.you_have_not_bought_any_device),
                                    Toast.LENGTH_LONG).show();
                            // Empty list: demo mode is stored, the calendar moves to the demo day
                            // (which also sets parsedDate for the picker), and both day arrows are
                            // hidden.
                            isNoDevices = true;
                            AppUtils.putBoolean(VehicleOverviewActivity.this, AppConstants.demoModeKey, true);

                            DateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
                            calendar.setTime(changeStringDateToDate("2017-06-07"));
                            dateSelectionText.setText(new StringBuilder().append(format.format(calendar.getTime())));
                            leftArrow.setVisibility(View.GONE);
                            rightArrow.setVisibility(View.GONE);

                            ArrayList<Detail> demoItems = new ArrayList<>();
                            String[] names = {"Demo Car", "Demo Bike"};
                            String[] numbers = {"DL 12C 1234", "HR 13C 3421"};
                            // Both demo items share device id 5. spinnerIndex ends at 1, so the
                            // second item is selected.
                            for (int i = 0; i < 2; i++) {
                                Detail item = new Detail();
                                item.number = numbers[i];
                                item.name = names[i];
                                spinnerIndex = i;
                                item.deviceId = 5L;
                                demoItems.add(item);
                            }
                            deviceAdapter = new VehicleListAdapter(VehicleOverviewActivity.this,
                                    R.layout.vehicle_list_item, demoItems);
                            vehicleSpinner.setAdapter(deviceAdapter);
                            vehicleSpinner.setSelection(spinnerIndex);
                        }
                    }
                } else if (response.code() == 401) {
                    showLoginAgainDialog(VehicleOverviewActivity.this);
                } else {
                    Toast.makeText(VehicleOverviewActivity.this, getString(R.string.please_try_again_later),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the calendar day as MMM dd in the date strip.
     */
    public final void showSelectedDate() {
        DateFormat simpleDate = new SimpleDateFormat("MMM dd", Locale.getDefault());
        dateSelectionText.setText("" + simpleDate.format(calendar.getTime()));
    }

    /**
     * Moves the selected day by the given number of days. Adding to DAY_OF_WEEK rolls into the
     * next or previous month just as DAY_OF_MONTH would; 0 leaves the day unchanged.
     */
    public final void shiftDate(int days) {
        calendar.add(Calendar.DAY_OF_WEEK, days);
    }

    /**
     * hide() followed by show() makes the button redraw with its new icon and tint. It is done
     * only on page 0, so the button does not appear over analytics.
     */
    public final void showPlayButton() {
        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_button));
        playPauseButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.seafoam_blue)));
        isPaused = true;
        if (currentPageIndex == 0) {
            playPauseButton.hide();
            playPauseButton.show();
        }
    }

    /**
     * Resets the map and fetches the selected day's route for a UTC window, with MiniRouteCallback
     * handling the reply. Live tracking starts too when the day is today and demo mode is off.
     */
    public final void loadRoute() {
        resizePager();
        resetMapState();
        updateDateTexts();
        stopTracking();

        // While the progress bar is visible, play presses are ignored.
        mapProgressBar.setVisibility(View.VISIBLE);
        ApiService apiService = new ApiClient().apiService;
        long deviceId = AppUtils.getLong(this, AppConstants.deviceIdKey);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The calendar steps back a day for the start bound and forward again, leaving the
        // selected day as it was. 18:30 UTC is midnight at UTC+05:30, so the window covers the
        // selected day from 00:00 to 23:59:59 in that zone.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String previousDate = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String currentDate = simpleDateFormat.format(calendar.getTime());

        String dateFrom = previousDate + "T18:30:00.000Z";
        String dateTo = currentDate + "T18:29:59.000Z";
        apiService.getMiniRoute(Session.authorization, deviceId, dateFrom, dateTo)
                .enqueue(new MiniRouteCallback(this, deviceId, dateFrom, dateTo));
        // todayDateText and selectedDateText were refreshed by updateDateTexts above.
        if (todayDateText.equals(selectedDateText) && !isNoDevices) {
            startLiveTracking();
        }
    }

    /**
     * 0 means slower (factor doubled), and any other value means faster (factor halved). From
     * 10000, a slow step gives 20000, and 20000 / 10000 = 2 shows "2x Slow". A fast step gives
     * 5000; 5000 / 10000 = 0, so 10000 / 5000 = 2 shows "2x Fast".
     */
    public final void changePlaybackSpeed(int direction) {
        if (direction == 0) {
            playbackSpeedFactor *= 2;
        } else {
            playbackSpeedFactor /= 2;
        }
        int speedMultiple;
        if (playbackSpeedFactor / 10000 == 0) {
            speedMultiple = 10000 / playbackSpeedFactor;
        } else {
            speedMultiple = playbackSpeedFactor / 10000;
        }

        if (playbackSpeedFactor == 10000) {
            Toast.makeText(this, "Normal Speed", Toast.LENGTH_SHORT).show();
        } else if (playbackSpeedFactor < 10000) {
            Toast.makeText(this, speedMultiple + "x Fast", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, speedMultiple + "x Slow", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshable callback, used as the retry of the no-network dialog.
     */
    @Override
    public void refresh() {
        loadVehicles();
    }

    /**
     * Starts a new polling worker. stopped is cleared before start(), so the loop runs from its
     * first check.
     */
    public final void startLiveTracking() {
        liveTrackingRunnable = new LiveTrackingRunnable();
        liveTrackingThread = new Thread(liveTrackingRunnable, "LiveTrackingThread" + threadCount);
        threadCount++;
        liveTrackingRunnable.stopped = false;
        liveTrackingThread.start();
    }

    /**
     * The volatile stopped flag ends each worker's loop, and the interrupt cuts its current sleep
     * short, so it exits without waiting out the 10 s poll or the point delay. Null runnables or
     * threads are skipped, so this can run before any worker exists.
     */
    public void stopTracking() {
        if (playbackRunnable != null) {
            playbackRunnable.stopped = true;
        }
        if (playbackThread != null && !playbackThread.isInterrupted()) {
            playbackThread.interrupt();
        }
        if (liveTrackingRunnable != null) {
            liveTrackingRunnable.stopped = true;
        }
        if (liveTrackingThread != null && !liveTrackingThread.isInterrupted()) {
            liveTrackingThread.interrupt();
        }
    }

    /**
     * Returns one of two reused views: currentMarkerView for stoppage, start and end markers, and
     * markerPopupView for the live and playback markers. Their texts are filled elsewhere, in
     * onMarkerClick and the fetch and playback code.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (stoppages != null) {
            for (int i = 0; i < stoppages.size(); i++) {
                if (stoppages.get(i).marker.equals(marker)) {
                    return currentMarkerView;
                }
            }
        }
        if (!marker.equals(startMarker) && !marker.equals(endMarker)) {
            return markerPopupView;
        }
        return currentMarkerView;
    }

    /**
     * Sets the overview fragment's extra access control by hardware. OL_MICRO_PLUS gets engine
     * access and an engine status request, a device with a visible call button gets a call
     * control, and any other device gets none. Device types above 99 also hide idle time.
     */
    public final void updateDeviceControls(Device device) {
        // Evaluated as instanceof || (isAdded && device != null). The inner check repeats the
        // activity, added and non-null conditions before any fragment field is touched.
        if (currentFragment instanceof VehicleOverviewFragment || overviewFragment.isAdded() && device != null) {
            VehicleOverviewFragment fragment = overviewFragment;
            if (fragment.getActivity() != null && fragment.isAdded() && device != null) {
                fragment.selectedDevice = device;
                if (device.getString("hardwareCode")
                        .equalsIgnoreCase(DeviceUtils.DEVICE_HARDWARE_ENUMS.OL_MICRO_PLUS.name())) {
                    fragment.extraAccessLayout.setVisibility(View.VISIBLE);
                    fragment.alternateAccessText.setText(R.string.engine_access);
                    long deviceId = device.getId();
                    new ApiClient().service.getEngineStatus(Session.authorization, deviceId).enqueue(new EngineStatusCallback(fragment));
                    fragment.extraAccessLayout.setOnClickListener(new EngineAccessClickListener(fragment));
                } else if (device.getBoolean("isCallButtonVisible")) {
                    if (device.getBoolean("isCallButtonVisible")) {
                        fragment.extraAccessLayout.setVisibility(View.VISIBLE);
                        fragment.alternateAccessText.setText(R.string.call_device);
                        fragment.extraAccessLayout.setOnClickListener(new SetupClickListener(fragment, device));
                    } else {
                        fragment.extraAccessLayout.setVisibility(View.GONE);
                    }
                    fragment.verticalDivider.setVisibility(View.GONE);
                } else {
                    fragment.extraAccessLayout.setVisibility(View.GONE);
                }

                if (device.getInteger("deviceType") > 99) {
                    fragment.idleTimeLayout.setVisibility(View.GONE);
                    fragment.verticalDivider.setVisibility(View.GONE);
                } else {
                    fragment.idleTimeLayout.setVisibility(View.VISIBLE);
                    fragment.verticalDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Refreshes the time and speed line. The address lookup runs only when requested, as on a
     * marker tap, not on each poll.
     */
    public final void showLiveMarkerInfo(Marker marker, boolean showAddress) {
        showLiveTime(latestPosition.getServerTime());
        timePrefixText.setText(R.string.last_update_at);
        if (showAddress) {
            AppUtils.showAddress(marker.getPosition(), currentAddressText);
        }
    }

    /**
     * Each request code belongs to a screen started from here. A successful return mostly re-runs
     * the refresh path through resetScrollAndCountdown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109: {
                if (resultCode == RESULT_OK) {
                    // After the add-device screen succeeds, the demo flag is cleared, so the
                    // reload treats the account as having devices.
                    isNoDevices = false;
                    resetScrollAndCountdown();
                } else {
                    Toast.makeText(this, "Unable to update add device changes", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 122: {
                if (resultCode == RESULT_OK) {
                    resetScrollAndCountdown();
                } else {
                    Toast.makeText(this, "Unable to update profile changes", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 201: {
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    // Applied only when the engine screen was opened for the vehicle that is still
                    // selected. The background follows EngineAccessActivity.lastEngineStatus.
                    if (data.getExtras().getInt(AppConstants.lastSelectedIndexKey) == selectedIndex) {
                        if (overviewFragment != null && overviewFragment.isVisible()) {
                            if (EngineAccessActivity.lastEngineStatus == AppConstants.ENGINE_OFF) {
                                VehicleOverviewActivity activity = overviewFragment.activity;
                                if (activity != null) {
                                    Drawable background = ContextCompat.getDrawable(activity, R.drawable.controls_activated_drawable);
                                    overviewFragment.extraAccessLayout.setBackground(background);
                                }
                            } else {
                                overviewFragment.applyRingBackground();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "Unable to update engine access changes", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 202: {
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    resetScrollAndCountdown();
                } else {
                    Toast.makeText(this, "Unable to update safezone changes", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1101: {
                // The display-over-other-apps permission exists from API 23. Its state is checked
                // and reported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, "Antitheft won't work until display over other app is enabled", Toast.LENGTH_LONG).
                                show();
                    } else {
                        Toast.makeText(this, "Now proceed to change next setting", Toast.LENGTH_SHORT).
                                show();
                    }
                }
                break;
            }
            case 1102: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Warns while the app is still subject to battery optimization.
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                        Toast.makeText(this, "Antitheft won't work properly until" +
                                " BATTERY IS NOT OPTIMIZED for Trackly app", Toast.LENGTH_LONG).
                                show();
                    }
                } else {
                    Toast.makeText(this, "Almost all settings completed, Please proceed now", Toast.LENGTH_SHORT).
                            show();
                }
                break;
            }
        }
    }

    /**
     * Back first closes an open drawer. Leaving the screen in demo mode logs out, and both workers
     * stop before the activity closes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (isNoDevices) {
                AppUtils.logout(this);
            }
            stopTracking();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // However the screen goes (home arrow, recreation), its workers stop with it.
        stopTracking();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_selection_id:
                new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.left_arrow_id:
                // Stepping back always leaves a later day available, so the forward arrow is
                // shown.
                if (rightArrow.getVisibility() == View.GONE) {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                shiftDate(-1);
                showSelectedDate();
                // The current page's summary is reloaded for the new day.
                refreshCurrentPage(true);
                break;
            case R.id.play_pause_button: {
                AppUtils.logEvent(this, "playback_play_button", new Bundle());
                // Ignored while the route is still loading.
                if (mapProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (focusLiveMarkerIcon.getVisibility() == View.VISIBLE) {
                    focusLiveMarkerIcon.setVisibility(View.GONE);
                }
                // Play and pause both go through stopTracking. Pausing stops the playback worker;
                // playing stops live polling and removes the live marker.
                stopTracking();
                if (liveMarker != null) {
                    if (liveMarker.isVisible()) {
                        liveMarker.remove();
                    }
                }
                if (isPaused) {
                    if (playbackMarker != null && playbackMarker.isInfoWindowShown()) {
                        playbackMarker.hideInfoWindow();
                    }
                    if (startMarker != null && startMarker.isInfoWindowShown()) {
                        startMarker.hideInfoWindow();
                    }
                    if (endMarker != null && endMarker.isInfoWindowShown()) {
                        endMarker.hideInfoWindow();
                    }
                    // Playback starts only while routeFirstLoad is set. Otherwise the press stops
                    // there.
                    if (routeFirstLoad) {
                        updateDateTexts();
                        playbackSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.salmon_two), PorterDuff.Mode.SRC_IN);
                        // The camera jumps to the saved route view once per route; resetMapState
                        // re-arms moveToRouteCamera.
                        if (previousCamera != null && moveToRouteCamera) {
                            moveToRouteCamera = false;
                            googleMap.moveCamera(previousCamera);
                        }
                        // A new worker continues from playbackIndex, so play after pause resumes
                        // where playback stopped.
                        playbackRunnable = new PlaybackRunnable();
                        playbackThread = new Thread(playbackRunnable);
                        playbackRunnable.stopped = false;
                        playbackThread.start();
                        playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_button));
                        playPauseButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.salmon)));
                        slowIcon.setVisibility(View.VISIBLE);
                        fastIcon.setVisibility(View.VISIBLE);
                        playbackSeekBar.setVisibility(View.VISIBLE);
                        focusLiveMarkerIcon.setVisibility(View.GONE);
                        focusPlaybackIcon.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.VISIBLE);
                        if (currentPageIndex == 0) {
                            playPauseButton.hide();
                            playPauseButton.show();
                        }
                        isPaused = false;
                    }
                    break;
                }
                // Pausing: the thumb returns to seafoam, and the playback marker's time, address
                // and info window are shown, with the camera moved onto it.
                playbackSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.seafoam_blue), PorterDuff.Mode.SRC_IN);
                if (playbackMarker != null) {
                    timePrefixText.setText(R.string.moving_timestamp);
                    AppUtils.showAddress(playbackMarker.getPosition(), currentAddressText);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(playbackMarker.getPosition().latitude, playbackMarker.getPosition().longitude)));
                        playbackMarker.showInfoWindow();
                }
                isPaused = true;
                showPlayButton();
                break;
            }
            case R.id.refresh:
                resetScrollAndCountdown();
                break;
            case R.id.right_arrow_id:
                shiftDate(1);
                // Today is the last day that can be shown.
                if (AppUtils.isToday(calendar.getTime())) {
                    rightArrow.setVisibility(View.GONE);
                }
                showSelectedDate();
                // pages may not be created yet
                if (overviewFragment != null && analyticsFragment != null) {
                    refreshCurrentPage(true);
                    break;
                }
                // Before the pages exist, the handler just returns.
                return;
            default:
                // For other views, a selected day later than now hides the forward arrow.
                if (calendar != null && new Date().compareTo(calendar.getTime()) < 0) {
                    rightArrow.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Finds every view before initListeners uses them, then loadVehicles starts the first data
     * load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_overview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // drawer toggle setup
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_dummy);
        userNameText = headerView.findViewById(R.id.user_name);
        userNumberText = headerView.findViewById(R.id.user_number);
        userImage = headerView.findViewById(R.id.user_imageView);

        // crashlytics user id
        crashlytics = FirebaseCrashlytics.getInstance();
        String userId = AppUtils.getString(this, AppConstants.userPhoneKey);
        crashlytics.setUserId(userId);

        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The calendar starts at now and holds the selected day for the whole screen.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Both info window views are inflated once without a parent and reused for every marker.
        markerPopupView = getLayoutInflater().inflate(R.layout.playbackandlive_marker_popup_view, null);
        timePrefixText = markerPopupView.findViewById(R.id.time_prefix);
        currentTimeText = markerPopupView.findViewById(R.id.current_time);
        currentAddressText = markerPopupView.findViewById(R.id.current_address);

        currentMarkerView = getLayoutInflater().inflate(R.layout.current_marker_view, null);
        currentMarkerPrefixText = currentMarkerView.findViewById(R.id.time_prefix);
        currentMarkerTimeText = currentMarkerView.findViewById(R.id.current_time);
        currentMarkerAddressText = currentMarkerView.findViewById(R.id.current_address);

        countDownText = findViewById(R.id.count_down_timer);
        mapProgressBar = findViewById(R.id.map_fragment_progress_bar);
        mapProgressBar.setIndeterminate(true);
        playbackSeekBar = findViewById(R.id.play_pause_seekbar);
        playPauseButton = findViewById(R.id.play_pause_button);
        vehicleSpinner = findViewById(R.id.vehicles_listing_spinner);
        dateSelectionText = findViewById(R.id.date_selection_id);
        leftArrow = findViewById(R.id.left_arrow_id);
        rightArrow = findViewById(R.id.right_arrow_id);
        refreshAnimation = findViewById(R.id.refresh);
        refreshAnimation.setOnClickListener(this);

        // payment
        subscriptionWarningLayout = findViewById(R.id.payment_header);
        subscriptionWarningText = findViewById(R.id.subscription_warning_tv);
        subscriptionCancelIcon = findViewById(R.id.subscription_cancel_tv);

        forceRechargeLayout = findViewById(R.id.force_recharge_warning_id);
        rechargeWarningText = findViewById(R.id.recharge_warn_description_tv);
        rechargePayButton = findViewById(R.id.recharge_warn_pay_now_bt);

        // activation
        deviceActivationLayout = findViewById(R.id.device_activation_layout_id);
        activationTitleText = findViewById(R.id.activation_title_tv);
        activationCompletedButton = findViewById(R.id.activation_completed_bt);
        activationCompletedAnimation = findViewById(R.id.activation_completed_lav);
        activationDescText = findViewById(R.id.activation_desc_tv);

        profilePager = findViewById(R.id.vehicle_profile_viewpager);
        calendarLayout = findViewById(R.id.calender_view_ll);
        appLogoAnimation = findViewById(R.id.app_logo_lav);
        focusLiveMarkerIcon = findViewById(R.id.focus_live_marker_iv);
        focusPlaybackIcon = findViewById(R.id.focus_playback_marker);
        slowIcon = findViewById(R.id.slow_iv);
        fastIcon = findViewById(R.id.fast_iv);

        ((TabLayout) findViewById(R.id.vehicle_profile_tab)).setupWithViewPager(profilePager);

        // The map fragment is a DragListenerForOverviewMap, the same one initListeners gives a
        // MapDragHandler.
        mapFragment = (DragListenerForOverviewMap) getSupportFragmentManager().findFragmentById(R.id.overview_map);

        overviewScrollView = findViewById(R.id.overview_scroll_view);
        deadDevicesIcon = findViewById(R.id.dead_device_lav);

        pathApproxLayout = findViewById(R.id.path_approx_layout_id);
        pathApproxInfo = findViewById(R.id.path_approx_info_tv);
        pathApproxClose = findViewById(R.id.path_ill_close_bt);

        // shiftDate(0) adds nothing, so the calendar stays on today.
        shiftDate(0);
        initListeners();
        loadVehicles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overview_activity_menu, menu);
        optionsMenu = menu;
        return true;
    }

    /**
     * DatePicker months start at 0, so month index 2 becomes 3 before the "yyyy MM dd" parse. The
     * picked day then drives the summary, the route and the calendar strip.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String dateText = year + " " + (month + 1) + " " + day;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd", Locale.getDefault());
        Date selectedDate;
        try {
            selectedDate = simpleDateFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            selectedDate = null;
        }
        if (calendar != null) {
            calendar.setTime(selectedDate);
        }
        showSelectedDate();
        refreshCurrentPage(true);
        // loadRoute checks again whether the day is today and restarts live tracking only then.
        loadRoute();
        updateCalendarVisibility();
    }

    /**
     * The pager and its two fragments are built on the first selection only. The chosen device's
     * id is then stored, the subscription banners are set, and the current page is refreshed with
     * a forced reload.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        spinnerIndex = position;

        updateDateTexts();

        if (pagerAdapter == null) {
            pagerAdapter = new VehiclePagerAdapter(getSupportFragmentManager());
            pagerAdapter.fragments.add(new VehicleOverviewFragment());
            pagerAdapter.titles.add(tabTitles[0]);

            pagerAdapter.fragments.add(new VehicleAnalyticsFragment());
            pagerAdapter.titles.add(tabTitles[1]);

            profilePager.setAdapter(pagerAdapter);
            overviewFragment = (VehicleOverviewFragment) pagerAdapter.getItem(0);
            analyticsFragment = (VehicleAnalyticsFragment) pagerAdapter.getItem(1);
        }

        if (isNoDevices) {
            // In demo mode, both demo items map to device id 5 and stored item 0.
            AppUtils.putLong(this, AppConstants.deviceIdKey, 5L);
            AppUtils.putInt(this, AppConstants.selectedItemKey, 0);
        } else {
            // Positions outside the loaded list are skipped.
            if (devices != null && devices.size() > 0 && position < devices.size()) {
                selectedDevice = devices.get(position);

                if (googleMap != null && latestPosition != null) {
                    (markerOptions = new MarkerOptions()).position(new LatLng(latestPosition.getLatitude(), latestPosition.getLongitude()));
                    markerOptions.anchor(0.5F, 0.5F);
                    DeviceUtils.getInstance().loadMarkerIcon(selectedDevice, this, markerOptions);
                }

                String validityDate = null;
                // Banner rules by days left: below 0, the recharge panel, once the user is loaded;
                // 0 to 4, the warning without a close icon; 5 to 9, the warning with a close icon;
                // 10 or more, nothing. Example: 7 shows the warning with its close icon, and 12
                // leaves the block with all banners hidden.
                subscriptionCheck: {
                    if (selectedDevice.getValidity() != null) {
                        Device device = selectedDevice;
                        subscriptionWarningLayout.setVisibility(View.GONE);
                        forceRechargeLayout.setVisibility(View.GONE);
                        subscriptionCancelIcon.setVisibility(View.GONE);

                        int daysLeft = DeviceUtils.getInstance().daysUntil(device.getValidity());
                        if (daysLeft < 0) {
                            if (user != null) {
                                forceRechargeLayout.setVisibility(View.VISIBLE);
                                String message = MessageFormat.format("Hi {0}\nSubscription for {1} has been over.\n\nPlease pay now to continue tracking your device.\nIf paid already, Please contact customer care",
                                        user.getName(), device.getName() == null ? "Customer" : device.getName());
                                SpannableString spannableString = new SpannableString(message);
                                AppUtils.boldPhrase(spannableString, "If paid already");
                                rechargeWarningText.setText(spannableString);
                                rechargePayButton.setOnClickListener(new VehicleDeviceOpenListener(this, device));
                            }
                        } else if (daysLeft < 5) {
                            subscriptionWarningLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (daysLeft >= 10) {
                                break subscriptionCheck;
                            }
                            subscriptionWarningLayout.setVisibility(View.VISIBLE);
                            subscriptionCancelIcon.setVisibility(View.VISIBLE);
                        }
                        try {
                            validityDate = AppUtils.formatDate(device.getValidity(), "yyyy-MM-dd", "dd MMM,yy");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        subscriptionWarningText.setText(MessageFormat.format("Subscription for {0} is going to over on {1}\nClick here and pay now to avoid disconnection.",
                                device.getName(), validityDate));
                        subscriptionWarningText.setOnClickListener(new VehicleDeviceDetailListener(this, device));
                        // The close icon's listener receives daysLeft.
                        subscriptionCancelIcon.setOnClickListener(new VehicleHideViewListener(this, daysLeft));
                    }
                }

                // fetchLatestPosition, loadRoute and refreshCurrentPage pass this same deviceIdKey
                // to AppUtils.getLong.
                AppUtils.putLong(this, AppConstants.deviceIdKey, devices.get(position).getId());
                AppUtils.putInt(this, AppConstants.selectedItemKey, position);
                updateDeviceControls(selectedDevice);
                refreshControls();
            }
        }
        // Makes the next onPageSelected force its reload as well.
        pageChanging = true;
        refreshCurrentPage(true);
    }

    /**
     * Gives the anti-theft control the active or the ring background from antiTheftStatus of the
     * selected vehicle.
     */
    public final void refreshControls() {
                if (antiTheftStatus[selectedIndex]) {
                    VehicleOverviewFragment fragment = overviewFragment;
                    VehicleOverviewActivity activity = fragment.activity;
                    // Nothing changes while the overview fragment has no activity.
                    if (activity != null) {
                        Drawable background = ContextCompat.getDrawable(activity, R.drawable.controls_activated_drawable);
                        fragment.antiTheftControl.setBackground(background);
                    }
                } else {
                    VehicleOverviewFragment fragment = overviewFragment;
                    VehicleOverviewActivity activity = fragment.activity;
                    if (activity != null) {
                        Drawable background = ContextCompat.getDrawable(activity, R.drawable.background_ring_rectangle);
                        fragment.antiTheftControl.setBackground(background);
                    }
                }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.icon_calender:
                new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.icon_cart:
                AppUtils.logEvent(this, "open-daldemex-in-app-bar", new Bundle());
                AppUtils.openShop(this, "cart_button");
                break;
            case R.id.icon_whatsapp:
                AppUtils.logEvent(this, "open-whatsapp-app-bar", new Bundle());
                AppUtils.openWhatsApp(this, "");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Copies the progress into playbackIndex, so a drag sets the point the playback worker
        // reads next.
        playbackIndex = progress;
        // Example: window 20000 ms, max 100, progress 50. 50 / 100 × 20 = 10 seconds, and 20000 −
        // 10000 = 10000 ms, shown as "10 sec". The product is truncated to whole seconds before
        // multiplying by 1000, so the countdown moves in whole seconds.
        playbackIntervalMs = playbackWindowMs - (long) ((float) seekBar.getProgress() / seekBar.getMax() * (playbackWindowMs / 1000)) * 1000L;
        // Below one second the playback counts as finished and its controls are hidden. The
        // live-marker focus icon is hidden too unless AppUtils.isToday holds for the calendar date.
        if (playbackIntervalMs < 1000L) {
            playbackSeekBar.setVisibility(View.GONE);
            slowIcon.setVisibility(View.GONE);
            fastIcon.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
            focusPlaybackIcon.setVisibility(View.GONE);
            if (!AppUtils.isToday(calendar.getTime())) {
                focusLiveMarkerIcon.setVisibility(View.GONE);
            }
        }
        countDownText.setText(String.format(Locale.ENGLISH, "%1$d sec", Long.valueOf(playbackIntervalMs / 1000L)));
    }

    /**
     * Loads the summary for the visible page when the selected day changed since that page last
     * loaded, or when forced. The fragment's stored date is updated either way.
     */
    public final void refreshCurrentPage(boolean force) {
        if (currentPageIndex == 0) {
            VehicleOverviewFragment fragment = overviewFragment;
            if (fragment != null) {
                Date date = calendar.getTime();
                boolean reload = fragment.now.compareTo(date) != 0 || force;
                fragment.now.setTime(date.getTime());
                if (fragment.activity != null && fragment.isAdded() && reload) {
                    fragment.lastDate = SummaryRepository.dateFormat.format(date);
                    long deviceId = AppUtils.getLong(fragment.activity, AppConstants.deviceIdKey);
                    // The repository is created on first use and shared through its static
                    // instance.
                    if (SummaryRepository.instance == null) {
                        SummaryRepository.instance = new SummaryRepository();
                    }
                    SummaryRepository repository = SummaryRepository.instance;
                    // The overview page passes offsets 0 and 0 to formatDay for its range. The
                    // analytics page below passes -14 and 0.
                    repository.fetchSummary(fragment, deviceId, repository.formatDay(date, 0), repository.formatDay(date, 0));
                }
            }
        }
        if (currentPageIndex == 1) {
            VehicleAnalyticsFragment fragment = analyticsFragment;
            if (fragment != null) {
                Date date = calendar.getTime();
                Date previousDate = fragment.selectedDate;
                boolean reload = previousDate == null || previousDate.compareTo(date) != 0 || force;
                fragment.selectedDate = date;
                if (fragment.getActivity() != null && fragment.isAdded() && reload) {
                    long deviceId = AppUtils.getLong(fragment.getActivity(), AppConstants.deviceIdKey);
                    if (SummaryRepository.instance == null) {
                        SummaryRepository.instance = new SummaryRepository();
                    }
                    SummaryRepository repository = SummaryRepository.instance;
                    repository.fetchSummary(fragment, deviceId, repository.formatDay(date, -14), repository.formatDay(date, 0));
                }
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Keeps the map, sends info window and marker tap handling to this activity, and opens on
        // a zoom 5 view until a position arrives.
        googleMap = map;
        map.setInfoWindowAdapter(this);
        UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setMapToolbarEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.0, 78.0), 5.0F));
        googleMap.setOnMarkerClickListener(this);
        // A saved satellite view type sets the map type twice, and the second call leaves
        // GoogleMap.MAP_TYPE_HYBRID (4). It also drops the bottom gradient; other types keep the
        // gradient.
        if (AppUtils.getString(this, "MAP_VIEW_TYPE").equals(AppConstants.satelliteMapTypeKey)) {
                googleMap.setMapType(2);
                googleMap.setMapType(4);
            findViewById(R.id.map_bottom_gradient).setVisibility(View.GONE);
        } else {
            findViewById(R.id.map_bottom_gradient).setVisibility(View.VISIBLE);
        }
        // The raw mapstyle resource is applied as the map style.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle));
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
            }
        });
    }

    /**
     * Adds a day, compares with now, then takes the day off again, so the calendar ends where it
     * began. When now is before the selected moment plus one day, the logo and menu item 0 show
     * and the date strip hides; otherwise the strip and forward arrow show.
     */
    public void updateCalendarVisibility() {
        if (AppUtils.isToday(calendar.getTime())) {
            followLiveMarker = true;
        }
        focusLiveMarkerIcon.setVisibility(View.GONE);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (new Date().compareTo(calendar.getTime()) < 0) {
            if (optionsMenu != null) {
                optionsMenu.getItem(0).setVisible(true);
            }
            calendarLayout.setVisibility(View.GONE);
            appLogoAnimation.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            appLogoAnimation.setVisibility(View.GONE);
            if (optionsMenu != null) {
                optionsMenu.getItem(0).setVisible(false);
            }
            appLogoAnimation.setVisibility(View.GONE);
            calendarLayout.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        calendar.add(Calendar.DAY_OF_MONTH, -1);
    }

    public final void resizePager() {
        ViewGroup.LayoutParams params = profilePager.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (currentPageIndex == 0) {
            // The overview page is 563 dp tall and analytics 830 dp, scaled by system density: 563
            // × 2.0 = 1126 px. When commit() throws IllegalStateException, the same transaction is
            // retried through commitAllowingStateLoss().
            params.height = (int) (563 * Resources.getSystem().getDisplayMetrics().density);
            profilePager.setLayoutParams(params);
            profilePager.setCurrentItem(currentPageIndex);
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                // Page 0 shows the map fragment, and page 1 hides it in the branch below.
                fragmentTransaction.show(mapFragment);
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.show(mapFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            params.height = (int) (830 * Resources.getSystem().getDisplayMetrics().density);
            profilePager.setLayoutParams(params);
            profilePager.setCurrentItem(currentPageIndex);
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.hide(mapFragment);
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.hide(mapFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Creates the live marker only when a latest position exists. The course goes into options.rotation
     * only when the device's markerPosition is 0 or more.
     */
    @Override
    public void addMarker(MarkerOptions options) {
        markerOptions = options;
        if (latestPosition != null) {
            if (selectedDevice != null && selectedDevice.getInteger("markerPosition") >= 0) {
                options.rotation((float) latestPosition.getCourse());
            }
            // The new marker replaces the liveMarker reference.
            liveMarker = googleMap.addMarker(options);
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Switching to page 1 goes through
     * onPageSelected, which hides the map controls.
     */
    public void toAnalytics(View view) {
        if (profilePager != null) {
            profilePager.setCurrentItem(1);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so the map does not ask for contents.
        return null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The playback window counts down from its full length again.
     */
    public void resetPlayback() {
        playbackIntervalMs = playbackWindowMs;
    }

    /**
     * Counts one step in playbackOffset, which resetMapState and the end of playback set back to
     * 0.
     */
    public void addPlaybackStep() {
        playbackOffset++;
    }

    public void onSummaryReceived() {
    }

    /**
     * Asks how to add a vehicle: buy one, try the demo, or enter a subscription code (the default).
     */
    public static void showVehicleOptionsDialog(VehicleOverviewActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vehicle_options_dialog);
        // Three flags, one array passed to both the radio group's listener and the button's
        // listener.
        boolean[] choices = new boolean[3];
        ((RadioGroup) dialog.findViewById(R.id.vehicle_options_rg)).setOnCheckedChangeListener(new VehicleChoiceListener(activity, choices));
        dialog.findViewById(R.id.vehicle_options_bt).setOnClickListener(new VehicleOptionsClickListener(activity, choices, dialog));
        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_profile:
                // Profile is started for result 122, so onActivityResult can reload after edits.
                // The drawer closes after every item.
                startActivityForResult(new Intent(this, ProfileActivity.class), 122);
                break;
            case R.id.nav_add_vehicle:
                showVehicleOptionsDialog(this);
                break;
            case R.id.nav_notifications:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.nav_payments:
                startActivity(new Intent(this, PaymentStatusActivity.class));
                break;
            case R.id.nav_share_location:
                startActivity(new Intent(this, ShareLocationActivity.class));
                break;
            case R.id.nav_tracking:
                startActivity(new Intent(this, TrackingActivity.class));
                break;
            case R.id.nav_settings:
                // Settings starts a new main screen when it closes.
                startActivity(new Intent(this, SettingsActivity.class));
                // The workers are stopped before finish().
                stopTracking();
                finish();
                break;
            case R.id.nav_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.nav_terms:
                startActivity(new Intent(this, TermsAndPolicyActivity.class));
                break;
            default:
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Keeps the page from scrolling while the map is dragged (DragListenerForOverviewMap).
     */
    public static class MapDragHandler implements DragListenerForOverviewMap.MapDragListener {
        public final VehicleOverviewActivity activity;

        public MapDragHandler(VehicleOverviewActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The worker thread only walks apiPositions by index, sleeping pointDelayMs between points,
     * and posts each point to a main-looper Handler. The handler moves the marker and updates the
     * seek bar and time text; reaching the end posts resetWhat instead.
     */
    public class PlaybackRunnable implements Runnable {
        public ApiPosition lastPosition;
        public volatile boolean stopped = true;
        /**
         * what code of the end message. Point messages keep what at 0, so they never match it.
         */
        public int resetWhat = 212;

        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message inputMessage) {
                // End of route: playback state resets. When the day is today, live tracking
                // restarts and the playback and end markers are removed, so the live marker takes
                // over.
                if (inputMessage.what == resetWhat) {
                    playbackIndex = 0;
                    playbackOffset = 0;
                    showPlayButton();

                    if (todayDateText.equals(selectedDateText)) {
                        followLiveMarker = true;
                        startLiveTracking();
                        refreshLivePosition(VehicleOverviewActivity.this);
                        if (playbackMarker != null) {
                            playbackMarker.remove();
                            playbackMarker = null;
                        }
                        if (endMarker != null) {
                            endMarker.remove();
                            endMarker = null;
                        }
                    }
                    playbackIntervalMs = playbackWindowMs;
                    return;
                }
                // When the value changes, setProgress calls onProgressChanged, which copies the
                // progress into playbackIndex and updates the countdown.
                playbackSeekBar.setProgress(playbackIndex);
                lastPosition = (ApiPosition) inputMessage.obj;
                LatLng coordinates = new LatLng(lastPosition.getLatitude(), lastPosition.getLongitude());
                if (playbackMarker != null) {
                    if (playbackMarker.isInfoWindowShown()) {
                        playbackMarker.hideInfoWindow();
                    }
                    // Each slide lasts pointDelayMs, so it finishes about when the next point
                    // arrives.
                    AppUtils.animateMarker(coordinates, playbackMarker, pointDelayMs, false);
                    showPlaybackTime(lastPosition);
                } else {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(coordinates.latitude, coordinates.longitude));
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_point));
                    playbackMarker = googleMap.addMarker(options);
                    showPlaybackTime(lastPosition);
                    // The end marker is added here only for today, at the last route point.
                    if (endMarker == null && todayDateText.equals(selectedDateText)) {
                        LatLng lastLatLngOfRoute = new LatLng(apiPositions.get(apiPositions.size() - 1).getLatitude(),
                                apiPositions.get(apiPositions.size() - 1).getLongitude());
                        MarkerOptions endOptions = new MarkerOptions();
                        endOptions.position(lastLatLngOfRoute);
                        endOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_point));
                        endMarker = googleMap.addMarker(endOptions);
                    }
                }
            }
        };

        @Override
        public void run() {
            // The loop ends when flagged or when the index passes the last point. The index is
            // read fresh each turn, so a seek bar drag between turns takes effect.
            while (!stopped && playbackIndex < apiPositions.size()) {
                currentRouteLatLng = new LatLng(apiPositions.get(playbackIndex).getLatitude(),
                        apiPositions.get(playbackIndex).getLongitude());
                android.os.Message message = new android.os.Message();
                message.obj = apiPositions.get(playbackIndex);
                handler.sendMessage(message);
                previousRouteLatLng = currentRouteLatLng;
                try {
                    Thread.sleep(pointDelayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                playbackIndex++;
            }
            // The reset message is sent only when the walk ended exactly at the end of the list.
            if (playbackIndex == apiPositions.size()) {
                android.os.Message message = new android.os.Message();
                message.what = resetWhat;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Every 10 s the thread posts message 1, and the main-looper Handler fetches the latest
     * position. Network calls start and views change on the main thread only.
     */
    public class LiveTrackingRunnable implements Runnable {
        public volatile boolean stopped = true;

        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message inputMessage) {
                if (inputMessage.what == 1) {
                    // A set anti-theft preference is cleared and triggers the refresh path before
                    // the position fetch.
                    if (AppUtils.getBoolean(VehicleOverviewActivity.this, AppConstants.antiTheftKey)) {
                        AppUtils.putBoolean(VehicleOverviewActivity.this, AppConstants.antiTheftKey, false);
                        scrollToTopAndRefresh(VehicleOverviewActivity.this);
                    }
                    fetchLatestPosition();
                }
            }
        };

        @Override
        public void run() {
            // Each new session starts with a camera zoom on its first fix.
            liveUpdateCount = 0;
            while (!stopped) {
                // The first poll is posted immediately, and the sleep follows it.
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler.sendMessage(message);
                long timeToWaitMs = 10000;
                try {
                    Thread.sleep(timeToWaitMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class DatePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on today's date. The pick goes to the hosting
            // VehicleOverviewActivity's onDateSet, which the cast requires as host.
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(getActivity(), (VehicleOverviewActivity) getActivity(), year, month, day);

            // In demo mode the picker spans parsedDate minus 345600000 ms (4 × 86400000, four
            // days) up to parsedDate. parsedDate is set by the demo setup in loadVehicles.
            // Otherwise, or before that setup has run, any day up to now can be picked.
            if (isNoDevices && parsedDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(parsedDate.getTime());
                datePickerDialog.getDatePicker().setMinDate(parsedDate.getTime() - 345600000L);
            } else {
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            }
            return datePickerDialog;
        }
    }
}
