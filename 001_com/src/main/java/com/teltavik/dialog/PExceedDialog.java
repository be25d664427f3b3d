package com.teltavik.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The exceed dialog for portrait screens: the code stands above its input.
 */
public class PExceedDialog extends ExceedDialog {

    public PExceedDialog(Context context, ExceedingResultListener listener) {
        super(context, listener);
    }

    @Override
    protected int codeRowOrientation() {
        // Stacks the code image above its input. Everything else is ExceedDialog's.
        return LinearLayout.VERTICAL;
    }
}
