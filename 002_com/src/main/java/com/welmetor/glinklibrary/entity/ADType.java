/*
 * Kind of ad an ADInfo describes; QuickSplashActivity uses SPLASH.
 */
package com.welmetor.glinklibrary.entity;

public enum ADType {
    BANNER, SPLASH
}
