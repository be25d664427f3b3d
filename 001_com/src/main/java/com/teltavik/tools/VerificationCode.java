package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The four-digit code the exceed dialog asks for. createBitmap draws a new code; getCode gives the code last
 * drawn (a new one if none was drawn yet), so ExceedingTools.random4num reads the code on show.
 */
public class VerificationCode {
    private static VerificationCode instance;
    private final Random random = new Random();
    /**
     * Shared by every dialog through the single instance, so drawing in one dialog changes the
     * code another checks.
     */
    private String code;

    public static synchronized VerificationCode getInstance() {
        if (instance == null) {
            instance = new VerificationCode();
        }
        return instance;
    }

    public Bitmap createBitmap(int width, int height) {
        // A new code on every draw, so the image and getCode always agree.
        code = newCode();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x22, 0x22, 0x22));
        paint.setTextSize(height * 0.6F);
        for (int i = 0; i < code.length(); i++) {
            // Digit i starts at (2i+1)/9 of the width: at width 90 the digits are at 10, 30, 50
            // and 70 px, with the baseline at 70% of the height.
            canvas.drawText(String.valueOf(code.charAt(i)), width * (i * 2 + 1) / 9F, height * 0.7F, paint);
        }
        return bitmap;
    }

    public String getCode() {
        if (code == null) {
            code = newCode();
        }
        return code;
    }

    private String newCode() {
        StringBuilder builder = new StringBuilder();
        // Each digit is 0 to 9 independently, so leading zeros occur and "0427" is a valid code.
        for (int i = 0; i < 4; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
