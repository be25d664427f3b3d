package com.coloros.lifestyle;

/**
 * Hands the account service's answer to the page's callback function.
 */
class LoginTokenCallback implements LoginHelper.Callback {
    private final WebActivity activity;
    private final String callback;

    LoginTokenCallback(WebActivity.JsBridge bridge, String callback) {
        this.activity = bridge.getActivity();
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String token, String desc) {
        // The argument order differs from onResult: token, code, desc, then the page's function
        // name.
        activity.callbackToJs(token, code, desc, callback);
    }
}
