/*
 * Draws the image scaled to fit and centred, outlines a fixed centred crop window, and cuts that
 * window out as a bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Replaces the image cropper (com.theartofdev.edmodo:android-image-cropper; not served): shows the image with the crop window (oval or rectangle, with guidelines) and cuts the
 * window's part out of the image. The window is the largest one of the options' aspect ratio,
 * centred on the image.
 */
public class CropImageView extends View {
    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final CropImageOptions mOptions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    public CropImageView(Context context, CropImageOptions options) {
        super(context);
        mOptions = options;
        setBackgroundColor(Color.BLACK);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** The crop window in image pixels. */
    public Rect getCropRect() {
        // Unlike the library, which returns null, this throws when no image is set.
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if (!mOptions.fixAspectRatio) {
            return new Rect(0, 0, w, h);
        }
        float ratio = mOptions.aspectRatioX / (float) mOptions.aspectRatioY;
        int cw = Math.min(w, Math.round(h * ratio));
        int ch = Math.min(h, Math.round(cw / ratio));
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float dx = (getWidth() - mBitmap.getWidth() * scale) / 2f;
        float dy = (getHeight() - mBitmap.getHeight() * scale) / 2f;
        RectF image = new RectF(dx, dy, dx + mBitmap.getWidth() * scale, dy + mBitmap.getHeight() * scale);
        canvas.drawBitmap(mBitmap, null, image, null);
        Rect r = getCropRect();
        RectF window = new RectF(dx + r.left * scale, dy + r.top * scale, dx + r.right * scale, dy + r.bottom * scale);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3f);
        if (mOptions.cropShape == CropShape.OVAL) {
            canvas.drawOval(window, mPaint);
        } else {
            canvas.drawRect(window, mPaint);
        }
        // No touch is handled, so the window never moves and ON_TOUCH draws no guidelines.
        if (mOptions.guidelines == Guidelines.ON) {
            mPaint.setStrokeWidth(1f);
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, mPaint);
                canvas.drawLine(window.left, y, window.right, y, mPaint);
            }
        }
    }
}
