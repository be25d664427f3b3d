package com.nearme.platform.transfer.protocol.runner;

/**
 * A runner that a RunnerManager starts on its threads. A runner cancelled before it starts does
 * not run; a cancel while it runs is passed to doCancel.
 */
public abstract class Runner implements IRunner {

    /**
     * Volatile because cancel is called from a thread other than the one that runs.
     */
    protected volatile boolean mCanceled = false;

    @Override
    public void run() {
        if (!mCanceled) {
            doRun();
        }
    }

    @Override
    public void cancel() {
        // Set before doCancel, so a runner not yet started is skipped.
        mCanceled = true;
        doCancel();
    }

    public abstract void doRun();

    public abstract void doCancel();
}
