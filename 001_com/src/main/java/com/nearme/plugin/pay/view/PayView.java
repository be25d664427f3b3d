package com.nearme.plugin.pay.view;

/**
 * The pay view a screen may hold (BasicActivity.payView); no caller uses any of its members.
 */
public class PayView {
}
