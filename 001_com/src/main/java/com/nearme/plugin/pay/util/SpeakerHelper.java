/*
 * Hands the activity, key and view on to AccessibilityHelper.setupSpeaker unchanged.
 */
package com.nearme.plugin.pay.util;

import android.view.View;

import com.nearme.plugin.pay.activity.BasicActivity;

public class SpeakerHelper {

    public static void bind(BasicActivity activity, String key, View view) {
        AccessibilityHelper.setupSpeaker(activity, key, view);
    }
}
