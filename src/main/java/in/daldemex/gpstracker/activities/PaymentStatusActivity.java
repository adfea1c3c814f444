package in.daldemex.gpstracker.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import d.b.k.l_2;
import d.o.d.f0;

import app.databinding.ToolbarBaseBinding;
import app.device.setup.PaymentStatusFragment;

import in.daldemex.gpstracker.R;

/**
 * Hosts a PaymentStatusFragment and tells it whether a payment is due.
 */
public class PaymentStatusActivity extends l_2 {

    public ToolbarBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment);
        // The back icon is replaced, then tinted grey with SRC_ATOP; getNavigationIcon can return
        // null, hence the check.
        binding.toolbar.setNavigationIcon(d.h.f.a.e(this, R.drawable.back_button));
        Drawable back_icon = binding.toolbar.getNavigationIcon();
        if (back_icon != null) {
            back_icon.setColorFilter(d.h.f.a.c(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
        }
        L(binding.toolbar);
        setTitle("");

        Bundle b = getIntent().getExtras();

        boolean isPaymentDue = false;
        String action = getIntent().getAction();
        // Payment is treated as due for any ACTION_VIEW launch, whatever its extras, or when the
        // PAYMENT_DUE extra is true; otherwise it stays false.
        if ((action != null && action.equals(Intent.ACTION_VIEW)) || (b != null && b.getBoolean("PAYMENT_DUE", false))) {
            isPaymentDue = true;
        }

        FragmentManager fragmentManager = D();
        f0 fragmentTransaction = new d.o.d.a(fragmentManager);
        Fragment fragment = new PaymentStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("PAYMENT_DUE", isPaymentDue);
        fragment.L0(bundle);
        // The fragment's tag is its simple class name, so it can be found by that string.
        fragmentTransaction.e(R.id.payment_container, fragment, PaymentStatusFragment.class.getSimpleName(), 1);
        fragmentTransaction.c();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }
}
