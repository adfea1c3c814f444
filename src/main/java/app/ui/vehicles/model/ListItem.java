/*
 * Base for the row kinds in a mixed list, each reporting a fixed view type.
 */
package app.ui.vehicles.model;

public abstract class ListItem {
    public abstract int getViewType();
};
