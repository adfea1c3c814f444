/*
 * Formats chart axis labels as whole numbers.
 */
package app.device.setup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class IntegerAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        StringBuilder sb = new StringBuilder();
        // The int cast truncates toward zero, so 3.9 becomes "3" and -2.7 becomes "-2".
        sb.append((int) value);
        sb.append("");
        return sb.toString();
    }

}
