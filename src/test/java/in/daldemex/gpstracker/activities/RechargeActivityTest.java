/*
 * Robolectric tests for the recharge screen, which lists plans from the server, runs checkout and
 * records the payment. Each test reaches the screen the way a user does: rechargeIntent opens the
 * payment list with valid credentials, taps the named device row and reuses the intent that row
 * started. The credentials may then be swapped, so only the recharge screen's own requests are
 * refused. Tests configured with PaidCheckout replace Checkout.open with an immediate success; the
 * others use the unshadowed checkout, which ends in a "Payment failed" toast. The server's
 * devices, products and payments tables are read and edited directly to check outcomes and to
 * provoke refusals.
 */
package in.daldemex.gpstracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import e.g.a.c.c0.AppUtils;
import in.daldemex.gpstracker.R;
import testsupport.Backend;

/** Recharge (issue 14): plans from the server, Razorpay checkout (unpaid stand-in) and the recorded payment. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Rule
    public Backend backend = new Backend();

    /** Test-only checkout that answers paid with paymentId, keeping the options it was opened with. */
    @Implements(Checkout.class)
    public static class PaidCheckout {
        static String paymentId = "pay_T1";
        /**
         * Options of the most recent open, read back to check the currency, amount and notes sent
         * to checkout.
         */
        static JSONObject options;

        @Implementation
        public void open(Activity activity, JSONObject options) {
            PaidCheckout.options = options;
            // Posted rather than called directly, so success arrives after open returns, on the
            // main looper that Backend.await advances.
            new Handler(Looper.getMainLooper()).post(() -> ((PaymentResultListener) activity).onPaymentSuccess(paymentId));
        }
    }

    RechargeActivity activity;

    /** Opens recharge the way the payment list does, for the device of that name. */
    RechargeActivity open(String name, String password) throws InterruptedException {
        activity = Robolectric.buildActivity(RechargeActivity.class, rechargeIntent(name, password)).setup().get();
        return activity;
    }

    /**
     * The list always loads with valid credentials. The requested password is stored only after
     * the tap, so it affects just the recharge screen built from the returned intent.
     */
    static Intent rechargeIntent(String name, String password) throws InterruptedException {
        PaymentStatusActivityTest.signIn("9876543210", "ravi123");
        PaymentStatusActivity list = PaymentStatusActivityTest.open(new Intent());
        RecyclerView rows = list.findViewById(R.id.device_rv);
        PaymentStatusActivityTest.layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (PaymentStatusActivityTest.text(rows.getChildAt(i), R.id.device_name).equals(name)) rows.getChildAt(i).performClick();
        }
        PaymentStatusActivityTest.signIn("9876543210", password);
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Waits for the plans to arrive, then lays the list out so each plan exists as a clickable
     * child.
     */
    RecyclerView plans() throws InterruptedException {
        RecyclerView plans = activity.findViewById(R.id.plan_recycler_view);
        Backend.await(() -> plans.getAdapter() != null);
        PaymentStatusActivityTest.layOut(plans);
        return plans;
    }

    /**
     * Validity is read straight from the server row, so tests see what was recorded and not what
     * the screen shows.
     */
    String validity(long deviceId) {
        return backend.server.row("devices", deviceId).path("validity").asText();
    }

    /**
     * Selects a plan and presses pay; index 1 is the 6-month plan with product code PLAN6.
     */
    void payWithPlan(int index) throws InterruptedException {
        plans().getChildAt(index).performClick();
        activity.findViewById(R.id.recharge_bt).performClick();
    }

    @Test
    public void open_showsDeviceAndActivePlans() throws Exception {
        open("Activa", "ravi123");
        RecyclerView plans = plans();
        assertEquals("Activa", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertEquals("KA05XY9876", ((TextView) activity.findViewById(R.id.device_number)).getText().toString());
        // The validity field shows the day count, here -5 for a device that expired five days ago.
        assertEquals("-5", ((TextView) activity.findViewById(R.id.device_validity_tv)).getText().toString());
        assertEquals(2, plans.getChildCount());
        View year = plans.getChildAt(0);
        // The first plan shows a rupee sign and a grouped price, its length, its title and a tag,
        // plus the recommended badge.
        assertEquals("₹ 1,999|1 year|1 Year Plan|Best value", PaymentStatusActivityTest.text(year, R.id.recharge_cost_tv) + "|"
                + PaymentStatusActivityTest.text(year, R.id.validity_value) + "|" + PaymentStatusActivityTest.text(year, R.id.recharge_pack_title_tv)
                + "|" + PaymentStatusActivityTest.text(year, R.id.optional_tag_tv));
        assertEquals(View.VISIBLE, year.findViewById(R.id.recommended_iv).getVisibility());
        assertEquals("6 month", PaymentStatusActivityTest.text(plans.getChildAt(1), R.id.validity_value));
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.popular_iv).getVisibility());
    }

    @Test
    public void planTap_movesTheCheckAndSelectsThePlan() throws Exception {
        open("Activa", "ravi123");
        RecyclerView plans = plans();
        plans.getChildAt(0).performClick();
        plans.getChildAt(1).performClick();
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.item_checked_iv).getVisibility());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.item_checked_iv).getVisibility());
        // Only the last tapped plan keeps the check mark and becomes the selected product.
        assertEquals("PLAN6", activity.selectedProduct.getProductCode());
    }

    @Test
    public void agentCode_keepsTheTrimmedCode() throws Exception {
        open("Activa", "ravi123");
        shadowOf(activity).clickMenuItem(R.id.item_agent_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sec_code_et)).setText(" SE42 ");
        dialog.findViewById(R.id.sec_submit_bt).performClick();
        // Leading and trailing spaces are trimmed, and submitting closes the dialog.
        assertEquals("SE42", activity.secCode);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pay_withoutPlan_asksForOne() throws Exception {
        open("Activa", "ravi123");
        plans();
        activity.findViewById(R.id.recharge_bt).performClick();
        assertEquals("Please select a recharge pack.", ShadowToast.getTextOfLatestToast());
        // With no plan chosen the button stays enabled and nothing is sent.
        assertTrue(activity.findViewById(R.id.recharge_bt).isEnabled());
    }

    @Test
    public void pay_unpaidCheckout_showsItsReasonAndLeavesValidity() throws Exception {
        open("Activa", "ravi123");
        payWithPlan(1);
        // The pay button is disabled while checkout runs and enabled again once it fails.
        assertFalse(activity.findViewById(R.id.recharge_bt).isEnabled());
        Backend.await(() -> activity.findViewById(R.id.recharge_bt).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        assertFalse(AppUtils.progressDialog.isShowing());
        // A failed checkout leaves the server validity at five days ago.
        assertEquals(LocalDate.now().minusDays(5).toString(), validity(2));
    }

    @Test
    @Config(shadows = PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void pay_paid_recordsThePaymentAndShowsTheNewValidity() throws Exception {
        PaidCheckout.paymentId = "pay_T1";
        open("Activa", "ravi123");
        payWithPlan(1);
        Backend.await(() -> "Payment Successfully received".equals(ShadowToast.getTextOfLatestToast()));
        // The amount is in hundredths of a rupee, so 119900 is ₹ 1,199 for the 6-month plan;
        // deviceId 2 is the Activa's server row.
        assertEquals("INR|119900|2", PaidCheckout.options.getString("currency") + "|" + PaidCheckout.options.getInt("amount")
                + "|" + PaidCheckout.options.getJSONObject("notes").getLong("deviceId"));
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentStatusActivity.class.getName(), status.getComponent().getClassName());
        // Success returns to the payment list with CLEAR_TOP, and the server extends validity to
        // six months from today.
        assertTrue((status.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(LocalDate.now().plusMonths(6).toString(), validity(2));
    }

    @Test
    @Config(shadows = PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void pay_paidButRefused_showsTheServerReason() throws Exception {
        PaidCheckout.paymentId = "pay_T2";
        open("Activa", "ravi123");
        plans();
        ((ObjectNode) backend.server.table("products").get(1)).put("price", 1299);
        payWithPlan(1);
        Backend.await(() -> activity.findViewById(R.id.recharge_bt).isEnabled());
        assertEquals("Plan price mismatch Error:  Please Contact Customer Care", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().minusDays(5).toString(), validity(2));
    }

    @Test
    @Config(shadows = PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void pay_paidButServerDown_asksToContactCustomerCare() throws Exception {
        PaidCheckout.paymentId = "pay_T3";
        open("Activa", "ravi123");
        plans();
        // Stopped after the plans have loaded, so checkout succeeds but recording the payment
        // fails.
        backend.server.stop();
        payWithPlan(1);
        Backend.await(() -> activity.findViewById(R.id.recharge_bt).isEnabled());
        assertEquals("Error. Please contact customer care if payment deducted from bank", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = PaidCheckout.class, instrumentedPackages = "com.razorpay")
    public void pay_paidWithoutPaymentId_sendsNothing() throws Exception {
        // With no payment id the screen toasts and writes no row to the payments table.
        PaidCheckout.paymentId = null;
        open("Activa", "ravi123");
        payWithPlan(1);
        Backend.await(() -> activity.findViewById(R.id.recharge_bt).isEnabled());
        assertEquals("Unable to get Payment Id, Please contact customer care", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.server.table("payments").size());
    }

    @Test
    public void plansRefused_saysNoPlans() throws Exception {
        // Credentials are swapped to a refused password after the list step, so only the plan
        // request fails.
        open("Activa", "wrong");
        Backend.await(() -> !AppUtils.progressDialog.isShowing());
        assertEquals("No Plans available right now, Please try again Later", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.plan_recycler_view)).getAdapter());
    }

    @Test
    public void plansUnreachable_hidesTheProgress() throws Exception {
        // The intent is built while the server is up; stopping it afterwards makes only the plan
        // load unreachable.
        Intent intent = rechargeIntent("Activa", "ravi123");
        backend.server.stop();
        activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        Backend.await(() -> !AppUtils.progressDialog.isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.plan_recycler_view)).getAdapter());
    }

    @Test
    public void home_finishes() throws Exception {
        open("Activa", "ravi123");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
