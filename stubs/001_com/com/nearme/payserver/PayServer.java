package com.nearme.payserver;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.JudgebankPbEntity;
import com.nearme.plugin.NewUserPayPbEntity;
import com.nearme.plugin.OldUserPayPbEntity;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.PaymentsPbEntity;
import com.nearme.plugin.QueryResultPbEntity;
import com.nearme.plugin.SimplePayPbEntity;
import com.nearme.plugin.SmsListPbEntity;
import com.nearme.plugin.SmsPbEntity;
import com.nearme.plugin.UnbindPbEntity;
import com.nearme.plugin.utils.security.Base64Utils;
import com.nearme.plugin.utils.security.ExtraKeyUtil;
import com.nearme.plugin.utils.util.PropertyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the pay platform server (billing), which cannot be had. It listens on loopback,
 * decodes each request with the pay plugin's protobuf entities and answers from it: "0000" for
 * requests that only ask (ticket, channel lists), an accepted order with a new pay request id for
 * pay submissions, and "2004" (no result: unpaid) to every result query unless markPaid was called
 * for that pay request id. The channel list holds every channel the plugin has a controller for.
 * A pay submission for Alipay, WeChat, QQ wallet or operator SMS carries in its message the pay
 * parameters that channel's page reads, built from the order. A game or phone recharge card sent
 * to /simplepay is taken ("1012": its result follows later) under a new, unpaid pay request id
 * when it has a number of digits, a password and an amount above 0, and refused ("3002")
 * otherwise. It keeps each ticket's account: a new card's pay is answered "0001" (SMS code
 * needed), the code being the last six digits of the pay request id; the right code binds the
 * card, if it is to be saved, to that account, whose cards /bindlist and /payments list, /unbind
 * removes and /olduserpay pays (DNA cards through the Payeco plugin), unpaid. An account holds no
 * balance unless setBalance gives the account of a token one; the balance pay succeeds only when
 * that balance covers the price, and deducts it. /payments marks as last used the channel of the
 * account's order last marked paid. Start it with main (port argument, default 8787)
 * or start(port), then writeConfig() points the plugin's PropertyUtil at it.
 */
public class PayServer {

    static final String OK = "0000";

    private static final String[][] CHANNELS = {
            // channel, name, prompt, order
            {"alipay", "支付宝", "推荐有支付宝帐号的用户使用", "1"},
            {"wxpay", "微信支付", "推荐微信绑卡用户使用", "2"},
            {"qqwallet", "QQ钱包", "推荐有财付通帐号的用户使用", "3"},
            {"smsplatform", "短信支付", "运营商收取手续费", "4"},
            {"bankplatform", "储蓄卡", "无需开通网银", "5"},
            {"creditplatform", "信用卡", "无需开通网银", "6"},
            {"heepay", "游戏点卡", "可币卡、骏网一卡通", "7"},
            {"szfpay", "手机充值卡", "移动、联通、电信充值卡", "8"},
            {"tenpay", "财付通", "推荐有财付通帐号的用户使用", "9"},
            {"nowpay", "现在支付", "微信扫码支付", "10"},
    };
    private static final String SMS_AMOUNTS = "[1,2,5,10,20,30]";
    /** The channels whose pay page reads pay parameters from the order's answer (SMS: by operator). */
    private static final String PAY_PAGE_TYPES = "alipay|wxpay|nowpay|qqwallet|smsplatform_\\d+";
    private static final String QQ_APP_ID = "pay-server-stand-in";

    private final HttpServer server;
    private final Map<String, Boolean> orders = new ConcurrentHashMap<String, Boolean>();
    private final AtomicLong nextOrder = new AtomicLong(1);
    /** The account (token) of each ticket (TP) /ticket gave. */
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    /** The card number each account last had judged (/newuserpay sends it encrypted for the real server's key). */
    private final Map<String, String> judgedCards = new ConcurrentHashMap<String, String>();
    /** The new-card orders waiting for their SMS code. */
    private final Map<String, NewCard> newCards = new ConcurrentHashMap<String, NewCard>();
    /** Each account's bound cards by pay channel. */
    private final Map<String, Map<String, BindCardInfoPbEntity.BindinfoItem>> boundCards =
            new ConcurrentHashMap<String, Map<String, BindCardInfoPbEntity.BindinfoItem>>();
    /** Balances (fen) by account (the token it signed in with), set only by a test's setBalance. */
    private final Map<String, Integer> balances = new ConcurrentHashMap<String, Integer>();
    /** The account and the channel each channel order was submitted for, by pay request id. */
    private final Map<String, String[]> orderChannels = new ConcurrentHashMap<String, String[]>();
    /** The channel of the order each account last had paid: /payments marks its row as last used. */
    private final Map<String, String> lastPaidChannels = new ConcurrentHashMap<String, String>();
    private final byte[] signKey = UUID.randomUUID().toString().getBytes();

    private PayServer(HttpServer server) {
        this.server = server;
    }

    public static PayServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final PayServer payServer = new PayServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                payServer.handle(exchange);
            }
        });
        http.start();
        return payServer;
    }

    public static void main(String[] args) throws IOException {
        PayServer payServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("pay server stand-in on " + payServer.getBaseUrl());
        System.out.print(payServer.configText());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The lines of PropertyUtil's config file that point the plugin at this server. */
    public String configText() {
        String url = getBaseUrl();
        return "env=1\n" + "domain_protocol_test=" + url + "\n" + "domain_protocol_online=" + url + "\n"
                + "domain_ticket_test=" + url + "\n" + "domain_ticket_online=" + url + "\n";
    }

    /**
     * Writes PropertyUtil's config file. PropertyUtil reads that file once per process, so the same
     * values also go into the properties it has already read.
     */
    public void writeConfig() throws IOException {
        File file = new File(PropertyUtil.ENV_CONFIG_FILE_NAME);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        out.write(configText().getBytes("UTF-8"));
        out.close();
        Properties loaded = PropertyUtil.getProperties();
        if (loaded != null) {
            loaded.load(new StringReader(configText()));
        }
    }

    /** A test's own call: the order of this pay request id is paid from now on. */
    public void markPaid(String payRequestId) {
        orders.put(payRequestId, true);
        String[] accountAndChannel = orderChannels.get(payRequestId);
        if (accountAndChannel != null) {
            lastPaidChannels.put(accountAndChannel[0], accountAndChannel[1]);
        }
    }

    /** A test's own call: the balance, in fen, of the account signed in with this token. */
    public void setBalance(String token, int fen) {
        balances.put(token, fen);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer = new byte[0];
        try {
            MessageLite result = answer(exchange.getRequestURI().getPath(), body);
            if (result == null) {
                status = 404;
            } else {
                answer = result.toByteArray();
            }
        } catch (InvalidProtocolBufferException e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    private MessageLite answer(String path, byte[] body) throws InvalidProtocolBufferException {
        if ("/ticket".equals(path)) {
            PassPbEntity.Request request = PassPbEntity.Request.parseFrom(body);
            if (request.getToken().isEmpty()) {
                return PassPbEntity.Result.newBuilder().setBaseresult(result("1200", "登录失败")).build();
            }
            String tp = UUID.randomUUID().toString().replace("-", "");
            accounts.put(tp, request.getToken());
            PassPbEntity.Result.Builder pass = PassPbEntity.Result.newBuilder().setBaseresult(result(OK, ""))
                    .setTp(tp).setSp(Base64Utils.encodeBase64(ExtraKeyUtil.getSPKey()));
            for (String[] c : CHANNELS) {
                pass.addPayChannelItem(PassPbEntity.PayChannelItem.newBuilder().setChannel(c[0])
                        .setPaytypename(c[1]).setPrompt(c[2]).setOrderno(c[3]).setFrontname(c[1]));
            }
            return pass.build();
        } else if ("/sms/code".equals(path)) {
            boolean known = newCards.containsKey(SmsPbEntity.Request.parseFrom(body).getPayrequestid());
            return SmsPbEntity.Result.newBuilder()
                    .setBaseresult(known ? result(OK, "验证码已发送") : result("1100", "订单不存在")).build();
        } else if ("/sms/verify".equals(path)) {
            SmsPbEntity.Request request = SmsPbEntity.Request.parseFrom(body);
            String order = request.getPayrequestid();
            NewCard newCard = newCards.get(order);
            if (newCard == null) {
                return SmsPbEntity.Result.newBuilder().setBaseresult(result("1100", "订单不存在")).build();
            }
            // no SMS goes out: an order's code is the last six digits of its pay request id
            if (!request.getCode().equals(order.substring(order.length() - 6))) {
                return SmsPbEntity.Result.newBuilder().setBaseresult(result("1101", "验证码错误")).build();
            }
            newCards.remove(order);
            if (newCard.card != null) {
                cardsOf(newCard.account).put(newCard.card.getPaychannel(), newCard.card);
            }
            return SmsPbEntity.Result.newBuilder().setBaseresult(result(OK, "")).build();
        } else if ("/newuserpay".equals(path)) {
            NewUserPayPbEntity.Request request = NewUserPayPbEntity.Request.parseFrom(body);
            String account = accounts.get(request.getHeader().getTP());
            String cardNo = account == null ? null : judgedCards.get(account);
            if (cardNo == null) {
                return NewUserPayPbEntity.Result.newBuilder().setBaseresult(result("3001", "卡号有误"))
                        .setPayrequestid("").build();
            }
            String order = newOrder();
            // bound only when the user ticked "save this card" (support type 02)
            newCards.put(order, new NewCard(account, "02".equals(request.getSupporttype())
                    ? card(cardNo, request.getCardtype()) : null));
            return NewUserPayPbEntity.Result.newBuilder().setBaseresult(result("0001", "请输入短信验证码"))
                    .setPayrequestid(order).setPaytype("yeepaybank").build();
        } else if ("/olduserpay".equals(path)) {
            OldUserPayPbEntity.Request request = OldUserPayPbEntity.Request.parseFrom(body);
            String account = accounts.get(request.getHeader().getTP());
            if (account == null || !cardsOf(account).containsKey(request.getChannel())) {
                return OldUserPayPbEntity.Result.newBuilder().setBaseresult(result("3003", "该卡未绑定")).build();
            }
            String order = newOrder();
            orderChannels.put(order, new String[] {account, request.getChannel()});
            String payType = request.getChannel().split("\\|")[1];
            if (!"dnaBank".equals(payType)) {
                return OldUserPayPbEntity.Result.newBuilder().setBaseresult(result(OK, ""))
                        .setPayrequestid(order).setPaytype(payType).build();
            }
            // a DNA card pays in the Payeco plugin, which takes the pay request in the message
            String payecoRequest = json("orderId", order, "amount", request.getAmount());
            return OldUserPayPbEntity.Result.newBuilder().setBaseresult(result(OK, payecoRequest))
                    .setPayrequestid(order).setPaytype(payType).setDnaChannel("pluginpay").build();
        } else if ("/simplepay".equals(path) || "/fastalipay".equals(path)) {
            SimplePayPbEntity.Request request = SimplePayPbEntity.Request.parseFrom(body);
            if ("/simplepay".equals(path) && isCardPay(request.getType())) {
                return cardPay(request);
            }
            String model = request.getRequestModel();
            if ("/simplepay".equals(path) && model.isEmpty() && request.getType().matches(PAY_PAGE_TYPES)) {
                String id = newOrder();
                String account = accounts.get(request.getHeader().getTP());
                if (account != null) {
                    // an SMS order names its operator after the channel (smsplatform_NN)
                    orderChannels.put(id, new String[] {account, request.getType().replaceAll("_\\d+$", "")});
                }
                return SimplePayPbEntity.Result.newBuilder().setBaseresult(result(OK, payPageParam(request, id)))
                        .setPayrequestid(id).setModel("0").build();
            }
            if ("/fastalipay".equals(path) && ("judge".equals(model) || "query".equals(model))) {
                // no agreement is signed on this server
                return SimplePayPbEntity.Result.newBuilder().setBaseresult(result("1800", "未签约"))
                        .setPayrequestid(request.getPayrequestid()).build();
            }
            return SimplePayPbEntity.Result.newBuilder().setBaseresult(result(OK, ""))
                    .setPayrequestid(newOrder()).setModel("0").build();
        } else if ("/expendpay".equals(path) || "/directpay".equals(path)) {
            ExpendPayPbEntity.request request = ExpendPayPbEntity.request.parseFrom(body);
            // only the account's balance (which a test's setBalance gives) pays, and only the whole price
            boolean covered = payFromBalance(accounts.get(request.getHeader().getTP()), request.getPrice());
            return ExpendPayPbEntity.Result.newBuilder()
                    .setBaseresult(covered ? result(OK, "") : result("1010", "余额不足")).build();
        } else if ("/balance".equals(path)) {
            String account = accounts.get(ExpendPayPbEntity.request.parseFrom(body).getHeader().getTP());
            Integer fen = account == null ? null : balances.get(account);
            String yuan = BigDecimal.valueOf(fen == null ? 0 : fen, 2).stripTrailingZeros().toPlainString();
            return ExpendPayPbEntity.Result.newBuilder().setBaseresult(result(OK, yuan)).build();
        } else if ("/notice".equals(path) || "/activity".equals(path)) {
            ExpendPayPbEntity.request.parseFrom(body);
            return ExpendPayPbEntity.Result.newBuilder().setBaseresult(result(OK, "")).build();
        } else if ("/bindlist".equals(path)) {
            BindCardInfoPbEntity.Request request = BindCardInfoPbEntity.Request.parseFrom(body);
            return BindCardInfoPbEntity.Result.newBuilder().setBaseresult(result(OK, ""))
                    .addAllBindinfoitem(cardsOf(accounts.get(request.getHeader().getTP())).values()).build();
        } else if ("/unbind".equals(path)) {
            UnbindPbEntity.Request request = UnbindPbEntity.Request.parseFrom(body);
            boolean bound = cardsOf(accounts.get(request.getHeader().getTP())).remove(request.getChannel()) != null;
            return UnbindPbEntity.Result.newBuilder()
                    .setBaseresult(bound ? result(OK, "") : result("3003", "该卡未绑定")).build();
        } else if ("/judgebank".equals(path)) {
            JudgebankPbEntity.Request request = JudgebankPbEntity.Request.parseFrom(body);
            String cardNo = request.getCardno();
            if (!isCardNumber(cardNo)) {
                return JudgebankPbEntity.Result.newBuilder().setBaseresult(result("3001", "卡号有误")).build();
            }
            String account = accounts.get(request.getHeader().getTP());
            if (account != null) {
                judgedCards.put(account, cardNo);
            }
            // a number in the Visa or Mastercard range (4, 5) is a credit card, any other a debit card
            // that pays through the DNA check
            return JudgebankPbEntity.Result.newBuilder().setBaseresult(result(OK, ""))
                    .setCardtype(cardNo.matches("[45].*") ? "01" : "04")
                    .setBankname("银行卡").setBankcode(cardNo.substring(0, 6)).build();
        } else if ("/payments".equals(path)) {
            PaymentsPbEntity.Request request = PaymentsPbEntity.Request.parseFrom(body);
            String account = accounts.get(request.getHeader().getTP());
            String lastPaid = account == null ? null : lastPaidChannels.get(account);
            PaymentsPbEntity.Result.Builder payments = PaymentsPbEntity.Result.newBuilder()
                    .setBaseresult(result(OK, "")).setPaytypestatus("0").setValueversion("2.0").setSelectedSim("0");
            // the row of the channel last paid with is last used and frequent, as saveLastPay marks it
            for (String[] c : CHANNELS) {
                String last = c[0].equals(lastPaid) ? "1" : "0";
                payments.addChannelItem(PaymentsPbEntity.PaychannelItem.newBuilder().setChannel(c[0])
                        .setPaytypename(c[1]).setPrompt(c[2]).setOrderno(c[3]).setShowstatus("1")
                        .setLastpaytype(last).setShowtype(last).setFrontname(c[1]));
            }
            // each of the account's bound cards is a channel of its own, among the frequently used
            for (BindCardInfoPbEntity.BindinfoItem card : cardsOf(account).values()) {
                payments.addChannelItem(PaymentsPbEntity.PaychannelItem.newBuilder().setChannel(card.getPaychannel())
                        .setPaytypename(card.getBankname()).setPrompt(card.getEncrycardno()).setOrderno("0")
                        .setShowstatus("1").setLastpaytype(card.getPaychannel().equals(lastPaid) ? "1" : "0")
                        .setShowtype("1").setFrontname(card.getBankname()));
            }
            return payments.build();
        } else if ("/queryresult".equals(path)) {
            QueryResultPbEntity.Request request = QueryResultPbEntity.Request.parseFrom(body);
            if (Boolean.TRUE.equals(orders.get(request.getPayrequestid()))) {
                return QueryResultPbEntity.Result.newBuilder().setBaseresult(result(OK, "支付成功"))
                        .setSuccessPromt("支付成功").setType("0").build();
            }
            return QueryResultPbEntity.Result.newBuilder().setBaseresult(result("2004", "未支付")).build();
        } else if ("/smslist".equals(path)) {
            SmsListPbEntity.Request request = SmsListPbEntity.Request.parseFrom(body);
            String list = "{\"" + request.getImsi() + "\":" + SMS_AMOUNTS + "}";
            return SmsListPbEntity.Result.newBuilder().setBaseresult(result(OK, list)).build();
        }
        return null;
    }

    /** The /simplepay types of a game card (kebi "kbcard", Junwang "heepay_...") and a phone recharge card. */
    private static boolean isCardPay(String type) {
        return "kbcard".equals(type) || "szfpay".equals(type) || type.startsWith("heepay");
    }

    /**
     * A card sent for exchange: with a number of digits, a password and an amount above 0 it is
     * taken ("1012": its result follows later) under a new pay request id, unpaid; else refused.
     */
    private SimplePayPbEntity.Result cardPay(SimplePayPbEntity.Request request) {
        String amount = request.getAmount();
        if (!request.getCardno().matches("\\d+") || request.getCardpwd().isEmpty()
                || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
            return SimplePayPbEntity.Result.newBuilder().setBaseresult(result("3002", "卡号、密码或金额有误")).build();
        }
        return SimplePayPbEntity.Result.newBuilder().setBaseresult(result("1012", "卡已提交"))
                .setPayrequestid(newOrder()).build();
    }

    /**
     * The pay parameters that the page of the order's channel (one of PAY_PAGE_TYPES) reads from the
     * answer's message: Alipay's order (JSON), ipaynow's WeChat order (key=value pairs), the QQ
     * wallet's pay request (JSON, signed with this server's key) and the operator SMS to send (JSON).
     */
    private String payPageParam(SimplePayPbEntity.Request request, String id) {
        String type = request.getType();
        String product = request.getBasepay().getProductName();
        int fen = new BigDecimal(request.getAmount().isEmpty() ? "0" : request.getAmount()).movePointRight(2).intValue();
        String yuan = BigDecimal.valueOf(fen, 2).toPlainString();
        if ("alipay".equals(type)) {
            return json("out_trade_no", id, "subject", product, "body", request.getBasepay().getProductDesc(),
                    "total_fee", yuan);
        } else if ("wxpay".equals(type) || "nowpay".equals(type)) {
            try {
                return "mhtOrderNo=" + id + "&mhtOrderName=" + URLEncoder.encode(product, "UTF-8") + "&mhtOrderAmt="
                        + fen + "&mhtCurrencyType=156&mhtOrderType=01&payChannelType=13";
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        } else if ("qqwallet".equals(type)) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String bargainor = request.getBasepay().getPartnercode();
            String signed = "appId=" + QQ_APP_ID + "&bargainorId=" + bargainor + "&nonce=" + nonce + "&tokenId=" + id;
            return json("appId", QQ_APP_ID, "bargainorId", bargainor, "nonce", nonce, "tokenId", id,
                    "sig", Base64Utils.encodeBase64(hmacSha1(signed)), "sigType", "HMAC-SHA1");
        } else if (type.startsWith("smsplatform_")) {
            // one operator SMS to the operator's pay number, naming the amount (yuan) and the order
            return json("payType", "animepay", "port", "106588" + type.substring(12), "content",
                    "PAY" + yuan + "#" + id);
        }
        return null;
    }

    /** A JSON object of the given names and string values. */
    private static String json(String... namesAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            out.append(i == 0 ? "\"" : ",\"").append(namesAndValues[i]).append("\":\"")
                    .append(namesAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    private byte[] hmacSha1(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey, "HmacSHA1"));
            return mac.doFinal(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the price (fen) from the account's balance when the balance covers it. */
    private synchronized boolean payFromBalance(String account, int price) {
        Integer fen = account == null ? null : balances.get(account);
        if (fen == null || price <= 0 || fen < price) {
            return false;
        }
        balances.put(account, fen - price);
        return true;
    }

    private String newOrder() {
        String id = System.currentTimeMillis() + String.format("%06d", nextOrder.getAndIncrement());
        orders.put(id, false);
        return id;
    }

    private static BaseResultEntity.BaseResult result(String code, String msg) {
        return BaseResultEntity.BaseResult.newBuilder().setCode(code).setMsg(msg).build();
    }

    /** The cards bound to an account (none to an unknown one). */
    private Map<String, BindCardInfoPbEntity.BindinfoItem> cardsOf(String account) {
        if (account == null) {
            return new LinkedHashMap<String, BindCardInfoPbEntity.BindinfoItem>();
        }
        Map<String, BindCardInfoPbEntity.BindinfoItem> cards = boundCards.get(account);
        if (cards == null) {
            cards = new LinkedHashMap<String, BindCardInfoPbEntity.BindinfoItem>();
            boundCards.put(account, cards);
        }
        return cards;
    }

    /**
     * A card as bound: its pay channel is "bankplatform" or "creditplatform" (card types 01, 03, 05
     * are credit), "|dnaBank" for the DNA-checked types 04, 05, else "|yeepaybank", and "|" its
     * last four digits.
     */
    private static BindCardInfoPbEntity.BindinfoItem card(String cardNo, String cardType) {
        String tail = cardNo.substring(cardNo.length() - 4);
        String channel = (cardType.matches("0[135]") ? "creditplatform" : "bankplatform")
                + (cardType.matches("0[45]") ? "|dnaBank|" : "|yeepaybank|") + tail;
        return BindCardInfoPbEntity.BindinfoItem.newBuilder().setBankname("银行卡").setEncrycardno("**** " + tail)
                .setMaxamount("5000").setPaychannel(channel).build();
    }

    /** A new card's order waiting for its SMS code: the account, the card to bind (null: not saved). */
    private static final class NewCard {
        final String account;
        final BindCardInfoPbEntity.BindinfoItem card;

        NewCard(String account, BindCardInfoPbEntity.BindinfoItem card) {
            this.account = account;
            this.card = card;
        }
    }

    /** 12 to 19 digits passing the Luhn check. */
    static boolean isCardNumber(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
