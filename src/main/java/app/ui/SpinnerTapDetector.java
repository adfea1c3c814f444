/*
 * Gesture listener that turns a single tap into a click on the given spinner and returns
 * performClick's result as whether the tap was consumed.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import in.daldemex.gpstracker.utils.CustomSpinner;

public class SpinnerTapDetector extends GestureDetector.SimpleOnGestureListener {
    public final CustomSpinner spinner;

    public SpinnerTapDetector(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return spinner.performClick();
    }
}
