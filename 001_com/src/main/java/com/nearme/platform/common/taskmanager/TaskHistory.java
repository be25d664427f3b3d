package com.nearme.platform.common.taskmanager;

/**
 * A task's stored progress. The URL is the first field, so it is the key the entity manager finds
 * and replaces rows by.
 */
public class TaskHistory {
    /**
     * Keep this field first; moving it changes the key rows are found and replaced by.
     */
    public String webUrl;

    /** 0 download, 1 upload */
    public int type;

    public long addTime;

    public long lastUpdateTime;

    public long fileSize;

    public long operatedSize;
}
