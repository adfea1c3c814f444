/*
 * Hosts a PaymentStatusFragment under a toolbar with a back button and tells the fragment whether
 * payment is due. onCreate works out that flag from the launching intent and hands it to the
 * fragment as the PAYMENT_DUE argument. The toolbar's home button closes the screen.
 */
package in.daldemex.gpstracker.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.ToolbarBaseBinding;
import app.device.setup.PaymentStatusFragment;

import in.daldemex.gpstracker.R;

public class PaymentStatusActivity extends AppCompatActivity {

    /**
     * Binding for the payment layout; onCreate makes its toolbar the support action bar.
     */
    public ToolbarBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment);
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.back_button));
        Drawable back_icon = binding.toolbar.getNavigationIcon();
        // getNavigationIcon may return null, so the grey tint is applied only when an icon is
        // present.
        if (back_icon != null) {
            back_icon.setColorFilter(ContextCompat.getColor(this, R.color.cool_grey_two), PorterDuff.Mode.SRC_ATOP);
        }
        setSupportActionBar(binding.toolbar);
        setTitle("");

        Bundle b = getIntent().getExtras();

        boolean isPaymentDue = false;
        String action = getIntent().getAction();
        // Either condition marks payment as due: an ACTION_VIEW launch, whatever its extras, or a
        // true PAYMENT_DUE extra. With a null bundle or a missing key the flag stays false.
        if ((action != null && action.equals(Intent.ACTION_VIEW)) || (b != null && b.getBoolean("PAYMENT_DUE", false))) {
            isPaymentDue = true;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new PaymentStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("PAYMENT_DUE", isPaymentDue);
        fragment.setArguments(bundle);
        // The fragment is tagged with its simple class name, so it can later be found with
        // findFragmentByTag.
        fragmentTransaction.add(R.id.payment_container, fragment, PaymentStatusFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no selection reaches the superclass; only home has an
        // effect, closing the screen.
        return true;
    }
}
