/*
 * A spinner that feeds every touch to a GestureDetector driven by SpinnerTapDetector, which is
 * given this spinner. onTouchEvent returns true, so the base spinner never handles touches itself.
 */
package in.daldemex.gpstracker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import app.ui.SpinnerTapDetector;

public class CustomSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    public GestureDetector gestureDetector;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in the constructor, so the detector exists before the first touch arrives.
        gestureDetector = new GestureDetector(getContext(), new SpinnerTapDetector(this));
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consume the event so the default spinner handling does not run.
        return true;
    }
}
