/*
 * Runs a full-screen card-scanning camera screen. onResume opens the back camera and hands it to
 * PreviewContainer, which sizes the SurfaceView and starts the NV21 preview once the surface
 * exists. ScanOverlayView dims everything outside a rounded card-shaped cutout and draws its
 * corner marks. Preview frames arrive one at a time through a one-shot callback and go to a
 * FrameProcessor thread, which calls the detectBorder and recognizeCard hooks and then re-arms the
 * callback for the next frame. The vertical flag, the camera field and the resumed flag are shared
 * by the UI thread, the surface callbacks and the worker thread.
 */
package com.pelrofen.ccrengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Configured through the EXTRA_KEY_* intent extras read in onCreate. Recognition comes from
 * overriding detectBorder and recognizeCard, which run on the FrameProcessor thread and not on the
 * UI thread.
 */
public class ISBaseScanActivity extends Activity implements  Camera.PreviewCallback {
    /**
     * Stacks the SurfaceView (child 0) and the overlay and lays both out to the same rectangle, so
     * the overlay's coordinates match the visible preview.
     */
    final class PreviewContainer extends ViewGroup implements SurfaceHolder.Callback {
        private List supportedPreviewSizes;
        private Camera.Size previewSize;
        private Camera camera;
        SurfaceView surfaceView;
        private ScanOverlayView overlay;
        SurfaceHolder surfaceHolder;
        private ISBaseScanActivity activity;

        /**
         * @param targetHeight	preview height to get closest to
         */
        private Camera.Size chooseOptimalSize(final List sizes, final int width, final int height, final int targetHeight) {
            // Two passes. The first keeps only sizes whose width/height ratio is within 0.2 of
            // width/height and picks the one whose height is closest to targetHeight. The strict <
            // means a tie keeps the earlier entry.
            final double aspectTolerance = 0.2;
            double targetRatio = (double) width / height;

            // Both a null and an empty list give null, because neither loop runs on an empty list.
            if (sizes == null) return null;

            Camera.Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;
            Iterator it = sizes.iterator();
            while (it.hasNext()){
                Camera.Size size = (Camera.Size) it.next();
                double ratio = (double) size.width / size.height;
                // Example with targetRatio 1920/1080 ≈ 1.78 and targetHeight 1080: 1280x720 passes
                // the ratio test with a distance of 360, then 1920x1080 passes with a distance of
                // 0 and wins. A 640x480 size (ratio 1.33) is skipped.
                if (Math.abs(ratio - targetRatio) > aspectTolerance) continue;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }

            // No size matched the aspect ratio, so the second pass ignores the ratio and takes the
            // height closest to targetHeight.
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                it = sizes.iterator();
                while (it.hasNext()) {
                    Camera.Size size = (Camera.Size) it.next();
                    if (Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - targetHeight);
                    }
                }
            }
            return optimalSize;
        }

        /**
         * Add order matters: onLayout treats getChildAt(0) as the surface. Adding the overlay
         * second also draws it on top.
         */
        PreviewContainer(Context context) {
            super(context);

            activity = ISBaseScanActivity.this;
            surfaceView = new SurfaceView(context);
            addView(surfaceView);

            overlay = new ScanOverlayView(context);
            addView(overlay);

            surfaceHolder = surfaceView.getHolder();
            // Registering this container gives it surfaceCreated, surfaceChanged and
            // surfaceDestroyed, which attach the camera, start the preview and stop it.
            surfaceHolder.addCallback(this);
        }

        /**
         * A null camera keeps the previously read preview sizes. Otherwise the supported sizes are
         * read, and requestLayout makes onMeasure choose previewSize from them.
         */
        public final void setCamera(final Camera androidCamera) {
            camera = androidCamera;
            if (camera != null) {
                try {
                    supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
                    requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            // Only a change in bounds re-lays out the children, so a new previewSize takes effect
            // on the next layout pass whose bounds differ.
            if (! changed) return;
            if (getChildCount() <= 0) return;

            final View child = getChildAt(0);
            final int width = r - l;
            final int height = b - t;

            final int previewHeight;
            final int previewWidth;
            // The sensor's sizes are landscape while the view is portrait, so the preview's height
            // is matched to the view's width.
            if (previewSize != null) {
                previewHeight = previewSize.height;
                previewWidth = previewSize.width;
            } else {
                // With no previewSize yet, the swap makes the test below true and actualHeight
                // equal to height, so the children fill the whole container.
                previewHeight = width;
                previewWidth = height;
            }

            // Compares aspect ratios without division. For example, a 1080x1800 view with a
            // 1920x1080 preview gives 1080*1920 = 2073600 > 1800*1080 = 1944000, so the else
            // branch runs: actualWidth = 1080*1800/1920 = 1012, and the children span x 34..1046
            // at full height.
            if (width * previewWidth <= height * previewHeight) {
                //  Fully fill in the width.
                final int actualHeight = previewWidth * width / previewHeight;
                child.layout(0, (height - actualHeight) / 2, width, (height + actualHeight) / 2);
                overlay.layout(0, (height - actualHeight) / 2, width, (height + actualHeight) / 2);
            } else {
                //  Fully fill in the height.
                final int actualWidth = previewHeight * height / previewWidth;
                child.layout((width - actualWidth) / 2, 0, (width + actualWidth) / 2, height);
                overlay.layout((width - actualWidth) / 2, 0, (width + actualWidth) / 2, height);
            }
        }

        @Override
        protected final void onMeasure(final int widthSpec, final int heightSpec) {
            // Takes whatever size the parent offers; the preview's own size does not affect the
            // measured size.
            int width = resolveSize(getSuggestedMinimumWidth(), widthSpec);
            int height = resolveSize(getSuggestedMinimumHeight(), heightSpec);
            setMeasuredDimension(width, height);

            Log.e("ISCardScanActivity", "xxxx onMesaure " + width + " " + height);

            if (supportedPreviewSizes != null) {
                // Heights are aimed at 720, or at the view width when that width lies in (720,
                // 1080]. A width of 1080 targets 1080, while a width of 1440 falls back to 720.
                int targetHeight = 720;
                if (width > 720 && width <= 1080) {
                    targetHeight = width;
                }

                // Height and width are passed swapped so the ratio compared against the landscape
                // camera sizes is the portrait view's height/width.
                previewSize = chooseOptimalSize(supportedPreviewSizes, height, width, targetHeight);
            }
        }

        @Override
        public final void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
            Log.e("ISCardScanActivity", "xxxx surfaceChanged " + w + ", " + h);

            if (camera != null) {
                try {
                    final Camera.Parameters parameters = camera.getParameters();
                    // Depends on onMeasure having chosen previewSize from the sizes loaded by
                    // setCamera. Any exception here is printed and the preview is not started.
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    // NV21 is the byte layout that detectBorder and recognizeCard receive in
                    // onPreviewFrame.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    requestLayout();
                    overlay.previewWidth = previewSize.width;
                    overlay.previewHeight = previewSize.height;
                    camera.setParameters(parameters);
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void surfaceCreated(final SurfaceHolder holder) {
            try {
                // Binds the camera to the surface. A failure shows the camera error dialog, and
                // confirming it finishes the activity.
                if (camera != null) camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                activity.showCameraErrorDialog();
                Log.e("ISCardScanActivity", "IOException caused by setPreviewDisplay()", e);
            }
        }

        @Override
        public final void surfaceDestroyed(final SurfaceHolder holder) {
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A destroyed surface means the next onResume must wait for a real surfaceCreated
            // instead of replaying the callbacks itself.
            activity.resumed = false;
        }

    }

    /**
     * Covers the preview area. onSizeChanged computes scanRect and the rounded cutoutPath, and
     * onDraw uses both to paint the mask, the optional sample text and the corner marks.
     */
    final class ScanOverlayView extends View {
        int previewWidth;
        int previewHeight;

        private Paint strokePaint;
        private Paint maskPaint;
        private float textSize;

        private Path cutoutPath = new Path();
        private ISBaseScanActivity activity;

        private RectF scanRect = new RectF();

        /**
         * These three are in dp and are multiplied by the display density in the constructor. At
         * density 2 they become a 24px radius, 60px corner arms and a 16px stroke.
         */
        private float cornerRadius = 12;
        private float cornerLength = 30;

        private float strokeWidth = 8;

        public ScanOverlayView(Context context) {
            super(context);

            activity = ISBaseScanActivity.this;

            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);

            final float density = getResources().getDisplayMetrics().density;
            cornerRadius *= density;

            strokePaint.setTextSize(16 * density);

            // Draws in a software layer because hardware-accelerated canvases before API 18 do not
            // support clipPath, which onDraw relies on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }


            maskPaint = new Paint();
            // This ARGB colour's alpha is replaced by setAlpha(96) whenever drawSampleText uses
            // the paint.
            maskPaint.setColor(0xcceeeeee);
            maskPaint.setAntiAlias(true);

            textSize = 30 * density;

            cornerLength *= density;

            strokeWidth *= density;
        }

        /**
         * Draws faint placeholder card text centred horizontally, 35/54 of the way down the given
         * area. The paint passed in is changed (alignment, size, alpha) and stays changed after
         * the call.
         */
        private void drawSampleText(Canvas canvas, float viewWidth, float viewHeight, Paint paint, float textSize) {

            final float left = viewWidth / 2;
            float top = viewHeight * 35 / 54;

            paint.setTextAlign(Paint.Align.CENTER);


            paint.setTextSize(textSize);

            paint.setAlpha(96);


            canvas.drawText(" 1234  5678 9012  3456", left, top, paint);

            // The second, smaller line sits one sixth of the area's height below the first.
            top += viewHeight / 6;
            paint.setTextSize(textSize * 0.8f);
            canvas.drawText("      08/08", left, top, paint);
        }

        @Override
        public final void onDraw(final Canvas canvas) {
            canvas.save();
            // DIFFERENCE limits the fill to everything outside the rounded cutout, leaving the
            // card area clear. save and restore undo the clip before the corner marks are drawn.
            canvas.clipPath(cutoutPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xaa666666);
            canvas.restore();

            if (activity.overlayEnabled) {
                canvas.save();
                // In horizontal mode the card stands on its long side on the portrait screen. The
                // canvas is moved to the rect's top-right corner and turned 90°, so the sample
                // text runs down the card, with height and width swapped as the drawing area.
                if (! activity.vertical) {
                    canvas.translate(scanRect.right, scanRect.top);
                    canvas.rotate(90, 0, 0);
                    drawSampleText(canvas, scanRect.height(), scanRect.width(), maskPaint, textSize);
                } else {
                    canvas.translate(scanRect.left, scanRect.top);
                    drawSampleText(canvas, scanRect.width(), scanRect.height(), maskPaint, textSize * 4 / 5);
                }
                canvas.restore();
            }

            strokePaint.setColor(activity.normalColor);

            final float edgeLen = cornerLength;

            final float strokeLen = strokeWidth;
            strokePaint.setStrokeWidth(strokeLen);

            // Butt-capped lines meet at the corner but leave a notch. Extending each horizontal
            // arm by half the stroke width outward fills the square corner. The same pattern
            // repeats for all four corners.
            canvas.drawLine(scanRect.left - strokeLen/2, scanRect.top, scanRect.left + edgeLen, scanRect.top, strokePaint);
            canvas.drawLine(scanRect.left, scanRect.top, scanRect.left, scanRect.top + edgeLen, strokePaint);

            canvas.drawLine(scanRect.right - edgeLen, scanRect.top, scanRect.right + strokeLen/2, scanRect.top, strokePaint);
            canvas.drawLine(scanRect.right, scanRect.top, scanRect.right, scanRect.top + edgeLen, strokePaint);

            canvas.drawLine(scanRect.right - edgeLen, scanRect.bottom, scanRect.right + strokeLen/2, scanRect.bottom, strokePaint);
            canvas.drawLine(scanRect.right, scanRect.bottom - edgeLen, scanRect.right, scanRect.bottom, strokePaint);

            canvas.drawLine(scanRect.left - strokeLen/2, scanRect.bottom, scanRect.left + edgeLen, scanRect.bottom, strokePaint);
            canvas.drawLine(scanRect.left, scanRect.bottom - edgeLen, scanRect.left, scanRect.bottom, strokePaint);
        }

        @Override
        protected final void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);

            // Vertical mode uses 90% of the width as the card's long side with a 0.618 ratio. A
            // 1000x1800 view gives x 50..950 and a height of 556.2, so y runs 621.9..1178.1.
            // Horizontal mode uses 75% of the width as the short side: x 125..875, height
            // 750/0.618 = 1213.6, so y runs 293.2..1506.8.
            float left;
            float right;
            float top;
            float bottom;
            if (activity.vertical) {
                left = getWidth() * 0.05f;
                right = getWidth() - left;
                final float cardHeight = (right - left) * 0.618f;
                top = (getHeight() - cardHeight) / 2;
                bottom = getHeight() - top;
            } else {
                left = getWidth() * 0.125f;
                right = getWidth() - left;
                final float cardHeight = (right - left) / 0.618f;
                top = (getHeight() - cardHeight) / 2;
                bottom = getHeight() - top;
            }

            cutoutPath.reset();
            scanRect.set(left, top, right, bottom);
            cutoutPath.addRoundRect(scanRect, cornerRadius, cornerRadius, Path.Direction.CW);

            // Passes the cutout's top edge so the tips text can be placed relative to it. showTips
            // adds the text only on its first call.
            activity.showTips((int) scanRect.top);
        }
    }

    /**
     * Worker that takes frames from a one-slot queue and runs the hooks on each one. It ends when
     * recognizeCard returns a positive value, when it receives the one-byte quit marker, or on any
     * exception.
     */
    final class FrameProcessor extends Thread {
        /**
         * Capacity 1 works because the camera callback is one-shot and is re-armed only after a
         * frame is processed, so at most one frame waits. add throws IllegalStateException when
         * the queue is full.
         */
        private ArrayBlockingQueue frameQueue = new ArrayBlockingQueue(1);
        private int previewWidth;
        private int previewHeight;
        private ISBaseScanActivity activity;

        FrameProcessor() {
            activity = ISBaseScanActivity.this;
        }

        /**
         * A one-byte buffer is the stop marker. The negative size leaves the stored preview size
         * unchanged.
         */
        public final void quit() {
            addFrame(new byte[1], -1, -1);
        }

        public final void addFrame(final byte[] buffer, final int width, final int height) {
            // The size fields are written on the calling thread before the queue hand-off, and
            // take on the worker thread makes them visible there.
            if (width > 0) {
                previewWidth = width;
                previewHeight = height;
            }
            frameQueue.add(buffer);
        }

        public final void run() {
            float left = -1;
            float top = -1;
            float right = -1;
            float bottom = -1;
            byte[] frame;
            int ret;
            try {
                while (true) {
                    // Blocks until a frame arrives. An interrupt ends the thread through the outer
                    // catch.
                    frame = (byte[]) frameQueue.take();

                    if (frame.length == 1)
                        return ;////finish

                    // The scan region is computed once per thread, from the first frame's size. A
                    // new FrameProcessor recomputes it.
                    if (top < 0) {
                        int h = previewHeight;
                        int w = previewWidth;

                        if (!activity.vertical) {
                            // Mirrors the overlay's card shape in landscape sensor coordinates. A
                            // 1920x1080 frame gives top 135, bottom 945, long side 810/0.618 =
                            // 1310.7, left 304.6, right 1615.4.
                            top = h * 0.125f;
                            bottom = h - top;
                            left = (w - (bottom - top) / 0.618f) / 2;
                            right = w - left;
                        } else {
                            top = h * 0.05f;
                            bottom = h - top;
                            left = (w - (bottom - top) * 0.618f) / 2;
                            right = w - left;
                        }
                    }

                    System.currentTimeMillis();
                    // The vertical bounds are flipped (height minus bottom and height minus top)
                    // before being passed, which turns 135..945 into 135..945 for this symmetric
                    // rectangle. The returned array is not used.
                    activity.detectBorder(frame, previewWidth, previewHeight, (int)left, (int)(previewHeight - bottom), (int)right, (int)(previewHeight - top));
                    ret = activity.recognizeCard(frame, previewWidth, previewHeight);

                    // A positive result ends the thread without re-arming the callback, so no more
                    // frames are delivered until onResume arms it again.
                    if (ret > 0) {
                        return;
                    }

                    if (activity.camera != null || activity.isFinishing()) {
                        try {
                            // Asks for exactly one more frame. Processing therefore paces the
                            // camera, and frames that arrive while a frame is being processed are
                            // never queued.
                            activity.camera.setOneShotPreviewCallback(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an interrupt or a full queue, ends the thread. The next
                // delivered frame would start a new one in onPreviewFrame.
                e.printStackTrace();
            }
        }

    };

    /**
     * These are the intent extra keys and orientation values read in onCreate. Any orientation
     * value other than ORIENTATION_VERTICAL selects horizontal.
     */
    public static final String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
    public static final String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    public static final String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    public static final String EXTRA_KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    public static final String EXTRA_KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    public static final String EXTRA_KEY_TIPS = "EXTRA_KEY_TIPS";
    public static final String EXTRA_KEY_DEBUG_MODE = "EXTRA_KEY_DEBUG_MODE";

    /**
     * Posts message 100 after a resume that reuses an existing surface, and onDestroy removes any
     * pending one.
     */
    Handler handler;

    /**
     * Must be true before onResume runs for the torch button to be added. It is false by default.
     */
    protected boolean flashEnabled;
    boolean autoFocusEnabled;

    /**
     * Set by enableOverlay, whose count argument is ignored. When true, onDraw adds the faint
     * sample card text.
     */
    private boolean overlayEnabled;

    /**
     * Chooses the card layout: vertical means a landscape card across the portrait screen, and
     * false means a card turned on its side. The screen itself is always portrait.
     */
    boolean vertical;

    private PreviewContainer previewContainer;

    private int matchColor;
    /**
     * The stroke colour of the corner marks, taken from EXTRA_KEY_COLOR_NORMAL.
     */
    private int normalColor;
    private String tips;

    private boolean tipsShown;


    private int cameraCount;
    private RelativeLayout rootLayout;

    /**
     * Stays 0 if no back-facing camera is reported, so Camera.open(0) is tried anyway.
     */
    private int backCameraId;

    /**
     * Shared with the frame-processing thread and the listeners. It is null before onResume opens
     * the camera and again after onPause releases it.
     */
    Camera camera;

    ImageView flashButton;

    boolean resumed; // true once onResume has run, until the preview surface is destroyed
    String focusMode;
    boolean continuousFocus;
    private FrameProcessor frameProcessor; // thread for frame processing


    /**
     * Defaults apply when the intent lacks an extra: horizontal layout, green corners, no tips
     * text, and no torch button or overlay until a subclass enables them.
     */
    public ISBaseScanActivity() {
        autoFocusEnabled = false;
        flashEnabled = false;

        overlayEnabled = false;

        vertical = false;

        normalColor = 0xff00ff00;
        matchColor = 0xffffffff;
        tips = null;

        tipsShown = false;

        resumed = false;
        focusMode = null;
        continuousFocus = false;

        handler = new ScanHandler(this);
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity.
     */
    final void showCameraErrorDialog() {
        new AlertDialog.Builder(this)
            .setMessage(Resource.getCameraErrorString())
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new CameraErrorListener(this))
            .create().show();
    }

    /**
     * Adds the tips TextView to the root layout once. Later calls, for example from further
     * overlay size changes, return early.
     */
    final void showTips(int top) {
        if (tipsShown) {
            return;
        }

        TextView tv = new TextView(this);

        tv.setTextSize(16);
        tv.setTextColor(0xffffffff);

        tv.setText(tips);

        LayoutParams params;
        // Places the text centred across the screen with its top 32dp above the given top, which
        // is roughly above the card cutout. At density 3 with top 600 that gives a top margin of
        // 504px.
        if (vertical || Build.VERSION.SDK_INT < 11) {
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            float density = getResources().getDisplayMetrics().density;
            float topMargin = top - 32 * density;

            params.topMargin = (int) topMargin;
        } else {
            // The view is as wide as the screen and turned 90° about its centre. A right margin of
            // 20dp minus half that width pulls it right, so its centre sits 20dp from the right
            // edge. At density 3 on a 1080px screen that margin is 60 - 540 = -480px, and the text
            // reads downward along the right side.
            int w = getResources().getDisplayMetrics().widthPixels;
            float density = getResources().getDisplayMetrics().density;
            params = new LayoutParams(w, LayoutParams.WRAP_CONTENT);

            params.rightMargin = (int)(20 * density) - w/2;

            tv.setRotation(90);
            tv.setGravity(Gravity.CENTER);

            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }

        rootLayout.addView(tv, params);

        tipsShown = true;
    }

    protected final void enableOverlay(final int count) {
        overlayEnabled = true;
    }

    // Hook for subclasses to find the card border in an NV21 preview frame; finds nothing here.
    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    /**
     * Override point. A positive return ends frame processing. This base version returns 0, so
     * scanning continues on every frame.
     */
    public int recognizeCard(byte[] data, int width, int height) {
        return 0;
    }

    /**
     * A null list, such as an unsupported mode query, is treated as not supported.
     */
    public boolean isSupported(String value, List supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }


    /**
     * Builds the views and reads the configuration. The camera is opened later in onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        String orientation = null;
        if (intent != null) {
            orientation = intent.getStringExtra(EXTRA_KEY_ORIENTATION);
            // Missing extras keep the same defaults as the constructor.
            matchColor = intent.getIntExtra(EXTRA_KEY_COLOR_MATCH, 0xffffffff);
            normalColor = intent.getIntExtra(EXTRA_KEY_COLOR_NORMAL, 0xff00ff00);
            tips = intent.getStringExtra(EXTRA_KEY_TIPS);
        }

        // With no orientation extra, vertical keeps its constructor value of false.
        if (orientation != null) {
            if (orientation.equals(ORIENTATION_VERTICAL)) {
                vertical = true;
            } else {
                vertical = false;
            }

        }

        previewContainer = new PreviewContainer(this);

        float density = getResources().getDisplayMetrics().density;

        rootLayout = new RelativeLayout(this);
        // The root layout uses the overlay's mask colour, so any strips left beside a letterboxed
        // preview look like the rest of the mask.
        rootLayout.setBackgroundColor(0xaa666666);

        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        rootLayout.addView(previewContainer, params);

        setContentView(rootLayout);


        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();

        // When several back cameras exist, the last one listed wins.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo( i, info );
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }

        // Creates a bcs folder at the external storage root. mkdir's result is ignored, and an
        // existing folder is left as is.
        File basePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bcs");
        basePath.mkdir();

        // Any touch on the preview triggers a focus on release.
        previewContainer.setOnTouchListener(new PreviewTouchListener(this));
    }


    protected void onDestroy() {
        super.onDestroy();

        if (frameProcessor != null) {
        	// Stops the worker by queueing the one-byte marker.
        	frameProcessor.quit();
        }
        // Drops any pending focus request so it cannot run after destruction.
        handler.removeMessages(100);
    }

    protected void onPause() {
        super.onPause();

        if (camera != null) {
            // The field is cleared before release so code that checks camera for null stops using
            // the released device.
            Camera cam = camera;
            camera = null;
            try {
            	cam.setOneShotPreviewCallback(null);
                previewContainer.setCamera(null);
                cam.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs for each one-shot frame. It reads the current preview size and starts a new worker if
     * none exists or the previous one has ended. The frame is then handed to the worker, so
     * processing stays off the UI thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();

        if (frameProcessor == null || !frameProcessor.isAlive()) {
            frameProcessor = new FrameProcessor();
            frameProcessor.start();
        }

        frameProcessor.addFrame(data, size.width, size.height);
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            // If the camera cannot be opened, the error dialog is shown and the rest of the setup
            // is skipped.
            camera = Camera.open(backCameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            showCameraErrorDialog();
            return ;
        }


        int cameraId = backCameraId;

        previewContainer.setCamera(camera);

        android.hardware.Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(backCameraId, info);
        android.view.Display display = getWindowManager().getDefaultDisplay();
        int screenRotation = display.getRotation();
        int degrees = 0;
        switch (screenRotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }
        // Rotates the preview to match the screen. A sensor orientation of 90 with the display at
        // ROTATION_0 gives (90 - 0 + 360) % 360 = 90. At ROTATION_90 it gives (90 - 90 + 360) %
        // 360 = 0.
        int rotation = info.orientation;
        rotation -= degrees;
        rotation = (rotation + 360) % 360;// make sure it's positive.
        try {
            camera.setDisplayOrientation(rotation);

            Camera.Parameters params = camera.getParameters();
            // focusMode records "auto" when supported, otherwise the camera's current mode. The
            // parameters are written only when continuous-picture is available.
            String m = "auto";
            focusMode = m;
            List supportedFocusModes = params.getSupportedFocusModes();
            if (!isSupported(m, supportedFocusModes)) {
                m = params.getFocusMode();
                focusMode = m;
            }

            m = "continuous-picture";
            if (isSupported(m, supportedFocusModes)) {
                // With continuous focus active, autoFocus becomes a no-op, so touches and message
                // 100 do nothing.
                continuousFocus = true;
                params.setFocusMode(m);
                camera.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
        	// Arms delivery of the first frame, which starts the chain of one-shot callbacks.
        	camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // resumed is still true only when the surface survived the pause. In that case no surface
        // callbacks will arrive, so they are replayed here to attach the new camera and start the
        // preview, and a focus is posted 100ms later.
        if (resumed) {
            previewContainer.surfaceCreated(previewContainer.surfaceHolder);
            previewContainer.surfaceChanged(previewContainer.surfaceHolder, 0,
                    previewContainer.surfaceView.getWidth(), previewContainer.surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(100, 100);
        }

        resumed = true;

        // The torch button is created once, only when the camera offers torch mode.
        if (flashEnabled && flashButton == null && camera != null) {
            Camera.Parameters p = camera.getParameters();
            if (p == null) {
                Log.d("ISCardScanActivity", "fail to get camera Parameters");
            } else {
                List flashes = p.getSupportedFlashModes();
                if (flashes != null && flashes.size() > 0 && flashes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                            RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                            RelativeLayout.TRUE);

                    flashButton = new ImageView(this);
                    Bitmap bp = null;
                    try {
                        bp = BitmapFactory.decodeByteArray(FlashIconResoure.flashoffIcon, 0,
                                FlashIconResoure.flashoffIcon.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bp == null) {
                        Log.d("ISCardScanActivity", "bimap == null");
                        // An undecodable icon leaves flashButton as a plain ImageView that was
                        // never added. Because flashButton is no longer null, later resumes do not
                        // try again.
                        return ;
                    }
                    flashButton.setImageBitmap(bp);
                    rootLayout.addView(flashButton, params);

                    flashButton.setOnClickListener(new FlashClickListener(this));
                }
            }
        }
    }


    /** Message 100 (posted after a resume that kept its surface): focus once unless the camera focuses itself. */
    static final class ScanHandler extends Handler {
        private final ISBaseScanActivity activity;

        ScanHandler(ISBaseScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 100) {
                activity.autoFocus();
            }
        }
    }

    /** A touch on the preview asks the camera to focus. */
    static final class PreviewTouchListener implements View.OnTouchListener {
        private final ISBaseScanActivity activity;

        PreviewTouchListener(ISBaseScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                activity.autoFocus();
            }
            return true;
        }
    }

    /** The camera could not be opened: OK closes the screen. */
    static final class CameraErrorListener implements android.content.DialogInterface.OnClickListener {
        private final ISBaseScanActivity activity;

        CameraErrorListener(ISBaseScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }

    /** Turns the torch on or off; the button shows the torch's state (selected while on). */
    static final class FlashClickListener implements View.OnClickListener {
        private final ISBaseScanActivity activity;

        FlashClickListener(ISBaseScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.camera == null) {
                return;
            }
            // Uses the button's selected state as the torch state. The state and icon change only
            // after the camera accepts the new flash mode.
            boolean on = !v.isSelected();
            try {
                Camera.Parameters parameters = activity.camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                activity.camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            v.setSelected(on);
            byte[] icon = on ? FlashIconResoure.flashonIcon : FlashIconResoure.flashoffIcon;
            activity.flashButton.setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
        }
    }

    /**
     * Requests a single focus with no completion callback. It does nothing without a camera or
     * while continuous focus is active.
     */
    final void autoFocus() {
        if (camera == null || continuousFocus) {
            return;
        }
        try {
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
