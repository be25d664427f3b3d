package com.nearme.plugin.loader;

/**
 * Holds the key of the protocol dex. No key and no encrypted dex ship with the app, so decrypt
 * decodes nothing and gives an empty key.
 */
public class StringCipher {

    public static String secretKey;

    public static String decrypt(String seed, String cipherText) {
        // seed and cipherText are ignored.
        return "";
    }
}
