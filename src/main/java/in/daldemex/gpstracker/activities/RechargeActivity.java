/*
 * Lets the user pay to extend a device's validity through Razorpay Checkout. onCreate shows the
 * device passed in the DEVICE extra, preloads Checkout and requests the product list, which
 * RechargeProductsCallback handles. The recharge button is wired to RechargeCheckoutListener. A
 * menu item opens a dialog for a support executive code, with RechargeCodeListener on its submit
 * button. When checkout succeeds, a PaymentInfo built from device, selectedProduct and secCode is
 * posted and RechargePaymentCallback handles the reply; an error re-enables the button.
 */
package in.daldemex.gpstracker.activities;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import e.g.a.c.c0.AppUtils;

import app.callbacks.RechargeCheckoutListener;
import app.callbacks.RechargeProductsCallback;
import app.callbacks.RechargePaymentCallback;
import app.databinding.NavToolbarBaseBinding;
import app.databinding.RechargeDeviceBindingBase;
import app.ui.dialogs.DialogHelper;
import app.ui.dialogs.RechargeCodeListener;
import app.ui.dialogs.DialogHideListener;
import app.callbacks.ProductSelectionListener;
import app.ui.DialogFactory;
import app.network.ApiClient;
import app.config.Session;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.model.DaldemexProduct;
import in.daldemex.gpstracker.model.PaymentInfo;
import in.daldemex.gpstracker.rest.ApiService;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.text.MessageFormat;

public class RechargeActivity extends AppCompatActivity implements PaymentResultListener, ProductSelectionListener {

    /**
     * selectedProduct must be set before a payment succeeds, because onPaymentSuccess reads it.
     * secCode starts null and is sent as SECode whatever its value.
     */
    public Device device;
    public DaldemexProduct selectedProduct;
    public String secCode = null;

    /**
     * Holds this activity as its own ProductSelectionListener, assigned in onCreate before the
     * product request starts.
     */
    public ProductSelectionListener tag;

    public static final String TAG = RechargeActivity.class.getSimpleName();

    public RechargeDeviceBindingBase deviceBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavToolbarBaseBinding rechargeDeviceBinding = DataBindingUtil.setContentView(this, R.layout.activity_recharge);
        deviceBinding = rechargeDeviceBinding.contentRecharge;
        setSupportActionBar(rechargeDeviceBinding.toolbar);
        rechargeDeviceBinding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.back_button));
        Drawable back_icon= rechargeDeviceBinding.toolbar.getNavigationIcon();
        if (back_icon != null) {
            back_icon.setColorFilter(ContextCompat.getColor(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
        }
        setTitle("");

        // Loads Checkout's resources ahead of the first payment.
        Checkout.preload(getApplicationContext());

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry a serialized Device under DEVICE, because every label
        // below reads from it.
        device = (Device) bundle.getSerializable("DEVICE");

        rechargeDeviceBinding.contentRecharge.deviceName.setText(device.getName());
        rechargeDeviceBinding.contentRecharge.deviceNumber.setText(AppUtils.getVehicleNumber(device.getString("deviceAttributes")));
        // Shows the number of days left until the device's validity date.
        rechargeDeviceBinding.contentRecharge.deviceValidityTv.setText(
                MessageFormat.format("{0}", DeviceUtils.getInstance().daysUntil(device.getValidity()).toString())
        );

        rechargeDeviceBinding.contentRecharge.rechargeButton.setOnClickListener(new RechargeCheckoutListener(this));

        tag = this;

        // The progress dialog opens here before the product request is enqueued.
        AppUtils.showProgressDialog(this);
        ApiService service = new ApiClient().apiService;
        service.getProducts(Session.authorization).enqueue(new RechargeProductsCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_agent_code:
                DialogHelper helper = DialogHelper.getInstance();
                Dialog secDialog = DialogFactory.create(this, R.layout.dialog_support_executive_code);
                EditText secCode_et = (EditText) secDialog.findViewById(R.id.sec_code_et);
                Button secSubmit_bt = (Button) secDialog.findViewById(R.id.sec_submit_bt);
                secSubmit_bt.setOnClickListener(new RechargeCodeListener(helper, this, secCode_et, secDialog));
                Button secCancel_bt = (Button) secDialog.findViewById(R.id.sec_cancel_bt);
                secCancel_bt.setOnClickListener(new DialogHideListener(helper, secDialog));
                secDialog.show();
                break;
        }

        // Returns true for every item, matched or not, so no selection reaches the superclass.
        return true;
    }

    @Override
    public void onPaymentError(int errorCode, String response) {
        Toast.makeText(this, response, Toast.LENGTH_LONG).show();
        AppUtils.hideProgressDialog();
        deviceBinding.rechargeButton.setEnabled(true);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Without a payment id nothing is sent to the server, and the screen returns to its ready
        // state.
        if(razorpayPaymentId == null) {
            Toast.makeText(this, "Unable to get Payment Id, Please contact customer care", Toast.LENGTH_SHORT).show();
            AppUtils.hideProgressDialog();
            deviceBinding.rechargeButton.setEnabled(true);
        } else {
            // The device supplies its id and unique id, and selectedProduct supplies months to
            // add, price and product code.
            PaymentInfo paymentInfo = new PaymentInfo(device.getId(),
                    selectedProduct.getMonthsToAdd(),
                    selectedProduct.getPrice(),
                    razorpayPaymentId,
                    selectedProduct.getProductCode(),
                    device.getUniqueId()
            );
            paymentInfo.set("optionalTag", selectedProduct.getString(DaldemexProduct.Companion.getOPTIONAL_TAG()));
            paymentInfo.set("SECode", secCode);
            // This request authorizes with AppUtils.getAuthorization, while the product request in
            // onCreate uses Session.authorization.
            new ApiClient().apiService.rechargeDevice(AppUtils.getAuthorization(this),
                    paymentInfo).enqueue(new RechargePaymentCallback(this));
        }
    }
}
