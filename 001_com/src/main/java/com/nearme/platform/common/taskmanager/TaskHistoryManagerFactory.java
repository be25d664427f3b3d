/*
 * Gives entity managers over the named database for TaskHistory rows, passing the context and name
 * to EntityManagerFactory.
 */
package com.nearme.platform.common.taskmanager;

import android.content.Context;

import com.nearme.dbwrapper.core.EntityManagerFactory;

/**
 * Entity managers on the task history database.
 */
public class TaskHistoryManagerFactory extends EntityManagerFactory {

    public TaskHistoryManagerFactory(Context context, String dbName) {
        super(context, dbName, TaskHistory.class);
    }
}
