/*
 * RecyclerView adapter listing recharge plans, each bound through a data-binding layout that shows
 * price, validity, title, description and optional badges. Every row's root view gets a
 * RechargeProductClickListener holding this adapter and the row's holder. Through the adapter,
 * that listener can reach products, productListener and checkedIcon.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import app.databinding.RechargeBaseBinding;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.model.DaldemexProduct;

import java.text.MessageFormat;
import java.util.List;

public class RechargePlanAdapter extends RecyclerView.Adapter<RechargePlanAdapter.PlanViewHolder> {

    /**
     * The list is kept as given, and getItemCount reads its size on every call.
     */
    public ProductSelectionListener productListener;
    public List<DaldemexProduct> products;
    public ImageView checkedIcon;

    public RechargePlanAdapter(final ProductSelectionListener productListener,
                               final List<DaldemexProduct> products) {
        this.productListener = productListener;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        final DaldemexProduct product = products.get(position);
        // Inactive products get no text bound, but their rows still get the click listener.
        if (product.getActive()) {
            holder.binding.rechargeCostText.setText(MessageFormat
                    .format("\u20b9 {0}", product.getPrice()));
            int monthsToAdd = product.getMonthsToAdd();
            // Validity is built from months: 18 gives "1 year 6 month", 24 gives "2 year", 7 gives
            // "7 month", and 0 gives "0 month".
            int months = monthsToAdd % 12;
            int years = monthsToAdd >= 12 ? monthsToAdd / 12 : 0;
            holder.binding.validityValueText.setText(years >= 1 && months >= 1 ? years + " year " + months + " month"
                    : years >= 1 && months == 0 ? years + " year" : months + " month");
            holder.binding.rechargeTitleText.setText(product.getTitle());
            holder.binding.rechargeSubtitleText.setText(product.getDescription());
            if (product.getPopular()) {
                holder.binding.popularIcon.setVisibility(View.VISIBLE);
            }
            if (product.getRecommended()) {
                holder.binding.rechargeTitleIcon.setVisibility(View.VISIBLE);
                holder.binding.recommendedIcon.setVisibility(View.VISIBLE);
            }
            // Unlike the popular and recommended icons, the optional tag is explicitly hidden when
            // it is absent.
            final String optionalTag = product.getString(DaldemexProduct.Companion.getOPTIONAL_TAG());
            if (optionalTag != null) {
                holder.binding.optionalTagText.setText(optionalTag);
                holder.binding.optionalTagText.setVisibility(View.VISIBLE);
            } else {
                holder.binding.optionalTagText.setVisibility(View.GONE);
            }
        }
        holder.binding.getRoot().setOnClickListener(new RechargeProductClickListener(this, holder));
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RechargeBaseBinding binding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.recharge_plan_item_view,
                parent,
                false
        );
        return new PlanViewHolder(binding);
    }

    /**
     * The holder keeps the binding, so onBindViewHolder can set views without findViewById.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {

        public RechargeBaseBinding binding;

        public PlanViewHolder(RechargeBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
