/*
 * Drives LoginActivity through Robolectric against a Backend rule, following each start to the
 * next screen it opens or the toast it shows. Permission tests feed onRequestPermissionsResult by
 * hand and check the request codes: 100 for the runtime request, 101 for the app settings screen
 * and 102 for the overlay screen. Sign-in tests fill the two fields and click, then wait for the
 * started activity, the stored preferences or the server's tables. The password-reset tests run
 * the OTP dialog and then the new-password dialog. Overlay drawing is allowed before each test
 * unless a test turns it off.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.credentials;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static in.daldemex.gpstracker.activities.Screens.waitForStart;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.Session;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Three denials, the same count as the all-granted new int[3] the tests pass with
     * requiredPermissions, whose zeros equal PERMISSION_GRANTED.
     */
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * A fresh server per test; tests read its deviceTokens and tokens tables and stop it so
     * requests fail.
     */
    @Rule
    public Backend backend = new Backend();

    /** Play services that cannot give a push token. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowNoPlayServices {
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
    }

    /**
     * Granted by default so no overlay dialog appears on start; only the overlay test turns it
     * off.
     */
    @Before
    public void overlayAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * setup runs create through resume, so any permission request, dialog or redirect made at
     * start can already be seen when this returns.
     */
    static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void signIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.vehicle_number_value)).setText(phone);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A stored login skips the form: the start opens the overview at once, copies the stored
     * authorization into Session and finishes.
     */
    @Test
    public void signedInUserGoesStraightToTheOverview() {
        prefs().edit().putBoolean(AppConstants.userLoggedInKey, true)
                .putString(AppConstants.authorizationKey, credentials("9876543210", "ravi123")).commit();
        LoginActivity login = startLogin();
        assertEquals(VehicleOverviewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(credentials("9876543210", "ravi123"), Session.authorization);
        assertTrue(login.isFinishing());
    }

    /**
     * The first start asks for the required permissions under code 100. Once they are granted, an
     * all-zero result array sets permissionsOk and leaves the flag under permissionGrantedKey
     * false.
     */
    @Test
    public void firstStartAsksForLocationAndStorageAndTakesTheGrant() {
        LoginActivity login = startLogin();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(login.requiredPermissions, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(login.requiredPermissions);
        login.onRequestPermissionsResult(100, login.requiredPermissions, new int[3]);
        assertTrue(login.permissionsOk);
        assertFalse(prefs().getBoolean(AppConstants.permissionGrantedKey, false));
    }

    /**
     * Marking the first permission as one to explain makes the denial recoverable. Sign-in then
     * shows an explanation dialog, and its button closes the dialog and asks again under code 100,
     * which shows up as a new request object.
     */
    @Test
    public void signInAfterADenialExplainsAndAsksAgain() {
        LoginActivity login = startLogin();
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(login.requiredPermissions[0], true);
        login.onRequestPermissionsResult(100, login.requiredPermissions, DENIED);
        assertFalse(login.permissionsOk);
        ShadowActivity.PermissionsRequest denied = shadowOf(login).getLastRequestedPermission();

        signIn(login, "9876543210", "ravi123");
        Dialog explanation = ShadowDialog.getLatestDialog();
        explanation.findViewById(R.id.permission_button).performClick();
        assertFalse(explanation.isShowing());
        assertNotSame(denied, shadowOf(login).getLastRequestedPermission());
        assertEquals(100, shadowOf(login).getLastRequestedPermission().requestCode);
    }

    /**
     * A grant that arrives after a denial lets sign-in go on to the overview; waitForStart yields
     * the class name of the activity that was started.
     */
    @Test
    public void grantAfterADenialLetsTheSignInThrough() throws Exception {
        LoginActivity login = startLogin();
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(login.requiredPermissions[0], true);
        login.onRequestPermissionsResult(100, login.requiredPermissions, DENIED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(login.requiredPermissions);
        login.onRequestPermissionsResult(100, login.requiredPermissions, new int[3]);
        signIn(login, "9876543210", "ravi123");
        assertEquals(VehicleOverviewActivity.class.getName(), waitForStart(login));
    }

    /**
     * Without a rationale the denial counts as final: a toast appears and the flag under
     * permissionGrantedKey is set to true. The next start reads that flag and offers the app
     * settings screen under code 101. When the user comes back from it with the permissions
     * granted, the result shows a toast and the flag is written back as false. Reading it with a
     * default of true proves it was stored, not merely absent.
     */
    @Test
    public void permissionsRefusedForGoodAreSentToTheAppSettings() {
        LoginActivity login = startLogin();
        login.onRequestPermissionsResult(100, login.requiredPermissions, DENIED);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean(AppConstants.permissionGrantedKey, false));

        LoginActivity again = startLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_button).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(101, settings.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(again.requiredPermissions);
        shadowOf(again).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean(AppConstants.permissionGrantedKey, true));
    }

    /**
     * With overlay drawing refused, the start shows an overlay dialog whose button opens the
     * system overlay screen for this app's package under code 102.
     */
    @Test
    public void overlayPermissionIsAskedThroughTheSystemScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        LoginActivity login = startLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.overlay_allow_bt).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:in.daldemex.gpstracker", overlay.intent.getDataString());
        assertEquals(102, overlay.requestCode);
    }

    /**
     * A user with a device ends up on the overview with the login flag and the authorization
     * stored, and the push token kept in preferences matches the one the server received. With the
     * intro marked as seen, a later splash screen goes straight to the overview within 500 ms of
     * looper time.
     */
    @Test
    public void ownerOfADeviceSignsInToTheOverviewAndTheNextStartGoesThere() throws Exception {
        LoginActivity login = startLogin();
        signIn(login, "9876543210", "ravi123");
        assertEquals(VehicleOverviewActivity.class.getName(), waitForStart(login));
        assertTrue(login.isFinishing());
        assertTrue(prefs().getBoolean(AppConstants.userLoggedInKey, false));
        assertEquals(credentials("9876543210", "ravi123"), prefs().getString(AppConstants.authorizationKey, null));
        assertEquals(prefs().getString("FIREBASE_TOKEN", null), backend.server.table("deviceTokens").get(0).path("deviceToken").asText());

        prefs().edit().putBoolean(AppConstants.firstTimeUserKey, true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(VehicleOverviewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans every stored preference value to show the password is not kept as typed.
     */
    @Test
    public void signInKeepsNoPlainPassword() throws Exception {
        LoginActivity login = startLogin();
        signIn(login, "9876543210", "ravi123");
        assertEquals(VehicleOverviewActivity.class.getName(), waitForStart(login));
        assertFalse(prefs().getAll().containsValue("ravi123"));
    }

    /**
     * A user without devices is sent to the demo; reading the flag with a default of true proves
     * false was actually written.
     */
    @Test
    public void userWithoutDevicesSignsInToTheDemo() throws Exception {
        LoginActivity login = startLogin();
        signIn(login, "9123456780", "priya123");
        assertEquals(DemoActivity.class.getName(), waitForStart(login));
        assertFalse(prefs().getBoolean(AppConstants.hasActiveDeviceKey, true));
    }

    /**
     * Each empty field is refused before any request, phone first and then password, and the
     * server's deviceTokens table stays empty.
     */
    @Test
    public void emptyFieldsAreAskedFor() {
        LoginActivity login = startLogin();
        signIn(login, "", "");
        assertEquals("Phone Number is Required", ShadowToast.getTextOfLatestToast());
        signIn(login, "9876543210", "");
        assertEquals("Password is Required", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server.table("deviceTokens").isEmpty());
    }

    /**
     * The refusal comes back from the server, so the test waits for the toast; the screen stays
     * open for another try.
     */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = startLogin();
        signIn(login, "9876543210", "wrong");
        Backend.await(() -> login.getString(R.string.username_and_password_combination_is_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /**
     * The server is stopped before the activity starts, so the sign-in request itself fails.
     */
    @Test
    public void unreachableServerIsToldAbout() throws Exception {
        backend.server.stop();
        LoginActivity login = startLogin();
        signIn(login, "9876543210", "ravi123");
        Backend.await(() -> login.getString(R.string.make_sure_your_internet_working_fine).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A failing push-token fetch stops the sign-in with the Play services toast, and no login flag
     * is stored.
     */
    @Test
    @Config(shadows = ShadowNoPlayServices.class, instrumentedPackages = "com.google.firebase.messaging")
    public void missingPushTokenStopsTheSignIn() throws Exception {
        LoginActivity login = startLogin();
        signIn(login, "9876543210", "ravi123");
        Backend.await(() -> login.getString(R.string.make_sure_your_play_services_are_working).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean(AppConstants.userLoggedInKey, false));
    }

    /**
     * The toggle swaps both its label and the field's transformation;
     * HideReturnsTransformationMethod shows the typed text.
     */
    @Test
    public void passwordCanBeShownAndHiddenAgain() {
        LoginActivity login = startLogin();
        TextView toggle = login.findViewById(R.id.show_password_text);
        toggle.performClick();
        assertEquals("Hide", toggle.getText().toString());
        assertTrue(login.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        toggle.performClick();
        assertEquals("Show", toggle.getText().toString());
    }

    @Test
    public void createAccountLinkOpensRegistration() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.to_sign_in_button_screen).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The shop opens as an ACTION_VIEW intent for the browser to handle, and only a marker in its
     * URL is checked.
     */
    @Test
    public void buyDeviceLinkOpensTheShopInTheBrowser() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.buy_device_text).performClick();
        Intent shop = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().contains("buy_daldemex"));
    }

    /**
     * The reset runs in two dialogs. Sending the phone number makes the server store a one-time
     * code, which the test reads from the tokens table and types in; verifying opens the
     * new-password dialog. Both show toggles switch to Hide. Entries that do not match are refused
     * locally with a toast, while matching ones are sent. On success the dialog closes and the new
     * password signs in, reaching the demo because this user has no devices.
     */
    @Test
    public void forgottenPasswordIsResetWithAnOtpAndTheNewOneSignsIn() throws Exception {
        LoginActivity login = startLogin();
        login.findViewById(R.id.forget_pass_text).performClick();
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.otp_user_et)).setText("9123456780");
        otpDialog.findViewById(R.id.otp_send_bt).performClick();
        Backend.await(() -> "Please check your email or messages for OTP".equals(ShadowToast.getTextOfLatestToast()));
        JsonNode code = backend.server.table("tokens").get(0);
        ((EditText) otpDialog.findViewById(R.id.otp_et)).setText(code.path("token").asText());
        otpDialog.findViewById(R.id.otp_verify_bt).performClick();

        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        assertEquals("Update password", text(passwordDialog, R.id.dialog_title_password));
        passwordDialog.findViewById(R.id.show_newpassword_textview).performClick();
        passwordDialog.findViewById(R.id.show_confirmpassword_textview).performClick();
        assertEquals("Hide", text(passwordDialog, R.id.show_newpassword_textview));
        assertEquals("Hide", text(passwordDialog, R.id.show_confirmpassword_textview));
        ((EditText) passwordDialog.findViewById(R.id.newpass_edittext)).setText("fresh123");
        ((EditText) passwordDialog.findViewById(R.id.confirmpass_edittext)).setText("fresh124");
        passwordDialog.findViewById(R.id.confirm_pass_button).performClick();
        assertEquals(login.getString(R.string.password_not_matching), ShadowToast.getTextOfLatestToast());
        ((EditText) passwordDialog.findViewById(R.id.confirmpass_edittext)).setText("fresh123");
        passwordDialog.findViewById(R.id.confirm_pass_button).performClick();
        Backend.await(() -> login.getString(R.string.reset_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(passwordDialog.isShowing());

        signIn(login, "9123456780", "fresh123");
        assertEquals(DemoActivity.class.getName(), waitForStart(login));
    }

    /**
     * Verify opens the password dialog even for a wrong code. The server rejects the code only
     * when the new password is sent, shown by the Invalid OTP toast, and the dialog stays open.
     */
    @Test
    public void wrongOtpIsRefusedByTheServerWhenTheNewPasswordIsSent() throws Exception {
        LoginActivity login = startLogin();
        login.findViewById(R.id.forget_pass_text).performClick();
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        ((EditText) otpDialog.findViewById(R.id.otp_user_et)).setText("9123456780");
        otpDialog.findViewById(R.id.otp_send_bt).performClick();
        Backend.await(() -> "Please check your email or messages for OTP".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) otpDialog.findViewById(R.id.otp_et)).setText("1");
        otpDialog.findViewById(R.id.otp_verify_bt).performClick();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(R.id.newpass_edittext)).setText("fresh123");
        ((EditText) passwordDialog.findViewById(R.id.confirmpass_edittext)).setText("fresh123");
        passwordDialog.findViewById(R.id.confirm_pass_button).performClick();
        Backend.await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(passwordDialog.isShowing());
    }
}
