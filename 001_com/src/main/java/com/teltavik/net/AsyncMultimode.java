package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs requests of the SMS-pay tools off the calling thread (RequestThread, RequestWithHeadThread) and
 * reports each to its listener on that worker thread.
 */
public class AsyncMultimode {

    /** Told once per request: the response body, or what went wrong. */
    public interface RequestListener {
        void onComplete(InputStream stream);

        void onError(Exception e);
    }

    /**
     * One handler per instance, shared by all its request threads. It keeps no per-request state.
     */
    private final RequestHandler requestHandler = new RequestHandler();

    static RequestHandler getRequestHandler(AsyncMultimode multimode) {
        return multimode.requestHandler;
    }

    /** action is the HTTP method, "GET" or "POST". */
    public void request(String url, Parameters parameters, String action, RequestListener listener) {
        // A new thread for every call. The listener runs on that thread, not on the main thread,
        // so UI changes must be posted.
        new RequestThread(this, url, parameters, action, listener).start();
    }

    /** As request, with the parameters sent as request headers. */
    public void requestWithHead(String url, Parameters parameters, String action, RequestListener listener) {
        new RequestWithHeadThread(this, url, parameters, action, listener).start();
    }
}
