/*
 * Subclasses build their protobuf request from header, basePay or expendRequest and hand it to
 * post. post serializes the request and gathers the HTTP headers on the calling thread, then
 * starts one thread per request. That thread runs send, parses the bytes with the given parser,
 * passes a parsed result through onResult and sends a single message to the handler. send makes
 * one HTTPS POST with the protobuf body and reads the whole answer before parsing.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.nearme.plugin.BaseHeaderEntity;
import com.nearme.plugin.BasePayEntity;
import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.net.HttpHeaderProvider;
import com.nearme.plugin.utils.security.UserUtils;
import com.nearme.plugin.utils.util.ClientIdUtils;
import com.nearme.plugin.utils.util.DebugUtil;
import com.nearme.plugin.utils.util.MobileInfoUtility;
import com.nearme.plugin.utils.util.PriceFormat;
import com.nearme.plugin.utils.util.PropertyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * What every protocol class does: builds the header of its request entity from the user's ticket
 * and the device, posts the entity to the pay server on a worker thread and hands the answer to
 * the caller's handler as protocolIndex: arg1 0 and the result entity in obj, or arg1 the HTTP
 * status, ERROR_NETWORK when the server cannot be reached or ERROR_REQUEST when its answer cannot
 * be read (ProtocolErrorInfo's codes).
 */
abstract class BaseProtocol {

    static final String PROTOCOL_VERSION = "5.0";
    /**
     * Both share arg1 with real HTTP statuses, which post copies from HttpStatusException.
     */
    static final int ERROR_NETWORK = 1;
    static final int ERROR_REQUEST = 1002;

    /**
     * Applied separately to connecting and to each read, so a slow answer can take longer than
     * this in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Protobuf builders throw on null strings, so optional strings pass through here and go out
     * empty instead.
     */
    static String nz(String value) {
        return value == null ? "" : value;
    }

    /**
     * Order of choice is the given request, then the activity's, then a new one, so the result is
     * never null.
     */
    static PayRequest payRequestOf(BasicActivityAbstract activity, PayRequest payRequest) {
        if (payRequest != null) {
            return payRequest;
        }
        PayRequest request = activity.getPayRequest();
        return request != null ? request : new PayRequest();
    }

    /**
     * TP and RV are set only when the activity has user info. sdkVer is the version code of the
     * activity's own package, while the package field carries packageName as passed.
     */
    BaseHeaderEntity.BaseHeader header(BasicActivityAbstract activity, String packageName, String ext) {
        BaseHeaderEntity.BaseHeader.Builder header = BaseHeaderEntity.BaseHeader.newBuilder();
        header.setVersion(PROTOCOL_VERSION);
        UserUtils user = activity.getUserInfo();
        if (user != null) {
            header.setTP(nz(user.getTP()));
            header.setRV(nz(user.getRV()));
        }
        header.setSdkVer(MobileInfoUtility.getVersionCode(activity, activity.getPackageName()));
        header.setApntype(String.valueOf(MobileInfoUtility.getApnType(activity)));
        header.setImei(nz(ClientIdUtils.getClientId(activity)));
        header.setModel(nz(Build.MODEL));
        header.setPackage(nz(packageName));
        header.setExt(nz(ext));
        return header.build();
    }

    /**
     * Copies the partner's order fields into the shared BasePay block; nz lets every string field
     * be set even when the request lacks it.
     */
    BasePayEntity.BasePay basePay(PayRequest payRequest) {
        return BasePayEntity.BasePay.newBuilder()
                .setPartnercode(nz(payRequest.mPartnerId))
                .setPartnerorder(nz(payRequest.mPartnerOrder))
                .setChannelId(nz(payRequest.mChannelId))
                .setCurrencyName(nz(payRequest.mCurrencyName))
                .setNotifyurl(nz(payRequest.mNotifyUrl))
                .setAppversion(nz(payRequest.mAppVersion))
                .setRate(payRequest.mExchangeRatio)
                .setProductDesc(nz(payRequest.mProductDesc))
                .setProductName(nz(payRequest.mProductName))
                .build();
    }

    /** The order as the balance and voucher pay reads it; the price in fen. */
    ExpendPayPbEntity.request expendRequest(BasicActivityAbstract activity, PayRequest payRequest, String ext) {
        ExpendPayPbEntity.request.Builder builder = ExpendPayPbEntity.request.newBuilder();
        builder.setHeader(header(activity, payRequest.mPackageName, ext));
        builder.setCount(payRequest.mCount);
        builder.setProductname(nz(payRequest.mProductName));
        builder.setProductdesc(nz(payRequest.mProductDesc));
        builder.setPartnerid(nz(payRequest.mPartnerId));
        builder.setCallBackUrl(nz(payRequest.mNotifyUrl));
        builder.setPartnerOrder(nz(payRequest.mPartnerOrder));
        builder.setChannelId(nz(payRequest.mChannelId));
        builder.setVer(nz(payRequest.mAppVersion));
        builder.setSource(nz(payRequest.mSource));
        builder.setAttach(nz(payRequest.mAttach));
        // The order number the activity keeps for this partner order; it goes out empty when the
        // activity returns null.
        builder.setOrder(nz(activity.getOrderOrder(payRequest.mPartnerOrder)));
        // The price comes from mOriginalAmount, not mAmount.
        int priceFen = PriceFormat.yuanToFen(payRequest.mOriginalAmount);
        builder.setPrice(priceFen);
        builder.setSign(nz(payRequest.mSign));
        // The app key and the voucher fields go out only when a voucher is chosen; without one,
        // those fields stay unset.
        if (payRequest.mCurrentVouItem != null) {
            builder.setAppKey(nz(payRequest.mAppKey));
            builder.setVoucherId(payRequest.mCurrentVouItem.id);
            builder.setVoucherType(payRequest.mCurrentVouItem.type);
            builder.setVoucherCount(payRequest.mCurrentVouItem.count);
        }
        return builder.build();
    }

    /** Called on the worker thread with a result before it goes to the handler. */
    void onResult(BasicActivityAbstract activity, Object result) {
    }

    void post(BasicActivityAbstract activity, Handler handler, int protocolIndex, String path, MessageLite request,
              Parser<? extends MessageLite> parser) {
        // Uses the configured pay server host; an empty host fails in send and comes back as
        // ERROR_NETWORK.
        post(activity, handler, protocolIndex, PropertyUtil.getDomainProtocolHost(), path, request, parser);
    }

    void post(final BasicActivityAbstract activity, final Handler handler, final int protocolIndex, final String host,
              final String path, MessageLite request, final Parser<? extends MessageLite> parser) {
        // Done before the thread starts, so the worker only does the network I/O and the parsing.
        final byte[] body = request.toByteArray();
        final Map<String, String> headers = HttpHeaderProvider.getHeaderParams(activity);
        // A new thread per request, so answers can arrive in any order; protocolIndex in msg.what
        // tells them apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taken from the caller's handler, so handleMessage runs on that handler's looper
                // thread.
                Message msg = handler.obtainMessage(protocolIndex);
                try {
                    Object result = parser.parseFrom(send(host, path, headers, body));
                    onResult(activity, result);
                    msg.arg1 = 0;
                    msg.obj = result;
                } catch (HttpStatusException e) {
                    // HttpStatusException and InvalidProtocolBufferException both extend
                    // IOException, so their branches must come before the IOException one. For
                    // example, a 500 answer puts 500 in arg1.
                    msg.arg1 = e.status;
                } catch (InvalidProtocolBufferException e) {
                    msg.arg1 = ERROR_REQUEST;
                } catch (IOException e) {
                    DebugUtil.Log(path + ": " + e);
                    msg.arg1 = ERROR_NETWORK;
                }
                // One message per request for success and for every failure caught above.
                handler.sendMessage(msg);
            }
        }, "protocol" + path).start();
    }

    private static byte[] send(String host, String path, Map<String, String> headers, byte[] body) throws IOException {
        // An IOException, so post reports it as ERROR_NETWORK.
        if (TextUtils.isEmpty(host)) {
            throw new IOException("no pay server host");
        }
        // A host that starts with "http" keeps its scheme and any other gets https. Trailing
        // slashes are stripped, so "host/" joined with "/balance" gives a single slash.
        String base = host.startsWith("http") ? host : "https://" + host;
        HttpURLConnection conn = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + path).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-protobuf");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200 is thrown with its code, and the body is not read.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole answer is buffered in memory, 4096 bytes at a time, before the parser sees
            // it.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Disconnects on every path, including a thrown status error.
            conn.disconnect();
        }
    }

    /**
     * Carries the HTTP status up to post, which puts it in arg1.
     */
    static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
