package com.nearme.oppowallet.activity;

import android.app.Activity;

/**
 * The wallet's screens: each one names its page.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Abstract, so every wallet screen must give its page name.
     */
    public abstract String getPageName();
}
