/*
 * Both methods return the platform's shared LinkMovementMethod; the context is not used.
 */
package com.nearme.plugin.pay.util;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/** Makes the links in a text clickable. */
public class LinkMovementHelper {

    public static MovementMethod getInstance(Context context) {
        return LinkMovementMethod.getInstance();
    }

    public static MovementMethod create(Context context) {
        return getInstance(context);
    }
}
