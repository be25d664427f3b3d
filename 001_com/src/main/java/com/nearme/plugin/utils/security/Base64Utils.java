/*
 * Wraps the Apache Commons Codec Base64 encoder and decoder so callers pass and get strings rather
 * than byte arrays. String inputs are read as UTF-8, and results are built with the platform
 * default charset.
 */
package com.nearme.plugin.utils.security;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Utils {

    /**
     * A null or empty input returns "" before any decoding is tried, and an encoding exception
     * also yields "".
     */
    public static String decodeBase64(@NonNull String pSource) {
        if (TextUtils.isEmpty(pSource)) {
            return "";
        }
        try {
            return new String(Base64.decodeBase64(pSource.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String decodeBase64(byte[] pBytes) {
        return new String(Base64.decodeBase64(pBytes));
    }

    public static String encodeBase64(@NonNull String pSource) {
        try {
            return new String(Base64.encodeBase64(pSource.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String encodeBase64(byte[] pBytes) {
        return new String(Base64.encodeBase64(pBytes));
    }

    /**
     * Round-trip check: "1234" encodes to "MTIzNA==" and decodes back to "1234".
     */
    public static void main(String[] args) {
        String pSource = "1234";
        String sign = Base64Utils.encodeBase64(pSource);
        System.out.println("sign:" + sign);
        System.out.println("source:" + Base64Utils.decodeBase64(sign));
    }


    public native String test();
}
