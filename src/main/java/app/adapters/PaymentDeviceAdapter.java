/*
 * Lists devices as payment rows showing the name, an optional vehicle number and a validity date
 * labelled as expiring or expired. Tapping a row opens the recharge screen through
 * RechargeClickListener. When the launching extras carry PAYMENT_DUE, the first expired row that
 * gets bound is clicked automatically, and paymentDueShown makes this happen only once per
 * adapter.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import e.g.a.c.c0.AppUtils;

import app.databinding.DeviceExpiryBindingBase;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.Device;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.text.ParseException;
import java.util.List;

public class PaymentDeviceAdapter extends RecyclerView.Adapter {

    public final List<Device> devices;
    public final Bundle extras;
    public final Context context;
    /**
     * Starts false and is only ever set to true, so there is at most one automatic recharge click
     * per adapter instance.
     */
    public boolean paymentDueShown = false;

    public PaymentDeviceAdapter(Context context, List<Device> devices, Bundle extras) {
        this.devices = devices;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so RecyclerView pools holders by position
        // instead of reusing one row's holder for another.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position) {
        PaymentViewHolder holder = (PaymentViewHolder) vholder;
        Device device = devices.get(position);

        holder.binding.getRoot().setOnClickListener(new RechargeClickListener(this, device));
        holder.binding.deviceName.setText(device.getName());

        // The number view is made visible only when deviceAttributes yields a non-empty vehicle
        // number; the number is looked up twice, once to test it and once to display it.
        if(TextUtils.isEmpty(AppUtils.getVehicleNumber(device.getString("deviceAttributes")))) {
        } else {
            holder.binding.deviceNumber.setVisibility(View.VISIBLE);
            holder.binding.deviceNumber.setText(AppUtils.getVehicleNumber(device.getString("deviceAttributes")));
        }

        if (device.getValidity() != null) {
            Integer daysUntilExpiry = DeviceUtils.getInstance().daysUntil(device.getValidity());
            // A positive day count gives the expires label, and zero or below gives the expired
            // label; for example, -3 days shows expired.
            if(daysUntilExpiry > 0) {
                holder.binding.deviceExpiresOnTv.setText(R.string.expires_on);
            } else {
                holder.binding.deviceExpiresOnTv.setText(R.string.expried_on);
            }
            try {
                holder.binding.deviceExpiresOnValueTv.setText(AppUtils.formatDate(device.getValidity(), "yyyy-MM-dd", "dd MMM, yyyy"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The auto-click needs a strictly negative count, so a device at 0 days is labelled
            // expired but is not opened.
            if(daysUntilExpiry < 0 && holder.binding.getRoot().isClickable() && !paymentDueShown) {

                if(extras != null && extras.getBoolean("PAYMENT_DUE")) {

                    holder.binding.getRoot().performClick();
                    // Set after the first auto-click so only one recharge screen opens.
                    paymentDueShown = true;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DeviceExpiryBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.device_payment_item,
                parent,
                false);

        return new PaymentViewHolder(binding);
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        public final DeviceExpiryBindingBase binding;

        public PaymentViewHolder(DeviceExpiryBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
