/*
 * Keeps a set of names in the file unicom_bn under LogUtils.PATH, passed through CryptUtil's
 * 3DES-and-Base64 helpers with "blackname". Saving appends one encrypted "name##" chunk, checking
 * reads the whole file, decrypts it in one call and splits on "##", and removing empties the file
 * and re-saves each surviving name. Each method first creates the directory and an empty file, and
 * any exception is printed and swallowed.
 */
package com.teltavik.tools;

import com.teltavik.crypt.CryptUtil;
import com.teltavik.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BlackNameUtils {
    public static boolean isBlackName(String name) {
        try {
            File dir = new File(LogUtils.PATH);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(LogUtils.PATH + "/" + "unicom_bn");
            if (!file.exists())
                file.createNewFile();
            // Reads the whole file into memory in 1 KB chunks before decrypting.
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1)
                    break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // The bytes become text with the platform default charset, while saveBlackName writes
            // UTF-8.
            String content = CryptUtil.decryptBy3DesAndBase64(new String(outputStream.toByteArray()), "blackname");
            String[] names = content.split("##");
            inputStream.close();
            outputStream.close();
            // The match is exact and case-sensitive; a null name throws here and is reported as
            // false by the catch.
            for (int i = 0; i < names.length; i++) {
                if (name.equals(names[i]))
                    return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeBlackName(String name) {
        try {
            File dir = new File(LogUtils.PATH);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(LogUtils.PATH + "/" + "unicom_bn");
            if (!file.exists())
                file.createNewFile();
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1)
                    break;
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            String content = CryptUtil.decryptBy3DesAndBase64(new String(outputStream.toByteArray()), "blackname");
            String[] names = content.split("##");
            inputStream.close();
            outputStream.close();
            // rewrite the file with every entry except the removed one
            if (file != null) {
                // After this the file is empty, so each saveBlackName call below checks duplicates
                // only against names already rewritten, and repeated entries collapse to one.
                file.delete();
                file.createNewFile();
            }
            for (int i = 0; i < names.length; i++) {
                // Every occurrence of name is dropped; each remaining name is re-encrypted as its
                // own chunk.
                if (!name.equals(names[i]))
                    saveBlackName(names[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void saveBlackName(String name) {
        try {
            // Skips names already present; because isBlackName returns false on any read error,
            // such an error leads to appending anyway.
            if (!isBlackName(name)) {
                File dir = new File(LogUtils.PATH);
                if (!dir.exists())
                    dir.mkdirs();
                File file = new File(LogUtils.PATH + "/" + "unicom_bn");
                if (!file.exists())
                    file.createNewFile();
                String encrypted = CryptUtil.encryptBy3DesAndBase64(name + "##", "blackname");
                // true opens in append mode, adding this chunk after the existing ones.
                FileOutputStream outputStream = new FileOutputStream(file, true);
                outputStream.write(encrypted.getBytes("utf-8"));
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
