package com.nearme.dbwrapper.core;

import android.content.Context;

/**
 * Makes entity managers on one database. A subclass names the database and the entity classes
 * whose tables it holds. The database is opened, and those tables created, on first use, through
 * the application of the context last given (a screen may make its managers before it is
 * attached).
 */
public class EntityManagerFactory {

    private Context mContext;

    private final String mDbName;

    private final Class<?>[] mEntityClasses;

    private NearmeSqlLiteOpenHelper mHelper;

    private Context mHelperApp;

    /**
     * Tables of classes not listed here are made on first use by an entity manager.
     */
    public EntityManagerFactory(Context context, String dbName, Class<?>... entityClasses) {
        mContext = context;
        mDbName = dbName;
        mEntityClasses = entityClasses;
    }

    /** The context the database is reached through from now on. */
    protected synchronized void setContext(Context context) {
        mContext = context;
    }

    synchronized NearmeSqlLiteOpenHelper helper() {
        // The application context is used so the helper does not hold on to a screen.
        Context app = mContext.getApplicationContext();
        // A first call or a different application opens a new helper whose createdTables starts
        // empty, so every listed table is made or checked again.
        if (mHelper == null || mHelperApp != app) {
            mHelper = new NearmeSqlLiteOpenHelper(app, mDbName);
            mHelperApp = app;
            for (Class<?> c : mEntityClasses) {
                EntityManager.ensureTable(mHelper, c);
            }
        }
        return mHelper;
    }

    public EntityManager createEntityManager() {
        return new EntityManager(this);
    }
}
