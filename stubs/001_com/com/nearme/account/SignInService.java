package com.nearme.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the account (sign-in) service the browser's LoginHelper asks for a token, a fresh
 * sign-in and a keke payment; that service is outside code no registry serves. It keeps the
 * signed-in token in the app's preferences and answers on the main thread after the call returns.
 * It answers as a signed-out account that has not paid until a caller's own signIn or setPaid says
 * otherwise; it shows no sign-in or payment screen and moves no money.
 */
public class SignInService {
    public static final int CODE_OK = 0;
    public static final int CODE_SIGNED_OUT = 1;
    public static final int CODE_UNPAID = 2;

    public interface Listener {
        void onResult(int code, String token, String desc);
    }

    private static final String PREFS = "sign_in_service";

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void requestToken(Context context, Listener listener) {
        String token = getToken(context);
        answer(listener, token == null ? CODE_SIGNED_OUT : CODE_OK, token);
    }

    /** A fresh sign-in of the signed-in account: its old token is replaced. */
    public static void reSignin(Context context, Listener listener) {
        String token = null;
        if (getToken(context) != null) {
            token = UUID.randomUUID().toString();
            prefs(context).edit().putString("token", token).apply();
        }
        answer(listener, token == null ? CODE_SIGNED_OUT : CODE_OK, token);
    }

    public static void pay(Context context, JSONObject params, Listener listener) {
        String token = getToken(context);
        if (token == null) {
            answer(listener, CODE_SIGNED_OUT, null);
        } else {
            answer(listener, prefs(context).getBoolean("paid", false) ? CODE_OK : CODE_UNPAID, token);
        }
    }

    /** The user signs in with that token. */
    public static void signIn(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    /** Whether the account's payments go through. */
    public static void setPaid(Context context, boolean paid) {
        prefs(context).edit().putBoolean("paid", paid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void answer(final Listener listener, final int code, final String token) {
        final String desc = code == CODE_OK ? "ok" : code == CODE_SIGNED_OUT ? "signed out" : "unpaid";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, token, desc);
            }
        });
    }
}
