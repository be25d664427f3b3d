package com.nearme.plugin.pay.persistence.entity;

/**
 * One amount offered by an SMS pay channel of the given type.
 */
public class SMSChannelEntitiy {
    public Integer type;
    /**
     * Boxed, so either value can be null, unlike an int.
     */
    public Integer money;
}
