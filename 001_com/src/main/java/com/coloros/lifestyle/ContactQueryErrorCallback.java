package com.coloros.lifestyle;

/**
 * Tells the page's callback function (the request's params) that its contacts could not be read.
 */
class ContactQueryErrorCallback implements JsRequest.ErrorCallback {
    private final WebActivity activity;

    ContactQueryErrorCallback(WebActivity.JsBridge bridge) {
        this.activity = bridge.getActivity();
    }

    @Override
    public void onError(final JsRequest request, final Exception e) {
        // Errors can come from the executor thread (execute()), so the reply is always posted to
        // the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request cancelled before this post runs gets no answer.
                if (!request.isCancelled()) {
                    // String.valueOf keeps a message-less exception from passing null; the page
                    // then gets the text "null".
                    activity.callbackToJs(null, JsRequest.CODE_FAIL, String.valueOf(e.getMessage()), request.getParams());
                }
            }
        });
    }
}
