/*
 * Walks the plugin platform flows of NearmePluginManager, DataReportController and
 * HttpRequestProcesser against a PluginPlatformServer that is started once and kept across the
 * class's tests. The server's publish sets what an upgrade check offers, and reports and logFiles
 * let the tests read what reached it. Each asynchronous call answers through an Answer, whose get
 * blocks for up to ten seconds and checks the success flag. Installed rows are written straight
 * into DatabaseHelper to give the upgrade check a local state to compare against.
 */
package com.nearme.plugin.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.nearme.plugin.framework.core.proxy.NearmePluginManager;
import com.nearme.plugin.framework.datareport.DataReportController;
import com.nearme.plugin.framework.download.DownloadManager;
import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.httprequest.HttpRequestCallback;
import com.nearme.plugin.framework.httprequest.HttpRequestProcesser;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.plugin.framework.util.JSONUtil;
import com.nearme.pluginserver.PluginPlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Upgrade check, plugin details, download and install, data reports and log upload, against
 * the plugin platform server's stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPlatformTest {
    static PluginPlatformServer server;
    Application app;
    NearmePluginManager manager;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // The plugin server's setting is read once per class loader: the stand-in starts first.
        server = PluginPlatformServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = NearmePluginManager.getInstance();
    }

    /** a callback that hands its answer to the test thread */
    public static class Answer implements HttpRequestCallback, DownloadManager.DownloadCallback {
        /**
         * One queue serves both the HTTP request and the download callbacks, with room for ten
         * answers, and get takes them in arrival order.
         */
        final BlockingQueue<Object[]> answers = new ArrayBlockingQueue<Object[]>(10);

        @Override
        public void callback(boolean success, Object obj) {
            answers.add(new Object[] { success, obj });
        }

        @Override
        public void callback(boolean success, DownloadManager.TaskInfo taskInfo) {
            answers.add(new Object[] { success, taskInfo });
        }

        public Object get(boolean success) throws InterruptedException {
            // Waits up to 10 seconds for the next answer and asserts its success flag before
            // returning the payload.
            Object[] answer = answers.poll(10, TimeUnit.SECONDS);
            assertEquals(success, answer[0]);
            return answer[1];
        }
    }

    UpgradeManager.UpgradeStruct checkUpgrade() throws Exception {
        Answer answer = new Answer();
        // The payload of a successful check is the UpgradeStruct, with the plugins sorted into
        // lists.
        manager.checkPluginUpgrade(0, answer);
        return (UpgradeManager.UpgradeStruct) answer.get(true);
    }

    static List<String> ids(List<PluginEntity> list) {
        List<String> ids = new ArrayList<String>();
        for (PluginEntity entity : list) {
            ids.add(entity.getPluginId());
        }
        return ids;
    }

    static PluginEntity installed(String id, String version, boolean enabled) {
        PluginEntity entity = new PluginEntity();
        entity.setPluginId(id);
        entity.setPluginName("p" + id);
        entity.setPluginVersion(version);
        entity.setPluginStatus(enabled);
        // Written straight to the local database, so the upgrade check sees this id as installed
        // with this version and enabled flag.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).savePlugin(entity);
        return entity;
    }

    @Test
    public void newPluginIsFoundDownloadedInstalledAndReported() throws Exception {
        byte[] apk = "plugin apk 21".getBytes("UTF-8");
        // Publishes id 21 at version 3 under the name wallet, with its process receiver and apk
        // bytes; the name becomes the downloaded file's name, wallet.apk.
        server.publish(21, "wallet", 3, true, "demo.Receiver", apk);

        List<PluginEntity> found = new ArrayList<PluginEntity>();
        // Filtered by id, because the class-wide server can also offer plugins that other tests
        // published.
        for (PluginEntity entity : checkUpgrade().newInstallList) {
            if (entity.getPluginId().equals("21")) {
                found.add(entity);
            }
        }
        assertEquals(1, found.size());

        Answer details = new Answer();
        manager.queryPluginDetail(found, details);
        // The detail answer is JSON text, parsed into the entities that installNewPlugin takes.
        List<PluginEntity> plugins = JSONUtil.parsePluginList((String) details.get(true));
        assertEquals(Arrays.asList("21"), ids(plugins));

        Answer install = new Answer();
        manager.installNewPlugin(app, plugins, install);
        install.get(true);
        // The apk is downloaded under external storage and named after the published plugin.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.nearme.atlas/plugins/wallet.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        PluginEntity entity = new DatabaseHelper(app).queryPluginById("21");
        assertEquals(file.getAbsolutePath(), entity.getPluginSDFilePath());
        assertEquals("demo.Receiver", entity.getPluginProcessReceiver());
        // Once 21 is installed, a new check no longer offers it for install.
        assertFalse(ids(checkUpgrade().newInstallList).contains("21"));

        Answer report = new Answer();
        DataReportController.reportDataImmediately("21", "pay_click", DataReportController.OPE_TYPE_CLICK, "home",
                "sys", "inner", "app", "chan", "user", report);
        report.get(true);
        // The last report is this event's JSON: its id is the event name pay_click, and eventTag
        // is the fourth argument, home.
        JSONObject body = new JSONObject(server.reports().get(server.reports().size() - 1));
        assertEquals("pay_click", body.getString("id"));
        assertEquals("home", body.getString("eventTag"));

        File log = new File(app.getFilesDir(), "delay.log");
        FileOutputStream out = new FileOutputStream(log);
        out.write("event log".getBytes("UTF-8"));
        out.close();
        Answer upload = new Answer();
        manager.uploadLogFile(log.getAbsolutePath(), upload);
        // The upload answers with the text success, and the server keeps the raw file bytes.
        assertEquals("success", upload.get(true));
        assertEquals("event log", new String(server.logFiles().get(server.logFiles().size() - 1), "UTF-8"));
    }

    @Test
    public void delayedReportsReachTheServerInTheNextUploadOnly() throws Exception {
        // Counted first, because the server's report list spans all tests in the class.
        int before = server.reports().size();
        DataReportController.reportDataDelay("21", "pay_show", DataReportController.OPE_TYPE_EVENT, "home",
                "sys", "inner", "app", "chan", "user", null);
        DataReportController.reportExceptionDelay("21", "pay_fail", DataReportController.OPE_TYPE_EVENT, "result",
                "sys", "inner", "app", "chan", "user", null);
        // Delayed reports are only stored, and nothing reaches the server until the upload task
        // runs.
        assertEquals(before, server.reports().size());

        Answer upload = new Answer();
        DataReportController.startDelayDataUploadTask(upload);
        upload.get(true);
        List<String> reports = server.reports();
        assertEquals(before + 2, reports.size());
        assertEquals("pay_show", new JSONObject(reports.get(before)).getString("id"));
        // The two reports arrive in the order they were queued, and the exception report carries
        // type 2.
        assertEquals(2, new JSONObject(reports.get(before + 1)).getInt("type"));

        Answer again = new Answer();
        DataReportController.startDelayDataUploadTask(again);
        again.get(true);
        // The test expects a second upload to send nothing more.
        assertEquals(before + 2, server.reports().size());
    }

    @Test
    public void upgradeCheckSortsPluginsByTheirInstalledState() throws Exception {
        // Local state: 31 and 32 are enabled at version 1, 33 is disabled, and 34 is not
        // installed.
        installed("31", "1", true);
        installed("32", "1", true);
        installed("33", "1", false);
        // On the server 31 has version 2, while 32 and 34 are published with false.
        server.publish(31, "p31", 2, true, "", new byte[1]);
        server.publish(32, "p32", 1, false, "", new byte[1]);
        server.publish(33, "p33", 1, true, "", new byte[1]);
        server.publish(34, "p34", 1, false, "", new byte[1]);

        UpgradeManager.UpgradeStruct check = checkUpgrade();
        // Traced per id: 31 is installed at 1 and published at 2, so it needs an upgrade; 32 is
        // installed but published with false, so it lands in newUninstallList; 33 is installed but
        // disabled and published with true, so it is offered for install; 34 is not installed and
        // published with false, so it is not offered.
        assertEquals(Arrays.asList("31"), ids(check.needUpgradeList));
        assertEquals(Arrays.asList("32"), ids(check.newUninstallList));
        // contains is used rather than equals, because plugins published by other tests stay on
        // the class-wide server.
        assertTrue(ids(check.newInstallList).contains("33"));
        assertFalse(ids(check.newInstallList).contains("34"));
    }

    @Test
    public void aFailedDownloadInstallsNothing() throws Exception {
        server.publish(41, "broken", 1, true, "", new byte[1]);
        // The details still describe plugin 41, but its apk is no longer served, so the download
        // fails.
        server.withdrawApk("broken");
        PluginEntity entity = new PluginEntity();
        entity.setPluginId("41");
        Answer details = new Answer();
        manager.queryPluginDetail(Arrays.asList(entity), details);

        Answer install = new Answer();
        manager.installNewPlugin(app, JSONUtil.parsePluginList((String) details.get(true)), install);
        install.get(false);
        // A plugin whose download failed gets no row.
        assertNull(new DatabaseHelper(app).queryPluginById("41"));

        // an apk that is not the one the details described (its md5 differs) is not installed
        server.publish(42, "changed", 1, true, "", "first".getBytes("UTF-8"));
        entity.setPluginId("42");
        Answer changedDetails = new Answer();
        manager.queryPluginDetail(Arrays.asList(entity), changedDetails);
        List<PluginEntity> described = JSONUtil.parsePluginList((String) changedDetails.get(true));
        // Republishing after the details were read changes the served bytes, so the downloaded
        // file no longer matches the md5 in described.
        server.publish(42, "changed", 1, true, "", "second".getBytes("UTF-8"));
        Answer changed = new Answer();
        manager.installNewPlugin(app, described, changed);
        changed.get(false);
        assertNull(new DatabaseHelper(app).queryPluginById("42"));

        // a server that cannot be reached answers a failure too
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        Answer unreached = new Answer();
        HttpRequestProcesser.sendPostRequest("http://127.0.0.1:" + closed.getLocalPort() + "/plugin",
                new HashMap<String, String>(), "", unreached);
        // sendPostRequest reports the failure as false through the callback instead of throwing.
        unreached.get(false);
    }
}
