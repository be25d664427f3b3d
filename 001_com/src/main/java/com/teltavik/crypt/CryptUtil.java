package com.teltavik.crypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (ECB) then Base64. The key is the MD5 of the key text, its first 8 bytes repeated as the third DES
 * key. The text is padded with zero bytes to a whole block and the zeros are dropped after decrypting, and
 * the Base64 text is decoded four characters at a time: so texts encrypted one by one and appended decrypt
 * as the appended plain texts (BlackNameUtils appends each entry so).
 */
public class CryptUtil {

    public static String encryptBy3DesAndBase64(String text, String key) throws Exception {
        byte[] data = text.getBytes("utf-8");
        // Rounds up to whole 8-byte blocks: 5 bytes give 8, 8 give 8, and 0 give an empty array.
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(padded), Base64.NO_WRAP);
    }

    public static String decryptBy3DesAndBase64(String text, String key) throws Exception {
        String base64 = text.replaceAll("\\s", "");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Every four Base64 characters decode to three bytes alone, so padded groups in the middle
        // of appended texts still decode. A leftover tail under four characters is ignored.
        for (int i = 0; i + 4 <= base64.length(); i += 4) {
            data.write(Base64.decode(base64.substring(i, i + 4), Base64.NO_WRAP));
        }
        // With NoPadding, the decoded bytes must be whole 8-byte blocks, or doFinal throws.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(data.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : plain) {
            // Every zero byte is dropped, also one inside the text, not only the trailing padding.
            if (b != 0) {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), "utf-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("utf-8"));
        byte[] keyBytes = new byte[24];
        // K1 and K2 are the two halves of the MD5, and K3 repeats K1, giving the 24 bytes DESede
        // needs.
        System.arraycopy(md5, 0, keyBytes, 0, 16);
        System.arraycopy(md5, 0, keyBytes, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DESede"));
        return cipher;
    }
}
