/*
 * Robolectric tests of the request layer, reached through ProtocolDispatcher.getInstance. Each
 * call posts its answer to a Handler as a Message. Its what is the id passed in, arg1 is a status
 * (0 on success, an HTTP or other error code otherwise) and obj is the parsed result. Requests
 * reach the local PayServer at the address in PropertyUtil's properties, which writeConfig sets up
 * and one test rewrites. A minimal activity subclass supplies the pay request and the user that
 * the layer reads and writes.
 */
package com.nearme.plugin.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.pay.protocolinterface.IServerProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;
import com.nearme.plugin.utils.util.PropertyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A request of the pay screens goes through the dispatcher and the proxy, which loads its protocol
 * class by name, to the pay server stand-in on loopback, and its result, or its error code, comes
 * back to the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolLayerTest {

    /**
     * Static so one server on a free port serves every test of the class.
     */
    private static PayServer server;

    private PayScreen screen;
    private IServerProtocol protocol;
    private final List<Message> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the Message once handleMessage returns.
            answers.add(Message.obtain(msg));
        }
    };

    /**
     * The least a BasicActivityAbstract needs here: a fixed pay request and a user object that the
     * ticket call can update.
     */
    public static class PayScreen extends BasicActivityAbstract {
        final PayRequest payRequest = new PayRequest();
        UserUtils user = new UserUtils();

        @Override
        public PayRequest getPayRequest() {
            return payRequest;
        }

        @Override
        public UserUtils getUserInfo() {
            return user;
        }

        @Override
        public void setUserInfo(UserUtils userInfo) {
            user = userInfo;
        }

        @Override
        public String getOrderOrder(String key) {
            return "";
        }

        @Override
        public void setOrderOrder(String key, long value) {
        }
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = PayServer.start(0);
        }
        // Rewritten before each test, after the server exists, so the protocol layer finds its
        // address.
        server.writeConfig();
        screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        screen.payRequest.mPackageName = "com.example.game";
        // Bound to this screen, whose pay request and user the calls use.
        protocol = ProtocolDispatcher.getInstance(screen);
    }

    /** Waits for the answer of one request, which must come as what. */
    private Message message(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper between short sleeps so answers posted from the request threads
        // get handled; gives up after 10 s.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", answers.isEmpty());
        Message msg = answers.remove(0);
        // what echoes the id given to the call, which is how an answer is matched to its request.
        assertEquals(what, msg.what);
        return msg;
    }

    /** The result of a request that reached the server: arg1 0. */
    private Object answer(int what) throws InterruptedException {
        Message msg = message(what);
        assertEquals(0, msg.arg1);
        return msg.obj;
    }

    @Test
    public void ticketGivesTheUserItsTicketAndKeyUnlessTheTokenIsEmpty() throws Exception {
        protocol.doTicket(screen, handler, 1, "token-1");
        PassPbEntity.Result pass = (PassPbEntity.Result) answer(1);
        assertEquals("0000", pass.getBaseresult().getCode());
        assertFalse(pass.getPayChannelItemList().isEmpty());
        // The ticket call stores the result's TP on the screen's user, together with an RV of 8
        // characters.
        assertEquals(pass.getTp(), screen.user.getTP());
        assertEquals(8, screen.user.getRV().length());

        protocol.doTicket(screen, handler, 2, "");
        // An empty token gets code 1200 and leaves the stored TP as it was.
        assertEquals("1200", ((PassPbEntity.Result) answer(2)).getBaseresult().getCode());
        assertEquals(pass.getTp(), screen.user.getTP());
    }

    @Test
    public void aFailedCallGivesTheHandlerItsErrorCode() throws Exception {
        // The properties are shared, so the finally block puts the host back for the other tests.
        Properties config = PropertyUtil.getProperties();
        String host = config.getProperty("domain_protocol_test");
        try {
            config.setProperty("domain_protocol_test", host + "/moved");
            protocol.requestUnbind(screen, handler, 0, "com.example.game", "bank01");
            Message notFound = message(0);
            // A 404 from the server arrives as arg1, with no result object.
            assertEquals(404, notFound.arg1);
            assertNull(notFound.obj);

            config.setProperty("domain_protocol_test", "http://127.0.0.1:1");
            protocol.requestUnbind(screen, handler, 0, "com.example.game", "bank01");
            // Nothing listens on port 1 of loopback, and the failed connection comes back as arg1
            // 1.
            assertEquals(1, message(0).arg1);
        } finally {
            config.setProperty("domain_protocol_test", host);
        }
    }

    @Test
    public void aHandlerThatFailsGetsTheAnswerAgainAsAFailureAndTheTicketToasts() throws Exception {
        final List<Integer> delivered = new ArrayList<>();
        Handler failing = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                delivered.add(msg.arg1);
                if (msg.arg1 == 0) {
                    // Throws only on the success message, so the layer's handling of a handler
                    // that fails is exercised.
                    throw new IllegalStateException("screen gone");
                }
            }
        };
        protocol.doTicket(screen, failing, 1, "token-2");
        long end = System.currentTimeMillis() + 10000;
        while (delivered.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The success is delivered, the handler throws, and the same answer comes again with arg1
        // -1; for the ticket call the failure also shows this toast.
        assertEquals(Arrays.asList(0, -1), delivered);
        assertEquals("与服务器通信失败,请退出重试[P1]", ShadowToast.getTextOfLatestToast());
    }
}
