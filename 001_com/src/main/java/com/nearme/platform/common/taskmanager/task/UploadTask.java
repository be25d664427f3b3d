/*
 * Uploads one local file to a URL with an HTTP POST on the task's worker thread and reports the
 * outcome as task status changes. running sets status 1, calls uploadFile, and maps its return
 * value onto a final status of 3 for HTTP 200 or 4 otherwise. That return value is an HTTP
 * response code, -1 or ERROR_CANCEL. updateTaskStatus records the status and also posts a message
 * to the listener unless the task is cancelled. needStartTask lets the task be started again after
 * a cancel, because a cancelled upload clears mThread.
 */
package com.nearme.platform.common.taskmanager.task;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 任务上传处理类
 */
public class UploadTask extends Task {

	private static final String TAG = UploadTask.class.getSimpleName();
	/**
	 * Error codes passed as the second argument of updateTaskStatus alongside status 4; running
	 * also passes a raw HTTP response code in this slot.
	 */
	public static final int ERROR_FILE_NOT_FOUND = 0;
	public static final int ERROR_OUT_OF_SPACE = 1;
	public static final int ERROR_NETWORK = 2;
	public static final int ERROR_CANCEL = 3;
	public static final int ERROR_ILLEGAL_DESCRIBE = 3;
	/**
	 * Size of the buffer that each loop pass reads the file into and writes out from.
	 */
	private static final int OUTPUT_STREAM_BUFFER_SIZE = 10240;
	private static final int INPUT_STREAM_BUFFER_SIZE = 1024;
	private static final int QUERY_TIME = 4000;
	private static final int QUERY_MAX_COUNT = 100;
	/**
	 * Kept in a field so the finally block of uploadFile can disconnect it.
	 */
	private HttpURLConnection mHttpURLConnection;
	
    /**
     * Starts the task at status 0 both in the shared TaskInfo and through setStatus; needStartTask
     * treats a TaskInfo status of 0 as startable.
     */
    public UploadTask(TaskInfo taskInfo, Handler handler) {
		super(handler);
		mTaskInfo = taskInfo;
		mTaskInfo.mTaskStatus = 0;
		this.setStatus(0);
	}

    /**
     * Returns the HTTP response code once the whole file was sent, ERROR_CANCEL when the thread
     * was interrupted, or -1 when the file is missing or any step throws. In the cancel and -1
     * cases it has already reported status 4 itself.
     */
    private int uploadFile() {
        Log.i(TAG, "start uploadFile");
        RandomAccessFile randomAccessFile = null;
        OutputStream outputStream = null;
        final File file = new File(this.mTaskInfo.mLocalPath);
        
        // A missing file is reported before any connection is opened.
        if (file == null || !file.exists()) {
     		this.updateTaskStatus(4, ERROR_FILE_NOT_FOUND);
     		return -1;
     	}  

        long fileSize = file.length();
        // 失败时上报的错误码, 随上传阶段变化
        int errorCode = ERROR_NETWORK;
        try {
            mHttpURLConnection = (HttpURLConnection) new URL(this.mTaskInfo.mDownloadURL).openConnection();
            String length=Long.toString(fileSize);
            mHttpURLConnection.setRequestProperty("Content-Length",length);
            mHttpURLConnection.setRequestProperty("Connection","keep-alive");
            mHttpURLConnection.setUseCaches(false);
            mHttpURLConnection.setDoOutput(true);
            mHttpURLConnection.setDoInput(true);
            // The body is sent in fixed-length mode, with the file size as its length; the int cast
            // limits this to files under 2 GB.
            mHttpURLConnection.setFixedLengthStreamingMode((int)fileSize);
            mHttpURLConnection.setRequestMethod("POST");
            //allocate data stream
            outputStream = mHttpURLConnection.getOutputStream();
            // Until the file is open, a failure is reported as ERROR_FILE_NOT_FOUND. For example,
            // a file deleted after the exists check makes the RandomAccessFile constructor throw,
            // and the catch reports status 4 with ERROR_FILE_NOT_FOUND.
            errorCode = ERROR_FILE_NOT_FOUND;
            //stream to read
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(0);
            //allocate data buffer
            byte[] buffer = new byte[OUTPUT_STREAM_BUFFER_SIZE];
            // Read and write errors during the transfer are reported as ERROR_NETWORK again.
            errorCode = ERROR_NETWORK;
            int bufferSize = -1;
            
            // The loop ends at end of file, when read returns -1, or as soon as the thread is
            // interrupted, and in that case the rest of the file is not sent.
            while (!Thread.currentThread().isInterrupted() && ((bufferSize = randomAccessFile.read(buffer)) > 0)) {
                outputStream.write(buffer, 0, bufferSize);

                //更新上传进度
                updateProgress(bufferSize);
               
                Log.i(TAG, "uploading File:[" + mTaskInfo.mOperatedSize + "/" + bufferSize + "/" + mTaskInfo.mFileSize + ", " + -1 + "]");
            }
            outputStream.flush();
            outputStream.close();
            
            // This runs before the interrupt test, so a short upload against a positive mFileSize
            // goes to the catch and is reported as ERROR_NETWORK. An mFileSize of 0 skips the
            // check.
            if (mTaskInfo.mFileSize > 0 && (mTaskInfo.mFileSize != mTaskInfo.mOperatedSize)) {
        			throw new Exception();
            }
            
            // A cancelled upload keeps the local file and clears mThread, so needStartTask will
            // allow a restart.
            if (Thread.currentThread().isInterrupted()) {
            		Log.i(TAG, "ERROR_CANCEL in uploadFile");
            		mThread=null;
            		updateTaskStatus(4, ERROR_CANCEL);
            		return ERROR_CANCEL;
            }
            
            // Reads the server reply only after the whole body has been written and the stream
            // closed.
            int responseCode = this.mHttpURLConnection.getResponseCode();
            return responseCode;
        } catch (Exception e) {
            updateTaskStatus(4, errorCode);
            return -1;
        } finally {
            // Close failures are ignored here; on the success path the output stream was already
            // closed above.
            try {
                outputStream.close();
            } catch (Exception exception) {
            }
            try {
                randomAccessFile.close();
            } catch (Exception exception) {
            }
            if (this.mHttpURLConnection != null) {
                this.mHttpURLConnection.disconnect();
            }
        }
    }
    
    
    @Override
    protected boolean needStartTask() {
    		// Startable when no worker thread is recorded, the TaskInfo status is still 0, or the
    		// recorded thread was interrupted.
    		if ((mThread == null) || (mTaskInfo.mTaskStatus == 0) || (mThread.isInterrupted())) {
    			return true;
    		} 
    		
    		return false;
    	}

	@Override
	protected void running() {
		// Status 1 is set before any network work, so observers see the task as running.
		setStatus(1);
		int code = uploadFile();
		Log.i(TAG,"uploadFile: "+ code);
		// Only HTTP 200 counts as success; -1 and ERROR_CANCEL were already reported by uploadFile,
		// any other response code is passed on as the error code with status 4.
		switch (code) {
		// For example, 200 gives status 3 with error 0, while a 404 falls through and becomes
		// updateTaskStatus(4, 404).
		case HttpURLConnection.HTTP_OK:
			this.updateTaskStatus(3, 0);
			return;
		case -1:
		case ERROR_CANCEL:
			return;
		}
        
		//wrong result
		updateTaskStatus(4, code);
	}

	/**
	 * Posts a message with what 101, arg1 the status, arg2 the error code and the task as obj.
	 * After a cancel the status is still set but no message is sent.
	 */
	public void updateTaskStatus(int status, int errorCode) {
		super.setStatus(status);
		if ((mListener != null) && (!mCancel)) {
			mListener.obtainMessage(101, status, errorCode, this).sendToTarget();
		}
	}
    
}
