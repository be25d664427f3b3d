package com.pelrofen.ccrengine;

/**
 * Texts of the scan screen.
 */
final class Resource {
    static String getCameraErrorString() {
        // A fixed text, not an app resource, so it needs no Context.
        return "无法打开相机，请检查相机权限后重试";
    }
}
