/*
 * Mirrors a three-button radio group into the caller's choices array, which needs at least three
 * slots. The checked button's slot becomes true and the others false; for example, choice_2 gives
 * false, true, false.
 */
package app.callbacks;

import android.widget.RadioGroup;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;

public class VehicleChoiceListener implements RadioGroup.OnCheckedChangeListener {

    public final boolean[] choices;

    public VehicleChoiceListener(VehicleOverviewActivity activity, boolean[] choices) {
        this.choices = choices;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        choices[0] = checkedId == R.id.choice_1;
        choices[1] = checkedId == R.id.choice_2;
        choices[2] = checkedId == R.id.choice_3;
    }
}
