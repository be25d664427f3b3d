/*
 * Performs one blocking HTTP request to the set URL, with optional cookies, extra headers and a
 * request body, then reads the whole response into memory. Work goes through three stages (setting
 * up the connection, sending the request and getting the code, reading the body), and a failure in
 * any stage stops there and reports its own ProtocolInfo code to the error listener. On success
 * the completed listener gets the bytes and the status, even for 4xx or 5xx codes. Set the URL,
 * cookies and listeners before calling a load method.
 */
package com.nearme.platform.transfer.loader;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.platform.transfer.entity.ProtocolInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one URL on the calling thread and reports the body and HTTP status to its completed
 * listener, or a ProtocolInfo error code to its error listener.
 */
public class URLLoader {

    static final String TAG = URLLoader.class.getSimpleName();

    private String mUrl;

    /**
     * Every cookie added so far, joined into one Cookie header value.
     */
    private String mCookie;

    private OnLoadCompletedListener mCompletedListener;

    private OnLoadErrorListener mErrorListener;

    public interface OnLoadCompletedListener {
        void onCompleted(byte[] data, int responseCode);
    }

    public interface OnLoadErrorListener {
        void OnError(int error);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void addCookie(String cookie) {
        // Appends with "; ", so adding "a=1" and then "b=2" sends "a=1; b=2"; cookies stay for
        // later loads on this loader.
        mCookie = (mCookie == null) ? cookie : mCookie + "; " + cookie;
    }

    public void setOnLoadCompletedListener(OnLoadCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void setOnLoadErrorListener(OnLoadErrorListener listener) {
        mErrorListener = listener;
    }

    public void loadByGet(int timeout) {
        load("GET", null, null, timeout);
    }

    public void loadByPost(byte[] bytes, HashMap<String, String> header, int timeout) {
        load("POST", bytes, header, timeout);
    }

    /**
     * SPDY is left to the connection below; the request itself is a POST.
     */
    public void loadBySpdy(byte[] bytes, HashMap<String, String> headers, int timeout) {
        load("POST", bytes, headers, timeout);
    }

    /**
     * A null body sends no request body, and a null header map adds no headers.
     */
    private void load(String method, byte[] body, HashMap<String, String> headers, int timeout) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod(method);
            // The same timeout, in milliseconds, bounds both connecting and each read.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (mCookie != null) {
                connection.setRequestProperty("Cookie", mCookie);
            }
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            NearmeLog.e(TAG, 1, "prepare " + mUrl + " failed: " + e);
            // Bad URLs, failed opens and rejected methods end here before any network traffic.
            onError(ProtocolInfo.ERROR_URLLOADER_PREPARE);
            return;
        }

        int responseCode;
        try {
            if (body != null) {
                // Needed before getOutputStream, or the connection refuses to give a stream for
                // the body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            NearmeLog.e(TAG, 1, "no response from " + mUrl + ": " + e);
            // The connection is closed here because the read stage's finally is never reached on
            // this path.
            connection.disconnect();
            onError(ProtocolInfo.ERROR_SERVER_NOT_RESPONSE);
            return;
        }

        byte[] data;
        try {
            // For codes 400 and up the body comes from the error stream, where getInputStream
            // would throw.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The error stream can be null, e.g. when the server sent no body; data is then an
            // empty array, not null.
            if (in != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                in.close();
            }
            data = bytes.toByteArray();
        } catch (IOException e) {
            NearmeLog.e(TAG, 1, "read " + mUrl + " failed: " + e);
            onError(ProtocolInfo.ERROR_URLLOADER_READ);
            return;
        } finally {
            connection.disconnect();
        }

        // Called with the status code as it came, so callers must check it themselves for HTTP
        // errors.
        if (mCompletedListener != null) {
            mCompletedListener.onCompleted(data, responseCode);
        }
    }

    private void onError(int error) {
        if (mErrorListener != null) {
            mErrorListener.OnError(error);
        }
    }
}
