/*
 * Drives three libraries in turn inside one Robolectric method and prints what each returns. The
 * plugin part publishes plugin 7 "hello" from target/resources.ap_ to a local
 * PluginPlatformServer. It then runs the upgrade check, the detail query and the install through
 * one Answer collector, and opens HelloPlugin from a host activity, printing the proxy window's
 * texts. The task-manager part downloads the apk URL found in the plugin part, so the order of the
 * parts matters. The SMS-pay part records spends against the daily limit, shows the resulting
 * dialog and queries the block list. await runs the main looper between asynchronous steps.
 */
package com.coloros.lifestyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.nearme.platform.common.taskmanager.task.TaskInfo;
import com.nearme.platform.common.taskmanager.task.TaskManager;
import com.nearme.plugin.framework.PluginPlatformTest;
import com.nearme.plugin.framework.core.activity.NearmeActivity;
import com.nearme.plugin.framework.core.activity.NearmeProxyActivity;
import com.nearme.plugin.framework.core.proxy.NearmePluginManager;
import com.nearme.plugin.framework.download.DownloadManager;
import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.upgrade.UpgradeManager;
import com.nearme.plugin.framework.util.JSONUtil;
import com.nearme.pluginserver.PluginPlatformServer;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.ExceedingTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A caller's part for the libraries nothing in the program calls, printing what comes back: the plugin
 * framework (publish a plugin to the plugin platform server stand-in, check for upgrades, install it, open
 * its activity from a host screen), the task manager (download that plugin's apk: listener messages, file
 * size, history entry) and the SMS-pay tools (the daily limit dialog, the block list). Not a test: surefire
 * runs it only when named with -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** the plugin's activity; it draws into the host's NearmeProxyActivity, with the plugin apk's resources */
    public static class HelloPlugin extends NearmeActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            // The order extra is the one placed on params.mIntent in run.
            text.setText(getString(R.string.app_name) + ": plugin activity, order " + getIntent().getStringExtra("order"));
            setContentView(text);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Plugin framework");
        // the plugin framework reads its server's address once: the stand-in starts first
        PluginPlatformServer server = PluginPlatformServer.start();
        // The apk bytes come from target/resources.ap_, which must exist before running. The id 7
        // and name "hello" appear again in params below.
        server.publish(7, "hello", 1, true, "", Files.readAllBytes(new File("target/resources.ap_").toPath()));
        NearmePluginManager manager = NearmePluginManager.getInstance();
        // The same Answer instance is passed to each framework call, and each result is read with
        // get(true) before the next call is made.
        PluginPlatformTest.Answer answers = new PluginPlatformTest.Answer();
        manager.checkPluginUpgrade(0, answers);
        // The upgrade answer is cast to UpgradeStruct, and its newInstallList feeds the detail
        // query.
        List<PluginEntity> found = ((UpgradeManager.UpgradeStruct) answers.get(true)).newInstallList;
        manager.queryPluginDetail(found, answers);
        // The detail answer is JSON text that is parsed into entities. Only the first entity is
        // used, so an empty list throws here.
        List<PluginEntity> plugins = JSONUtil.parsePluginList((String) answers.get(true));
        String apkUrl = plugins.get(0).getPluginDownloadUrl();
        System.out.println("upgrade check: new plugin " + plugins.get(0).getPluginId() + " "
                + plugins.get(0).getPluginName() + " version " + plugins.get(0).getPluginVersion() + ", apk " + apkUrl);
        manager.installNewPlugin(app, plugins, answers);
        DownloadManager.TaskInfo installed = (DownloadManager.TaskInfo) answers.get(true);
        System.out.println("installed plugin " + installed.pluginId + " at " + installed.localPath);

        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearmePluginManager.Params params = new NearmePluginManager.Params();
        params.mPluginID = "7";
        params.mPluginName = "hello";
        params.mApkFilePath = ""; // none given: the proxy takes the installed plugin's apk
        params.mConponentName = HelloPlugin.class.getName();
        params.mIntent = new Intent().putExtra("order", "tea");
        NearmePluginManager.openPluginActivity(host, params);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("host screen started " + started.getComponent().getClassName() + ", its window:");
        // Robolectric records started activities but does not launch them, so the proxy is built
        // here from the recorded intent.
        Activity proxy = Robolectric.buildActivity(NearmeProxyActivity.class, started).setup().get();
        Launcher.printTexts(proxy.getWindow().getDecorView());

        System.out.println("== Task manager");
        // A one-element array lets the anonymous Handler store a result while the lambda passed to
        // await reads it.
        final TaskInfo[] finished = new TaskInfo[1];
        // This Handler runs only while the main looper is idled, which await does. Every message
        // is printed and stored, and await stops at the first one stored.
        Handler listener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                TaskInfo info = (TaskInfo) msg.obj;
                System.out.println("listener: message " + msg.what + ", task " + info.mTaskId + ", status "
                        + info.mTaskStatus + ", result " + info.mResult);
                finished[0] = info;
            }
        };
        TaskManager tasks = TaskManager.getInstance(app, listener);
        // The returned id is used to start the task. The file is saved under the app's
        // files/downloads directory.
        int id = tasks.createDownloadTask(apkUrl, new File(app.getFilesDir(), "downloads").getPath());
        tasks.startTask(id);
        await(() -> finished[0] != null);
        File file = new File(finished[0].mLocalPath);
        System.out.println("downloaded " + file + ": " + file.length() + " bytes");
        tasks.getTaskInfoList(0); // also records each task's progress in the history
        tasks.clearAllTask();
        // A new task is created for the same URL after clearAllTask, and its info is read back by
        // id to show what the history kept.
        TaskInfo entry = tasks.getDownloadTaskInfoById(tasks.createDownloadTask(apkUrl, file.getParent()));
        System.out.println("history entry, after clearing the tasks: " + entry.mDownloadURL + ", "
                + entry.mOperatedSize + " bytes done, back as task " + entry.mTaskId + " in status " + entry.mTaskStatus);

        System.out.println("== SMS-pay tools");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExceedingTools limit = new ExceedingTools(screen);
        // Two spends of 60. The limit check is printed before each spend and once more after both.
        for (int spend : new int[] { 60, 60 }) {
            System.out.println("over the day's limit before paying " + spend + ": " + limit.checkExceeding());
            limit.SubMoney(spend);
        }
        System.out.println("over the day's limit now: " + limit.checkExceeding());
        // Nothing in this run presses a button and the dialog cannot be cancelled, so this lambda
        // never prints.
        limit.showExceedDialog(goOn -> System.out.println("go on: " + goOn));
        // Reads the dialog shown most recently. Its class name shows which form showExceedDialog
        // chose.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println(dialog.getClass().getSimpleName() + " shows:");
        Launcher.printTexts(dialog.getWindow().getDecorView());
        // The block list is kept in a file under LogUtils.PATH. The two checks show that only the
        // saved number matches.
        BlackNameUtils.saveBlackName("13800000001");
        System.out.println("13800000001 blocked: " + BlackNameUtils.isBlackName("13800000001"));
        System.out.println("13800000002 blocked: " + BlackNameUtils.isBlackName("13800000002"));
    }

    /** runs the main thread until done, for up to 10 s */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of idling plus a 10 ms sleep give about 10 s. When time runs out, the method
        // returns quietly and the caller reads whatever state exists.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
