/*
 * Click handler that starts a Razorpay Checkout payment for the recharge pack selected in the
 * activity. It requires a selection, then disables the recharge button so a second tap cannot
 * start another payment. Next it shows the shared progress dialog, builds the checkout options
 * from the pack price, device and cached contact details, and opens checkout over the activity.
 * RechargePaymentCallback is the shown code that later re-enables the button on errors and closes
 * the dialog.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.razorpay.Checkout;

import e.g.a.c.c0.AppUtils;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.RechargeActivity;

import org.json.JSONObject;

public class RechargeCheckoutListener implements View.OnClickListener {

    private final RechargeActivity activity;

    public RechargeCheckoutListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no pack selected there is no price to charge, so the click ends with a hint and the
        // button stays enabled.
        if (activity.selectedProduct == null) {
            Toast.makeText(activity, "Please select a recharge pack.", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.deviceBinding.rechargeButton.setEnabled(false);
        // Show the shared progress dialog while checkout starts
        if (activity != null) {
            // The new dialog is stored in the shared AppUtils field rather than a local, where
            // code outside this listener can reach it.
            AppUtils.progressDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
            AppUtils.progressDialog.setMessage(activity.getString(R.string.please_wait));
            // Not cancelable, so back or outside taps cannot dismiss the wait while checkout
            // opens.
            AppUtils.progressDialog.setCancelable(false);
            Log.d("AppUtils", "showpDialog: " + activity);
            if (!AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.show();
            }
        }
        int amount = activity.selectedProduct.getPrice();
        final Checkout checkout = new Checkout();
        checkout.setImage(R.drawable.logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Tracking");
            options.put("description", "Recharging: " + activity.device.getName());
            options.put("currency", "INR");
            // Converts the pack price to the smallest currency unit, e.g. a price of 199 rupees is
            // sent as 19900 paise.
            options.put("amount", amount * 100);
            // The notes attach the device id to the payment, so the payment record names the
            // device being recharged.
            JSONObject notes = new JSONObject();
            notes.put("deviceId", activity.device.getId());
            options.put("notes", notes);
            JSONObject preFill = new JSONObject();
            preFill.put("email", AppUtils.getString(activity, AppConstants.userEmailKey));
            preFill.put("contact", AppUtils.getString(activity, AppConstants.userPhoneKey));
            options.put("prefill", preFill);
            checkout.open(activity, options);
        } catch(Exception e) {
            Log.e(RechargeActivity.TAG, "Error in starting Razorpay Checkout", e);
            Toast.makeText(activity, "We are facing some issues, Please try again later", Toast.LENGTH_LONG).show();
        }
    }
}
