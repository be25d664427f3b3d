package com.nearme.plugin.pay.model;

/**
 * Base of the pay channels shown in the channel lists.
 */
public abstract class ChannelBase {
}
