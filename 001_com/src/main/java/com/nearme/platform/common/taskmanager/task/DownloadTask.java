/*
 * Downloads one URL into a local file on the task's thread, resuming from the file's current
 * length when the server honours a byte range. downloadFile does the HTTP transfer and keeps
 * mFileSize and mOperatedSize in the shared TaskInfo current, while running sets status 1 first
 * and afterwards posts finished or failed to the listener. A restart while an earlier thread still
 * runs joins that thread first, so two threads never write the same file at once. Task.stop's
 * interrupt ends the read loop, and a stopped run posts nothing.
 */
package com.nearme.platform.common.taskmanager.task;

import android.os.Handler;
import android.util.Log;

import com.nearme.platform.common.taskmanager.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 任务下载处理类
 */
public class DownloadTask extends Task {

    private static final String TAG = DownloadTask.class.getSimpleName();
    /**
     * Bytes read per call on the response stream; each chunk is written and then counted as
     * progress.
     */
    private static final int INPUT_STREAM_BUFFER_SIZE = 10240;
    private HttpURLConnection mHttpURLConnection;
    /**
     * A still-alive thread that needStartTask replaced; the new run waits for it to end before
     * touching the file.
     */
    private Thread mPreviousThread;

    /**
     * The file is named after the URL's last path segment, in the task's local directory.
     */
    public DownloadTask(TaskInfo taskInfo, Handler handler) {
        super(handler);
        mTaskInfo = taskInfo;
        // The path is fixed at construction, so every start of this task resumes the same file.
        mTaskInfo.mLocalPath = new File(taskInfo.mLocalDir, FileUtil.getFilenameByDPath(taskInfo.mDownloadURL)).getPath();
    }

    /**
     * Returns the HTTP response code, or -1 after a failure. A file already partly there is
     * continued from its end when the server answers the range.
     */
    private int downloadFile() {
        File file = new File(mTaskInfo.mLocalPath);
        if (file.getParent() != null) {
            FileUtil.createDirectory(file.getParent());
        }
        // Bytes already on disk set the resume point; a missing file starts at 0.
        long offset = file.exists() ? file.length() : 0;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            mHttpURLConnection = (HttpURLConnection) new URL(mTaskInfo.mDownloadURL).openConnection();
            if (offset > 0) {
                // An open-ended range asks for everything after the bytes already held, e.g.
                // "bytes=4000-" for a 4000-byte file.
                mHttpURLConnection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int responseCode = mHttpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 means the server ignored the range and is sending the whole file, so the
                // old bytes are dropped and writing starts at 0.
                offset = 0;
            } else if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                return responseCode;
            }
            long length = mHttpURLConnection.getContentLength();
            // An unknown length (-1) gives a size of 0; otherwise the bytes held plus the bytes
            // coming, e.g. 4000 + 6000 = 10000 for a 206 reply.
            mTaskInfo.mFileSize = length < 0 ? 0 : offset + length;
            mTaskInfo.mOperatedSize = offset;
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Truncates the file to the resume point, which empties it on a 200, so no stale bytes
            // stay past what is written.
            randomAccessFile.setLength(offset);
            randomAccessFile.seek(offset);
            inputStream = mHttpURLConnection.getInputStream();
            byte[] buffer = new byte[INPUT_STREAM_BUFFER_SIZE];
            int bufferSize;
            // Stops on end of stream or as soon as the thread is interrupted; the loop checks the
            // interrupt flag before each read.
            while (!Thread.currentThread().isInterrupted() && (bufferSize = inputStream.read(buffer)) > 0) {
                randomAccessFile.write(buffer, 0, bufferSize);
                updateProgress(bufferSize);
            }
            // An interrupted transfer still returns its 200 or 206; running tells it apart by the
            // thread's interrupt flag.
            return responseCode;
        } catch (Exception e) {
            Log.i(TAG, "download " + mTaskInfo.mDownloadURL + " failed: " + e);
            return -1;
        } finally {
            try {
                inputStream.close();
            } catch (Exception exception) {
            }
            try {
                randomAccessFile.close();
            } catch (Exception exception) {
            }
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
    }

    @Override
    protected boolean needStartTask() {
        // Starts when there has been no run yet, the status is 0 (waiting, also set by
        // resetStatus) or the current thread was interrupted by stop.
        boolean start = (mThread == null) || (mTaskInfo.mTaskStatus == 0) || (mThread.isInterrupted());
        // Remembers the old thread only if it is still alive, so running has something to join.
        if (start && (mThread != null) && mThread.isAlive()) {
            mPreviousThread = mThread;
        }
        return start;
    }

    /**
     * A stopped download posts nothing; otherwise 200 or 206 finishes the task, and any other
     * response code, or -1, fails it with that code.
     */
    @Override
    protected void running() {
        // Read into a local once, because needStartTask may replace the field while this run
        // waits.
        Thread previous = mPreviousThread;
        if ((previous != null) && (previous != Thread.currentThread())) {
            try {
                previous.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag swallowed by join and gives up, since a stop arrived
                // while waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
        setStatus(1);
        int code = downloadFile();
        Log.i(TAG, "downloadFile: " + code);
        // A stopped run leaves its status at 1 and sends no message.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
            updateTaskStatus(3, 0);
        } else {
            updateTaskStatus(4, code);
        }
    }

    public void updateTaskStatus(int status, int errorCode) {
        super.setStatus(status);
        if ((mListener != null) && (!mCancel)) {
            // Message what 100, with arg1 the status, arg2 the error code (0 on success) and obj
            // this task; a stopped task posts nothing.
            mListener.obtainMessage(100, status, errorCode, this).sendToTarget();
        }
    }
}
