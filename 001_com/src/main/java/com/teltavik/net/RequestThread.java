/*
 * Runs one request off the caller's thread: run asks the multimode's request handler to fetch url
 * with the parameters and action, then passes the returned stream to listener.onComplete or any
 * exception to listener.onError.
 */
package com.teltavik.net;

import java.io.InputStream;

class RequestThread extends Thread {
    final AsyncMultimode multimode;
    final AsyncMultimode.RequestListener listener;
    final String action;
    final Parameters parameters;
    final String url;

    RequestThread(AsyncMultimode multimode, String url,
                  Parameters parameters, String action, AsyncMultimode.RequestListener listener) {
        this.multimode = multimode;
        this.url = url;
        this.parameters = parameters;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            InputStream stream = AsyncMultimode.getRequestHandler(multimode).request(url, parameters, action);
            // onComplete sits inside the try, so an exception it throws is also reported through
            // onError.
            listener.onComplete(stream);
        } catch (NullPointerException e) {
            listener.onError(e);
            return;
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
