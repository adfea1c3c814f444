/*
 * Keeps a text label in step with a seek bar, updating it on every change from the user or from
 * code; touch start and stop are ignored.
 */
package app.ui;

import android.widget.SeekBar;
import android.widget.TextView;

public class SpeedLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView speedLabel;

    public SpeedLabelListener(TextView speedLabel) {
        this.speedLabel = speedLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 40 shows "40 km/hr".
        speedLabel.setText(String.valueOf(progress) + " km/hr");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
