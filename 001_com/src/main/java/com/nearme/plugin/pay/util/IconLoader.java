/*
 * Returns a channel icon's bitmap at once when its file exists. Otherwise it returns null and
 * downloads the icon to that file on a background thread. On success the thread sends message 0 to
 * the handler, so the caller can call load again and find the file. The download writes a .part
 * file and renames it only when the copy is complete, so load never decodes a half-written icon.
 */
package com.nearme.plugin.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A channel icon: from its saved file when there is one, else downloaded to that file in the
 * background, after which the handler hears it and the caller loads again.
 */
public class IconLoader {
    private final Context context;
    private final int timeoutSeconds;

    public IconLoader(Context context, int timeoutSeconds) {
        this.context = context;
        this.timeoutSeconds = timeoutSeconds;
    }

    public Bitmap load(final Handler callback, final String url, String localPath) {
        // Without a local path the file is named by url.hashCode() in the cache dir, so two URLs
        // with the same hash share one file.
        final File file = TextUtils.isEmpty(localPath) ? new File(context.getCacheDir(), "icon_" + url.hashCode())
                : new File(localPath);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // Each call that finds no file starts its own thread, so calls repeated before the first
        // download ends fetch the icon again.
        new Thread() {
            @Override
            public void run() {
                // Seconds become milliseconds for both the connect and the read timeout. A null
                // callback still downloads the icon, but nobody is told.
                if (download(url, file, timeoutSeconds * 1000) && callback != null) {
                    callback.sendEmptyMessage(0);
                }
            }
        }.start();
        return null;
    }

    static boolean download(String url, File file, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            // Any status other than 200 returns false without creating a file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File part = new File(file.getAbsolutePath() + ".part");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename returns false, so the handler is not told and the icon stays
            // missing.
            return part.renameTo(file);
        } catch (Exception e) {
            // Any exception, a timeout included, ends as false. A .part file left behind is
            // overwritten by the next attempt, since FileOutputStream truncates it.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
