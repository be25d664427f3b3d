package com.coloros.lifestyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nearme.account.SignInService;
import com.nearme.payserver.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Does Android's part for the README's start commands: starts the Activity named by the property
 * "activity" (data URI from "data", string extras from properties "extra.NAME"), prints the texts
 * on its window and writes a PNG of it to target/NAME.png; "network=off" starts it with no network,
 * "payserver" first starts the pay server stand-in on loopback and points the plugin at it,
 * "grant" grants the permissions the manifest asks for, "signin=TOKEN" signs the account in with
 * that token, "follow" also starts the screen the first one starts. Not a test: surefire runs it only when named with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Defaults to MainActivity when no "activity" property is given.
        String name = System.getProperty("activity", MainActivity.class.getName());
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        if (System.getProperty("data") != null) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                // Cuts the 6-character "extra." prefix, e.g. extra.title=X becomes the string
                // extra "title".
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Every setup step runs before show(), so the activity's onCreate already sees the
        // permissions, account, pay server and network state.
        if (System.getProperty("grant") != null) {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        if (System.getProperty("signin") != null) {
            SignInService.signIn(app, System.getProperty("signin"));
        }
        if (System.getProperty("payserver") != null) {
            // Port 0 lets the server take any free port. writeConfig runs after start.
            PayServer.start(0).writeConfig();
        }
        if ("off".equals(System.getProperty("network"))) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent next = show(intent);
        if (next != null && System.getProperty("follow") != null) {
            // the screen it routes to, as Android would start it
            show(next);
        }
    }

    /** Starts the activity of this intent, prints its window's texts, writes its PNG; returns what it started. */
    private static Intent show(Intent intent) throws Exception {
        // The intent must name its component: the class is loaded by that name.
        String name = intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs posted work so the printed texts and the drawn window include it.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " window texts:");
        printTexts(root);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started next: " + next);
        }
        if (activity.isFinishing()) {
            System.out.println("== finished with result " + shadowOf(activity).getResultCode());
        }
        // The decor view is measured and laid out at a fixed 1080×1920 so it fills the bitmap of
        // the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Named after the simple class name, e.g. ...WebActivity becomes target/WebActivity.png.
        File png = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== PNG: " + png.getAbsolutePath());
        return next;
    }

    static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree. Empty texts are
        // not printed, and children are visited depth-first in order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
