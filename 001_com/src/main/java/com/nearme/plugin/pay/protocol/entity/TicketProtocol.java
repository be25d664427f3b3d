package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.PassPbEntity;
import com.nearme.plugin.pay.protocolinterface.ITicketProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;
import com.nearme.plugin.utils.model.PayRequest;
import com.nearme.plugin.utils.security.UserUtils;
import com.nearme.plugin.utils.util.PropertyUtil;

/**
 * Checks the caller's token with the ticket host. A passed check gives the ticket (TP) and the
 * key the request values are derived from (SP), which go to the user of the screen.
 */
public class TicketProtocol extends BaseProtocol implements ITicketProtocol {

    @Override
    public void doTicket(BasicActivityAbstract activity, Handler handler, int protocolIndex, String token) {
        PayRequest payRequest = payRequestOf(activity, null);
        PassPbEntity.Request request = PassPbEntity.Request.newBuilder()
                .setToken(nz(token))
                .setPackage(nz(payRequest.mPackageName))
                .setPartner(nz(payRequest.mPartnerId))
                .setVersion(PROTOCOL_VERSION)
                .build();
        // This is the only protocol here that names a host; it posts to the ticket host from
        // PropertyUtil.
        post(activity, handler, protocolIndex, PropertyUtil.getDomainTicketHost(), "/ticket", request,
                PassPbEntity.Result.PARSER);
    }

    @Override
    void onResult(BasicActivityAbstract activity, Object result) {
        // Any other result type here throws ClassCastException.
        PassPbEntity.Result pass = (PassPbEntity.Result) result;
        UserUtils user = activity.getUserInfo();
        // Only code "0000" with a user present replaces the pair. Any other answer, including a
        // missing base result, leaves the old TP and SP in place.
        if (user != null && "0000".equals(pass.getBaseresult().getCode())) {
            user.TP = pass.getTp();
            user.SP = pass.getSp();
            // Called only after both TP and SP hold the new values.
            user.resetRv();
        }
    }
}
