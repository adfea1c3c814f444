// Stands in for com.razorpay.Checkout of Razorpay's checkout SDK (a billing service this device cannot reach). It
// always answers unpaid: open() tells the activity (a PaymentResultListener) onPaymentError with the reason, on the
// main looper, as the real checkout answers when it closes. Nothing here answers paid; a test that needs a payment
// replaces open() with a Robolectric shadow in test code
// (@Config(shadows = ..., instrumentedPackages = "com.razorpay"), the shadow calling onPaymentSuccess).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int NETWORK_ERROR = 2;
    private int image;

    /** Nothing to fetch ahead: there is no checkout page to load. */
    public static void preload(Context context) {}

    public void setImage(int drawable) {
        image = drawable;
    }

    public void open(Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultListener) {
                ((PaymentResultListener) activity).onPaymentError(NETWORK_ERROR,
                        "Payment failed: the Razorpay payment service cannot be reached from this device.");
            }
        });
    }
}
