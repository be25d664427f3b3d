package com.nearme.platform.transfer.protocol.runner;

/**
 * Something that can be run once and cancelled.
 */
public interface IRunner {
    void run();

    /**
     * May come before, during or after run.
     */
    void cancel();
}
