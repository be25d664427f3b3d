/*
 * Finds a cache directory for downloaded images and downloads a URL into a local file.
 * getImageCacheDir prefers external storage through getExternalCacheDir and falls back to internal
 * storage. downloadFile opens an HTTP connection and streams the body to disk through copyStream.
 * It then judges success only by whether a non-empty file exists at the target path.
 */
package com.coloros.lifestyle.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils2 {
    /**
     * Tries three base directories in order: the external Android/data cache when storage is
     * mounted, then Context.getCacheDir(), then a path built from the package name. The image
     * subdirectory is created under whichever base was chosen, and its path is returned.
     */
    public static String getImageCacheDir(Context paramContext) {
        File localFile = null;
        if (Environment.getExternalStorageState().equals("mounted"))
            localFile = getExternalCacheDir(paramContext);
        if (localFile == null)
            localFile = paramContext.getCacheDir();
        if (localFile == null)
            localFile = new File("/data/data/" + paramContext.getPackageName() + "/cache/");
        localFile = new File(localFile, "lifstyle-images");
        if (!localFile.exists())
            localFile.mkdirs();
        return localFile.getPath();
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes. Neither stream is closed, so
     * the caller owns both. If either stream is null, it returns without copying.
     */
    public static void copyStream(InputStream paramInputStream, OutputStream paramOutputStream)
            throws IOException {
        if ((paramInputStream == null) || (paramOutputStream == null))
            return;
        byte[] arrayOfByte = new byte[4096];
        while (true) {
            int i = paramInputStream.read(arrayOfByte);
            if (i == -1)
                break;
            paramOutputStream.write(arrayOfByte, 0, i);
        }
        paramOutputStream.flush();
    }

    /**
     * paramString1 is the URL and paramString2 the destination path. A null argument returns
     * false. A non-empty file already at the path returns true at once, so repeated calls do not
     * download again.
     */
    public static boolean downloadFile(String paramString1, String paramString2) {
        boolean bool = false;
        if ((paramString1 == null) || (paramString2 == null))
            return bool;
        File localFile;
        localFile = new File(paramString2);
        if (localFile.exists()) {
            // an existing non-empty file counts as already downloaded
            if (localFile.length() >= 1L)
                return true;
            // A zero-length file counts as not downloaded and is removed before the transfer
            // starts.
            localFile.delete();
        }
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            // The output file is created before connecting, so a failure after this point can
            // leave an empty file behind. The final length check reports that case as false.
            localFileOutputStream = new FileOutputStream(paramString2);
            HttpURLConnection localConnection = (HttpURLConnection) new URL(paramString1).openConnection();
            localConnection.setDoInput(true);
            localConnection.connect();
            localInputStream = localConnection.getInputStream();
            copyStream(localInputStream, localFileOutputStream);
        } catch (MalformedURLException localException1) {
            localException1.printStackTrace();
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
            // On an I/O failure the partial file is deleted, so a later call does not take a
            // truncated file as complete.
            localFile.delete();
        } catch (Exception localException8) {
            localException8.printStackTrace();
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (Exception localException9) {
                    localException9.printStackTrace();
                }
            }
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (Exception localException10) {
                    localException10.printStackTrace();
                }
            }
        }
        // The outcome comes from the file on disk, not from which branch ran. For example, a
        // malformed URL leaves a zero-length file and so yields false.
        localFile = new File(paramString2);
        if ((!localFile.exists()) || (localFile.length() <= 0L)) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    private static File getExternalCacheDir(Context paramContext) {
        // Builds <external storage>/Android/data/<package>/cache. Returns null when that directory
        // is missing and cannot be created, which makes getImageCacheDir fall back to internal
        // storage.
        File localFile = new File(new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"),
                "data"), paramContext.getPackageName()), "cache");
        if (!localFile.exists())
            if (!localFile.mkdirs())
                localFile = null;

        return localFile;
    }
}
