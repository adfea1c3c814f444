/*
 * Static helpers shared across screens: typed reads and writes of one private preferences file,
 * the app-wide dialogs, text spans, dates and durations, bitmaps, links and map marker motion.
 * Dialogs that are shown more than once are kept in static fields, and each show replaces the
 * earlier reference, so the hide helpers only reach the latest one. Login state is kept in two
 * places: the preferences file and the in-memory Session, which logout clears together. Network
 * work is queued through Retrofit or Firebase Storage, and each reply goes to a listener rather
 * than back to the caller.
 */
package e.g.a.c.c0;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callbacks.Refreshable;
import app.config.AppConstants;
import app.config.Session;
import app.network.ApiClient;
import app.ui.BuyDeviceClickListener;
import app.ui.DialogFactory;
import app.ui.DismissInfoDialogListener;
import app.ui.DismissProgressListener;
import app.ui.LatLngAnimationUpdater;
import app.ui.LatLngInterpolator;
import app.ui.MarkerMoveRunnable;
import app.ui.NetworkCheckClickListener;
import app.ui.OverlayPermissionListener;
import app.ui.RequestOtpClickListener;
import app.ui.ToastErrorListener;
import app.ui.UploadSuccessListener;
import app.ui.VerifyOtpClickListener;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.AddressModel;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DeviceNumberAndModelAttributes;
import in.daldemex.gpstracker.model.PasswordToken;

/**
 * The app's shared helpers: preferences in "APP SHAREDPREF", the shared progress, no-network,
 * buy-device, speed-limit, overlay-permission and forgot-password dialogs, text spans, links,
 * bitmaps and map animation.
 */
public class AppUtils {

    private static final String PREFS = "APP SHAREDPREF";
    private static final String SHOP_URL = "https://www.vehicle-tracker.example/";
    private static final String SUPPORT_WHATSAPP = "918005550100";

    /**
     * Only the most recent progress dialog is held here; hideProgressDialog dismisses this one and
     * no other.
     */
    public static ProgressDialog progressDialog;
    public static Dialog buyDeviceDialog;
    public static PasswordToken passwordToken;
    public static Dialog noNetworkDialog;
    public static Dialog speedLimitDialog;

    /**
     * Every read and write below goes through this one private file, so keys share a single
     * namespace.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", which the signed-out authorization value also uses.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A missing key reads as -1, so stored ids should not use -1 as a real value.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, -1L);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The stored authorization header value. */
    public static String getAuthorization(Context context) {
        return getString(context, AppConstants.authorizationKey);
    }

    /** Logs out: forgets the login and its authorization. */
    public static void logout(Context context) {
        // Session is cleared as well, so requests built after logout send an empty authorization
        // even before the preferences write reaches disk.
        putBoolean(context, AppConstants.userLoggedInKey, false);
        putString(context, AppConstants.authorizationKey, "");
        Session.authorization = "";
    }

    /** Shows the shared progress dialog; it replaces the one before, so hideProgressDialog hides the latest. */
    public static void showProgressDialog(Context context) {
        // A new dialog is built on every call, so the context must be a live window that can show
        // dialogs.
        progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        Log.d("AppUtils", "showpDialog: " + context);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        // Does nothing when no dialog has been shown yet or the latest one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The no-network dialog; retry refreshes the given screen once a network is up. */
    public static void showNoNetworkDialog(Context context, Refreshable refreshable) {
        // Any progress dialog is closed first so the two do not stack.
        hideProgressDialog();
        noNetworkDialog = DialogFactory.create(context, R.layout.dialog_no_network);
        noNetworkDialog.findViewById(R.id.no_network_retry_bt).setOnClickListener(new NetworkCheckClickListener(context, refreshable));
        noNetworkDialog.findViewById(R.id.no_network_close_bt).setOnClickListener(new DismissProgressListener());
        noNetworkDialog.show();
    }

    /** The demo-mode dialog offering to buy a device. */
    public static void showBuyDeviceDialog(Context context) {
        buyDeviceDialog = DialogFactory.create(context, R.layout.dialog_buy_device);
        buyDeviceDialog.findViewById(R.id.buy_device_bt).setOnClickListener(new BuyDeviceClickListener(context));
        buyDeviceDialog.findViewById(R.id.buy_device_close_bt).setOnClickListener(new DismissInfoDialogListener());
        buyDeviceDialog.show();
    }

    /** A reply that could not be used. */
    public static void showTryAgainLater(Context context) {
        Toast.makeText(context, context.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT).show();
    }

    /** A request that failed on the network. */
    public static void onRequestFailure(String tag, Throwable t, Context context) {
        hideProgressDialog();
        Log.e(tag, "request failed", t);
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.make_sure_your_internet_working_fine), Toast.LENGTH_SHORT).show();
        }
    }

    /** Analytics event; logged. */
    public static void logEvent(Context context, String event, Bundle params) {
        Log.i("Analytics", event + " " + params);
    }

    /** Opens the shop site, tagged with where the user came from. */
    public static void openShop(Context context, String source) {
        logEvent(context, source, new Bundle());
        openUrl(context, SHOP_URL + "?utm_source=" + source);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a WhatsApp chat with support with the message filled in. */
    public static void openWhatsApp(Context context, String message) {
        // Uri.encode escapes spaces, ampersands and other reserved characters, so the message
        // cannot break the query string.
        openUrl(context, "https://api.whatsapp.com/send?phone=" + SUPPORT_WHATSAPP + "&text=" + Uri.encode(message));
    }

    public static boolean hasDevices(List<Device> devices) {
        return devices != null && !devices.isEmpty();
    }

    /** The registration number in a device's "deviceAttributes" JSON text. */
    public static String getVehicleNumber(String deviceAttributes) {
        // Null text gives "", and so does text whose number is missing. Malformed JSON is not
        // caught, so Gson's exception reaches the caller.
        DeviceNumberAndModelAttributes attributes = deviceAttributes == null ? null : new Gson().fromJson(deviceAttributes, DeviceNumberAndModelAttributes.class);
        return attributes != null && attributes.getNumber() != null ? attributes.getNumber() : "";
    }

    public static String capitalize(String name) {
        // Only the first character changes, in the default locale; null and "" come back
        // unchanged.
        return name == null || name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public static String formatDate(String date, String from, String to) throws ParseException {
        // A date that does not match the source pattern throws ParseException. Locale.ENGLISH
        // keeps month and day names the same on every device.
        return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
    }

    public static boolean isToday(Date date) {
        Calendar day = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        day.setTime(date);
        // Matching year and day-of-year is needed because the same day of the year occurs in every
        // year.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /** Seconds as "1 hr 5 min". */
    public static String formatDuration(long seconds) {
        // Integer division drops leftover seconds, e.g. 3900 gives 1 hr and 300/60 = 5 min, "1 hr
        // 5 min", while 59 gives "0 hr 0 min".
        return seconds / 3600 + " hr " + seconds % 3600 / 60 + " min";
    }

    /** Seconds as hours with two decimals, for the charts. */
    public static String formatHours(long seconds) {
        // Float division keeps the fraction, e.g. 5400 gives 1.5, printed "1.50"; Locale.US forces
        // a dot as the decimal mark.
        return String.format(Locale.US, "%.2f", seconds / 3600f);
    }

    /** Map zoom level that shows a circle of the given radius in metres. */
    public static float zoomForRadius(double radius) {
        // Each doubling of the radius lowers the zoom by one level, e.g. 1000 m gives 16 -
        // log2(3), about 14.42.
        return (float) (16 - Math.log(radius * 1.5 / 500) / Math.log(2));
    }

    public static SpannableString colorText(String text, int color, int start, int end) {
        return colorText(new SpannableString(text), color, start, end);
    }

    public static SpannableString colorText(SpannableString text, int color, int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge unstyled; start and end must lie
        // within the text or setSpan throws.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static SpannableString bold(SpannableString text, int start, int end) {
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static void resizeText(SpannableString text, int start, int end, int size) {
        text.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Bold every occurrence of the phrase. */
    public static void boldPhrase(SpannableString text, String phrase) {
        // The search restarts one character after each match, so overlapping matches are all
        // bolded, e.g. "aa" in "aaa" at 0 and at 1.
        for (int i = text.toString().indexOf(phrase); i >= 0; i = text.toString().indexOf(phrase, i + 1)) {
            bold(text, i, i + phrase.length());
        }
    }

    public static SpannableString boldPhrases(SpannableString text, String[] phrases) {
        for (String phrase : phrases) {
            boldPhrase(text, phrase);
        }
        return text;
    }

    /** Downloads a picture; null when it cannot be had. Call off the main thread. */
    public static Bitmap downloadBitmap(String url) {
        // Blocking network read; any failure, bad URL included, is caught and gives null, and
        // decodeStream also gives null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The bitmap with its corners rounded by the given radius. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
        // only where the mask is opaque.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    /** Turns the marker toward the point it is about to move to. */
    public static void rotateMarker(Marker marker, LatLng to) {
        LatLng from = marker.getPosition();
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // Initial great-circle bearing in degrees, between -180 and 180, from atan2. Example: on
        // the equator, moving east gives atan2(sin dLng, 0) = 90.
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2), Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        Handler handler = new Handler(Looper.getMainLooper());
        // The turn runs on the main looper from the marker's current rotation, with the start time
        // taken now for the runnable's timing.
        handler.post(new MarkerMoveRunnable(SystemClock.uptimeMillis(), new LinearInterpolator(), bearing, marker.getRotation(), marker, handler));
    }

    /** Slides the marker to the point over the given time. */
    public static void animateMarker(LatLng to, Marker marker, int durationMs, boolean live) {
        // The animator runs 0 to 1 linearly, and the updater places the marker between the
        // position read here and the target.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new LatLngAnimationUpdater(new LatLngInterpolator.LinearLatLngInterpolator(), marker.getPosition(), to, marker));
        animator.start();
    }

    /** Shows the address of the point in the view once the server has looked it up. */
    public static void showAddress(LatLng point, TextView view) {
        // Retrofit delivers Android callbacks on the main thread, so the view can be set directly
        // in onResponse.
        new ApiClient().service.getGeoAddress(Session.authorization, point.latitude, point.longitude).enqueue(new Callback<AddressModel>() {
            @Override
            public void onResponse(Call<AddressModel> call, Response<AddressModel> response) {
                // An error status or empty body leaves the view's current text unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    view.setText(response.body().getAddress());
                }
            }

            @Override
            public void onFailure(Call<AddressModel> call, Throwable t) {
                Log.e("AppUtils", "address lookup failed", t);
            }
        });
    }

    /** Uploads the picture to storage under the path; the listeners tell the screen how it went. */
    public static void uploadImage(Context context, byte[] bytes, String path, UploadTask uploadTask) {
        StorageReference reference = FirebaseStorage.getInstance().getReference().child(path);
        // The uploadTask argument is replaced by the task from putBytes, and this new task is the
        // one passed to the success listener.
        uploadTask = reference.putBytes(bytes);
        uploadTask.addOnFailureListener(new ToastErrorListener(context)).addOnSuccessListener(new UploadSuccessListener(bytes, context, reference, uploadTask));
    }

    /** Explains, then asks for "display over other apps"; the answer comes back with requestCode. */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        Dialog dialog = DialogFactory.create(activity, R.layout.dialog_overlay_permission);
        dialog.findViewById(R.id.overlay_allow_bt).setOnClickListener(new OverlayPermissionListener(activity, requestCode, dialog));
        dialog.show();
    }

    /** The forgot/change-password dialog: request an OTP, then verify it. */
    public static void openForgotPassword(Context context) {
        Dialog dialog = DialogFactory.create(context, R.layout.dialog_forgot_password);
        EditText user = dialog.findViewById(R.id.otp_user_et);
        Button send = dialog.findViewById(R.id.otp_send_bt);
        Button resend = dialog.findViewById(R.id.otp_resend_bt);
        // Send and resend share one listener, so both buttons act on the same user field.
        RequestOtpClickListener request = new RequestOtpClickListener(context, user, send, resend);
        send.setOnClickListener(request);
        resend.setOnClickListener(request);
        dialog.findViewById(R.id.otp_verify_bt).setOnClickListener(new VerifyOtpClickListener(context, dialog.findViewById(R.id.otp_et), dialog));
        dialog.show();
    }

    /** Null, empty and blank all count as empty. */
    public static boolean isEmpty(String text) {
        // trim() strips every character at or below a space, so "  " counts as empty.
        return text == null || text.trim().isEmpty();
    }
}
