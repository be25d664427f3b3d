/*
 * Sends the bound-card list request: the caller hands in a partly filled builder, this class adds
 * the header and posts it to /bindlist, and the parsed BindCardInfoPbEntity.Result reaches the
 * handler under protocolIndex.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.BindCardInfoPbEntity;
import com.nearme.plugin.pay.protocolinterface.IBindCardListProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks for the cards the user has bound. */
public class BindCardListProtocol extends BaseProtocol implements IBindCardListProtocol {

    @Override
    public void requestBindList(BasicActivityAbstract activity, Handler handler, int protocolIndex, String packageName,
                                BindCardInfoPbEntity.Request.Builder builder) {
        // The header is set on the caller's own builder, so the builder passed in is changed by
        // this call.
        builder.setHeader(header(activity, packageName, ""));
        post(activity, handler, protocolIndex, "/bindlist", builder.build(), BindCardInfoPbEntity.Result.PARSER);
    }
}
