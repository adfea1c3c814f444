/*
 * Click handler for one plan row in the recharge list. It moves the single visible check mark to
 * this row and records the row's product as the activity's selectedProduct, which
 * RechargeCheckoutListener reads when paying.
 */
package app.callbacks;

import android.view.View;

import in.daldemex.gpstracker.activities.RechargeActivity;
import in.daldemex.gpstracker.model.DaldemexProduct;

public class RechargeProductClickListener implements View.OnClickListener {

    private final RechargePlanAdapter adapter;
    private final RechargePlanAdapter.PlanViewHolder holder;

    public RechargeProductClickListener(RechargePlanAdapter adapter, RechargePlanAdapter.PlanViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Hiding the previous mark first keeps at most one row checked. A repeat click on the same
        // row skips the hide.
        if (adapter.checkedIcon != null && adapter.checkedIcon != holder.binding.itemCheckedIcon)
            adapter.checkedIcon.setVisibility(View.GONE);
        holder.binding.itemCheckedIcon.setVisibility(View.VISIBLE);
        adapter.checkedIcon = holder.binding.itemCheckedIcon;
        Object product = adapter.products.get(holder.getAdapterPosition());
        RechargeActivity activity = (RechargeActivity) adapter.productListener;
        // Items that are not a DaldemexProduct get the check mark but leave the previous selection
        // unchanged.
        if (product instanceof DaldemexProduct) {
            activity.selectedProduct = (DaldemexProduct) product;
        }
    }
}
