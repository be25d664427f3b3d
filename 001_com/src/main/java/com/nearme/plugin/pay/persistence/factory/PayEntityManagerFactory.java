/*
 * Keeps one single-pay database factory per name, each registered for SingleChannelEntity only,
 * and returns the cached one on later calls.
 */
package com.nearme.plugin.pay.persistence.factory;

import android.content.Context;

import com.nearme.dbwrapper.core.EntityManagerFactory;
import com.nearme.plugin.pay.persistence.entity.SingleChannelEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The single pay's database of channels; one factory per database name.
 */
public class PayEntityManagerFactory extends EntityManagerFactory {

    private static final Map<String, PayEntityManagerFactory> sInstances = new HashMap<String, PayEntityManagerFactory>();

    private PayEntityManagerFactory(Context context, String dbName) {
        super(context, dbName, SingleChannelEntity.class);
    }

    public static synchronized PayEntityManagerFactory getInstance(Context context, String dbName) {
        // Unlike EntityManagerFactory2, the name is used as given with no default, and HashMap
        // accepts a null key, so null gets a factory of its own.
        PayEntityManagerFactory factory = sInstances.get(dbName);
        if (factory == null) {
            factory = new PayEntityManagerFactory(context, dbName);
            sInstances.put(dbName, factory);
        }
        // The latest caller's context replaces the cached factory's one on every call.
        factory.setContext(context);
        return factory;
    }
}
