/*
 * Runs plugin components through the framework's proxies under Robolectric, using the build's
 * resource apk as the plugin apk and DemoActivity, DemoService and DemoReceiver as the plugin
 * classes. Each demo component appends a line to calls when the framework drives it, and the tests
 * compare calls with the expected order. Launch requests go through NearmePluginManager, and
 * runLaunchTasks waits out its pending launcher tasks. The shadow application or host activity
 * then exposes the intent aimed at the proxy, and the test builds that proxy itself, since
 * Robolectric starts nothing on its own. install writes a PluginEntity row for tests that need an
 * installed plugin.
 */
package com.nearme.plugin.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.nearme.plugin.framework.core.NearmeContext;
import com.nearme.plugin.framework.core.activity.NearmeActivity;
import com.nearme.plugin.framework.core.activity.NearmeProxyActivity;
import com.nearme.plugin.framework.core.broadcast.NearmeBroadcastReceiver;
import com.nearme.plugin.framework.core.broadcast.NearmeProxyBroadcastReceiver;
import com.nearme.plugin.framework.core.proxy.NearmePluginManager;
import com.nearme.plugin.framework.core.service.NearmeProxyService;
import com.nearme.plugin.framework.core.service.NearmeService;
import com.nearme.plugin.framework.entity.PluginEntity;
import com.nearme.plugin.framework.util.DatabaseHelper;
import com.nearme.pluginserver.PluginPlatformServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Plugin activities, services and receivers run through the framework's proxies. The plugin
 * apk is the build's own resource package; the plugin classes below ship on the class path, where
 * the plugin's class loader finds them through its parent.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkTest {
    /**
     * Shared by the demo components, which the framework creates itself, and cleared before each
     * test.
     */
    static final List<String> calls = new ArrayList<String>();
    /**
     * A single binder object, so the bound proxy can be checked to return this exact instance.
     */
    static final IBinder BINDER = new Binder();

    public static class DemoActivity extends NearmeActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            // Id 1 lets the test find this view in the proxy activity's window.
            text.setId(1);
            text.setText(getString(com.nearme.oppowallet.R.string.app_name));
            setContentView(text);
            // order is the extra that params() puts on every intent, so a line ending in tea shows
            // the plugin received the caller's intent.
            calls.add("activity " + getIntent().getStringExtra("order"));
        }
    }

    public static class DemoService extends NearmeService {
        @Override
        public IBinder onBind(Intent intent) {
            calls.add("bind " + intent.getStringExtra("order"));
            return BINDER;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            calls.add("start " + intent.getStringExtra("order"));
            return START_NOT_STICKY;
        }
    }

    public static class DemoReceiver extends NearmeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context's class name shows which context the framework passes in, and the tests
            // expect NearmeContext.
            calls.add("receive " + intent.getAction() + " in " + context.getClass().getSimpleName());
        }
    }

    static String apk;
    Application app;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // The plugin server's setting is read once per class loader: the stand-in starts first.
        PluginPlatformServer.start();
        Properties config = new Properties();
        // This properties file sits on the class path for tests that include Android resources,
        // and android_resource_apk holds the path of the built resource apk that serves as the
        // plugin apk.
        config.load(PluginFrameworkTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties"));
        apk = config.getProperty("android_resource_apk");
    }

    @Before
    public void setUp() {
        calls.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds params for plugin 7, named demo, on the resource apk; putExtra returns the same
     * Intent, so params.mIntent is the caller's own intent with order set to tea.
     */
    static NearmePluginManager.Params params(Class<?> component, Intent intent) {
        NearmePluginManager.Params params = new NearmePluginManager.Params();
        params.mPluginID = "7";
        params.mPluginName = "demo";
        params.mApkFilePath = apk;
        params.mConponentName = component.getName();
        params.mIntent = intent.putExtra("order", "tea");
        return params;
    }

    /** lets the launcher tasks run and post their launches to the main thread */
    static void runLaunchTasks() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Returns as soon as sTaskMap is empty; otherwise it sleeps 10 ms and tries again,
            // giving up without failing after 500 rounds, about five seconds, and leaving it to
            // the assertions that follow to report the problem.
            synchronized (NearmePluginManager.sTaskMap) {
                if (NearmePluginManager.sTaskMap.isEmpty()) {
                    return;
                }
            }
            Thread.sleep(10);
        }
    }

    static void install(String id, String name, String apkPath) {
        PluginEntity entity = new PluginEntity();
        entity.setPluginId(id);
        entity.setPluginName(name);
        entity.setPluginVersion("1");
        entity.setPluginStatus(true);
        // DemoReceiver is named as the process receiver, and the plugin.exit broadcast in the last
        // test goes to it.
        entity.setPluginProcessReceiver(DemoReceiver.class.getName());
        entity.setPluginSDFilePath(apkPath);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).savePlugin(entity);
    }

    @Test
    public void pluginActivityShowsInTheProxyAndFollowsItsLifecycle() throws Exception {
        // A host activity that has been set up acts as the caller whose started intents the shadow
        // records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearmePluginManager.openPluginActivity(host, params(DemoActivity.class, new Intent()));
        runLaunchTasks();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NearmeProxyActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the proxy is built from it here and
        // taken through create, start and resume.
        ActivityController<NearmeProxyActivity> proxy = Robolectric.buildActivity(NearmeProxyActivity.class, started).setup();
        TextView text = proxy.get().findViewById(1);
        // The text is the app_name string from the resource apk, read through the plugin's context
        // and shown inside the proxy.
        assertEquals("生活服务", text.getText().toString());
        assertEquals(Arrays.asList("activity tea"), calls);
        assertTrue(NearmeActivity.getActivityStack().contains(DemoActivity.class.getName()));

        // Destroying the proxy takes the plugin activity off the framework's activity stack.
        proxy.pause().stop().destroy();
        assertFalse(NearmeActivity.getActivityStack().contains(DemoActivity.class.getName()));
    }

    @Test
    public void proxyTakesTheInstalledApkAndFinishesWhenItIsGone() throws Exception {
        // The installed row points at a file that does not exist, so the proxy has no apk to load.
        install("8", "gone", apk + ".missing");
        Intent intent = new Intent();
        // openActivity writes the plugin extras into intent, which is then used directly to build
        // the proxy.
        NearmeProxyActivity.openActivity(Robolectric.buildActivity(Activity.class).setup().get(), "gone", "8", "",
                DemoActivity.class.getName(), intent, null);
        NearmeProxyActivity proxy = Robolectric.buildActivity(NearmeProxyActivity.class, intent).setup().get();
        // With the apk gone the proxy finishes itself and the plugin's onCreate never runs, so
        // calls stays empty.
        assertTrue(proxy.isFinishing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void pluginServiceIsStartedAndBound() throws Exception {
        NearmePluginManager.Params params = params(DemoService.class, new Intent(app, NearmeProxyService.class));
        // A null connection makes this call a start, while the bind further down passes a
        // connection.
        NearmePluginManager.startOrBindService(app, params, null);
        runLaunchTasks();
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent through the proxy to the plugin's onStartCommand.
        Robolectric.buildService(NearmeProxyService.class, started).create().startCommand(0, 1);
        assertEquals(Arrays.asList("start tea"), calls);

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        NearmePluginManager.Params bind = params(DemoService.class, new Intent(app, NearmeProxyService.class));
        NearmePluginManager.startOrBindService(app, bind, connection);
        // The shadow only records the binding, so onBind is then called by hand on a proxy built
        // from the same intent.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));
        NearmeProxyService proxy = Robolectric.buildService(NearmeProxyService.class, bind.mIntent).create().get();
        assertSame(BINDER, proxy.onBind(bind.mIntent));
        assertEquals(Arrays.asList("start tea", "bind tea"), calls);
    }

    @Test
    public void aRunningProxyServiceRefusesAnotherPlugin() throws Exception {
        NearmeProxyService proxy = Robolectric.buildService(NearmeProxyService.class).create().get();
        Intent first = params(DemoService.class, new Intent(app, NearmeProxyService.class)).mIntent;
        NearmeProxyService.startService(app, first, "7", apk, "demo", DemoService.class.getName());
        // On the same running proxy, plugin 7 is accepted and plugin 9 is then refused.
        assertTrue(proxy.startPlugin(first));
        Intent other = new Intent(app, NearmeProxyService.class);
        NearmeProxyService.startService(app, other, "9", apk, "other", DemoService.class.getName());
        assertFalse(proxy.startPlugin(other));
    }

    @Test
    public void broadcastsReachThePluginReceiverAndExitReachesListedPluginsOnly() throws Exception {
        NearmePluginManager.Params params = params(DemoReceiver.class,
                new Intent(app, NearmeProxyBroadcastReceiver.class).setAction("demo.ping"));
        // After the launch task and a looper idle, DemoReceiver is expected to have received
        // demo.ping once, inside a NearmeContext.
        NearmePluginManager.regBroadcastReceiver(app, params);
        runLaunchTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("receive demo.ping in NearmeContext"), calls);

        calls.clear();
        // Both installed plugins name DemoReceiver as their process receiver, but the only entry
        // on the exit list ends in :demo, so exactly one receive line is expected.
        install("7", "demo", apk);
        install("9", "other", apk);
        Intent exit = new Intent("plugin.exit");
        exit.putStringArrayListExtra("exit_process_list", new ArrayList<String>(Arrays.asList("com.nearme.iorizhou:demo")));
        app.sendBroadcast(exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("receive plugin.exit in NearmeContext"), calls);
    }
}
