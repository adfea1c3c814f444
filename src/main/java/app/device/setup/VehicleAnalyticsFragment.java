/*
 * Shows five per-day charts for the vehicle selected in the host VehicleOverviewActivity: distance
 * and idle time as bar charts, and run time, average speed and max speed as line charts.
 * onCreateView must run first, because it inflates the layout and fills parallel arrays indexed
 * 0–4 with the charts, colours and fill drawables, leaving null where a slot belongs to the other
 * chart kind. When the repository delivers summaries through onSummaryLoaded, the list is stored,
 * the activity is notified, each summary date becomes an x-axis label, and one loop over the chart
 * indices builds or refreshes every chart from that same list. The bar charts also get a dashed
 * average line, and the idle-time views are shown or hidden by the selected device's type.
 */
package app.device.setup;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import androidx.core.content.ContextCompat;

import app.callbacks.PlaceholderFragment;
import app.devices.SummaryRepository;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.data.BarData;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.VehicleOverviewActivity;
import in.daldemex.gpstracker.model.Extensible;
import in.daldemex.gpstracker.model.Summary;
import in.daldemex.gpstracker.utils.DeviceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen showing the vehicle's analytics charts (distance, run time, average speed, idle time and max speed).
 */
public class VehicleAnalyticsFragment extends PlaceholderFragment implements OnChartValueSelectedListener, SummaryRepository.SummaryCallback {

    /**
     * Loop counter for the chart pass in onSummaryLoaded; after a full pass it is left at 5.
     */
    public int chartIndex;
    /**
     * Running sums that become per-day averages for the distance and idle-time limit lines; both
     * are reset at the start of each chart pass.
     */
    public float totalDistance = 0, totalIdleTime = 0;
    public TextView idleTimeText;
    public VehicleOverviewActivity activity;
    public Date selectedDate;
    /**
     * Last list handed to onSummaryLoaded; entry i feeds x position i on every chart and
     * dateLabels[i].
     */
    public List<Summary> summaries;
    /**
     * The chart arrays and the colour and drawable arrays below share one index per chart, so a
     * slot is null or 0 wherever that chart is drawn by the other array.
     */
    public LineChart[] lineCharts;
    public BarChart[] barCharts;
    public BarChart idleTimeChart;
    public int lineColors[];
    public Drawable fadeDrawables[];
    /**
     * Fifteen axis labels, one per summary index; a slot is overwritten only when its date parses,
     * so the others keep their earlier text.
     */
    public String[] dateLabels = {"","", "", "", "", "", "", "", "", "","","","","",""};
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fields set here are read by onSummaryLoaded, so that callback depends on this method
        // having run first.
        rootView = inflater.inflate(R.layout.fragment_vehicle_analytics, container, false);
        BarChart distanceBarChart = rootView.findViewById(R.id.distance_bar_chart);
        idleTimeChart = rootView.findViewById(R.id.idletime_bar_chart);
        idleTimeText = rootView.findViewById(R.id.idle_time_tv);
        LineChart runtimeLineChart = rootView.findViewById(R.id.runtime_line_chart);
        LineChart maxSpeedLineChart = rootView.findViewById(R.id.maxspeed_line_chart);
        LineChart averageSpeedLineChart = rootView.findViewById(R.id.average_speed_line_chart);

        // Index 0: distance (bar), 1: run time (line), 2: average speed (line), 3: idle time (bar), 4: max speed (line)
        lineColors = new int[]{0, ContextCompat.getColor(getActivity(), R.color.run_time_line_color), ContextCompat.getColor(getActivity(), R.color.average_speed_line_color), 0,
                ContextCompat.getColor(getActivity(), R.color.max_speed_line_color)};
        fadeDrawables = new Drawable[]{null, ContextCompat.getDrawable(getActivity(), R.drawable.fade_run_time), ContextCompat.getDrawable(getActivity(), R.drawable.fade_average_speed), null, ContextCompat.getDrawable(getActivity(), R.drawable.fade_max_speed)};
        lineCharts = new LineChart[]{null, runtimeLineChart, averageSpeedLineChart, null, maxSpeedLineChart};
        barCharts = new BarChart[]{distanceBarChart,null,null,idleTimeChart,null};
        // The cast requires the host to be a VehicleOverviewActivity; any other host throws
        // ClassCastException here.
        activity = (VehicleOverviewActivity) getActivity();

        return rootView;
    }

    /**
     * Builds the red dashed "Avg" line drawn across a bar chart's left axis; the caller truncates
     * the average to an int first, so an average of 8.33 is drawn at 8.
     */
    public final LimitLine createAverageLimitLine(int average) {
        float limitAverage = average;
        LimitLine avg = new LimitLine(limitAverage);
        avg.setLineColor(Color.RED);
        avg.setLineWidth(0.5F);
        avg.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        avg.setTextColor(Color.RED);
        avg.setTextSize(8F);
        avg.enableDashedLine(10f, 5f, 0f);
        avg.setLabel("Avg");
        return avg;
    }

    @Override
    public void onSummaryLoaded(List<Summary> summaries) {
        // The list is stored and the activity notified before the guard below, so both happen even
        // when no chart is built.
        this.summaries = summaries;
        activity.onSummaryReceived();
        XAxis.XAxisPosition xAxisPosition = XAxis.XAxisPosition.BOTTOM;

        // Charts are built only while a host activity exists, isAdded() holds and summaries is non-null.
        // The activity callback above and the idle-time visibility below run either way.
        if (getActivity() != null && isAdded() && summaries != null) {

            DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            DateFormat outputDateFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());

            // Summary dates are IST days, parsed and labelled in IST
            inputDateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
            outputDateFormat.setTimeZone(inputDateFormat.getTimeZone());

            // Labels are read from summary dates in the same order as the chart entries, so bar or
            // point i sits under the date of summary i; a date that fails to parse is logged and
            // its slot left unchanged.
            for (int i = 0; i < this.summaries.size(); i++) {
                Date date = null;
                try {
                    date = inputDateFormat.parse(this.summaries.get(i).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) dateLabels[i] = outputDateFormat.format(date);
            }

            // Averages are computed from this load only
            totalDistance = 0;
            totalIdleTime = 0;

            // Charts 0 and 3 are bar charts, the others are line charts
            for (chartIndex = 0; chartIndex < 5; chartIndex++) {
                if (!(chartIndex == 0 || chartIndex == 3)) {
                    LineChart lineChart = lineCharts[chartIndex];
                    Drawable drawable = fadeDrawables[chartIndex];
                    int lineColor = lineColors[chartIndex];

                    lineChart.setOnChartValueSelectedListener(this);
                    // disable description text
                    lineChart.getDescription().setEnabled(false);

                    YAxis lineLeft = lineChart.getAxisLeft();
                    // Clears any limit lines left over on the left axis.
                    lineLeft.removeAllLimitLines();
                    lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    // disable grid background
                    lineChart.setDrawGridBackground(false);
                    lineChart.setDrawBorders(false);
                    lineChart.getXAxis().setPosition(xAxisPosition);
                    lineChart.getXAxis().setEnabled(true);
                    lineChart.getXAxis().setDrawAxisLine(false);
                    lineChart.getXAxis().setDrawGridLines(false);
                    lineChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_50));
                    lineChart.getAxisRight().setEnabled(false);
                    lineChart.getAxisLeft().setEnabled(false);
                    lineChart.setScaleYEnabled(false);

                    // With no summaries the data is cleared so the chart shows no old values,
                    // while the styling above still applies.
                    int count = this.summaries.size();
                    if (count == 0) {
                        lineChart.setData(null);
                        lineChart.notifyDataSetChanged();
                        lineChart.invalidate();
                    } else {
                        ArrayList<Entry> values = new ArrayList<>();

                        for (int i = 0; i < count; i++) {
                            float val;
                            if (chartIndex == 1) {
                                // The text returned by AppUtils.formatHours must parse as a float,
                                // or parseFloat throws NumberFormatException and the pass stops.
                                val = Float.parseFloat(AppUtils.formatHours(this.summaries.get(i).getRunTime()));
                            } else if (chartIndex == 2) {
                                // The zero check keeps the division from running when run time is
                                // 0, and gives a value of 0 instead; otherwise the ratio is
                                // truncated to an int and then multiplied by 3, so distance 9000
                                // and run time 400 give 22 * 3 = 66.
                                val = this.summaries.get(i).getRunTime() * 3 != 0 ? Float.parseFloat((int) (this.summaries.get(i).getDistance() / this.summaries.get(i).getRunTime()) * 3 + "") : 0;
                            } else {
                                // Max speed is truncated to a whole number, so 57.8 plots as 57.
                                val = (int) this.summaries.get(i).getMaxSpeed();
                            }
                            values.add(new Entry(i, val));
                        }
                        // Index formatter maps x position i to dateLabels[i].
                        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateLabels));

                        LineDataSet dataSet;
                        // When the chart already has a dataset, only its entries are replaced and
                        // the data is told to recalculate. Styling from the first load is kept, so
                        // lineColor and drawable apply only to a freshly created dataset.
                        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                            dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                            dataSet.setValues(values);
                            dataSet.notifyDataSetChanged();
                            lineChart.getData().notifyDataChanged();
                            lineChart.notifyDataSetChanged();
                        } else {
                            // create a dataset and give it a type
                            dataSet = new LineDataSet(values, "DataSet 1");

                            dataSet.setDrawCircles(true);

                            dataSet.setColor(lineColor);
                            dataSet.setCircleColor(lineColor);

                            dataSet.setLineWidth(1.5F);
                            dataSet.setCircleRadius(3.3F);
                            dataSet.setDrawCircleHole(true);
                            dataSet.setValueTextSize(8F);


                            int pointColor = ContextCompat.getColor(getActivity(), R.color.dark_50);
                            dataSet.setValueTextColor(pointColor);
                            dataSet.setDrawFilled(true);
                            dataSet.setFormLineWidth(2f);
                            dataSet.setValueFormatter(new DecimalValueFormatter(false));
                            dataSet.setDrawVerticalHighlightIndicator(false);
                            dataSet.setDrawHorizontalHighlightIndicator(false);
                            dataSet.setFormSize(3f);

                            // Gradient fills need API 18 or later; older devices fall back to a
                            // solid black fill.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                dataSet.setFillDrawable(drawable);
                            } else {
                                dataSet.setFillColor(Color.BLACK);
                            }

                            // set data
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(dataSet);

                            LineData data = new LineData(dataSets);

                            lineChart.setData(data);
                            lineChart.invalidate();
                        }
                    }

                    // Runs on every pass, including the empty case and the refresh path, so each
                    // reload replays the animation.
                    lineChart.animateX(1000);

                    lineChart.getLegend().setEnabled(false);
                } else {
                    BarChart barChart = barCharts[chartIndex];

                    barChart.setOnChartValueSelectedListener(this);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);
                    barChart.getDescription().setEnabled(false);
                    barChart.getAxisLeft().setEnabled(false);
                    barChart.getXAxis().setEnabled(true);
                    barChart.getXAxis().setDrawAxisLine(false);
                    barChart.getAxisRight().setEnabled(false);
                    barChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                    // Value labels are switched off further down for every bar dataset, so this
                    // cap has no visible effect on its own.
                    barChart.setMaxVisibleValueCount(1000);
                    barChart.setPinchZoom(false);
                    barChart.setDrawGridBackground(true);
                    barChart.setScaleYEnabled(false);

                    barChart.animateY(1000);

                    barChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(), R.color.dark_50));

                    // This formatter stays on the x-axis only when there are no summaries;
                    // otherwise it is replaced by the date labels below.
                    IntegerAxisFormatter integerFormatter = new IntegerAxisFormatter();

                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(xAxisPosition);
                    xAxis.setDrawGridLines(false);

                    xAxis.setGranularity(1.0f);
                    xAxis.setDrawGridLines(false);
                    xAxis.setLabelCount(8, false);
                    xAxis.disableGridDashedLine();

                    xAxis.setValueFormatter(integerFormatter);

                    barChart.getLegend().setEnabled(false);
                    // Old average lines are removed on each pass, so reloads don't stack one
                    // average line on top of another.
                    barChart.getAxisLeft().removeAllLimitLines();
                    // add data

                    int count = this.summaries.size();
                    if (count == 0) {
                        barChart.setData(null);
                        barChart.notifyDataSetChanged();
                        barChart.invalidate();
                    } else {
                        ArrayList<BarEntry> values = new ArrayList<>();

                        for (int i = 0; i < count; i++) {
                            float val = 0;
                            if (chartIndex == 0) {
                                // Distance is divided by 1000 before plotting and summing, so
                                // 12500 plots as a 12.5 bar.
                                val = (float) (this.summaries.get(i).getDistance() / 1000.0);
                                totalDistance += val;
                            } else if (chartIndex == 3) {
                                // Same parse rule as the run-time line: the formatted idle time
                                // must be numeric text.
                                val = Float.parseFloat(AppUtils.formatHours(this.summaries.get(i).getIdleTime()));
                                totalIdleTime += val;
                            }
                            values.add(new BarEntry(i, val));
                        }

                        if (chartIndex == 0) {
                            // The size is non-zero in this branch; for distances of 12, 8 and 5
                            // after scaling, the sum 25 divided by 3 gives 8.33, and the limit
                            // line sits at 8.
                            totalDistance /= summaries.size();
                            int limitAverage = (int) totalDistance;
                            LimitLine avg = createAverageLimitLine(limitAverage);
                            barChart.getAxisLeft().addLimitLine(avg);
                        } else if (chartIndex == 3) {
                            totalIdleTime /= summaries.size();
                            int limitAverage = (int) totalIdleTime;
                            LimitLine avg = createAverageLimitLine(limitAverage);
                            barChart.getAxisLeft().addLimitLine(avg);
                        }

                        // Replaces the integer formatter with date labels now that there is data.
                        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateLabels));

                        // Same reuse rule as the line charts: an existing dataset keeps its first
                        // colours, text size and bar width, and only its entries change.
                        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
                            BarDataSet barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
                            barDataSet.setValues(values);
                            barDataSet.notifyDataSetChanged();
                            barChart.getData().notifyDataChanged();
                            barChart.notifyDataSetChanged();
                        } else {
                            BarDataSet barDataSet = new BarDataSet(values, "");
                            BarData barData;
                            if (chartIndex == 0) {
                                // Distance bars use seafoam blue; the only other bar chart, idle
                                // time, uses its own colour.
                                barDataSet.setColors(new int[]{ContextCompat.getColor(getActivity(), R.color.seafoam_blue)});
                            } else {
                                barDataSet.setColors(new int[]{ContextCompat.getColor(getActivity(), R.color.idle_time_color)});
                            }
                            barDataSet.setValueFormatter(new DecimalValueFormatter(true));

                            ArrayList barColumns = new ArrayList<>();
                            barColumns.add(barDataSet);
                            barData = new BarData(barColumns);
                            for (IBarDataSet set : barData.getDataSets()) {
                                set.setValueTextSize(8f);
                            }
                            int valueTextColor = ContextCompat.getColor(getActivity(), R.color.dark_50);
                            for (IBarDataSet set : barData.getDataSets()) {
                                set.setValueTextColor(valueTextColor);
                            }
                            barData.setBarWidth(0.3f);

                            barChart.setData(barData);
                        }
                        // Applies on both the new and reused paths, so bar values are never
                        // printed even though a formatter and text style were set.
                        for (IBarDataSet set : barChart.getData().getDataSets())
                            set.setDrawValues(false);
                    }

                    barChart.invalidate();
                }
            }
        }
        // Runs even when the chart guard above failed, and relies on activity and idleTimeChart
        // set in onCreateView.
        Extensible vehicle = activity.selectedDevice;
        if (vehicle != null) {
            if (DeviceUtils.getInstance() == null) throw null;
            // Types below 100 show the idle-time chart and its heading; every other type hides
            // both with GONE so they take no layout space.
            if (vehicle.getInteger("deviceType") < 100) {
                idleTimeChart.setVisibility(View.VISIBLE);
                idleTimeText.setVisibility(View.VISIBLE);
            } else {
                idleTimeChart.setVisibility(View.GONE);
                idleTimeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Load failures change nothing here: the charts, summaries and labels keep whatever the last
     * successful load set.
     */
    @Override
    public void onError(String message) {

    }
}
