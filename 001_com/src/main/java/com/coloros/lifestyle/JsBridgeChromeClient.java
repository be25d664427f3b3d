package com.coloros.lifestyle;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.coloros.lifestyle.jsbridge.JsApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Takes the page's title for the title bar, and serves the bridge to pages that reach it through
 * prompt() (where it is not handed over as a JavaScript interface): the prompt's message is
 * {"obj": the bridge's name, "func": a method marked @JsApi, "args": [its arguments]} and the
 * prompt returns what the method returns.
 */
final class JsBridgeChromeClient extends WebChromeClient {
    private final WebActivity activity;
    private final Object bridge;
    private final String name;

    JsBridgeChromeClient(WebActivity activity, Object bridge, String name) {
        this.activity = activity;
        this.bridge = bridge;
        this.name = name;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            // Prompts that are not JSON are ordinary page prompts and get the WebView's default
            // dialog.
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // JSON naming another object also falls through to the default prompt.
        if (!name.equals(call.optString("obj"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        String func = call.optString("func");
        JSONArray args = call.optJSONArray("args");
        // Missing "args" means a call with no arguments.
        if (args == null) {
            args = new JSONArray();
        }
        // getMethods() lists public methods, inherited ones included. The first marked method with
        // this name and argument count wins, so overloads must differ in count.
        for (Method method : bridge.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.isAnnotationPresent(JsApi.class) || !method.getName().equals(func) || types.length != args.length()) {
                continue;
            }
            try {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // int and boolean are read strictly from JSON. Every other parameter gets a
                    // String (or null), and invoke() fails unless that type accepts one.
                    if (types[i] == int.class) {
                        values[i] = args.getInt(i);
                    } else if (types[i] == boolean.class) {
                        values[i] = args.getBoolean(i);
                    } else {
                        values[i] = args.isNull(i) ? null : args.getString(i);
                    }
                }
                // A failing conversion or a throwing method cancels the prompt, which the page
                // sees as null.
                Object value = method.invoke(bridge, values);
                // A void method or a null return confirms with null.
                result.confirm(value == null ? null : String.valueOf(value));
            } catch (Exception e) {
                result.cancel();
            }
            return true;
        }
        // No marked method matched. Returning true keeps the default dialog from showing.
        result.cancel();
        return true;
    }
}
