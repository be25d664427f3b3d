package com.nearme.platform.transfer.entity;

/**
 * The protocol a ProtocolEntity carries to its listener; callers use only the type.
 */
public class Protocol {
}
