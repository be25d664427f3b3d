package com.nearme.plugin.pay.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.account.SignInService;
import com.nearme.payserver.PayServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the pay screen tests share: the pay server stand-in, a signed-in caller, waiting, reading. */
final class PayTestSupport {
    /**
     * The package that the response broadcasts must name for responses(CALLER) to find them.
     */
    static final String CALLER = "com.example.game";
    /**
     * The server is kept across tests and started once. Port 0 lets it take any free port.
     */
    private static PayServer server;

    private PayTestSupport() {
    }

    /** The pay server stand-in on loopback, a signed-in account and the permissions granted. */
    static PayServer setUp() throws Exception {
        PayServer payServer = setUpWithoutPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        return payServer;
    }

    static PayServer setUpWithoutPermissions() throws Exception {
        if (server == null) {
            server = PayServer.start(0);
        }
        server.writeConfig();
        // an account of its own: the server remembers each account's cards and last paid channel
        SignInService.signIn(RuntimeEnvironment.getApplication(), "token-" + System.nanoTime());
        // the pay start refuses a start within a second (of wall-clock time) of the last one
        Thread.sleep(1100);
        return server;
    }

    /** A recharge request as a caller app's data URI carries it. */
    static Intent payUri(String amount) {
        // amount goes into the URI as given. The non-ASCII product texts are URI-encoded.
        Uri uri = Uri.parse("nearmepay://pay?partner_id=2031&product_name=" + Uri.encode("60可币")
                + "&product_desc=" + Uri.encode("充值60可币") + "&amount=" + amount + "&pay_type=0"
                + "&package_name=" + CALLER + "&app_version=1.0");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** Runs the main looper (and its clock) until the condition holds or 10 s have passed. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each round also moves the looper clock on by 100 ms, so
        // posted delays come due: 10 s allows up to about 83 rounds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            // Lets background threads, such as server replies, make progress between rounds.
            Thread.sleep(20);
        }
        // A timeout returns false rather than throwing; callers assert on it.
        return false;
    }

    /** The answers sent by the nearme.pay.response broadcast to the package (null: to any app). */
    static List<JSONObject> responses(String packageName) throws Exception {
        List<JSONObject> answers = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("nearme.pay.response".equals(intent.getAction())
                    && (packageName == null ? intent.getPackage() == null : packageName.equals(intent.getPackage()))) {
                answers.add(new JSONObject(intent.getStringExtra("response")));
            }
        }
        return answers;
    }

    /** The texts shown on the window. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view and its whole subtree add nothing. Each TextView's text ends with a
        // newline.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
