package com.nearme.plugin.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.payserver.PayServer;
import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.JudgebankPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.SmsListPbEntity;
import com.nearme.plugin.SmsPbEntity;
import com.nearme.plugin.UnbindPbEntity;
import com.nearme.plugin.pay.protocolinterface.IServerProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;
import com.nearme.plugin.utils.util.PropertyUtil;

import org.json.JSONObject;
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
 * Each request of the pay screens goes through the dispatcher and the proxy, which loads its protocol
 * class by name, to the pay server stand-in on loopback, and its result comes back to the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolLayerTest {

    private static PayServer server;

    private PayScreen screen;
    private IServerProtocol protocol;
    private final List<Message> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(Message.obtain(msg));
        }
    };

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
        server.writeConfig();
        screen = Robolectric.buildActivity(PayScreen.class).setup().get();
        screen.payRequest.mPackageName = "com.example.game";
        screen.payRequest.mPartnerId = "2031";
        screen.payRequest.mAmount = 6;
        screen.payRequest.mOriginalAmount = 6;
        protocol = ProtocolDispatcher.getInstance(screen);
    }

    /** Waits for the answer of one request, which must come as what. */
    private Message message(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", answers.isEmpty());
        Message msg = answers.remove(0);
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
        assertEquals(pass.getTp(), screen.user.getTP());
        assertEquals(8, screen.user.getRV().length());

        protocol.doTicket(screen, handler, 2, "");
        assertEquals("1200", ((PassPbEntity.Result) answer(2)).getBaseresult().getCode());
        assertEquals(pass.getTp(), screen.user.getTP());
    }

    @Test
    public void bankCardRequestsReachTheServer() throws Exception {
        NewUserPayPbEntity.Request.Builder newUser = NewUserPayPbEntity.Request.newBuilder().setCardtype("01")
                .setAmount("6").setCardno("6222020200112233445").setMobile("13800000000")
                .setBasepay(com.nearme.plugin.BasePayEntity.BasePay.newBuilder().setPartnercode("2031"));
        protocol.newUserBankPay(screen, handler, 3, "com.example.game", newUser);
        NewUserPayPbEntity.Result order = (NewUserPayPbEntity.Result) answer(3);
        assertEquals("0000", order.getBaseresult().getCode());

        protocol.doGetCode(screen, handler, 0, "com.example.game", "", order.getPayrequestid());
        assertEquals("0000", ((SmsPbEntity.Result) answer(0)).getBaseresult().getCode());
        protocol.doVerify(screen, handler, 1, "com.example.game", "", order.getPayrequestid(), "123456");
        assertEquals("0000", ((SmsPbEntity.Result) answer(1)).getBaseresult().getCode());
        protocol.doVerify(screen, handler, 1, "com.example.game", "", "no-such-order", "123456");
        assertEquals("1100", ((SmsPbEntity.Result) answer(1)).getBaseresult().getCode());

        protocol.oldUserPay(screen, handler, 1, "02", screen.payRequest,
                OldUserPayPbEntity.Request.newBuilder().setAmount("6").setChannel("bank01"));
        OldUserPayPbEntity.Result oldUser = (OldUserPayPbEntity.Result) answer(1);
        assertEquals("0000", oldUser.getBaseresult().getCode());
        assertFalse(oldUser.getPayrequestid().isEmpty());

        protocol.requestJudgeBank(screen, handler, 4, "com.example.game", "0", "6222020200112233446");
        JudgebankPbEntity.Result bank = (JudgebankPbEntity.Result) answer(4);
        assertEquals("0000", bank.getBaseresult().getCode());
        assertEquals("01", bank.getCardtype());
        protocol.requestJudgeBank(screen, handler, 4, "com.example.game", "0", "6222020200112233445");
        assertEquals("3001", ((JudgebankPbEntity.Result) answer(4)).getBaseresult().getCode());

        protocol.requestBindList(screen, handler, 1, "com.example.game", BindCardInfoPbEntity.Request.newBuilder());
        assertEquals("0000", ((BindCardInfoPbEntity.Result) answer(1)).getBaseresult().getCode());
        protocol.requestUnbind(screen, handler, 0, "com.example.game", "bank01");
        assertEquals("0000", ((UnbindPbEntity.Result) answer(0)).getBaseresult().getCode());
    }

    @Test
    public void listsAndInfoRequestsReachTheServer() throws Exception {
        protocol.requestPayments(screen, handler, 1, "alipay", screen.payRequest, "RMB");
        PaymentsPbEntity.Result payments = (PaymentsPbEntity.Result) answer(1);
        assertEquals("alipay", payments.getChannelItem(0).getChannel());

        protocol.requestSmsList(screen, handler, 1, "460001234567890", "", screen.payRequest, "");
        SmsListPbEntity.Result sms = (SmsListPbEntity.Result) answer(1);
        assertTrue(new JSONObject(sms.getBaseresult().getMsg()).has("460001234567890"));

        protocol.requestNotice(screen, handler, 5, "", "", "", "", false);
        assertEquals("0000", ((ExpendPayPbEntity.Result) answer(5)).getBaseresult().getCode());
        protocol.requestActivityInfo(screen, handler, 6, "com.example.game", "6", "", "alipay", false);
        assertEquals("0000", ((ExpendPayPbEntity.Result) answer(6)).getBaseresult().getCode());
        protocol.requestBalance(screen, handler, 7, "", "", "");
        assertEquals("0", ((ExpendPayPbEntity.Result) answer(7)).getBaseresult().getMsg());
        protocol.requestBalanceDirect(screen, handler, 8, "", "", "6", screen);
        assertEquals("0", ((ExpendPayPbEntity.Result) answer(8)).getBaseresult().getMsg());
    }

    @Test
    public void ordersAreAcceptedButBalanceCannotPayThem() throws Exception {
        protocol.requestSimplePay(screen, handler, 1, "5", "1234", "pwd", "kbcard", "", screen.payRequest, "");
        SimplePayPbEntity.Result card = (SimplePayPbEntity.Result) answer(1);
        assertEquals("0000", card.getBaseresult().getCode());
        protocol.requestUpayPay(screen, handler, 4, "5", "smsplatform_01", "460001234567890", "judge", "",
                "13800000000", "", screen.payRequest);
        SimplePayPbEntity.Result sms = (SimplePayPbEntity.Result) answer(4);
        assertEquals("0000", sms.getBaseresult().getCode());
        assertFalse(card.getPayrequestid().equals(sms.getPayrequestid()));

        protocol.requestFastAlipay(screen, handler, 6, "6", "sign_pay", "", "", screen.payRequest);
        assertEquals("0000", ((SimplePayPbEntity.Result) answer(6)).getBaseresult().getCode());
        protocol.requestFastAlipay(screen, handler, 3, "6", "judge", "", "", screen.payRequest);
        assertEquals("1800", ((SimplePayPbEntity.Result) answer(3)).getBaseresult().getCode());

        protocol.requestExpandPay(screen, handler, 1, "");
        assertEquals("1010", ((ExpendPayPbEntity.Result) answer(1)).getBaseresult().getCode());
        protocol.requestDirectPay(screen, handler, 2, "", screen);
        assertEquals("1010", ((ExpendPayPbEntity.Result) answer(2)).getBaseresult().getCode());
    }

    @Test
    public void aFailedCallGivesTheHandlerItsErrorCode() throws Exception {
        Properties config = PropertyUtil.getProperties();
        String host = config.getProperty("domain_protocol_test");
        try {
            config.setProperty("domain_protocol_test", host + "/moved");
            protocol.requestUnbind(screen, handler, 0, "com.example.game", "bank01");
            Message notFound = message(0);
            assertEquals(404, notFound.arg1);
            assertNull(notFound.obj);

            config.setProperty("domain_protocol_test", "http://127.0.0.1:1");
            protocol.requestUnbind(screen, handler, 0, "com.example.game", "bank01");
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
        assertEquals(Arrays.asList(0, -1), delivered);
        assertEquals("与服务器通信失败,请退出重试[P1]", ShadowToast.getTextOfLatestToast());
    }
}
