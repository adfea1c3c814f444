/*
 * Abstract binding for a device detail layout. It stores the eleven views passed to its
 * constructor in public final fields so callers can reach them directly. It forwards the binding
 * component, root and local field count to ViewDataBinding and does no other work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeviceDetailBaseBinding extends ViewDataBinding {
    public final TextView detailText;
    public final ImageView detailIcon;
    public final View divider;
    public final TextView footerText;
    public final ImageView iconView;
    public final TextView statusText;
    public final View statusDivider;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;
    public final ImageView valueIcon;

    /**
     * The parameter order (title, icon, subtitle, divider, detail text and icon, status text and
     * divider, value text and icon, footer) differs from the field order, so a subclass must pass
     * views in this sequence.
     */
    public DeviceDetailBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, ImageView iconView, TextView subtitleText, View divider, TextView detailText, ImageView detailIcon, TextView statusText, View statusDivider, TextView valueText, ImageView valueIcon, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.detailText = detailText;
        this.detailIcon = detailIcon;
        this.statusText = statusText;
        this.statusDivider = statusDivider;
        this.valueText = valueText;
        this.valueIcon = valueIcon;
        this.footerText = footerText;
    }
}
