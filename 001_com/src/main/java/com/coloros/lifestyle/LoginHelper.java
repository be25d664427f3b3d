package com.coloros.lifestyle;

import com.nearme.account.SignInService;

/**
 * Asks the account service for the signed-in token, a fresh sign-in and a keke payment on behalf of
 * the page. Answers that come after release() are dropped.
 */
final class LoginHelper {
    interface Callback {
        void onResult(int code, String token, String desc);
    }

    private final WebActivity activity;
    /**
     * Starts released: answers are dropped until init() runs.
     */
    private boolean released = true;

    LoginHelper(WebActivity activity) {
        this.activity = activity;
    }

    void init() {
        released = false;
    }

    void release() {
        released = true;
    }

    /** The signed-in token, or null; with a callback, a missing token is asked for and the answer goes to it. */
    String getToken(Callback callback) {
        // A null token with no callback just returns null and asks for nothing.
        String token = SignInService.getToken(activity);
        if (token == null && callback != null) {
            SignInService.requestToken(activity, listener(callback));
        }
        return token;
    }

    void reSignin(Callback callback) {
        SignInService.reSignin(activity, listener(callback));
    }

    void pay(KekePayCallback callback) {
        // The callback carries both the payment's parameters and the page function that gets the
        // answer.
        SignInService.pay(activity, callback.getParams(), listener(callback));
    }

    /**
     * Every answer passes through this check, so release() also silences answers already in
     * flight.
     */
    private SignInService.Listener listener(final Callback callback) {
        return new SignInService.Listener() {
            @Override
            public void onResult(int code, String token, String desc) {
                if (!released) {
                    callback.onResult(code, token, desc);
                }
            }
        };
    }
}
