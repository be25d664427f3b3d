/*
 * Same flow as RequestThread but through requestWithHead: once started, it fetches url with the
 * parameters and action via the multimode's handler and reports the stream or the failure to the
 * listener on this thread.
 */
package com.teltavik.net;

import java.io.InputStream;

class RequestWithHeadThread extends Thread {
    final AsyncMultimode multimode;
    final AsyncMultimode.RequestListener listener;
    final String action;
    final Parameters parameters;
    final String url;

    RequestWithHeadThread(AsyncMultimode multimode, String url,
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
            InputStream stream = AsyncMultimode.getRequestHandler(multimode).requestWithHead(url, parameters, action);
            // Because this call is inside the try, a failure inside the listener's onComplete ends
            // up in onError too.
            listener.onComplete(stream);
        } catch (NullPointerException e) {
            listener.onError(e);
            return;
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
