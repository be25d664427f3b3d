/*
 * Queues download and upload tasks behind one process-wide instance and runs at most a set number
 * of each at once, three by default. A task is first created into a holding table. Only startTask
 * moves it into the id-keyed task table and the ordered id list for its type; then
 * startNextDownloadTask or startNextUploadTask starts the first listed task whose start() succeeds
 * while a slot is free. Tasks report back through mTaskHandler, where most finishing messages free
 * a slot, forward the TaskInfo to the caller's listener Handler and start the next queued task.
 * Download progress is saved as TaskHistory rows when getTaskInfoList runs, and those rows can
 * rebuild paused download tasks. Most methods, and the handler, lock the instance before touching
 * the shared tables.
 */
package com.nearme.platform.common.taskmanager.task;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nearme.dbwrapper.core.EntityManager;
import com.nearme.dbwrapper.core.EntityManagerFactory;
import com.nearme.dbwrapper.core.NearmeSqlLiteOpenHelper;
import com.nearme.dbwrapper.util.Transaction;
import com.nearme.platform.common.taskmanager.TaskHistory;
import com.nearme.platform.common.taskmanager.TaskHistoryManagerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class TaskManager {

    private static final String TAG = TaskManager.class.getSimpleName();

    /**
     * Fallback limits for concurrent tasks of each type; setMaxTaskCount falls back to these when
     * given a count of zero or less.
     */
    private static final int DEFAULT_DOWNLOAD_TASK_COUNT = 3;

    private static final int DEFAULT_UPLOAD_TASK_COUNT = 3;

    /**
     * Last id handed out by createTaskId, so ids are shared across downloads and uploads and start
     * at 1.
     */
    private int mTaskIdCreator;

    private int mMaxDownloadCount = DEFAULT_DOWNLOAD_TASK_COUNT;

    /**
     * Number of download slots in use. It is raised only when startNextDownloadTask starts a task
     * and lowered by the finishing message, so it is compared with mMaxDownloadCount before any
     * start.
     */
    public int mCurDownloadCount;

    private int mMaxUploadCount = DEFAULT_UPLOAD_TASK_COUNT;

    public int mCurUploadCount;

    /**
     * Queue order for each type: ids are appended when a task is started or rebuilt, and the start
     * loops walk them front to back, so earlier tasks get free slots first.
     */
    private List<Integer> mDownloadTaskIdList = new ArrayList<Integer>();

    private List<Integer> mUploadTaskIdList = new ArrayList<Integer>();

    /**
     * Tasks that were started or rebuilt, keyed by id; every id in the two id lists is expected to
     * have an entry here.
     */
    public Hashtable<Integer, Task> mTaskList = new Hashtable<Integer, Task>();

    /**
     * Tasks created but not yet passed to startTask, keyed by id. The create methods register new
     * tasks only here, and the lookup methods search it as well as mTaskList.
     */
    private Hashtable<Integer, Task> mTempTaskList = new Hashtable<Integer, Task>();

    private Context mContext;

    private SQLiteOpenHelper mHelper;

    private static NearmeSqlLiteOpenHelper mNearmeSqlLiteOpenHelper;

    private static EntityManagerFactory mEntityManagerFactory;

    /**
     * Static, so the database objects built on the first getInstance call are shared by the single
     * instance and reused by every persist, find and query.
     */
    private static EntityManager mEntityManager;

    static Transaction mTransaction = null;

    private static TaskManager mInstance = null;

    /**
     * Caller's Handler that receives finished TaskInfo objects as messages with what set to
     * ACTION_DOWNLOAD_TASK or ACTION_UPLOAD_TASK; it may be null, in which case no notice is sent.
     */
    private Handler mListener;

    private Handler mTaskHandler;

    /**
     * Message codes used in both directions: tasks post them to mTaskHandler, and the manager
     * posts the same codes to mListener.
     */
    private static final int ACTION_DOWNLOAD_TASK = 100;

    private static final int ACTION_UPLOAD_TASK = 101;

    private TaskManager(Handler listener) {
        // Built with no Looper argument, so it binds to the Looper of the thread that first calls
        // getInstance; Android throws if that thread has none. It locks TaskManager.this so slot
        // counts and lists change only under the same lock the public methods take.
        mTaskHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (TaskManager.this) {
                    if (ACTION_DOWNLOAD_TASK == msg.what) {
                        // For downloads, arg1 3 or 4 marks a finish; arg2 is stored as the result
                        // before the slot is released and the listener is told. Any other arg1 for
                        // a download is ignored.
                        if (4 == msg.arg1 || 3 == msg.arg1) {
                            DownloadTask completedTask = (DownloadTask) msg.obj;
                            completedTask.mTaskInfo.mResult = msg.arg2;
                            onDownloadFinished(completedTask);
                        }
                    } else if (4 == msg.arg1) {
                        // With `arg1` 4, `onUploadFinished` lowers the count and starts the next
                        // upload.
                        UploadTask completedTask = (UploadTask) msg.obj;
                        completedTask.mTaskInfo.mResult = msg.arg2;
                        onUploadFinished(completedTask);
                    } else if (2 == msg.arg1) {
                        // Upload message with arg1 2 frees the slot and starts the next upload but
                        // sends nothing to the listener and sets no result.
                        mCurUploadCount--;
                        startNextUploadTask();
                    } else if (3 == msg.arg1) {
                        // Upload message with arg1 3 finishes the task like arg1 4, but leaves
                        // mResult as it was because arg2 is not read.
                        onUploadFinished((UploadTask) msg.obj);
                    }
                }
            }
        };
        Log.i(TAG, "new a taskmanager");
        mTaskIdCreator = 0;
        mCurDownloadCount = 0;
        mCurUploadCount = 0;
        this.mListener = listener;
    }

    /**
     * Lazily creates the singleton without locking. The context and listener are used only on the
     * first call; later calls return the existing instance and ignore both arguments. The database
     * factory, entity manager and transaction are built before the instance so that persistence
     * works from the first task onward.
     */
    public static TaskManager getInstance(Context context, Handler listener) {
        if (null == mInstance) {
            mEntityManagerFactory = new TaskHistoryManagerFactory(context, "nearme_task_service");
            mEntityManager = mEntityManagerFactory.createEntityManager();
            mTransaction = mEntityManager.getTransaction();
            mInstance = new TaskManager(listener);
        }
        return mInstance;
    }

    /**
     * Ids run from 1 to Integer.MAX_VALUE. When the counter reaches Integer.MAX_VALUE it is reset
     * to 0 before the pre-increment, so the next id is 1 and never 0 or negative.
     */
    private int createTaskId() {
        if (Integer.MAX_VALUE == mTaskIdCreator) {
            mTaskIdCreator = 0;
        }

        int rst = ++mTaskIdCreator;
        return rst;

    }

    /**
     * Called only from a task's finishing message, so it is the one place a download slot is
     * released before the shared notify-and-advance step.
     */
    private void onDownloadFinished(DownloadTask task) {
        mCurDownloadCount--;
        onDownloadFinished(task.mTaskInfo);
    }

    /**
     * Does not touch mCurDownloadCount, so startTask can reuse it to re-announce an already
     * finished download without freeing a slot it never held.
     */
    private void onDownloadFinished(TaskInfo taskInfo) {
        if (null != mListener) {
            mListener.obtainMessage(ACTION_DOWNLOAD_TASK, taskInfo).sendToTarget();
        }

        Log.i(TAG, "download task finished. taskId : " + taskInfo.mTaskId);
        startNextDownloadTask();

    }

    private void onUploadFinished(TaskInfo taskInfo) {
        if (null != mListener) {
            mListener.obtainMessage(ACTION_UPLOAD_TASK, taskInfo).sendToTarget();
        }

        Log.i(TAG, "upload task finished. taskId : " + taskInfo.mTaskId);
        startNextUploadTask();
    }

    private void onUploadFinished(UploadTask task) {
        mCurUploadCount--;
        onUploadFinished(task.mTaskInfo);
    }

    /**
     * Stops the task but keeps it in mTaskList and its id list with status 5. startTask can later
     * resume it, and startTask has a branch for status 5. Returns false only when the id is
     * unknown.
     */
    private boolean pauseTaskByTaskId(int taskId) {
        Log.i(TAG, "stopTask taskId=" + taskId);
        boolean bst = false;
        Task task = mTaskList.get(new Integer(taskId));
        if (task == null) {
            return false;
        }
        task.stop();
        task.mTaskInfo.mTaskStatus = 5;
        mTaskList.put(taskId, task);
        bst = true;
        return bst;
    }

    /**
     * Each TaskInfo is written in its own begin/commit/finish transaction as a TaskHistory row
     * holding the type, URL, sizes and times. reloadTaskInfoByDB later finds a row by its URL, so
     * a later save for the same URL replaces the earlier row.
     */
    private void persistTaskProgress(List<TaskInfo> tmpTasks) {
        for (TaskInfo task : tmpTasks) {
            mTransaction.beginTransaction();
            TaskHistory taskHistory = new TaskHistory();
            taskHistory.type = task.mTaskType;
            taskHistory.addTime = task.mStartedTime;
            taskHistory.lastUpdateTime = System.currentTimeMillis();
            taskHistory.webUrl = task.mDownloadURL;
            taskHistory.fileSize = task.mFileSize;
            taskHistory.operatedSize = task.mOperatedSize;
            mEntityManager.persistOrReplace(taskHistory);
            mTransaction.commitTransaction();
            mTransaction.finishTransaction();
        }
    }

    /**
     * Rebuilds one download from a stored row unless a task with the same URL already exists, in
     * which case that task's id is returned. The new task is put in all three tables at once with
     * status 5, so it is queued but paused until startTask is called. Returns -1 for a blank URL.
     */
    private int rebuildDownloadTaskFromDB(TaskHistory taskHistory) {
        Log.i(TAG, "createDownloadTask : " + taskHistory.webUrl);
        if (null == taskHistory.webUrl || taskHistory.webUrl.trim().equals("")) {
            Log.i(TAG, "createDownloadTask failed. downloadurl invalid");
            return -1;
        }
        synchronized (this) {
            TaskInfo taskInfo = getDownloadTaskInfoByDownloadUrl(taskHistory.webUrl);
            if (null == taskInfo) {
                taskInfo = new TaskInfo();
                taskInfo.mDownloadURL = taskHistory.webUrl;
                taskInfo.mTaskId = createTaskId();
                taskInfo.mTaskType = 0;
                taskInfo.mOperatedSize = taskHistory.operatedSize;

                DownloadTask downloadTask = new DownloadTask(taskInfo, mTaskHandler);
                downloadTask.setStatus(5);

                Log.i(TAG, "createDownloadTask:" + taskInfo.mTaskId);
                mTempTaskList.put(taskInfo.mTaskId, downloadTask);
                mDownloadTaskIdList.add(taskInfo.mTaskId);
                mTaskList.put(taskInfo.mTaskId, downloadTask);
            }
            return taskInfo.mTaskId;
        }
    }

    /**
     * Only rows with type 0 are rebuilt; stored upload rows are skipped. An empty or null query
     * result leaves the tables unchanged.
     */
    private void reloadHistoryTask() {
        List<TaskHistory> tasks = mEntityManager.query(TaskHistory.class);
        if (tasks == null || tasks.size() <= 0) {
            return;
        }
        for (TaskHistory task : tasks) {
            if (task.type == 0) {
                rebuildDownloadTaskFromDB(task);
            }
        }
    }

    /**
     * Looks up a stored row keyed by the download URL. On a hit it registers a paused download
     * with a fresh id and the stored operated size, so createDownloadTask returns an id that is
     * already queued rather than only held. Returns null when there is no entity manager or no
     * row.
     */
    private TaskInfo reloadTaskInfoByDB(String downloadUrl, String mLocalDir) {
        if (mEntityManager == null) {
            return null;
        }
        TaskHistory task = mEntityManager.find(TaskHistory.class, new String[]{downloadUrl});
        if (task == null) {
            return null;
        }

        TaskInfo taskInfo = new TaskInfo();
        taskInfo.mDownloadURL = task.webUrl;
        taskInfo.mTaskId = createTaskId();
        taskInfo.mTaskType = 0;
        taskInfo.mOperatedSize = task.operatedSize;
        taskInfo.mLocalDir = mLocalDir;

        DownloadTask downloadTask = new DownloadTask(taskInfo, mTaskHandler);
        downloadTask.setStatus(5);

        Log.i(TAG, "createDownloadTask:" + taskInfo.mTaskId);
        mTempTaskList.put(taskInfo.mTaskId, downloadTask);
        mDownloadTaskIdList.add(taskInfo.mTaskId);
        mTaskList.put(taskInfo.mTaskId, downloadTask);
        return taskInfo;
    }

    /**
     * Starts at most one download per call, and only if a slot is free. For example, with the
     * limit at 3 and two running, one task is started and the count becomes 3; the next call
     * returns at once until a finish message lowers it.
     */
    private void startNextDownloadTask() {
        synchronized (this) {
            Log.i(TAG, "startNextDownloadTask");
            if (mCurDownloadCount >= mMaxDownloadCount) {
                return;
            }
            // Walks the queue in insertion order. Tasks whose start() returns false are passed
            // over, so the first task that accepts start() takes the slot.
            for (Integer taskId : mDownloadTaskIdList) {
                Task downloadTask = mTaskList.get(taskId);
                if (downloadTask.start()) {
                    mCurDownloadCount++;
                    Log.i(TAG, "startNextDownloadTask task : " + taskId + " started.");
                    break;
                }
            }
        }
    }

    /**
     * Same single-start rule as startNextDownloadTask, applied to the upload queue and
     * mMaxUploadCount; it is package-visible, while the download version is private.
     */
    final void startNextUploadTask() {
        synchronized (this) {
            Log.i(TAG, "startNextUploadTask");
            if (mCurUploadCount >= mMaxUploadCount) {
                return;
            }
            for (Integer taskId : mUploadTaskIdList) {
                Task uploadTask = mTaskList.get(taskId);
                if (uploadTask.start()) {
                    mCurUploadCount++;
                    Log.i(TAG, "startNextUploadTask task : " + taskId + " started.");
                    break;
                }
            }
        }
    }

    /**
     * Stops the task and removes it from mTaskList and its id list, then tries to fill a slot from
     * the same queue. The running counts are not changed here. The callers stopTask and
     * clearAllTask already hold the lock.
     */
    private boolean stopTaskByTaskId(int taskId) {
        Log.i(TAG, "stopTask taskId=" + taskId);
        boolean bst = false;

        Task task = mTaskList.get(new Integer(taskId));
        if (task == null) {
            return false;
        }
        task.stop();
        mTaskList.remove(new Integer(taskId));
        if (task.getTaskInfo().mTaskType == 0) {
            for (int i = 0; i < mDownloadTaskIdList.size(); i++) {
                // The Integer from the list is unboxed for the comparison, so ids are matched by
                // value, not by object identity.
                if (taskId == mDownloadTaskIdList.get(i)) {
                    mDownloadTaskIdList.remove(i);
                    break;
                }
            }
            startNextDownloadTask();
            bst = true;
        } else {
            for (int i = 0; i < mUploadTaskIdList.size(); i++) {
                if (taskId == mUploadTaskIdList.get(i)) {
                    mUploadTaskIdList.remove(i);
                    break;
                }
            }
            startNextUploadTask();
            bst = true;
        }
        return bst;
    }

    /**
     * Empties the holding table first. Queued tasks whose status is not 1 are dropped from the
     * tables without stop(); the rest go through stopTaskByTaskId, which may start other queued
     * tasks along the way. The final clears then empty every list and table regardless.
     */
    public void clearAllTask() {
        synchronized (this) {
            mTempTaskList.clear();
            for (int i = 0; i < mDownloadTaskIdList.size(); i++) {
                int taskId = mDownloadTaskIdList.get(i);
                Task task = mTaskList.get(taskId);
                if (task != null) {
                    // Only tasks with status 1 are kept for the stop pass; any other status is
                    // removed here without being stopped.
                    if (task.mTaskInfo.mTaskStatus != 1) {
                        mTaskList.remove(taskId);
                        mDownloadTaskIdList.remove(i);
                    }
                } else {
                    Log.i(TAG, "clearAllTask task=null taskId=" + taskId);
                }
            }
            // stopTaskByTaskId removes ids from the list, so walk over a copy
            for (Integer taskId : new ArrayList<Integer>(mDownloadTaskIdList)) {
                stopTaskByTaskId(taskId);
            }
            for (int i = 0; i < mUploadTaskIdList.size(); i++) {
                int taskId = mUploadTaskIdList.get(i);
                Task task = mTaskList.get(taskId);
                if (task != null) {
                    if (task.mTaskInfo.mTaskStatus != 1) {
                        mTaskList.remove(taskId);
                        mUploadTaskIdList.remove(i);
                    }
                } else {
                    Log.i(TAG, "clearAllTask task=null taskId=" + taskId);
                }
            }
            for (Integer taskId : new ArrayList<Integer>(mUploadTaskIdList)) {
                stopTaskByTaskId(taskId);
            }
            // Clearing at the end covers any ids left by the earlier passes, including ones whose
            // task entry was missing. The running counts are not reset.
            mDownloadTaskIdList.clear();
            mUploadTaskIdList.clear();
            mTaskList.clear();
        }
    }

    /**
     * Returns -1 for a null or blank URL. Otherwise it returns the id of an existing task with the
     * same URL, compared without case, or of one rebuilt from the database, or of a new task. A
     * new task is only held; it does not run until startTask is called with the returned id.
     */
    public int createDownloadTask(String downloadURL, String mLocalDir) {
        Log.i(TAG, "createDownloadTask : " + downloadURL);
        if (null == downloadURL || downloadURL.trim().equals("")) {
            Log.i(TAG, "createDownloadTask failed. downloadurl invalid");
            return -1;
        }
        synchronized (this) {
            TaskInfo taskInfo = getDownloadTaskInfoByDownloadUrl(downloadURL);
            if (null == taskInfo) {
                // A database hit both builds the TaskInfo and queues it as paused, which skips the
                // holding table.
                taskInfo = reloadTaskInfoByDB(downloadURL, mLocalDir);
            }
            if (null == taskInfo) {
                // The new download gets no local path here, only mLocalDir, and goes into the
                // holding table alone.
                taskInfo = new TaskInfo();
                taskInfo.mDownloadURL = downloadURL;
                taskInfo.mTaskId = createTaskId();
                taskInfo.mLocalDir = mLocalDir;
                taskInfo.mTaskType = 0;

                Task downloadTask = new DownloadTask(taskInfo, mTaskHandler);
                Log.i(TAG, "createDownloadTask:" + taskInfo.mTaskId);
                mTempTaskList.put(taskInfo.mTaskId, downloadTask);
            }
            return taskInfo.mTaskId;
        }
    }

    /**
     * Builds a fresh upload task from the arguments alone, with the same checks and deduplication
     * as createUploadTask; no stored history is read. Returns -1 for a blank URL or a local file
     * that does not exist.
     */
    public int rebuildUploadTaskFromDB(String uploadUrl, String localPath) {
        Log.i(TAG, "createUploadTask : " + uploadUrl);
        if (null == uploadUrl || uploadUrl.trim().equals("")) {
            Log.i(TAG, "createUploadTask failed. uploadUrl invalid");
            return -1;
        }
        File localfile = new File(localPath);
        if (localfile == null || !localfile.exists()) {
            Log.i(TAG, "createUploadTask failed. localfile not exists");
            return -1;
        }
        synchronized (this) {
            TaskInfo taskInfo = getUploadTaskInfoByUploadUrl(uploadUrl);
            if (null == taskInfo) {
                taskInfo = new TaskInfo();
                taskInfo.mDownloadURL = uploadUrl;
                taskInfo.mLocalPath = localPath;
                taskInfo.mTaskId = createTaskId();
                taskInfo.mTaskType = 1;

                Task uploadTask = new UploadTask(taskInfo, mTaskHandler);
                Log.i(TAG, "createUploadTask:" + taskInfo.mTaskId);
                mTempTaskList.put(taskInfo.mTaskId, uploadTask);
            }
            return taskInfo.mTaskId;
        }
    }

    /**
     * Rejects a blank URL or a missing local file with -1. If an upload with the same URL already
     * exists, its id is returned; otherwise a new upload is held until startTask runs it.
     */
    public int createUploadTask(String uploadUrl, String localPath) {
        Log.i(TAG, "createUploadTask : " + uploadUrl);
        if (null == uploadUrl || uploadUrl.trim().equals("")) {
            Log.i(TAG, "createUploadTask failed. uploadUrl invalid");
            return -1;
        }
        File localfile = new File(localPath);
        if (localfile == null || !localfile.exists()) {
            Log.i(TAG, "createUploadTask failed. localfile not exists");
            return -1;
        }
        synchronized (this) {
            TaskInfo taskInfo = getUploadTaskInfoByUploadUrl(uploadUrl);
            if (null == taskInfo) {
                taskInfo = new TaskInfo();
                // Upload targets are stored in the mDownloadURL field, and the upload lookups
                // compare against that field.
                taskInfo.mDownloadURL = uploadUrl;
                taskInfo.mLocalPath = localPath;
                taskInfo.mTaskId = createTaskId();
                taskInfo.mTaskType = 1;

                Task uploadTask = new UploadTask(taskInfo, mTaskHandler);
                Log.i(TAG, "createUploadTask:" + taskInfo.mTaskId);
                mTempTaskList.put(taskInfo.mTaskId, uploadTask);
            }
            return taskInfo.mTaskId;
        }
    }

    /**
     * Searches queued downloads first and then the holding table. A match in the holding table
     * overwrites an earlier queued match, so a held task wins when both exist. URLs are compared
     * without case, and null is returned when neither table matches.
     */
    public TaskInfo getDownloadTaskInfoByDownloadUrl(String downloadUrl) {
        synchronized (this) {
            TaskInfo retInfo = null;

            TaskInfo info = null;

            int size = mDownloadTaskIdList.size();
            for (int i = 0; i < size; i++) {
                Task task = mTaskList.get(mDownloadTaskIdList.get(i));
                if (null == task) {
                    continue;
                }

                info = task.getTaskInfo();
                if (info.mDownloadURL.equalsIgnoreCase(downloadUrl)) {
                    retInfo = info;
                    break;
                }
            }

            // The holding table mixes both types, so entries are filtered to type 0 before the URL
            // test.
            Enumeration enu = mTempTaskList.elements();
            while (enu.hasMoreElements()) {
                Task task = (Task) enu.nextElement();
                info = task.getTaskInfo();
                if (info.mTaskType == 0
                        && info.mDownloadURL.equalsIgnoreCase(downloadUrl)) {
                    retInfo = info;
                    break;
                }
            }

            return retInfo;
        }
    }

    /**
     * Checks mTaskList first and then the holding table, and only returns a TaskInfo whose type is
     * download; an upload with the same id gives null.
     */
    public TaskInfo getDownloadTaskInfoById(int id) {
        synchronized (this) {
            Task task = mTaskList.get(id);
            if (null != task) {
                TaskInfo info = task.getTaskInfo();
                if (info.mTaskType == 0) {
                    return info;
                }
            }

            task = mTempTaskList.get(id);
            if (null != task) {
                TaskInfo info = task.getTaskInfo();
                if (info.mTaskType == 0) {
                    return info;
                }
            }

            return null;
        }
    }

    /**
     * Returns the queued tasks of one type in queue order; any type other than 0 or 1 gives an
     * empty list. Each id is looked up in mTaskList, so the result reflects the tasks that
     * startTask or a rebuild has queued.
     */
    public List<TaskInfo> getTaskInfoList(int taskType) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        synchronized (this) {
            if (taskType == 0) {
                int size = mDownloadTaskIdList.size();
                for (int i = 0; i < size; i++) {
                    TaskInfo info = mTaskList.get(mDownloadTaskIdList.get(i)).getTaskInfo();
                    list.add(info);
                }
            } else if ((taskType == 1)) {
                int size = mUploadTaskIdList.size();
                for (int i = 0; i < size; i++) {
                    TaskInfo info = mTaskList.get(mUploadTaskIdList.get(i)).getTaskInfo();
                    list.add(info);
                }
            }
        }

        // Saving runs after the lock is released, so every call also records the current progress
        // of the listed tasks in the database.
        persistTaskProgress(list);

        return list;
    }

    /**
     * Reads the holding table without the instance lock; Hashtable synchronizes its own get, so
     * the read itself is atomic.
     */
    public Task getTempTaskInfo(int taskId) {
        return mTempTaskList.get(taskId);
    }

    public TaskInfo getUploadTaskInfoById(int id) {
        synchronized (this) {
            Task task = mTaskList.get(id);
            if (null != task) {
                TaskInfo info = task.getTaskInfo();
                if (1 == info.mTaskType) {
                    return info;
                }
            }

            task = mTempTaskList.get(id);
            if (null != task) {
                TaskInfo info = task.getTaskInfo();
                if (1 == info.mTaskType) {
                    return info;
                }
            }

            return null;
        }
    }

    public TaskInfo getUploadTaskInfoByUploadUrl(String uploadUrl) {
        synchronized (this) {
            TaskInfo retInfo = null;

            TaskInfo info = null;

            int size = mUploadTaskIdList.size();
            for (int i = 0; i < size; i++) {
                Task task = mTaskList.get(mUploadTaskIdList.get(i));
                if (null == task) {
                    continue;
                }

                info = task.getTaskInfo();
                if (info.mDownloadURL.equalsIgnoreCase(uploadUrl)) {
                    retInfo = info;
                    break;
                }
            }

            Enumeration enu = mTempTaskList.elements();
            while (enu.hasMoreElements()) {
                Task task = (Task) enu.nextElement();
                info = task.getTaskInfo();

                if (1 == info.mTaskType
                        && info.mDownloadURL.equalsIgnoreCase(uploadUrl)) {
                    retInfo = info;
                    break;
                }
            }

            return retInfo;
        }
    }

    /**
     * Returns true whether or not the id was found; the lock is held around the pause so it cannot
     * interleave with a handler message.
     */
    public boolean pauseTask(int taskId) {
        synchronized (this) {
            Log.i(TAG, "pauseTask taskId=" + taskId);
            pauseTaskByTaskId(taskId);
        }
        return true;
    }

    /**
     * Only a task with status 4 can be retried. Its status is reset and it is left for the queue
     * to start when a slot is free, rather than started directly, so the concurrency limit still
     * holds.
     */
    public boolean retryTask(int taskId) {
        synchronized (this) {
            Log.i(TAG, "retryTask taskId=" + taskId);
            boolean bst = false;
            int tid = taskId;
            Task task = mTaskList.get(new Integer(tid));
            if (task == null) {
                return false;
            }
            TaskInfo taskInfo = task.getTaskInfo();
            if (taskInfo.mTaskStatus != 4) {
                return false;
            }
            taskInfo.resetStatus();
            if (taskInfo.mTaskType == 0) {
                startNextDownloadTask();
            } else if (taskInfo.mTaskType == 1) {
                startNextUploadTask();
            }
            bst = true;
            return bst;
        }
    }

    /**
     * The new limit is not applied right away; it takes effect on the next start attempt. For
     * example, setMaxTaskCount(0, -2) sets the download limit to 3. Every type other than 0
     * changes the upload limit.
     */
    public boolean setMaxTaskCount(int taskType, int count) {
        if (taskType == 0) {
            mMaxDownloadCount = count > 0 ? count : DEFAULT_DOWNLOAD_TASK_COUNT;
        } else {
            mMaxUploadCount = count > 0 ? count : DEFAULT_UPLOAD_TASK_COUNT;
        }
        return true;
    }

    /**
     * A held task is moved into the queue with status 1 and a start is tried. A task already in
     * mTaskList is handled by its status, and the method returns false for statuses it does not
     * handle or for an unknown id.
     */
    public boolean startTask(int taskId) {
        Log.i(TAG, "startTask taskId=" + taskId);
        synchronized (this) {
            Task task = mTempTaskList.get(new Integer(taskId));
            Log.i(TAG, "Put temp task:<" + taskId + ", " + task + "> to running list");
            if (task == null) {
                task = mTaskList.get(new Integer(taskId));
                Log.i(TAG, "Reset running task:<" + taskId + ", " + task + ">");
                if (task == null) {
                    Log.i(TAG, "startTask task==null");
                    return false;
                }

                TaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo.mTaskType == 0) {
                    File file = new File(taskInfo.mLocalPath);
                    // A finished download whose file still exists only re-sends the finish notice;
                    // if the file is gone, the task is reset and queued to download again.
                    if (3 == taskInfo.mTaskStatus) {
                        if (file.exists()) {
                            onDownloadFinished(task.getTaskInfo());
                        } else {
                            taskInfo.resetStatus();
                            startNextDownloadTask();
                        }
                        return true;
                    } else if (4 == task.getTaskInfo().mTaskStatus) {
                        taskInfo.resetStatus();
                        startNextDownloadTask();
                        return true;
                    } else if (5 == task.getTaskInfo().mTaskStatus) {
                        // A download paused while it ran still holds its slot and is started
                        // directly; one paused before it ran waits in the queue for a slot.
                        if (task.mThread != null) {
                            task.start();
                        } else {
                            taskInfo.resetStatus();
                            startNextDownloadTask();
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Uploads already in the queue can be restarted only from status 4; any other
                    // status returns false.
                    if (4 == task.getTaskInfo().mTaskStatus) {
                        taskInfo.resetStatus();
                        startNextUploadTask();
                        return true;
                    } else
                        return false;

                }
            } else {
                // Removing the task from the holding table first keeps it from being listed in
                // both tables. The contains check stops an id that a rebuild had already queued
                // from being added twice.
                mTempTaskList.remove(new Integer(taskId));
                TaskInfo info = task.getTaskInfo();
                info.mTaskStatus = 1;
                task.mTaskInfo = info;
                if (info.mTaskType == 0) {
                    if (!mDownloadTaskIdList.contains(info.mTaskId))
                        mDownloadTaskIdList.add(info.mTaskId);
                    mTaskList.put(info.mTaskId, task);
                    startNextDownloadTask();
                } else {
                    if (!mUploadTaskIdList.contains(info.mTaskId))
                        mUploadTaskIdList.add(info.mTaskId);
                    mTaskList.put(info.mTaskId, task);
                    startNextUploadTask();
                }
            }
            return true;
        }
    }

    /**
     * Like pauseTask, this returns true whether or not the id was known, and it holds the lock
     * while the task is stopped and removed.
     */
    public boolean stopTask(int taskId) {
        synchronized (this) {
            Log.i(TAG, "stopTask taskId=" + taskId);
            stopTaskByTaskId(taskId);
        }
        return true;
    }

}
