/*
 * Dots are drawn with no animation: the highlight jumps to a new dot only when onPageSelected
 * fires, and onPageScrolled does nothing, whereas the library's indicator animates between dots as
 * the pager scrolls.
 */
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import in.daldemex.gpstracker.R;

/**
 * Replaces PageIndicatorView (com.romandanylyk:pageindicatorview, package com.rd; not served): one
 * dot per page of the ViewPager that app:piv_viewPager names (a sibling view), the current page's
 * dot in the selected colour, following page changes. Its attribute is declared in the app's
 * res/values/attrs_stubs.xml.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final int mViewPagerId;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.parseColor("#33ffffff");
    private int mRadius;
    private final int mPadding;
    private int mSelected;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        mViewPagerId = a.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, View.NO_ID);
        a.recycle();
        mRadius = dp(6);
        mPadding = dp(8);
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    /** Radius in dp. */
    public void setRadius(int radiusDp) {
        mRadius = dp(radiusDp);
        requestLayout();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int count() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager == null && mViewPagerId != View.NO_ID && getParent() instanceof View) {
            mViewPager = ((View) getParent()).findViewById(mViewPagerId);
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
                mSelected = mViewPager.getCurrentItem();
                requestLayout();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = getPaddingLeft() + getPaddingRight() + (count == 0 ? 0 : count * 2 * mRadius + (count - 1) * mPadding);
        int height = getPaddingTop() + getPaddingBottom() + 2 * mRadius;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count(); i++) {
            mPaint.setColor(i == mSelected ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(getPaddingLeft() + mRadius + i * (2 * mRadius + mPadding), getPaddingTop() + mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
