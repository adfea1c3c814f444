package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Base binding for the drawer layout. The NavigationView is a parameter only, and only the
 * DrawerLayout is kept.
 */
public abstract class DrawerBaseBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;

    public DrawerBaseBinding(Object obj, View view, int i, DrawerLayout drawerLayout, NavigationView navigationView) {
        super(obj, view, i);
        this.drawerLayout = drawerLayout;
    }
}
