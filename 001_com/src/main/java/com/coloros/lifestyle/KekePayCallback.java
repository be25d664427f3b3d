package com.coloros.lifestyle;

import org.json.JSONObject;

/**
 * A keke payment the page asks for: its parameters, whose "callback" names the page's function that
 * gets the answer.
 */
final class KekePayCallback extends LoginTokenCallback {
    private final JSONObject params;

    KekePayCallback(WebActivity.JsBridge bridge, JSONObject params) {
        // optString never returns null, so the page callback name is never null.
        super(bridge, params.optString("callback"));
        this.params = params;
    }

    JSONObject getParams() {
        return params;
    }
}
