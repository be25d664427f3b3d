package com.nearme.platform.common.taskmanager.task;

import android.os.Handler;

/**
 * A download or upload that runs on its own thread and reports its status to the listener.
 */
public abstract class Task {

    public TaskInfo mTaskInfo;

    protected Handler mListener;

    /**
     * Thread of the latest start; each start replaces it.
     */
    protected Thread mThread;

    /** set by stop: the task posts no more status */
    protected volatile boolean mCancel = false;

    public Task(Handler listener) {
        mListener = listener;
    }

    public TaskInfo getTaskInfo() {
        return mTaskInfo;
    }

    public void setStatus(int status) {
        mTaskInfo.mTaskStatus = status;
    }

    protected void updateProgress(int size) {
        mTaskInfo.mOperatedSize += size;
    }

    /**
     * Starts running on a new thread when needStartTask allows it.
     *
     * @return true when the task was started
     */
    public boolean start() {
        if (!needStartTask()) {
            return false;
        }
        // Cleared before the new thread runs, so a task restarted after stop posts its status
        // again.
        mCancel = false;
        mTaskInfo.mStartedTime = System.currentTimeMillis();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running();
            }
        });
        mThread.start();
        return true;
    }

    /**
     * Only marks and interrupts the thread. The thread ends on its own, and the status is not
     * changed here.
     */
    public void stop() {
        mCancel = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    /**
     * Called before mCancel is cleared.
     */
    protected abstract boolean needStartTask();

    protected abstract void running();
}
