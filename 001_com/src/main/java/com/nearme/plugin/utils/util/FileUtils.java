/*
 * Manages one icon directory on external storage and offers general file helpers. It can create
 * that directory, delete files and directory trees, map an icon URL to a local path, copy the
 * top-level assets into the directory, and read or write whole files as byte arrays. All methods
 * are static and share only the dir field, so changing dir moves both the path lookup and the
 * asset copy target. Failures while reading, writing or copying assets are printed, not thrown.
 */
package com.nearme.plugin.utils.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * Ends with a slash so that a bare file name can be appended directly, as getPayInconPath
     * does.
     */
    public  static String dir = Environment.getExternalStorageDirectory() + "/Android/data/com.nearme.atlas/pay/icons/";

    public static void checkImageFile() {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Works depth first: files go through deleteFile, subdirectories through recursion, then the
     * emptied directory itself. Returns false for a missing path or a non-directory. It also
     * returns false at the first child that cannot be removed, leaving the remaining entries in
     * place.
     */
    public static boolean deleteDirectory(String sPath) {
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        // The parent is removed only after every child is gone, because deleting a non-empty
        // directory fails.
        if (!flag) return false;

        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    // 删除单个文件
    public static boolean deleteFile(String sPath) {
        // A directory or a missing path is never deleted here; both give false.
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除文件或目录
     */
    public static boolean deleteFolder(String strPath) {
        // A missing path gives false; otherwise the call goes to the file or directory deleter.
        File file = new File(strPath);
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return deleteFile(strPath);
        } else {
            return deleteDirectory(strPath);
        }
    }

    public static String getPayInconPath(String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl)) {
            return dir + logoUrl.substring(logoUrl.lastIndexOf("/") + 1, logoUrl.length());
        }
        return null;
    }

    public static byte[] readFile(final String filePath) throws IOException {
        byte[] fileData = null;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read. If the file cannot
            // be opened, the trace is printed and null is returned.
            fileData = new byte[fis.available()];
            fis.read(fileData);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileData;
    }

    /**
     * Creates dir if needed, then copies each name listed at the asset root into it, overwriting
     * files of the same name. Names that open() rejects are skipped. Any other exception ends the
     * loop for all remaining names and is printed.
     */
    public static void unzipDefaultChannelIcon(Context context) {
        File file;
        String files[];
        AssetManager assetManager = context.getAssets();

        file = new File(dir);
        if (file == null || !file.exists()) {
            file.mkdirs();
        }

        try {
            files = assetManager.list("");
            for (String name : files) {
                InputStream inputStream;
                try {
                    inputStream = assetManager.open(name);
                } catch (IOException e) {
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(new File(file, name));
                byte[] buffer = new byte[4096];
                int size;
                // Copies in 4096-byte chunks until read signals end of stream with -1.
                while ((size = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, size);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or truncates the file and writes all bytes; exceptions are printed, not passed to
     * the caller.
     */
    public static void writeFile(final String fileName, byte[] fileData) throws IOException {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(fileData);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
