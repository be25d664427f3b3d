/*
 * Keeps the bound bank cards as one serialized ArrayList in a file of the app's files directory,
 * behind one shared instance. Reads and writes lock that instance, so a save and a read never mix.
 * Failures are swallowed: a missing or unreadable file reads as an empty list, and a failed save
 * is only logged.
 */
package com.nearme.plugin.pay.persistence.cache;

import android.content.Context;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.pay.model.Bank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bound bank cards last shown, kept in a file of the app so the card list opens before the
 * server answers.
 */
public class BankPersistence {

    private static final String TAG = "BankPersistence";

    private static final String FILE_NAME = "bank_cache";

    private static BankPersistence sInstance;

    private final File mFile;

    private BankPersistence(Context context) {
        mFile = new File(context.getFilesDir(), FILE_NAME);
    }

    public static synchronized BankPersistence getInstance(Context context) {
        File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        // A new instance is made only when the files directory differs from the cached one. The
        // application context is used, so the singleton holds no activity.
        if (sInstance == null || !sInstance.mFile.equals(file)) {
            sInstance = new BankPersistence(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isEmpty() {
        return getBanks().isEmpty();
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Bank> getBanks() {
        if (!mFile.exists()) {
            return new ArrayList<Bank>();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(mFile));
            // Copied into a fresh ArrayList, so callers may change the list without touching the
            // cache. A stored object that is not a List fails the cast and reads as empty through
            // the catch.
            return new ArrayList<Bank>((List<Bank>) in.readObject());
        } catch (Exception e) {
            NearmeLog.e(TAG, 1, "read banks failed: " + e);
            return new ArrayList<Bank>();
        } finally {
            close(in);
        }
    }

    public synchronized void saveBanks(List<Bank> banks) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(mFile));
            // A null list is saved as an empty one, so the next read returns an empty list, not an
            // error.
            out.writeObject(new ArrayList<Bank>(banks == null ? new ArrayList<Bank>() : banks));
        } catch (Exception e) {
            NearmeLog.e(TAG, 1, "save banks failed: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Close failures are dropped so they never replace the value being returned or the error
     * already logged.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
