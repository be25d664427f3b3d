/*
 * Exercises the SMS payment tools under Robolectric. It covers the daily spending checks of
 * ExceedingTools and the verification-code dialog they open, the stored block list of phone
 * numbers, and the asynchronous HTTP requests of AsyncMultimode against a local server. It also
 * checks the digest, split, time and byte helpers of Utilities. Dialog tests read the answer
 * through the shared result field, which listener() resets, and reach the dialog's views by
 * walking its decor view. Network answers are turned into plain strings by await, which blocks
 * until a request thread reports back.
 */
package com.teltavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltavik.dialog.ExceedDialog;
import com.teltavik.dialog.PExceedDialog;
import com.teltavik.log.LogUtils;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.Parameters;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.ExceedingTools;
import com.teltavik.tools.Utilities;
import com.teltavik.tools.VerificationCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsPayToolsTest {
    /**
     * Last goOn value the dialog reported; null means the dialog has not answered yet, which the
     * wrong-code test relies on.
     */
    private Boolean result;

    /**
     * Clears result before handing out a new listener, so a value left by an earlier dialog cannot
     * make a test pass.
     */
    private ExceedDialog.ExceedingResultListener listener() {
        result = null;
        return new ExceedDialog.ExceedingResultListener() {
            @Override
            public void onExceedingResult(boolean goOn) {
                result = goOn;
            }
        };
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type whose text
     * equals text, or the first such view of any text when text is null; returns null when nothing
     * matches.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With a non-null text the view is cast to TextView, so a text match only works for
        // TextView types such as Button and EditText.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dailyLimitAsksForTheShownCodeBeforePayingOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExceedingTools tools = new ExceedingTools(activity);
        // Nothing is spent yet, so the first check is false; 60 alone stays below the level, while
        // 60 + 60 = 120 reaches it.
        assertFalse(tools.checkExceeding());
        tools.SubMoney(60);
        assertFalse(tools.checkExceeding());
        tools.SubMoney(60);
        assertTrue(tools.checkExceeding());

        // With no requested orientation the dialog shown is a PExceedDialog; the landscape test
        // expects another kind.
        tools.showExceedDialog(listener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PExceedDialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, TextView.class, null) != null);
        // Typing the code VerificationCode currently holds is what lets the button labelled 确定
        // accept.
        find(root, EditText.class, null).setText(VerificationCode.getInstance().getCode());
        // A right code answers true to the listener and dismisses the dialog.
        find(root, Button.class, "确定").performClick();
        assertEquals(Boolean.TRUE, result);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWrongCodeKeepsTheDialogAndCancelStopsThePayment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Requesting landscape before showing makes showExceedDialog pick a dialog that is not a
        // PExceedDialog.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        new ExceedingTools(activity).showExceedDialog(listener());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof PExceedDialog);
        View root = dialog.getWindow().getDecorView();
        String shown = VerificationCode.getInstance().getCode();
        // Picks a value that surely differs from the shown code: 1111 when the code is 0000,
        // otherwise 0000.
        find(root, EditText.class, null).setText(shown.equals("0000") ? "1111" : "0000");
        find(root, Button.class, "确定").performClick();
        // A wrong code gives no answer, keeps the dialog open and shows the retry message; only
        // the 取消 button then answers false.
        assertNull(result);
        assertTrue(dialog.isShowing());
        assertTrue(find(root, TextView.class, "验证码错误，请重新输入") != null);
        find(root, Button.class, "取消").performClick();
        assertEquals(Boolean.FALSE, result);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachLimitNoticeShowsOnceADayAndANewDayStartsAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExceedingTools tools = new ExceedingTools(activity);
        assertFalse(tools.checkExceeding());
        assertFalse(tools.DXcheckExceeding());
        // Traced amounts: 120 triggers the first notice, 10 more (130) gives false because that
        // notice was already shown, 80 more (210) triggers the next one, and 10 more (220) is
        // false again.
        tools.SubMoney(120);
        assertTrue(tools.checkExceeding());
        tools.SubMoney(10);
        assertFalse(tools.checkExceeding());
        tools.SubMoney(80);
        assertTrue(tools.checkExceeding());
        tools.SubMoney(10);
        assertFalse(tools.checkExceeding());

        // The DX amount is kept apart from the SubMoney total; 150 is enough to make
        // DXcheckExceeding true.
        tools.DXSubMoney(150);
        assertTrue(tools.DXcheckExceeding());
        // Overwriting the stored exceeding_day makes the next check see a new day, which resets
        // the stored money to 0 and returns false.
        activity.getSharedPreferences(ExceedingTools.SP_NAME, 0).edit().putInt("exceeding_day", 0).commit();
        assertFalse(tools.checkExceeding());
        assertEquals(0, activity.getSharedPreferences(ExceedingTools.SP_NAME, 0).getInt(ExceedingTools.KEY_MONEY, -1));
        // The DX check still reports true after the day change, so its state is not reset through
        // the exceeding_day entry.
        assertTrue(tools.DXcheckExceeding());
    }

    @Test
    public void blockListKeepsEachNameOnceEncryptedAndRemovesOne() throws Exception {
        // Deleting the file first keeps block-list entries from earlier runs out of this test.
        File file = new File(LogUtils.PATH, "unicom_bn");
        file.delete();
        BlackNameUtils.saveBlackName("13800000001");
        BlackNameUtils.saveBlackName("13800000002");
        // The same number is saved twice; after a single removeBlackName below it must already be
        // gone.
        BlackNameUtils.saveBlackName("13800000001");
        assertTrue(BlackNameUtils.isBlackName("13800000001"));
        assertTrue(BlackNameUtils.isBlackName("13800000002"));
        assertFalse(BlackNameUtils.isBlackName("13800000003"));
        // The raw file must not contain the plain number, so entries are stored encoded.
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.contains("13800000001"));

        BlackNameUtils.removeBlackName("13800000001");
        assertFalse(BlackNameUtils.isBlackName("13800000001"));
        assertTrue(BlackNameUtils.isBlackName("13800000002"));
    }

    /**
     * Turns a callback-style request into a returned string: the body read as UTF-8, "read failed"
     * if reading throws, or "error" if onError runs. The listener runs on a request thread, so the
     * latch makes the caller wait, and the assertion fails the test if no callback arrives within
     * 10 seconds.
     */
    private static String await(AsyncMultimode multimode, String url, Parameters parameters, String action,
                                boolean withHead) throws Exception {
        // One-element array so the anonymous listener can write the answer into a final local.
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        AsyncMultimode.RequestListener listener = new AsyncMultimode.RequestListener() {
            @Override
            public void onComplete(InputStream stream) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int b;
                    while ((b = stream.read()) != -1) {
                        out.write(b);
                    }
                    answer[0] = out.toString("UTF-8");
                } catch (Exception e) {
                    answer[0] = "read failed";
                }
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
                answer[0] = "error";
                done.countDown();
            }
        };
        if (withHead) {
            multimode.requestWithHead(url, parameters, action, listener);
        } else {
            multimode.request(url, parameters, action, listener);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void requestThreadsSendTheParametersAndReportTheAnswerOrTheError() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/servicedata.do", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // Echoes method, raw query, body and imsi header separated by single spaces, so each
            // assertion shows where the parameters travelled; an absent query or header prints as
            // null, an empty one as nothing.
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body + " " + exchange.getRequestHeaders().getFirst("imsi");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/broken.do", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            AsyncMultimode multimode = new AsyncMultimode();
            Parameters parameters = new Parameters();
            parameters.add("imsi", "460001234567890");
            parameters.add("fee", "2 元");
            // GET appends the form-encoded parameters to the url as given, so the url must already
            // end with ?; the space in the fee becomes + and the non-ASCII character is
            // percent-encoded as UTF-8. The empty body leaves two spaces, and no imsi header is
            // sent.
            assertEquals("GET imsi=460001234567890&fee=2+%E5%85%83  null",
                    await(multimode, base + "/servicedata.do?", parameters, "GET", false));
            // POST leaves the query after the trailing ? empty and sends the same encoded
            // parameters as the body.
            assertEquals("POST  imsi=460001234567890&fee=2+%E5%85%83 null",
                    await(multimode, base + "/servicedata.do?", parameters, "POST", false));
            Parameters head = new Parameters();
            head.add("imsi", "460001234567890");
            // requestWithHead sends the parameters as request headers: the query is null because
            // this url has no ?, the body is empty and the imsi header carries the value.
            assertEquals("GET null  460001234567890", await(multimode, base + "/servicedata.do", head, "GET", true));
            // A 500 status with no body reaches onError rather than onComplete.
            assertEquals("error", await(multimode, base + "/broken.do?", parameters, "GET", false));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void utilitiesDigestSplitAndDateLikeTheStandardOnes() throws Exception {
        // Digest cases: empty, ASCII, CJK text and 130 characters, which span more than one
        // 64-byte MD5 block.
        for (String text : new String[] {"", "abc", "一二三", new String(new char[130]).replace('\0', 'x')}) {
            StringBuilder hex = new StringBuilder();
            // Reference digest as lowercase two-digit hex of the same default-charset bytes, which
            // Utilities.MD5 must match.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b));
            }
            assertEquals(hex.toString(), Utilities.MD5(text));
        }
        // splitString keeps empty fields, both between separators and after a trailing one, where
        // String.split would drop trailing empties.
        assertEquals(java.util.Arrays.asList("a", "", "b"), java.util.Arrays.asList(Utilities.splitString("a,,b", ',')));
        // The separator may be several characters long.
        assertEquals(java.util.Arrays.asList("a", "b", ""), java.util.Arrays.asList(Utilities.splitString("a##b##", "##")));
        // Round trip through string2Time and time2String: zero-padded fields in the input come
        // back without leading zeros.
        assertEquals("2024-3-5 7:8:9", Utilities.time2String(Utilities.string2Time("2024-03-05 07:08:09")));
        // int2bytes and bytes2int must round-trip a negative value with its sign intact.
        assertEquals(-123456, Utilities.bytes2int(Utilities.int2bytes(-123456)));
    }

    /**
     * Reads the stream byte by byte to its end; the server handler uses it for request bodies.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
