/*
 * Abstract activation-screen view holder built on androidx ViewDataBinding. Its constructor passes
 * the binding component, root and local field count to the superclass and keeps four of the views
 * it receives in public final fields. A subclass supplies those views after finding them in the
 * inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivationBaseBinding extends ViewDataBinding {
    public final Button activateButton;
    public final ImageView backButton;
    public final RecyclerView finalSetupList;
    public final TextView helpText;

    /**
     * Callers must pass views in this parameter order; ActivationBinding, for example, passes
     * bindings[6] as activateButton and bindings[1] as backButton.
     */
    public ActivationBaseBinding(Object bindingComponent, View root, int localFieldCount, Button activateButton, ImageView backButton, RecyclerView finalSetupList, TextView finalSetupText, TextView helpText, ImageView logo) {
        super(bindingComponent, root, localFieldCount);
        this.activateButton = activateButton;
        this.backButton = backButton;
        this.finalSetupList = finalSetupList;
        this.helpText = helpText;
    }
}
