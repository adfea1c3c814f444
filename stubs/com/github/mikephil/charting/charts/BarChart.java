package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): draws each bar set as bars of the data's bar width, with their value labels.
 */
public class BarChart extends Chart<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!revealed(e.getX())) {
                    continue;
                }
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    // The shadow colour is fixed here, while the library takes it from each data
                    // set's bar shadow colour, which only defaults to this grey.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mTop, right, mBottom, mPaint);
                }
                float top = Math.min(py(e.getY()), py(0));
                float bottom = Math.max(py(e.getY()), py(0));
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, mPaint);
                drawValue(canvas, set, s, e, (left + right) / 2f, mDrawValueAboveBar ? top - dp(4) : top + dp(12));
            }
        }
    }
}
