/*
 * Abstract binding for the home screen. It stores six of the views its constructor receives (the
 * add and call buttons, back button, no-vehicle text, share-location icon and username text) for
 * callers to use directly. The remaining parameters are accepted but not kept, and the superclass
 * receives the binding component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class HomeBaseBinding extends ViewDataBinding {
    public final FloatingActionButton addButton;
    public final ImageView backButton;
    public final FloatingActionButton callButton;
    public final TextView noVehicleText;
    public final ImageView shareLocationIcon;
    public final TextView usernameText;

    /**
     * A subclass must pass the nine views in this exact order, since the parameters are matched by
     * position.
     */
    public HomeBaseBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton addButton, ImageView backButton, FloatingActionButton callButton, TextView demoText, TextView noVehicleText, ImageView samLogo, ImageView shareLocationIcon, TextView usernameText, ImageView vehicleImage) {
        super(bindingComponent, root, localFieldCount);
        this.addButton = addButton;
        this.backButton = backButton;
        this.callButton = callButton;
        this.noVehicleText = noVehicleText;
        this.shareLocationIcon = shareLocationIcon;
        this.usernameText = usernameText;
    }
}
