package com.coloros.lifestyle.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method the page may call. JsBridgeChromeClient calls only marked methods when the
 * page reaches the bridge through prompt().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsApi {
}
