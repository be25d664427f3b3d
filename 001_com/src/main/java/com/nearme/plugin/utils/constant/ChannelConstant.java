package com.nearme.plugin.utils.constant;

/**
 * Constants shared by the channel screens.
 */
public class ChannelConstant {

    /** Colours given as ARGB values. */
    public static class Color {
        /** The text of a tab that is not selected. */
        public static final int operator_index_gray = 0xFF8A8A8A;
    }
}
