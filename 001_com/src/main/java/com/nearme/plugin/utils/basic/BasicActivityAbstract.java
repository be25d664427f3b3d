package com.nearme.plugin.utils.basic;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;

/**
 * Base of every pay screen: the request, the user and the order values it works on, the theme it
 * sets before its views are made, and the hook run when the ticket request has finished.
 */
public abstract class BasicActivityAbstract extends Activity {

    /**
     * initTheme runs before super.onCreate because a theme set after the window's views exist does
     * not apply to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    protected void initTheme() {
    }

    /**
     * Does nothing unless overridden, so a screen with no work after the ticket request can leave
     * it.
     */
    protected void onTicketFinish() {
    }

    public abstract PayRequest getPayRequest();

    public abstract UserUtils getUserInfo();

    public abstract void setUserInfo(UserUtils userInfo);

    public abstract String getOrderOrder(String key);

    public abstract void setOrderOrder(String key, long value);
}
