package com.nearme.dbwrapper.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens one database file. Tables are not declared here: the entity manager creates the table of
 * an entity class the first time that class is used (see EntityManager).
 */
public class NearmeSqlLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Tables are made with IF NOT EXISTS, so a field added to an entity adds no column to an
     * existing table.
     */
    private static final int VERSION = 1;

    /** Names of the tables already created in this database. */
    final Set<String> createdTables = new HashSet<String>();

    public NearmeSqlLiteOpenHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
