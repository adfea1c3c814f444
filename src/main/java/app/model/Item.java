package app.model;

import android.graphics.drawable.Drawable;

/**
 * Plain list entry; every field is public and mutable, so callers may change selection and
 * visibility after construction.
 */
public class Item {
    public String name;
    public String tag;
    public boolean selected;
    public Drawable icon;
    public boolean visible;

    public Item(String name, String tag, boolean selected, Drawable icon, boolean visible){
        this.name = name;
        this.tag = tag;
        this.selected = selected;
        this.icon =  icon;
        this.visible = visible;
    }
}
