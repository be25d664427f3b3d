/*
 * Tests the screen that lets the user draw over a saved screenshot before sending feedback. Before
 * each test a plain white 100×100 PNG is written to the cache directory. start opens the screen
 * with that file's path and lays the window out at 400×600. stroke draws one horizontal line with
 * touch events. redPixels counts strongly red pixels in the file afterwards, which tells whether a
 * stroke was written into it.
 */
package com.nearme.plugin.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics make bitmaps hold real pixels and make PNG encoding and decoding real, which the
 * pixel count needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapDrawActivityTest {
    private File screenshot;

    @Before
    public void writeScreenshot() throws Exception {
        // The file is rewritten before every test, so each test starts from an image with no red
        // pixels.
        screenshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.png");
        Bitmap white = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        FileOutputStream out = new FileOutputStream(screenshot);
        white.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private BitmapDrawActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitmapDrawActivity.class);
        intent.putExtra("extra_bitmap_path", screenshot.getAbsolutePath());
        BitmapDrawActivity activity = Robolectric.buildActivity(BitmapDrawActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand gives the drawing view a non-zero width and height, and
        // stroke places its points from those.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        return activity;
    }

    private static void stroke(View view) {
        // The stroke runs at half the view's height from x=20 through x=200 to 20 short of the
        // right edge. For a view 400 wide it ends at x=380.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 20, y, 0));
    }

    private int redPixels() {
        Bitmap saved = BitmapFactory.decodeFile(screenshot.getAbsolutePath());
        int red = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                // A pixel counts only if its red is above 200 and its green is below 80. White has
                // green 255, so the background is never counted.
                if (Color.red(c) > 200 && Color.green(c) < 80) {
                    red++;
                }
            }
        }
        return red;
    }

    @Test
    public void drawnStrokesAreSavedOverTheScreenshotForFeedback() {
        BitmapDrawActivity activity = start();
        // Redraw stays disabled until something has been drawn.
        assertFalse(activity.findViewById(R.id.redraw_btn).isEnabled());
        stroke(activity.findViewById(R.id.draw_view));
        assertTrue(activity.findViewById(R.id.redraw_btn).isEnabled());
        activity.findViewById(R.id.feedback_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Red in the file shows the stroke was drawn into the screenshot itself.
        assertTrue(redPixels() > 0);
        // Saving also broadcasts a media scan, which is the first broadcast sent.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void redrawStartsOverAndCancelKeepsTheScreenshot() {
        BitmapDrawActivity activity = start();
        stroke(activity.findViewById(R.id.draw_view));
        // Redraw clears the strokes and disables itself again, so the feedback save that follows
        // leaves no red.
        activity.findViewById(R.id.redraw_btn).performClick();
        assertFalse(activity.findViewById(R.id.redraw_btn).isEnabled());
        activity.findViewById(R.id.feedback_btn).performClick();
        assertEquals(0, redPixels());

        BitmapDrawActivity second = start();
        stroke(second.findViewById(R.id.draw_view));
        // Cancel ends with RESULT_CANCELED and leaves the file as it was, so it still has no red.
        second.findViewById(R.id.btn_cancel_feedback).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertEquals(0, redPixels());
    }
}
