/*
 * List row that holds a date; view type 0 sets it apart from vehicle rows.
 */
package app.ui.vehicles.model;

import java.util.Date;

public class DateItem extends ListItem {
    public Date date;

    public DateItem(Date date) {
        this.date = date;
    }

    @Override
    public int getViewType() {
        return 0;
    }
};
