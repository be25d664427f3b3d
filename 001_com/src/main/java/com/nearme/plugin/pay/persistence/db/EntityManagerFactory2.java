/*
 * Keeps one database factory per name for the channel and SMS-amount entities, each registered
 * with the dbwrapper base for those two entity classes. Later calls with the same name get the
 * cached factory back.
 */
package com.nearme.plugin.pay.persistence.db;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.dbwrapper.core.EntityManagerFactory;
import com.nearme.plugin.pay.persistence.entity.ChannelEntity;
import com.nearme.plugin.pay.persistence.entity.SMSChannelEntitiy;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay plugin's database of channels and SMS amounts. One factory per database name; an empty
 * name means the default database "pay".
 */
public class EntityManagerFactory2 extends EntityManagerFactory {

    private static final String DEFAULT_DB = "pay";

    private static final Map<String, EntityManagerFactory2> sInstances = new HashMap<String, EntityManagerFactory2>();

    private EntityManagerFactory2(Context context, String dbName) {
        super(context, dbName, ChannelEntity.class, SMSChannelEntitiy.class);
    }

    public static synchronized EntityManagerFactory2 getInstance(Context context, String dbName) {
        // Null and empty names share the default, so getInstance(ctx, null), getInstance(ctx, "")
        // and getInstance(ctx, "pay") return one factory.
        String name = TextUtils.isEmpty(dbName) ? DEFAULT_DB : dbName;
        EntityManagerFactory2 factory = sInstances.get(name);
        if (factory == null) {
            factory = new EntityManagerFactory2(context, name);
            sInstances.put(name, factory);
        }
        // The context of the latest call replaces the one the factory holds, on cached factories
        // too.
        factory.setContext(context);
        return factory;
    }
}
