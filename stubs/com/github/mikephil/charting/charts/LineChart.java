/*
 * Draws each set as straight segments only; the library also offers cubic and stepped lines.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Replaces MPAndroidChart (com.github.PhilJay:MPAndroidChart, its 3.0 API; not served): draws each line set as a line through its points, with its fill, circles and value labels.
 */
public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            Path line = new Path();
            Path fill = new Path();
            float lastX = 0;
            int shown = 0;
            for (int i = 0; i < set.getEntryCount() && revealed(set.getEntryForIndex(i).getX()); i++, shown++) {
                Entry e = set.getEntryForIndex(i);
                lastX = px(e.getX());
                if (i == 0) {
                    line.moveTo(lastX, py(e.getY()));
                    fill.moveTo(lastX, mBottom);
                } else {
                    line.lineTo(lastX, py(e.getY()));
                }
                fill.lineTo(lastX, py(e.getY()));
            }
            if (shown == 0) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                fill.lineTo(lastX, mBottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mLeft, (int) mTop, (int) mRight, (int) mBottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    // Fill alpha is fixed at 85; the library uses the set's own fill alpha, which
                    // defaults to 85.
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                    mPaint.setAlpha(255);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            // One colour strokes the whole line; the library colours each segment separately when
            // a set has several colours.
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, mPaint);
                    }
                }
                drawValue(canvas, set, s, e, x, y - dp(set.getCircleRadius()) - dp(4));
            }
        }
    }
}
