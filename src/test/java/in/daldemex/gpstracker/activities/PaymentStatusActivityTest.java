/*
 * Robolectric tests for the payment status list, which shows each device with its expiry and
 * starts the recharge screen. signIn stores credentials, and open builds the activity and waits
 * until the adapter holds the three seeded devices. rows measures and lays out the RecyclerView,
 * then reads three text views from each child. The static helpers signIn, open, layOut, text and
 * date are reused by ProfileActivityTest and RechargeActivityTest, so changing their behaviour
 * affects those tests too.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.Session;
import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import testsupport.Backend;

/** Payment status (issue 14): each device's validity, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentStatusActivityTest {

    /**
     * Local server holding the seeded user and devices for every test in this class.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Sets both the static Session.authorization and the saved AUTHORIZATION preference. It must
     * run before the activity is built. RechargeActivityTest calls it a second time to swap
     * credentials after the list has loaded.
     */
    static void signIn(String phone, String password) {
        Session.authorization = Screens.credentials(phone, password);
        Screens.prefs().edit().putString("AUTHORIZATION", Session.authorization).commit();
    }

    /** The rows of the list, laid out, as "name|expiry label|date". */
    static List<String> rows(RecyclerView list) {
        // Under Robolectric a RecyclerView creates no child views until it is measured and laid
        // out.
        layOut(list);
        List<String> rows = new ArrayList<>();
        // Only attached children are read; a 1920 px tall list is enough to hold the three device
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.device_name) + "|" + text(row, R.id.device_expires_on_tv) + "|" + text(row, R.id.device_expires_on_value_tv));
        }
        return rows;
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist as views. */
    static void layOut(View list) {
        // Exact 1080 by 1920 px measure specs, so the layout is the same on every run.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Formats today plus an offset as a two-digit day, a short English month, a comma and a
     * four-digit year; date(-5) is five days ago. The seeded expiries are relative to today, so
     * the expected strings move with the clock.
     */
    static String date(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH));
    }

    static PaymentStatusActivity open(Intent intent) throws InterruptedException {
        PaymentStatusActivity activity = Robolectric.buildActivity(PaymentStatusActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.device_rv);
        // Waits for all three seeded devices, not just for an adapter, so the rows can be read
        // straight away.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void list_showsEachDeviceWithItsValidity() throws Exception {
        signIn("9876543210", "ravi123");
        PaymentStatusActivity activity = open(new Intent());
        List<String> rows = rows(activity.findViewById(R.id.device_rv));
        // Rows come in the order Activa, Pocket, Swift Dzire. A past expiry uses the "Expired on"
        // label and a future one "Expires on".
        assertEquals("Activa|Expired on|" + date(-5), rows.get(0));
        assertEquals("Pocket|Expires on|" + date(6), rows.get(1));
        assertEquals("Swift Dzire|Expires on|" + date(180), rows.get(2));
        assertFalse(AppUtils.progressDialog.isShowing());
        // Without the PAYMENT_DUE extra the screen starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paymentDue_opensOneRechargeForTheExpiredDeviceAndKeepsEveryExpiry() throws Exception {
        signIn("9876543210", "ravi123");
        PaymentStatusActivity activity = open(new Intent().putExtra("PAYMENT_DUE", true));
        List<String> rows = rows(activity.findViewById(R.id.device_rv));
        // With PAYMENT_DUE the screen starts one recharge screen, for the only expired device. The
        // null check right after it shows no second one was started.
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("Activa", ((Device) recharge.getSerializableExtra("DEVICE")).getName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The automatic recharge leaves the other rows' expiries intact.
        assertEquals("Swift Dzire|Expires on|" + date(180), rows.get(2));
    }

    @Test
    public void rowTap_opensRechargeForThatDevice() throws Exception {
        signIn("9876543210", "ravi123");
        PaymentStatusActivity activity = open(new Intent());
        RecyclerView list = activity.findViewById(R.id.device_rv);
        // Called only for its layout side effect, so the rows exist as clickable children.
        rows(list);
        list.getChildAt(2).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("Swift Dzire", ((Device) recharge.getSerializableExtra("DEVICE")).getName());
    }

    @Test
    public void refusedList_onlyHidesTheProgress() throws Exception {
        signIn("9876543210", "wrong");
        // Built directly rather than through open, because open waits for three items that a
        // refused request never delivers.
        PaymentStatusActivity activity = Robolectric.buildActivity(PaymentStatusActivity.class).setup().get();
        // The progress dialog closing is the only visible sign that the refused response was
        // handled.
        Backend.await(() -> !AppUtils.progressDialog.isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.device_rv)).getAdapter());
    }

    @Test
    public void home_finishes() throws Exception {
        signIn("9876543210", "ravi123");
        PaymentStatusActivity activity = open(new Intent());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
