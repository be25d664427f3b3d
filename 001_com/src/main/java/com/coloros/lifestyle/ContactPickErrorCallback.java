package com.coloros.lifestyle;

/**
 * Tells the page's callback function that the picked contact could not be read or no picker opened.
 */
final class ContactPickErrorCallback extends ContactQueryErrorCallback {

    ContactPickErrorCallback(WebActivity.JsBridge bridge) {
        // Same reply as a failed contact query: CODE_FAIL with the exception's message, posted to
        // the main thread.
        super(bridge);
    }
}
