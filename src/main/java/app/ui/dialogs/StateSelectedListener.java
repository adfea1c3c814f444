/*
 * Spinner listener that writes the chosen state name into the user's "state" attribute as the
 * selection changes; nothing is sent to the server here.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;

import in.daldemex.gpstracker.model.User;

public class StateSelectedListener implements AdapterView.OnItemSelectedListener {

    public final User user;

    public StateSelectedListener(DialogHelper dialogHelper, User user) {
        this.user = user;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is treated as the placeholder and stored as "Not Selected". For example,
        // position 3 stores that item's toString text.
        if (position != 0) {
            user.set("state", adapterView.getItemAtPosition(position).toString());
        } else {
            user.set("state", "Not Selected");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
