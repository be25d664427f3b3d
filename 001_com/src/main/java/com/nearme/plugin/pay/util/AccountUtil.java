package com.nearme.plugin.pay.util;

import android.app.Activity;
import android.content.Context;

import com.nearme.account.SignInService;

/**
 * The signed-in account a pay runs for, from the account service.
 */
public class AccountUtil {
    private static Context appContext;

    public interface LoginListener {
        void onLoginResult(boolean success, String token);
    }

    public static void init(Context context) {
        // The application context is kept, not the activity, so the static field does not hold a
        // screen.
        appContext = context.getApplicationContext();
    }

    public static boolean isLogin(Context context) {
        // Only a null token counts as signed out; an empty token counts as signed in.
        return getToken(context) != null;
    }

    public static String getToken(Context context) {
        return SignInService.getToken(appContext != null ? appContext : context);
    }

    /** Asks the account service for a sign-in; the answer comes to the listener. */
    public static void login(Activity activity, final LoginListener listener) {
        SignInService.requestToken(activity, new SignInService.Listener() {
            @Override
            public void onResult(int code, String token, String desc) {
                // The token is passed on even when the code is not CODE_OK; desc is dropped.
                listener.onLoginResult(code == SignInService.CODE_OK, token);
            }
        });
    }
}
