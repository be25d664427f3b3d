package com.nearme.dbwrapper.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * A transaction on the database of an entity manager: begin, mark it successful with commit, and
 * always end it with finish (rolled back unless committed).
 */
public class Transaction {

    private final SQLiteDatabase mDb;

    public Transaction(SQLiteDatabase db) {
        mDb = db;
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void commitTransaction() {
        // Only marks success; finishTransaction commits, and without this it rolls back.
        mDb.setTransactionSuccessful();
    }

    /**
     * Must be called once per begin, on the thread that began it.
     */
    public void finishTransaction() {
        mDb.endTransaction();
    }
}
