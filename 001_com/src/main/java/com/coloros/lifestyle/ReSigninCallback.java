package com.coloros.lifestyle;

/**
 * Hands the answer to a fresh sign-in (the new token) to the page's callback function.
 */
final class ReSigninCallback extends LoginTokenCallback {

    ReSigninCallback(WebActivity.JsBridge bridge, String callback) {
        // Same reply as any token answer; only the type differs.
        super(bridge, callback);
    }
}
