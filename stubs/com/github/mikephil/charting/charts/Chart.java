package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): the base of LineChart and BarChart (the library's Chart and BarLineChartBase). It keeps the
 * data and the axes, and draws the grid background, the x-axis labels from the axis formatter, the
 * limit lines with their labels and, through the subclass, the data with its value labels. animateX
 * and animateY reveal the data over the given time.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * The description and legend are kept for their setters but never drawn, whereas the library
     * draws both when enabled, as they are by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stored but never called: with no touch handling here, tapping does not select or highlight a
     * value as it does in the library.
     */
    private OnChartValueSelectedListener mSelectionListener;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    /**
     * Nothing reads these two flags: the chart cannot be dragged, scaled or pinch-zoomed, unlike
     * the library.
     */
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private int mMaxVisibleCount = 100;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    // The plot area and the value range it shows, set at each draw.
    protected float mLeft, mTop, mRight, mBottom, mXMin, mXMax, mYMin, mYMax;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Value labels are drawn only while the chart shows fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Reveals the data from left to right. */
    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    /** Grows the data from the bottom up. */
    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    private void animatePhase(final boolean x, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    mPhaseX = (float) animation.getAnimatedValue();
                } else {
                    mPhaseY = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Screen x of a value. */
    protected float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    /** Screen y of a value, scaled by the y animation. */
    protected float py(float y) {
        return mBottom - (y * mPhaseY - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    /** Whether an x value is revealed yet by the x animation. */
    protected boolean revealed(float x) {
        return x <= mXMin + (mXMax - mXMin) * mPhaseX;
    }

    protected abstract void drawData(Canvas canvas);

    /** The value label of an entry, through the data set's formatter. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int setIndex, Entry entry, float x, float y) {
        if (!set.isDrawValuesEnabled() || mData.getEntryCount() >= mMaxVisibleCount) {
            return;
        }
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getFormattedValue(entry.getY(), entry, setIndex, mViewPortHandler) : String.valueOf(entry.getY());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLeft = getPaddingLeft() + dp(12);
        mRight = getWidth() - getPaddingRight() - dp(12);
        mTop = getPaddingTop() + dp(16);
        mBottom = getHeight() - getPaddingBottom() - dp(20);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mXMin = mData.getXMin() - 0.5f;
        mXMax = mData.getXMax() + 0.5f;
        mYMin = Math.min(0f, mData.getYMin());
        mYMax = mData.getYMax();
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            mYMax = Math.max(mYMax, line.getLimit());
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
        drawXAxis(canvas);
        drawData(canvas);
        // For the y axes only limit lines are drawn, with no axis line, grid lines or value
        // labels, which the library draws for each enabled y axis.
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        // Any position other than BOTTOM draws at the top, while the library also has BOTH_SIDED,
        // TOP_INSIDE and BOTTOM_INSIDE.
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? mBottom : mTop;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(null);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mLeft, lineY, mRight, lineY, mPaint);
        }
        float step = Math.max(mXAxis.getGranularity(), (float) Math.ceil((mXMax - mXMin) / mXAxis.getLabelCount()));
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(mXMin); x <= mXMax; x += step) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(px(x), mTop, px(x), mBottom, mPaint);
            }
            AxisBase axis = mXAxis;
            String label = axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(x, axis) : String.valueOf((int) x);
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(label, px(x), bottom ? mBottom + dp(14) : mTop - dp(4), mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = mBottom - (line.getLimit() - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(mLeft, y, mRight, y, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(line.getTextColor());
            mPaint.setTextSize(dp(line.getTextSize()));
            // Every position other than LEFT_TOP is drawn right-aligned above the line, while the
            // library places LEFT_BOTTOM and RIGHT_BOTTOM labels below it.
            boolean left = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            mPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), left ? mLeft + dp(4) : mRight - dp(4), y - dp(4), mPaint);
        }
    }
}
