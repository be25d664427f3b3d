/*
 * Drives TaskManager against a loopback HttpServer started once per class, which serves bytes from
 * files at /files/NAME and stores request bodies at /upload/NAME. The listener Handler turns each
 * message into a string of the form "what id status" in messages. awaitMessage idles the
 * Robolectric main looper until an expected string shows up, so each test starts a task and then
 * waits on those strings before it reads the task info. The static latch held lets one test keep
 * the held.txt request open while a second download queues behind it.
 */
package com.nearme.platform.common.taskmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.platform.common.taskmanager.task.TaskInfo;
import com.nearme.platform.common.taskmanager.task.TaskManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Download and upload tasks, their listener messages and their history. TaskManager is one
 * instance per process, so each test works on URLs of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /** files served at /files/NAME, and bodies posted to /upload/NAME */
    static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /**
     * Written on the server thread before the upload's response is sent.
     */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    /**
     * Only the listener appends to it, and the listener runs when the test thread idles the main
     * looper.
     */
    static final List<String> messages = new ArrayList<String>();
    /** held.txt is answered once this is counted down */
    static final CountDownLatch held = new CountDownLatch(1);
    static String base;
    static Handler listener;
    TaskManager manager;
    File dir;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start to build base; a
        // backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // A path such as /files/statement.txt splits into "", "files" and "statement.txt",
                // so path[1] is the route and path[2] the name.
                String[] path = exchange.getRequestURI().getPath().split("/");
                // The request body is drained in full on every route, but only the upload route
                // keeps it.
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                byte[] answer = new byte[0];
                int status = 200;
                if (path[1].equals("upload")) {
                    uploads.put(path[2], body.toByteArray());
                } else if (files.containsKey(path[2])) {
                    if (path[2].equals("held.txt")) {
                        try {
                            // Holds this exchange for up to 10 seconds, so the held download stays
                            // in flight until the test counts the latch down; after a timeout the
                            // file is sent anyway.
                            held.await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // Keeps the interrupt status set and still goes on to answer with the
                            // file.
                            Thread.currentThread().interrupt();
                        }
                    }
                    answer = files.get(path[2]);
                } else {
                    // Unknown names get 404 with no body, including a /files name that no test has
                    // put yet.
                    status = 404;
                }
                // A length of -1 tells HttpServer that no body follows, while 0 would mean a
                // chunked body of any length, so an empty answer is sent as -1.
                exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Before
    public void setUp() {
        // The Handler is made once and kept static, so every test hands the same object to
        // getInstance.
        if (listener == null) {
            listener = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    TaskInfo info = (TaskInfo) msg.obj;
                    messages.add(msg.what + " " + info.mTaskId + " " + info.mTaskStatus);
                }
            };
        }
        // messages belongs to the whole class, so it is emptied before each test.
        messages.clear();
        manager = TaskManager.getInstance(RuntimeEnvironment.getApplication(), listener);
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tasks");
    }

    /** runs the main thread until the listener got this message */
    void awaitMessage(String message) throws InterruptedException {
        // Runs at most 1000 rounds of a 10 ms sleep plus a looper idle, about ten seconds, before
        // the assertion prints what did arrive; idle() runs whatever the task threads posted to
        // the main looper.
        for (int i = 0; i < 1000 && !messages.contains(message); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(messages + " lacks " + message, messages.contains(message));
    }

    @Test
    public void downloadAndUploadRunToTheEndAndTellTheListener() throws Exception {
        byte[] content = "statement 2026".getBytes("UTF-8");
        files.put("statement.txt", content);
        int download = manager.createDownloadTask(base + "/files/statement.txt", dir.getPath());
        assertTrue(manager.startTask(download));
        // Waits for what 100 with status 3 for this download id; the upload below reports with
        // what 101 instead.
        awaitMessage("100 " + download + " 3");
        TaskInfo info = manager.getDownloadTaskInfoById(download);
        assertArrayEquals(content, Files.readAllBytes(new File(info.mLocalPath).toPath()));
        // mOperatedSize counts the bytes moved, here the 14 bytes of the served content.
        assertEquals(content.length, info.mOperatedSize);

        File receipt = new File(dir, "receipt.txt");
        FileOutputStream out = new FileOutputStream(receipt);
        out.write("receipt 7".getBytes("UTF-8"));
        out.close();
        // The server keeps the posted body under the last path part, receipt, which the assertion
        // below reads back.
        int upload = manager.createUploadTask(base + "/upload/receipt", receipt.getPath());
        assertTrue(manager.startTask(upload));
        awaitMessage("101 " + upload + " 3");
        assertArrayEquals("receipt 7".getBytes("UTF-8"), uploads.get("receipt"));
    }

    @Test
    public void aStoredDownloadComesBackPausedWithItsProgressAndResumes() throws Exception {
        files.put("history.txt", "kept in history".getBytes("UTF-8"));
        String url = base + "/files/history.txt";
        int first = manager.createDownloadTask(url, dir.getPath());
        manager.startTask(first);
        awaitMessage("100 " + first + " 3");
        manager.getTaskInfoList(0);
        // After the live tasks are cleared, the assertions below expect a new task for the same
        // URL to carry the earlier progress.
        manager.clearAllTask();

        int again = manager.createDownloadTask(url, dir.getPath());
        TaskInfo info = manager.getDownloadTaskInfoById(again);
        // The recreated task is expected to hold status 5 and 15 operated bytes, the length of
        // "kept in history", before it is started again.
        assertEquals(5, info.mTaskStatus);
        assertEquals(15, info.mOperatedSize);
        assertTrue(manager.startTask(again));
        awaitMessage("100 " + again + " 3");
    }

    @Test
    public void aDownloadPausedWhileQueuedWaitsForTheRunningOneToEnd() throws Exception {
        files.put("held.txt", "held".getBytes("UTF-8"));
        files.put("queued.txt", "queued".getBytes("UTF-8"));
        // The limit is set one above the downloads already running, so with 0 running only one
        // slot is free; held.txt takes it and queued.txt has to wait.
        int running = manager.mCurDownloadCount;
        manager.setMaxTaskCount(0, running + 1);
        int first = manager.createDownloadTask(base + "/files/held.txt", dir.getPath());
        manager.startTask(first);
        int queued = manager.createDownloadTask(base + "/files/queued.txt", dir.getPath());
        manager.startTask(queued);
        // queued.txt is paused while it waits and then started again, and it must stay in line
        // rather than be lost, since both downloads are expected to finish.
        manager.pauseTask(queued);
        assertTrue(manager.startTask(queued));
        // Releases the held.txt response, which frees its slot so queued.txt can run.
        held.countDown();
        awaitMessage("100 " + first + " 3");
        awaitMessage("100 " + queued + " 3");
        manager.setMaxTaskCount(0, 0);
        // each took a slot to run and gave it back
        assertEquals(running, manager.mCurDownloadCount);
    }

    @Test
    public void aFailedDownloadKeepsItsCodeAndOnlyItCanBeRetried() throws Exception {
        // late.txt is not in files yet, so the server answers 404 and the download ends with
        // status 4.
        int id = manager.createDownloadTask(base + "/files/late.txt", dir.getPath());
        manager.startTask(id);
        awaitMessage("100 " + id + " 4");
        // mResult keeps the HTTP status of the failed request.
        assertEquals(404, manager.getDownloadTaskInfoById(id).mResult);

        files.put("late.txt", "arrived".getBytes("UTF-8"));
        // Once the file is served, retrying the failed task succeeds, and a second retry after it
        // has completed returns false.
        assertTrue(manager.retryTask(id));
        awaitMessage("100 " + id + " 3");
        assertFalse(manager.retryTask(id));

        // a refused upload gives back the one slot it took
        File refused = new File(dir, "refused.txt");
        Files.write(refused.toPath(), "refused".getBytes("UTF-8"));
        int running = manager.mCurUploadCount;
        // The /files route stores no body and nowhere is not served, so this upload gets a 404 and
        // fails.
        int upload = manager.createUploadTask(base + "/files/nowhere", refused.getPath());
        assertTrue(manager.startTask(upload));
        awaitMessage("101 " + upload + " 4");
        assertEquals(running, manager.mCurUploadCount);
    }

    @Test
    public void tasksNeedAUrlAndUploadsAnExistingFile() {
        // A URL made of a single space is refused like an empty one, with -1 in place of a task
        // id.
        assertEquals(-1, manager.createDownloadTask(" ", dir.getPath()));
        assertEquals(-1, manager.createUploadTask("", "/nowhere"));
        assertEquals(-1, manager.createUploadTask(base + "/upload/none", new File(dir, "missing").getPath()));
    }
}
