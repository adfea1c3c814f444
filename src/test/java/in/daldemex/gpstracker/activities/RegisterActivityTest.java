/*
 * Drives the registration screen under Robolectric against the Backend rule's server: fill the
 * form, request an OTP, then submit the code the server stored. The helpers build on each other.
 * startRegister sets the activity up, filledForm types the fields and idles the main looper,
 * otpIssued clicks create and waits until the activity has the request, and issuedCode reads the
 * code back from the server's tokens table. The tests cover the order of the form checks, the
 * two-minute resend, an unreachable server, right, wrong and empty codes, an already known phone,
 * and a missing push token. A successful signup is checked through Screens.prefs and
 * Screens.credentials.
 */
package in.daldemex.gpstracker.activities;

import static in.daldemex.gpstracker.activities.Screens.credentials;
import static in.daldemex.gpstracker.activities.Screens.prefs;
import static in.daldemex.gpstracker.activities.Screens.waitForStart;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * JUnit makes a new test instance, and so a new Backend, for every test method; tests read its
     * server's tables and stop it to cut the network.
     */
    @Rule
    public Backend backend = new Backend();

    static RegisterActivity startRegister() {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // are bound before the test touches them.
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /** The form filled in as a new user would, the state picked last. */
    static RegisterActivity filledForm(String phone, String email, int state) {
        RegisterActivity register = startRegister();
        register.nameField.setText("Meera Iyer");
        register.phoneField.setText(phone);
        register.passwordField.setText("meera123");
        register.emailField.setText(email);
        register.addressField.setText("7 Lake Road");
        register.cityField.setText("Chennai");
        register.pincodeField.setText("600001");
        // Index 9 is the state otpIssued uses for a complete form; index 0 leaves no state chosen
        // and trips the "State is required" check.
        register.stateSpinner.setSelection(state);
        // Runs work posted to the main looper, such as the spinner's selection callback, so the
        // activity sees the state before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    /** The form sent, and the OTP it asked for issued. */
    RegisterActivity otpIssued(String phone, String email) throws Exception {
        RegisterActivity register = filledForm(phone, email, 9);
        register.createProfileButton.performClick();
        // The OTP reply comes back off the main thread, so this polls until isRequested turns true
        // instead of asserting at once.
        Backend.await(() -> register.isRequested);
        return register;
    }

    String issuedCode() {
        JsonNode tokens = backend.server.table("tokens");
        // Takes the last row of the tokens table; after one request it is the only row.
        return tokens.get(tokens.size() - 1).path("token").asText();
    }

    @Test
    public void formAsksForAnOtpForThePhoneAndEmail() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        assertEquals(View.VISIBLE, register.otpField.getVisibility());
        assertEquals(View.VISIBLE, register.timerText.getVisibility());
        // The button keeps its create_profile label once the OTP is out, so the same click later
        // submits the code.
        assertEquals(register.getString(R.string.create_profile), register.createProfileButton.getText().toString());
        JsonNode token = backend.server.table("tokens").get(0);
        assertEquals("9555000001", token.path("phoneNumber").asText());
        assertEquals("meera@example.com", token.path("email").asText());
        // The activity keeps the server's token row id and sends it back with the code.
        assertEquals(token.path("id").asLong(), register.otpToken.getId());
    }

    @Test
    public void checksStopAtTheFirstMissingField() {
        RegisterActivity register = startRegister();
        register.createProfileButton.performClick();
        // On an empty form, the name check runs first and reports on the field itself rather than
        // in a toast.
        assertEquals("Billing Name is Required", register.nameField.getError().toString());

        // Every field is filled except the state, so the state check is reached; it fails with a
        // toast, shows no OTP field and leaves the tokens table empty.
        RegisterActivity noState = filledForm("9555000001", "meera@example.com", 0);
        noState.createProfileButton.performClick();
        assertEquals("State is required", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, noState.otpField.getVisibility());
        assertTrue(backend.server.table("tokens").isEmpty());
    }

    @Test
    public void resendIsOfferedAfterTwoMinutesAndAsksForANewOtp() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        // Advances the main looper two minutes of virtual time, so the countdown ends and the
        // timer gives way to the resend button.
        ShadowLooper.idleMainLooper(2, MINUTES);
        assertEquals(View.GONE, register.timerText.getVisibility());
        assertEquals(View.VISIBLE, register.resendOtpButton.getVisibility());
        register.resendOtpButton.performClick();
        // Resending adds a second row to tokens rather than reusing the first.
        Backend.await(() -> backend.server.table("tokens").size() == 2);
    }

    @Test
    public void unreachableServerLetsTheOtpBeRequestedAgain() throws Exception {
        // The server is stopped before the click, so the OTP request itself fails.
        backend.server.stop();
        RegisterActivity register = filledForm("9555000001", "meera@example.com", 9);
        register.createProfileButton.performClick();
        // After the failure the button reads request_it_again, and the same click can ask again.
        Backend.await(() -> register.getString(R.string.request_it_again).equals(register.createProfileButton.getText().toString()));
        assertEquals(register.getString(R.string.make_sure_your_internet_working_fine), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightOtpCreatesTheAccountOpensTheDemoAndTheNextStartSignsIn() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        register.otpField.setText(issuedCode());
        register.createProfileButton.performClick();
        assertEquals(DemoActivity.class.getName(), waitForStart(register));
        assertTrue(prefs().getBoolean(AppConstants.userLoggedInKey, false));
        // The stored Authorization value must equal Base64 of "phone:password", trimmed, as
        // Screens.credentials builds it.
        assertEquals(credentials("9555000001", "meera123"), prefs().getString(AppConstants.authorizationKey, null));

        // firstTimeUserKey is set true, and a fresh SplashScreen given 500 ms of virtual time must
        // still open the demo, using the login just stored.
        prefs().edit().putBoolean(AppConstants.firstTimeUserKey, true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(DemoActivity.class.getName(), waitForStart(splash));
    }

    @Test
    public void emptyOtpIsAskedForAndLeavesNoProgressUp() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        register.createProfileButton.performClick();
        assertEquals(register.getString(R.string.otp_needed_to_create_account), ShadowToast.getTextOfLatestToast());
        // An empty code is caught with a toast before any request, and the shared progress dialog
        // must not be left up.
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        // "1" was never issued, so the server refuses it and the screen stays open for another
        // try.
        register.otpField.setText("1");
        register.createProfileButton.performClick();
        Backend.await(() -> register.getString(R.string.incorrect_otp_or_request_new).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void knownPhoneIsSentToLogin() throws Exception {
        // 9876543210 is a phone already in the server's data, so a valid code still ends in the
        // login toast and a finished screen.
        RegisterActivity register = otpIssued("9876543210", "ravi.new@example.com");
        register.otpField.setText(issuedCode());
        register.createProfileButton.performClick();
        Backend.await(() -> "User already Exist. Please login to continue".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isFinishing());
    }

    @Test
    @Config(shadows = LoginActivityTest.ShadowNoPlayServices.class, instrumentedPackages = "com.google.firebase.messaging")
    public void missingPushTokenIsToldAbout() throws Exception {
        RegisterActivity register = otpIssued("9555000001", "meera@example.com");
        register.otpField.setText(issuedCode());
        register.createProfileButton.performClick();
        Backend.await(() -> register.getString(R.string.make_sure_your_play_services_are_working).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean(AppConstants.userLoggedInKey, false));
    }

    @Test
    public void passwordToggleAndTheWaysBack() {
        RegisterActivity register = startRegister();
        // The label switches between "Show" and "Hide" on each click.
        register.showPasswordLabel.performClick();
        assertEquals("Hide", register.showPasswordLabel.getText().toString());
        register.showPasswordLabel.performClick();
        assertEquals("Show", register.showPasswordLabel.getText().toString());
        // signInLink, the home menu item and Back each finish the screen; each is checked on its
        // own new activity.
        register.signInLink.performClick();
        assertTrue(register.isFinishing());

        RegisterActivity home = startRegister();
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.isFinishing());

        RegisterActivity back = startRegister();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
