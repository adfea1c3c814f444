/*
 * Plain holder for one entry: a name, a status text, an icon, and the selected and visible flags.
 * The constructor sets all of them, and all stay public.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class Item {
    public String name;
    public String status;
    public boolean selected;
    public Drawable icon;
    public boolean visible;

    public Item(String name, String status, boolean selected, Drawable icon, boolean visible){
        this.name = name;
        this.status = status;
        this.selected = selected;
        this.icon =  icon;
        this.visible = visible;
    }
}
