/*
 * Removes a bound card. An UnbindPbEntity.Request with a header for the package and the channel
 * name goes to /unbind, and UnbindPbEntity.Result reaches the handler.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.UnbindPbEntity;
import com.nearme.plugin.pay.protocolinterface.IUnbindProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Unbinds the card of a channel. */
public class UnbindProtocol extends BaseProtocol implements IUnbindProtocol {

    @Override
    public void requestUnbind(BasicActivityAbstract activity, Handler handler, int protocolIndex, String packageName,
                              String channel) {
        // The card is named by its channel alone; no pay request or ext is read.
        UnbindPbEntity.Request request = UnbindPbEntity.Request.newBuilder()
                .setHeader(header(activity, packageName, ""))
                .setChannel(nz(channel))
                .build();
        post(activity, handler, protocolIndex, "/unbind", request, UnbindPbEntity.Result.PARSER);
    }
}
