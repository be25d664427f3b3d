package com.nearme.platform.common.taskmanager.task;

/**
 * The state of one download or upload task, as TaskManager hands it to its listener.
 */
public class TaskInfo {
    public int mTaskId;

    /** 0 download, 1 upload */
    public int mTaskType;

    /** 0 waiting, 1 running, 3 finished, 4 failed, 5 paused */
    public int mTaskStatus;

    /** 0, or the error code of a failed task */
    public int mResult;

    /** the URL downloaded from, or uploaded to */
    public String mDownloadURL;

    public String mLocalDir;

    /**
     * DownloadTask sets this to mLocalDir plus the last path segment of the URL.
     */
    public String mLocalPath;

    /**
     * Total bytes; 0 when the server sends no length.
     */
    public long mFileSize;

    public long mOperatedSize;

    /**
     * System.currentTimeMillis() at the latest start.
     */
    public long mStartedTime;

    /** makes a failed or finished task wait to be started again */
    public void resetStatus() {
        mTaskStatus = 0;
        mResult = 0;
    }
}
