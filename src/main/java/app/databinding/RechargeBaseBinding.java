/*
 * Abstract binding for a recharge pack item. It stores nine of the views given to its constructor,
 * covering cost, validity, title, subtitle and the marker icons, in public fields. The pack block
 * layout and the validity heading are accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RechargeBaseBinding extends ViewDataBinding {
    public final ImageView itemCheckedIcon;
    public final TextView optionalTagText;
    public final ImageView popularIcon;
    public final TextView rechargeCostText;
    public final TextView rechargeSubtitleText;
    public final ImageView rechargeTitleIcon;
    public final TextView rechargeTitleText;
    public final ImageView recommendedIcon;
    public final TextView validityValueText;

    /**
     * Eleven positional view parameters; RechargeBinding passes slot 11 first as itemCheckedIcon
     * and slot 4 last as validityValueText.
     */
    public RechargeBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView itemCheckedIcon, TextView optionalTagText, ImageView popularIcon, TextView rechargeCostText, LinearLayout rechargePackBlock, TextView rechargeSubtitleText, ImageView rechargeTitleIcon, TextView rechargeTitleText, ImageView recommendedIcon, TextView validityHeadingText, TextView validityValueText) {
        super(bindingComponent, root, localFieldCount);
        this.itemCheckedIcon = itemCheckedIcon;
        this.optionalTagText = optionalTagText;
        this.popularIcon = popularIcon;
        this.rechargeCostText = rechargeCostText;
        this.rechargeSubtitleText = rechargeSubtitleText;
        this.rechargeTitleIcon = rechargeTitleIcon;
        this.rechargeTitleText = rechargeTitleText;
        this.recommendedIcon = recommendedIcon;
        this.validityValueText = validityValueText;
    }
}
