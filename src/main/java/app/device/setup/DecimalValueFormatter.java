/*
 * Formats chart value labels with digit grouping, using one decimal place for distance values and
 * none for anything else.
 */
package app.device.setup;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IValueFormatter {

    public DecimalFormat decimalFormat;

    public DecimalValueFormatter(boolean isDistance) {

        if (isDistance) {
            // The "##0" part keeps at least one integer digit. Under default HALF_EVEN rounding in
            // a comma-grouping locale, 1234.56 gives "1,234.6" here and "1,235" in the other
            // branch, and 0.44 gives "0.4".
            this.decimalFormat = new DecimalFormat("###,###,##0.0");
        } else {
            this.decimalFormat = new DecimalFormat("###,###,##0");
        }
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return String.valueOf(this.decimalFormat.format(value));
    }
}
