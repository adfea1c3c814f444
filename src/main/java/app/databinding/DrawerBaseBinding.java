/*
 * Abstract binding for a drawer layout. It keeps the DrawerLayout it is given in a public field
 * and forwards the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class DrawerBaseBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;

    public DrawerBaseBinding(Object bindingComponent, View root, int localFieldCount, DrawerLayout drawerLayout, NavigationView navigationView) {
        super(bindingComponent, root, localFieldCount);
        this.drawerLayout = drawerLayout;
    }
}
