/*
 * Runs the ticket check for one screen of a pay request. When the screen's ticketSuccess flag is
 * already set, fetch tells the listener at once. Otherwise it makes sure the request has a
 * UserUtils stored in PayRequestManager, gives that user to the screen, and sends doTicket with a
 * TicketHandler. The handler runs on the main thread and shows a toast when arg1 is not zero or
 * the server code is not "0000". On success it marks the user, broadcasts inside the app's own
 * package and then calls the listener.
 */
package com.nearme.plugin.pay.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nearme.atlas.log.NearmeLog;
import com.nearme.plugin.BaseResultEntity;
import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.pay.activity.BasicActivity;
import com.nearme.plugin.pay.request.ProtocolDispatcher;
import com.nearme.plugin.pay.request.ProtocolErrorInfo;
import com.nearme.plugin.pay.util.ToastUtil;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;

/**
 * Checks the pay request's token with the pay server (the ticket). When the check passes, the
 * request's user is marked and every screen of the request hears it through the
 * "nearme.plugin.action.check.ticket.finish_" + request id broadcast.
 */
public class TicketFetcher {
    private static final String TAG = TicketFetcher.class.getSimpleName();

    public interface Listener {
        void onTicketFinish();
    }

    private final BasicActivity activity;
    private final PayRequest payRequest;

    private TicketFetcher(BasicActivity activity, PayRequest payRequest) {
        this.activity = activity;
        this.payRequest = payRequest;
    }

    public static TicketFetcher with(BasicActivity activity, PayRequest payRequest) {
        return new TicketFetcher(activity, payRequest);
    }

    public void fetch(Listener listener) {
        // The short cut reads the screen's own flag, not the user's mIsTicketSuccess. The handler
        // below sets only the user's mark, and this code never sets the screen flag.
        if (activity.ticketSuccess) {
            if (listener != null) {
                listener.onTicketFinish();
            }
            return;
        }
        // Reusing the user stored under the request id lets every screen of one request share a
        // single UserUtils, so the success mark set by the handler is seen by all of them. A
        // missing user is built from the request's token, or from an empty string when there is no
        // request.
        UserUtils user = PayRequestManager.getInstance().getUserInfo(activity.requestId);
        if (user == null) {
            user = new UserUtils();
            user.setUserInfo(payRequest == null ? "" : payRequest.mToken);
            PayRequestManager.getInstance().setUserInfo(activity.requestId, user);
        }
        activity.setUserInfo(user);
        Handler handler = new TicketHandler(activity.getApplicationContext(), activity.requestId, user, listener);
        ProtocolDispatcher.getInstance(activity).doTicket(activity, handler, 1,
                payRequest == null ? "" : payRequest.mToken);
    }

    static class TicketHandler extends Handler {
        private final Context context;
        private final int requestId;
        private final UserUtils user;
        private final Listener listener;

        TicketHandler(Context context, int requestId, UserUtils user, Listener listener) {
            super(Looper.getMainLooper());
            this.context = context;
            this.requestId = requestId;
            this.user = user;
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // On either failure only a toast is shown and the listener is never called, so a
            // caller waiting on onTicketFinish hears nothing from this fetch.
            if (msg.arg1 != 0) {
                NearmeLog.i(TAG, 1, "ticket failed: " + msg.arg1);
                ToastUtil.showToast(context, ProtocolErrorInfo.getInstance().getErrorInfo(msg.arg1));
                return;
            }
            BaseResultEntity.BaseResult result = ((PassPbEntity.Result) msg.obj).getBaseresult();
            if (!"0000".equals(result.getCode())) {
                NearmeLog.i(TAG, 1, "ticket refused: " + result.getCode());
                ToastUtil.showToast(context, result.getMsg());
                return;
            }
            user.mIsTicketSuccess = true;
            // The action ends with the request id, so only screens of this request match it.
            // setPackage limits delivery to this app's package.
            context.sendBroadcast(new Intent("nearme.plugin.action.check.ticket.finish_" + requestId)
                    .setPackage(context.getPackageName()));
            if (listener != null) {
                listener.onTicketFinish();
            }
        }
    }
}
