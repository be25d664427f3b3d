/*
 * Checks DataLoader both inside and outside a Box against a PluginPlatformServer started once per
 * class. A GET and a form POST run through Box.runBox, and failed loads report an error code with
 * a null object. cancelBox reaches the runner's doCancel, and the session-expired toast is posted
 * to the main looper. Each load reports through a Result, whose get blocks the test thread until
 * the loader's callback hands over an error code and an object.
 */
package com.nearme.platform.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nearme.platform.transfer.application.TransferApplication;
import com.nearme.platform.transfer.entity.ProtocolInfo;
import com.nearme.platform.transfer.loader.DataLoader;
import com.nearme.platform.transfer.protocol.Box;
import com.nearme.platform.transfer.protocol.runner.Runner;
import com.nearme.pluginserver.PluginPlatformServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DataLoader's GET and POST run in a Box (here against the plugin platform server's stand-in),
 * a running Box is cancelled, and the session-expired toast.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    static PluginPlatformServer server;

    @BeforeClass
    public static void setUpClass() throws Exception {
        server = PluginPlatformServer.start();
    }

    /** a loader that reads the body as text */
    static class TextLoader extends DataLoader {
        @Override
        protected Object parse(byte[] result) {
            // Turns the raw body into text with the platform default charset, so results arrive as
            // a String.
            return new String(result);
        }
    }

    /** error code and object of one load */
    static class Result implements DataLoader.DataLoaderListener {
        /**
         * The capacity of 1 holds one load per Result, and add would throw if the callback came
         * twice.
         */
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);

        @Override
        public void loadCompleted(int error, Object obj, DataLoader loader) {
            results.add(new Object[] { error, obj });
        }

        Object get(int error) throws InterruptedException {
            // Waits up to 10 seconds for the callback, then checks the error code before it
            // returns the object.
            Object[] result = results.poll(10, TimeUnit.SECONDS);
            assertEquals(error, result[0]);
            return result[1];
        }
    }

    /** a Box whose runner is given */
    static class RunnerBox extends Box {
        RunnerBox(Runner runner) {
            // Box's constructor gets nulls here, and the runner is then set straight into mRunner
            // so that runBox runs the given runner.
            super(null, null);
            mRunner = runner;
        }
    }

    /**
     * Leaves only doRun to write, for runners that have nothing to stop on cancel.
     */
    static abstract class Load extends Runner {
        @Override
        public void doCancel() {
        }
    }

    @Test
    public void boxesLoadByGetAndPost() throws Exception {
        final Result get = new Result();
        Box.runBox(new RunnerBox(new Load() {
            @Override
            public void doRun() {
                // The load starts inside the box's doRun while the test thread waits in get.
                new TextLoader().loadURLByGet(server.url() + "/getReportParam", "sid=1", get, 5000);
            }
        }));
        // Error 0 is the successful case; the text is parsed as JSON and its code field checked.
        assertEquals("1001", new JSONObject((String) get.get(0)).getString("code"));

        final Result post = new Result();
        final HashMap<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        Box.runBox(new RunnerBox(new Load() {
            @Override
            public void doRun() {
                new TextLoader().loadURLByPost(server.url() + "/uploadRTData", null, "dataBody=paid".getBytes(),
                        header, post, 5000);
            }
        }));
        post.get(0);
        // The server records the dataBody form value, so the last report is the posted paid.
        assertEquals("paid", server.reports().get(server.reports().size() - 1));
    }

    @Test
    public void failedLoadsReportTheirErrorWithNoObject() throws Exception {
        Result missing = new Result();
        // Called without a Box; get works whether the callback comes during this call or later on
        // another thread.
        new TextLoader().loadURLByGet(server.url() + "/nothing", null, missing, 5000);
        assertNull(missing.get(404));

        // Binding port 0 and closing it at once yields a port where, most likely, nothing listens,
        // so the POST below is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Result refused = new Result();
        new TextLoader().loadURLByPost("http://127.0.0.1:" + closedPort + "/", null, new byte[1], null, refused, 5000);
        // A refused connection maps to ERROR_SERVER_NOT_RESPONSE rather than to an HTTP status.
        assertNull(refused.get(ProtocolInfo.ERROR_SERVER_NOT_RESPONSE));

        Result malformed = new Result();
        new TextLoader().loadURLByGet("no url", null, malformed, 5000);
        // A string that is not a URL fails before any request is made, with
        // ERROR_URLLOADER_PREPARE.
        assertNull(malformed.get(ProtocolInfo.ERROR_URLLOADER_PREPARE));
    }

    @Test
    public void cancellingARunningBoxCancelsItsRunner() throws Exception {
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);
        int id = Box.runBox(new RunnerBox(new Runner() {
            @Override
            public void doRun() {
                // Signals that doRun has begun, then blocks until doCancel counts down or ten
                // seconds pass.
                running.countDown();
                try {
                    cancelled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }

            @Override
            public void doCancel() {
                cancelled.countDown();
            }
        }));
        assertTrue(running.await(10, TimeUnit.SECONDS));
        Box.cancelBox(id);
        // Checked with no wait, so doCancel must have run by the time cancelBox returned.
        assertEquals(0, cancelled.getCount());
    }

    @Test
    public void anExpiredSessionShowsItsToast() {
        TransferApplication.showSessionInvalidToast();
        // The toast is posted to the main looper, so it shows only after idle runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你此次登录已经过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
