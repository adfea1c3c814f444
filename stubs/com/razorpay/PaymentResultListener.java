// Stands in for com.razorpay.PaymentResultListener of Razorpay's checkout SDK (a billing service; see Checkout).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
