/*
 * Converts between dp and pixels and loads downscaled bitmaps from assets. The constructor copies
 * the device's display metrics into static fields and sets scale to densityDpi/160, so dip2px and
 * px2dip give useful results only after one instance is constructed; until then scale is 0, dip2px
 * returns 0 and px2dip divides by zero.
 */
package com.teltavik.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DensityUtil {
    private static DisplayMetrics dm = new DisplayMetrics();
    private static float densityDpi = 0.0F;
    private static float scale = 0.0F;

    public DensityUtil(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        dm = metrics;
        setDmDensityDpi(metrics.densityDpi);
        // Example: densityDpi 480 gives scale 3.0, so dip2px(10) = (int)(10*3 + 0.5) = 30.
        scale = getDmDensityDpi() / 160.0F;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds positive results to nearest; negative results are
        // truncated toward zero instead of rounded.
        return (int) (0.5F + dip * scale);
    }

    public static float getDmDensityDpi() {
        return densityDpi;
    }

    public static void setDmDensityDpi(float dpi) {
        densityDpi = dpi;
    }

    public Bitmap getBitMapDrawable(Dialog dialog, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = dialog.getContext().getAssets().open("unicom_base/" + fileName);
            byte[] data = readInputStream(inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds to learn outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            // The sample size aims at roughly 200 px high: a 450 px image gives 2.25, truncated to
            // 2, and images under 400 px high get 1 and decode at full size.
            int sampleSize = (int) (options.outHeight / 200.0F);
            if (sampleSize <= 0)
                sampleSize = 1;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public int px2dip(float px) {
        // Same rounding as dip2px in reverse: with scale 3.0, px2dip(31) = (int)(10.33 + 0.5) =
        // 10.
        return (int) (0.5F + px / scale);
    }

    /**
     * Read errors are printed and the bytes read so far are returned; the given stream is closed
     * here, so callers must not reuse it.
     */
    public byte[] readInputStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1)
                    break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outputStream.toByteArray();
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public String toString() {
        // Reports only the static density shared by every instance.
        return " dmDensityDpi:" + densityDpi;
    }
}
