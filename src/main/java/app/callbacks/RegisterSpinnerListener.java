/*
 * Stores the state chosen in the registration spinner on the activity, treating position 0 as no
 * choice.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import in.daldemex.gpstracker.activities.RegisterActivity;

public class RegisterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final RegisterActivity activity;

    public RegisterSpinnerListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 stores an empty string rather than null; every other position stores the
        // item's toString().
        if (position != 0) {
            activity.selectedState = parent.getItemAtPosition(position).toString();
        } else {
            activity.selectedState = "";
        }
    }

    /**
     * When nothing is selected, selectedState keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
