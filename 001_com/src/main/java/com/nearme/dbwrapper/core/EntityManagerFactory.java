package com.nearme.dbwrapper.core;

import android.content.Context;

/**
 * Makes entity managers on one database. A subclass names the database and the entity classes
 * whose tables it holds; the tables are created when the first manager is made.
 */
public class EntityManagerFactory {

    private final NearmeSqlLiteOpenHelper mHelper;

    private final Class<?>[] mEntityClasses;

    public EntityManagerFactory(Context context, String dbName, Class<?>... entityClasses) {
        mHelper = new NearmeSqlLiteOpenHelper(context, dbName);
        mEntityClasses = entityClasses;
    }

    public EntityManager createEntityManager() {
        EntityManager em = new EntityManager(mHelper);
        for (Class<?> c : mEntityClasses) {
            em.ensureTable(c);
        }
        return em;
    }
}
