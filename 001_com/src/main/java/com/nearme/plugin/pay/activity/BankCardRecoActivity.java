/*
 * Scans a bank card with the back camera and a recognition engine, then broadcasts the result and
 * closes. onCreate builds a preview layout (a camera surface under a dimmed overlay with a rounded
 * window), finds the back camera and initialises the engine in the background; onResume opens the
 * camera, sets orientation and focus, and asks for a single preview frame. Each frame goes to one
 * worker thread through a one-slot queue. The worker limits the engine to the card window and runs
 * recognition; on failure it asks for the next single frame, so frames are pulled one at a time
 * rather than streamed. On success it may save the full frame and crop the number area before
 * broadcasting; onPause releases the camera and onDestroy stops the worker, releases the engine
 * and cancels the focus timer.
 */
package com.nearme.plugin.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelrofen.ccrengine.CCREngine;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.ResourceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class BankCardRecoActivity extends Activity implements Camera.PreviewCallback {

    private static final String LOG_TAG = BankCardRecoActivity.class.getSimpleName();

    /**
     * Created lazily by the first onPreviewFrame and stopped in onDestroy; null until a frame has
     * arrived.
     */
    private RecognizeThread recognizeThread = null;
    private CameraPreviewLayout previewLayout = null;
    /**
     * Non-null only between a successful open in onResume and onPause; onPause clears it before
     * releasing, so the null checks in requestOneShotPreview and triggerAutoFocus then skip the
     * camera.
     */
    Camera camera = null;
    private int cameraCount;
    /**
     * Index of the last back-facing camera found in onCreate; stays 0 when none reports itself as
     * back-facing.
     */
    private int backCameraId;
    private float density = 2.0f;

    CCREngine engine = null;
    /**
     * Launch options: when true, the broadcast carries a bitmap cropped to the card number; a
     * non-empty originalImgPath makes sendResult save the full frame there as JPEG.
     */
    private boolean numberImgRequested = false;
    private String trimmedImgPath = null;
    private String originalImgPath = null;

    private final static int HANDLER_MSG_ID_WHAT = 100;
    private Handler handler = new RecoHandler(this);

    /**
     * Treats points as x,y pairs (even indexes are x, odd are y) and crops to their bounding box.
     * Example: {10,20, 110,25, 105,60} gives left 10, right 110, top 20, bottom 60, so a 100×40
     * bitmap taken from (10,20). A null or empty array, or a box outside src, makes createBitmap
     * or the loop throw; the exception is printed and null is returned.
     */
    private Bitmap cropByPoints(Bitmap src, int[] points) {
        Bitmap bitmap = null;
        try {

            int right = Integer.MIN_VALUE;
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int bottom = Integer.MIN_VALUE;

            int index = 0;
            int pointLength = points.length;
            while (index < pointLength) {
                if (index % 2 == 0) {
                    right = Math.max(points[index], right);
                    left = Math.min(points[index], left);
                } else {
                    top = Math.min(points[index], top);
                    bottom = Math.max(points[index], bottom);
                }
                index++;
            }

            bitmap = Bitmap.createBitmap(src, left, top, Math.abs(right - left),
                    Math.abs(bottom - top));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Reads the current configuration on each call, including from the worker thread; landscape
     * and undefined orientation both count as not portrait.
     */
    private boolean isPortrait() {
        Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = cf.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    class ClipOverlayView extends View {
        Path clipPath = new Path();
        RectF clipRect = new RectF();

        /**
         * Given in dp and scaled to pixels by the constructor using the display density.
         */
        float cornerRadius = 12;
        int textPadding = 9;

        int previewWidth;
        int previewHeight;

        Paint textPaint;
        Paint strokePaint;

        float tickSize = 8;
        float hintWidth;
        float hintHeight;

        public ClipOverlayView(Context context) {
            super(context);
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            float screenDensity = getResources().getDisplayMetrics().density;
            cornerRadius = cornerRadius * screenDensity;
            textPadding = (int) (textPadding * screenDensity);
            strokePaint.setTextSize(16 * screenDensity);
            // Layer type 1 is the software layer, so the path clipping in onDraw is drawn in
            // software.
            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(1, null);
            }

            textPaint = new Paint();
            textPaint.setColor(0xcceeeeee);
            textPaint.setAntiAlias(true);
            hintWidth = 30 * screenDensity;
            hintHeight = 20 * screenDensity;
            tickSize = 8 * screenDensity;
        }

        /**
         * The window is centred, with side margins of 5% of the width in portrait and 12.5% in
         * landscape, and its height is 0.618 times its width. Example, portrait view 1080×1920:
         * left 54, right 1026, width 972, height about 600.7, top about 659.7, bottom about
         * 1260.3. Before the view has a size, getWidth and getHeight are 0, so the window is empty
         * until onSizeChanged calls this.
         */
        public void updateClipRegion() {

            float left;
            float top;
            float right;
            float bottom;

            if (isPortrait()) {
                left = getWidth() * 0.05f;
                right = getWidth() - left;
                top = (getHeight() - (getWidth() - left - left) * 0.618f) / 2.0f;
                bottom = getHeight() - top;
            } else {

                left = getWidth() * 0.125f;
                right = getWidth() - left;
                top = (getHeight() - (getWidth() - left - left) * 0.618f) / 2.0f;
                bottom = getHeight() - top;
            }

            System.out.println("upateClipRegion " + "left > " + left + ", top > " + top
                    + ", right > " + right + ", bottom > " + bottom);

            // Reset first so that repeated calls replace the rounded rectangle instead of adding
            // another to the path.
            clipPath.reset();
            clipRect.set(left, top, right, bottom);
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }

        public void setPreviewSize(int width, int height) {
            this.previewWidth = width;
            this.previewHeight = height;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // draw alpha region
            canvas.save();
            // DIFFERENCE limits drawing to everything outside the rounded window, so only the
            // surroundings are dimmed.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawColor(0xaa666666);
            canvas.restore();
            canvas.save();
            // Moves the origin to the window's bottom-left corner, so the hint coordinates below
            // are relative to the window.
            canvas.translate(clipRect.left, clipRect.bottom);

            textPaint.setTextSize(ResourceHelper.getDp(this.getContext(), 13));
            String textStr = getResources().getString(R.string.pp_get_bank_num_warning);
            Rect rect = new Rect();
            textPaint.getTextBounds(textStr, 0, textStr.length(), rect);
            int w = rect.width();
            // Despite its name, this is the x offset that centres the hint: (window width − text
            // width) / 2; the baseline sits 30 dp below the window.
            int textWidth = (int) ((clipRect.width() - w) / 2.0f);
            canvas.drawText(textStr, textWidth, ResourceHelper.getDp(this.getContext(), 30),
                    textPaint);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Recomputes the window on every resize, for example after a rotation, since its
            // margins depend on orientation.
            updateClipRegion();
        }

    }

    /**
     * Holds the camera surface as child 0 and the overlay as child 1, and drives the camera from
     * the surface callbacks.
     */
    private class CameraPreviewLayout extends ViewGroup implements SurfaceHolder.Callback {

        private final String logTag = "Preview";

        private SurfaceView surfaceView = null;
        private SurfaceHolder surfaceHolder = null;
        private Camera.Size optimalSize = null;
        private List<Camera.Size> previewSizes = null;
        /**
         * Separate from the activity's camera field; set through setCamera and set to null by
         * onPause.
         */
        private Camera camera = null;
        private ClipOverlayView overlay = null;

        public CameraPreviewLayout(Context context) {
            super(context);

            surfaceView = new SurfaceView(context);
            addView(surfaceView);

            overlay = new ClipOverlayView(context);
            addView(overlay);

            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        /**
         * The first pass keeps only sizes whose width/height ratio is within 0.1 of width/height
         * and picks the one whose height is closest to height. If none passes, the second pass
         * picks the closest height regardless of ratio. Example with (1920, 1080): 640×480 fails
         * the ratio test (1.333 vs 1.778), 1280×720 differs by 360, 1920×1080 by 0, so 1920×1080
         * wins. Ties keep the earlier size because the test is strict; a null list returns null.
         */
        private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int width, int height) {
            double minDiff = Double.MAX_VALUE;

            // Getting the best size ratio (based in camera resolution and
            // device's screen)
            double cameraRatio = (double) width / height;

            Camera.Size bestSize = null;
            if (sizes != null) {
                // Looking for a camera resolution with the nearest ratio
                for (Camera.Size size : sizes) {
                    if (!(Math.abs((double) size.width / size.height - cameraRatio) > 0.1)) {
                        if (Math.abs(size.height - height) < minDiff) {
                            bestSize = size;
                            minDiff = Math.abs(size.height - height);
                        }
                    }
                }
                // If there isn't a nearest ratio, looking for the best
                // resolution
                if (bestSize == null) {
                    minDiff = Double.MAX_VALUE;
                    for (Camera.Size size : sizes) {
                        if (Math.abs(size.height - height) < minDiff) {
                            bestSize = size;
                            minDiff = Math.abs(size.height - height);
                        }
                    }
                }
            }

            return bestSize;
        }

        /**
         * Caches the supported preview sizes and requests a layout so onMeasure recomputes
         * optimalSize; passing null leaves the cached sizes as they were.
         */
        public void setCamera(Camera camera) {
            this.camera = camera;
            if (this.camera != null) {
                previewSizes = this.camera.getParameters().getSupportedPreviewSizes();
                requestLayout();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (changed && getChildCount() > 0) {
                final View child = getChildAt(0);
                final int width = r - l;
                final int height = b - t;

                // Center the child surfaceView within the parent
                if (width * height > height * width) {
                    final int scaleWidth = width * height / height;
                    child.layout((width - scaleWidth) / 2, 0, (width + scaleWidth) / 2, height);
                    overlay.layout((width - scaleWidth) / 2, 0, (width + scaleWidth) / 2, height);
                } else {
                    final int scaleHeight = height * width / width;
                    child.layout(0, (height - scaleHeight) / 2, width, (height + scaleHeight) / 2);
                    overlay.layout(0, (height - scaleHeight) / 2, width, (height + scaleHeight) / 2);
                }

                // Child 1 is the overlay, so it ends up with the bounds passed to this method.
                View child2 = getChildAt(1);
                child2.layout(l, t, r, b);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the size the parent offers, at least the suggested minimum.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);

            if (previewSizes != null) {
                // Height and width are passed swapped, so a portrait 1080×1920 layout is matched
                // against camera sizes as 1920×1080.
                optimalSize = chooseOptimalSize(previewSizes, height, width);
            }
        }

        /**
         * Does nothing until setCamera and a measure pass have produced optimalSize. NV21 is the
         * format that yuvToBitmap and the engine receive. startPreview lets the one-shot callback
         * armed in onResume deliver its frame.
         */
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (camera != null && optimalSize != null && overlay != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                parameters.setPreviewFormat(ImageFormat.NV21);

                requestLayout();

                overlay.setPreviewSize(optimalSize.width, optimalSize.height);

                camera.setParameters(parameters);

                // Important: Call startPreview() to start updating the
                // preview surfaceView.
                camera.startPreview();
            }
        }

        /**
         * setPreviewDisplay must precede the startPreview in surfaceChanged; an IOException is
         * only logged.
         */
        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, tell the camera to display its preview.
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
                Log.e(logTag, "IOException caused by setPreviewDisplay()", exception);
            }
        }

        /**
         * Only stops the preview; the camera itself is released in onPause.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface will be destroyed when we return, so stop the preview.
            if (camera != null) {
                camera.stopPreview();
            }
        }
    }

    private class RecognizeThread extends Thread {

        /**
         * Capacity 1: the queue holds at most the newest unprocessed frame.
         */
        private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(1);
        private int previewWidth;
        private int previewHeight;

        int frameCount = 0;

        /**
         * A one-byte array is the stop marker that run() checks for; NV21 preview frames are far
         * larger. Its -1 sizes are never read, because run() breaks first.
         */
        public void requestStop() {
            enqueueFrame(new byte[1], -1, -1);
        }

        /**
         * Called on the camera callback thread and from onDestroy. A waiting frame is dropped
         * first, so add never finds the queue full. The size fields are overwritten with each
         * frame and read by run() after take().
         */
        public void enqueueFrame(byte[] frame, int width, int height) {
            if (frameQueue.size() == 1) {
                frameQueue.clear();
            }

            frameQueue.add(frame);
            previewWidth = width;
            previewHeight = height;
        }

        @Override
        public void run() {

            // The loop ends on the stop marker, on a successful recognition, or on any exception,
            // including an interrupt while waiting in take().
            while (true) {
                try {
                    byte[] frame = frameQueue.take();

                    if (frame.length == 1) {
                        break;
                    }

                    float left;
                    float top;
                    float right;
                    float bottom;

                    int height = previewHeight;
                    int width = previewWidth;

                    // In portrait the window is computed along the frame's height with 6.25%
                    // margins, then its coordinates are swapped and mirrored before being passed.
                    // Example, frame 1920×1080: left 67.5, right 1012.5, top about 668.0, bottom
                    // about 1252.0, so detectBorder receives 667, 67, 1252, 1012.
                    if (isPortrait()) {
                        left = height * 0.0625f;
                        right = height - left;
                        top = (width - (height - left - left) * 0.618f) / 2.0f;
                        bottom = width - top;

                        engine.detectBorder(frame, previewWidth, previewHeight, (int) top,
                                (int) (previewHeight - right), (int) bottom,
                                (int) (previewHeight - left));
                    } else {

                        // Same proportions as the overlay's landscape window, applied directly in
                        // frame coordinates.
                        left = width * 0.125f;
                        right = width - left;
                        top = (height - (width - left - left) * 0.618f) / 2.0f;
                        bottom = height - top;

                        engine.detectBorder(frame, previewWidth, previewHeight, (int) left,
                                (int) top, (int) right, (int) bottom);
                    }

                    System.out.println("left > " + left + ", top > " + top + ", right > " + right
                            + ", bottom > " + bottom);
                    CCREngine.ResultData resultData = engine.recognize(frame, previewWidth, previewHeight);

                    // A positive code counts as success. Any other result re-arms the one-shot
                    // callback, so onPreviewFrame enqueues the next frame and this loop takes it.
                    if (resultData != null && resultData.getCode() > 0) {
                        sendResult(frame, resultData);
                        break;
                    } else {
                        requestOneShotPreview();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Broadcasts the recognition result, optionally with the cropped card number
         * image, saves the original frame if requested and finishes the activity.
         *
         * @param data
         *            the preview frame in NV21 format
         * @param resultData
         *            the recognition result
         */
        private void sendResult(byte[] data, CCREngine.ResultData resultData) {
            Bitmap bitmap = null;

            // The frame is converted to a bitmap only when the full image or the cropped number is
            // wanted. If conversion fails, bitmap stays null and the broadcast carries no image.
            if (numberImgRequested || !TextUtils.isEmpty(originalImgPath)) {
                Bitmap frameBitmap = yuvToBitmap(data, previewWidth, previewHeight);

                if (frameBitmap != null) {

                    if (!TextUtils.isEmpty(originalImgPath)) {
                        saveBitmap(originalImgPath, frameBitmap);
                    }
                    if (numberImgRequested) {
                        // The number position from the engine is used as pixel coordinates of the
                        // unrotated frame.
                        bitmap = cropByPoints(frameBitmap, resultData.getCardNumPos());
                    }
                }
            }

            Intent intent = new Intent();
            intent.setAction("com.nearme.atlas.reco_bank_num");
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("EXTRA_KEY_RESULT", resultData);
            intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", bitmap);
            sendBroadcast(intent);
            // auto finished
            BankCardRecoActivity.this.finish();
        }
    }

    /**
     * True only when the list is non-null and contains an equal string.
     */
    public boolean isModeSupported(String paramString, List<String> paramList) {
        if (paramList != null && paramList.indexOf(paramString) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugUtil.d(LOG_TAG, "onConfigurationChanged = " + newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        density = getResources().getDisplayMetrics().density;

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature must run before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        previewLayout = new CameraPreviewLayout(this);
        setContentView(previewLayout);

        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The loop does not stop at the first match, so the last back-facing camera wins.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            }
        }

        engine = new CCREngine();

        Intent intent = getIntent();

        numberImgRequested = intent.getBooleanExtra("EXTRA_KEY_GET_NUMBER_IMG", false);
        trimmedImgPath = intent.getStringExtra("EXTRA_KEY_GET_TRIMED_IMG");
        originalImgPath = intent.getStringExtra("EXTRA_KEY_GET_ORIGINAL_IMG");

        String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");

        // Engine init runs on a background thread; the task closes the activity if it fails.
        BankRecognizeTask reco = new BankRecognizeTask(this, appKey);
        reco.execute();

        previewLayout.setOnTouchListener(new PreviewTouchListener(this));
    }

    /**
     * JPEG at quality 80; a failure to open or write is only printed.
     */
    protected void saveBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stop marker, then join blocks until the worker finishes its current recognition,
     * so the engine is released only once the worker is no longer using it. An interrupt during
     * the wait restores the thread's interrupt flag.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (recognizeThread != null) {
            recognizeThread.requestStop();
            try {
                recognizeThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        if (this.engine != null) {
            this.engine.release();
        }

        handler.removeMessages(HANDLER_MSG_ID_WHAT);
    }

    /**
     * Clears the field before detaching the callback and the layout's camera, so nothing reaches
     * the camera after release; onResume opens it again.
     */
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            Camera camera2 = camera;
            camera = null;
            camera2.setOneShotPreviewCallback(null);
            previewLayout.setCamera(null);
            camera2.release();
        }
    }

    /**
     * Called once per armed one-shot callback. The size is read from the live parameters, so the
     * worker always gets the size of the frame it receives. The first frame starts the worker
     * thread.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {

        Camera.Size size = camera.getParameters().getPreviewSize();

        if (recognizeThread == null) {
            recognizeThread = new RecognizeThread();
            recognizeThread.start();
        }

        recognizeThread.enqueueFrame(data, size.width, size.height);

    }

    /**
     * Also called from the worker thread after a failed recognition to pull the next frame.
     */
    private void requestOneShotPreview() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Display orientation is (sensor orientation − display rotation + 360) % 360. Example: sensor
     * 90 with ROTATION_0 gives 90, and with ROTATION_90 gives 0. Focus prefers continuous-picture,
     * except for one manufacturer string, which uses auto. If the chosen mode is unsupported it
     * falls back to auto, else keeps the current mode. Any mode other than continuous-picture
     * starts the repeating two-second focus timer in RecoHandler.
     */
    private void configureCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(backCameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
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

        int result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);

        Camera.Parameters parameters = camera.getParameters();
        // set focus mode
        String mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        // Samsung devices use auto focus
        if (!TextUtils.equals("samsung", Build.MANUFACTURER)) {
            mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else {
            mode = Camera.Parameters.FOCUS_MODE_AUTO;
        }
        if (!isModeSupported(mode, parameters.getSupportedFocusModes())) {
            if (isModeSupported(Camera.Parameters.FOCUS_MODE_AUTO,
                    parameters.getSupportedFocusModes())) {
                mode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                mode = parameters.getFocusMode();
            }
        }
        parameters.setFocusMode(mode);
        camera.setParameters(parameters);

        if (!TextUtils.equals(mode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            // open a timer call auto focus
            handler.sendEmptyMessageDelayed(HANDLER_MSG_ID_WHAT, 2000L);
        }
    }

    /**
     * Used by the focus timer and by touches on the preview. autoFocus gets no callback; if it
     * throws, the focus request is cancelled.
     */
    final void triggerAutoFocus() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
                camera.cancelAutoFocus();
            }
        }
    }

    /**
     * If the open fails the activity closes and returns early, so nothing below runs with a null
     * camera. The layout gets the camera before configuration, and the one-shot callback is armed
     * last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open(backCameraId);
        } catch (Exception e) {
            e.printStackTrace();
            closeActivity();
            return;
        }
        previewLayout.setCamera(camera);
        configureCamera();
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * NV21 is compressed to JPEG at quality 80 over the whole frame and decoded back; any
     * exception is printed and null is returned.
     */
    protected Bitmap yuvToBitmap(byte[] data, int w, int h) {
        Bitmap bitmap = null;
        try {
            YuvImage srcImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            srcImage.compressToJpeg(new Rect(0, 0, w, h), 80, out);

            byte[] bytes = out.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /** The auto-focus timer (message 100, every 2 s) for cameras that do not focus by themselves. */
    static class RecoHandler extends Handler {
        /**
         * A weak reference, so pending timer messages do not keep a destroyed activity alive.
         */
        private final java.lang.ref.WeakReference<BankCardRecoActivity> activityRef;

        RecoHandler(BankCardRecoActivity activity) {
            activityRef = new java.lang.ref.WeakReference<BankCardRecoActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            BankCardRecoActivity activity = activityRef.get();
            // Returning without re-posting ends the timer once the activity is gone.
            if (activity == null || msg.what != HANDLER_MSG_ID_WHAT) {
                return;
            }
            activity.triggerAutoFocus();
            sendEmptyMessageDelayed(HANDLER_MSG_ID_WHAT, 2000L);
        }
    }

    /** A touch on the preview asks the camera to focus. */
    static class PreviewTouchListener implements View.OnTouchListener {
        private final BankCardRecoActivity activity;

        PreviewTouchListener(BankCardRecoActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                activity.triggerAutoFocus();
            }
            // Consuming every event, including ACTION_DOWN, makes the framework deliver the rest
            // of the gesture, so the ACTION_UP arrives.
            return true;
        }
    }

    /**
     * Starts the recognition engine with the app key off the main thread. When its licence check refuses, the
     * screen says so with the engine's code and closes; no card can be read then.
     */
    static class BankRecognizeTask extends android.os.AsyncTask<Void, Void, Integer> {
        private final BankCardRecoActivity activity;
        private final String appKey;

        BankRecognizeTask(BankCardRecoActivity activity, String appKey) {
            this.activity = activity;
            this.appKey = appKey;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return activity.engine.init(activity.getApplicationContext(), appKey);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The isFinishing check skips the toast and the second close for an activity that is
            // already closing.
            if (result != CCREngine.AUTH_SUCCESS && !activity.isFinishing()) {
                android.widget.Toast.makeText(activity, activity.getString(R.string.pp_bank_reco_refused, result),
                        android.widget.Toast.LENGTH_LONG).show();
                activity.closeActivity();
            }
        }
    }
}
