/*
 * Sends one HTTP request per call through a new URLLoader, using GET, POST or the Spdy variant,
 * and reports the outcome through one DataLoaderListener.loadCompleted callback. A completion with
 * status 200 sets the error to 0 and passes the body through parse. Any other status, or a loader
 * error, yields a nonzero error and a null object. mListener and mError are instance fields that
 * each call overwrites, so overlapping requests on one instance share them.
 */
package com.nearme.platform.transfer.loader;

import com.nearme.atlas.log.NearmeLog;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * DataLoader to parse the response data.
 */
public class DataLoader {
    
    static final String TAG = DataLoader.class.getSimpleName();

    /** The DataLoader listener **/
    DataLoaderListener mListener;

    /** Loader error code **/
    protected int mError = 0;

    public DataLoader() {
        NearmeLog.i(TAG, 2, "New a DataLoader Object");
    }

    /**
     * loadURLByGet
     * 
     * @param url
     *            : url string
     * @param cookie
     *            : cookie string
     * @param listener
     *            : listener
     * @param timeout
     *            : timeout
     */
    public void loadURLByGet(String url, String cookie, DataLoaderListener listener, int timeout) {
        // Replaces any listener from an earlier request on this instance.
        mListener = listener;
        URLLoader loader = new URLLoader();
        loader.setUrl(url);
        if (cookie != null) {
            loader.addCookie(cookie);
        }

        // Both listeners are attached before loadByGet starts the request, so any callback the
        // loader fires finds them in place.
        loader.setOnLoadCompletedListener(new URLLoader.OnLoadCompletedListener() {
            @Override
            public void onCompleted(byte[] data, int responseCode) {
                NearmeLog.i(TAG, 2, "loadURLByGet onCompleted responseCode: " + responseCode);
                Object obj = null;
                // Status 200 gives error 0 plus the parse result. Any other status, such as 404,
                // becomes the error code and obj stays null.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    mError = 0;
                    obj = parse(data);
                } else {
                    mError = responseCode;
                }

                // With a null listener the result is dropped without notice.
                if (null != mListener) {
                    mListener.loadCompleted(mError, obj, DataLoader.this);
                }
            }
        });

        // Transport failures report the loader's own error code with a null object, the same shape
        // the listener gets for a non-200 status.
        loader.setOnLoadErrorListener(new URLLoader.OnLoadErrorListener() {
            @Override
            public void OnError(int error) {
                NearmeLog.i(TAG, 2, "dataLoader onError: " + error);
                mError = error;
                if (null != mListener) {
                    mListener.loadCompleted(mError, null, DataLoader.this);
                }
            }
        });
        loader.loadByGet(timeout);
    }

    /**
     * loadURLByPost
     * 
     * @param url
     *            : url string
     * @param cookie
     *            : cookie string
     * @param bytes
     *            : byte[]
     * @param header
     *            : request headers
     * @param listener
     *            : listener
     * @param timeout
     *            : timeout
     */
    public void loadURLByPost(String url, String cookie, byte[] bytes, HashMap<String, String> header,
            DataLoaderListener listener, int timeout) {
        // POST path: same flow as the GET path, except the body bytes and extra headers go to
        // loadByPost.
        mListener = listener;
        URLLoader loader = new URLLoader();
        loader.setUrl(url);
        if (cookie != null) {
            loader.addCookie(cookie);
        }

        loader.setOnLoadCompletedListener(new URLLoader.OnLoadCompletedListener() {
            @Override
            public void onCompleted(byte[] data, int responseCode) {
                NearmeLog.i(TAG, 2, "loadURLByPost onCompleted responseCode: " + responseCode);
                Object obj = null;
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    mError = 0;
                    obj = parse(data);
                } else {
                    mError = responseCode;
                }

                if (null != mListener) {
                    mListener.loadCompleted(mError, obj, DataLoader.this);
                }
            }
        });

        loader.setOnLoadErrorListener(new URLLoader.OnLoadErrorListener() {
            @Override
            public void OnError(int error) {
                NearmeLog.i(TAG, 2, "dataLoader onError: " + error);
                mError = error;
                if (null != mListener) {
                    mListener.loadCompleted(mError, null, DataLoader.this);
                }
            }
        });

        // The request is sent only after both listeners are set.
        loader.loadByPost(bytes, header, timeout);
    }

    /**
     * loadURLBySpdy
     * 
     * @param url
     *            : url string
     * @param cookie
     *            : cookie string
     * @param bytes
     *            : byte[]
     * @param headers
     *            : http header
     * @param listener
     *            : DataLoaderListener
     * @param timeout
     *            : timeout
     */
    public void loadURLBySpdy(String url, String cookie, byte[] bytes, HashMap<String, String> headers,
            DataLoaderListener listener, int timeout) {

        NearmeLog.i(TAG, 2, "DataLoader loadURLBySpdy");

        // Spdy path: same result handling as GET and POST; only the final loadBySpdy call differs.
        mListener = listener;
        URLLoader loader = new URLLoader();
        loader.setUrl(url);
        if (cookie != null) {
            loader.addCookie(cookie);
        }
        loader.setOnLoadCompletedListener(new URLLoader.OnLoadCompletedListener() {
            @Override
            public void onCompleted(byte[] data, int responseCode) {
                NearmeLog.i(TAG, 2, "loadURLBySpdy onCompleted responseCode: " + responseCode);
                Object obj = null;
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    mError = 0;
                    obj = parse(data);
                } else {
                    mError = responseCode;
                }

                if (null != mListener) {
                    mListener.loadCompleted(mError, obj, DataLoader.this);
                }
            }
        });

        loader.setOnLoadErrorListener(new URLLoader.OnLoadErrorListener() {
            @Override
            public void OnError(int error) {
                NearmeLog.i(TAG, 2, "dataLoader onError: " + error);
                mError = error;
                if (null != mListener) {
                    mListener.loadCompleted(mError, null, DataLoader.this);
                }
            }
        });

        loader.loadBySpdy(bytes, headers, timeout);
    }

    /**
     * Gets one call per request. Error 0 means status 200, and obj is whatever parse returned.
     */
    public interface DataLoaderListener {
        /**
         * loadCompleted
         * 
         * @param error
         *            : error code
         * @param obj
         *            : Data Object
         * @param loader
         *            : DataLoader
         */
        void loadCompleted(int error, Object obj, DataLoader loader);
    }

    /**
     * Returns null here, so a plain DataLoader reports error 0 with a null object even on success;
     * subclasses can override it to turn the bytes into an object.
     */
    protected Object parse(byte[] result) {
        return null;
    }
}
