/*
 * Two matrices link the view and the picture. toView fits the picture, centred, into the view for
 * drawing, and its inverse toBitmap turns touch points into picture pixels, so strokes land under
 * the finger at any scale. Both are rebuilt when the picture or the view size changes, and they
 * stay identity while either is missing. Strokes are drawn straight into the copy through its
 * Canvas, and the touch handler accepts no event until that Canvas exists.
 */
package com.nearme.plugin.pay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a screenshot fitted into the view and lets the user draw red strokes on it with a
 * finger. The strokes go into a copy of the picture, which getBitmap returns; setting the
 * picture again starts over from a clean copy.
 */
public class DrawView extends View {

    /** Told when the user starts a stroke. */
    public interface DrawListener {
        void onDrawStart();
    }

    /**
     * Mutable copy owned by this view. release recycles it, so a bitmap taken from getBitmap
     * cannot be used after release or the next setBitmap.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private float lastX;
    private float lastY;
    private DrawListener drawListener;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in picture pixels, since strokes go into the bitmap; on a downscaled
        // picture the line looks thinner on screen.
        paint.setStrokeWidth(8);
    }

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    public void setBitmap(Bitmap source) {
        // Recycles the previous copy first, which also discards its strokes.
        release();
        if (source != null && !source.isRecycled()) {
            // A Canvas needs a mutable bitmap, so an ARGB_8888 copy is made and the caller's
            // source is left as it was.
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            bitmapCanvas = new Canvas(bitmap);
        }
        updateMatrix();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        bitmapCanvas = null;
    }

    private void updateMatrix() {
        toView.reset();
        toBitmap.reset();
        // Before the first layout the width and height are 0; onSizeChanged calls this again once
        // they are known.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, toView, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null) {
            // With no picture no touch is consumed, so the event passes on to the views below.
            return false;
        }
        float[] point = { event.getX(), event.getY() };
        // Maps view coordinates to picture pixels. In the example above, a touch at (270, 600)
        // maps to (540, 960).
        toBitmap.mapPoints(point);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = point[0];
            lastY = point[1];
            if (drawListener != null) {
                drawListener.onDrawStart();
            }
            return true;
        case MotionEvent.ACTION_MOVE:
        // UP draws the last segment as well, so the stroke ends exactly where the finger lifts.
        case MotionEvent.ACTION_UP:
            bitmapCanvas.drawLine(lastX, lastY, point[0], point[1], paint);
            lastX = point[0];
            lastY = point[1];
            invalidate();
            return true;
        default:
            return true;
        }
    }
}
