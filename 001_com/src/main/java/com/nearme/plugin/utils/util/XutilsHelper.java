/*
 * Puts images from URLs into ImageViews. displayAfterDownload first looks in an in-memory LRU
 * cache keyed by URL. On a miss it downloads on a two-thread pool, caches the bitmap and posts it
 * to the main thread. The view's tag holds the URL it was last asked to show, so a download that
 * finishes late is not drawn over a newer request for the same view. A single instance is shared
 * through getInstance, whose context argument is not used.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in image views: downloaded in the background and kept in memory.
 */
public class XutilsHelper {
    private static XutilsHelper instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With the default sizeOf, each entry counts as 1, so up to 32 bitmaps are kept whatever their
     * pixel size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

    public static synchronized XutilsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new XutilsHelper();
        }
        return instance;
    }

    public void display(ImageView view, String url) {
        displayAfterDownload(view, url, null);
    }

    /** Shows the fallback image until the URL's image is there (or for good if it never is). */
    public void displayAfterDownload(final ImageView view, final String url, Integer fallbackId) {
        if (fallbackId != null) {
            view.setImageResource(fallbackId);
        }
        // The tag is set before the early returns, so a pending download for an older URL no
        // longer matches. An empty URL leaves only the fallback image.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download is not cached, so a later display call for the same URL tries
                // again.
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. If the view was reused for another URL
                        // meanwhile, the bitmap stays in the cache but is not shown.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 10 s; the exception then becomes a null result
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a timeout or an HTTP error stream, yields
            // null. A body that is not an image also gives null, from decodeStream.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
