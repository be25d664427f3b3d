/*
 * Requests the offers for an order by posting the expand-pay style body to /activity. The handler
 * gets an ExpendPayPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.IOperatingActivityProtocal;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks for the offers running on a channel for the order; the answer's message holds them. */
public class OperatingActivityProtocal extends BaseProtocol implements IOperatingActivityProtocal {

    @Override
    public void requestActivityInfo(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                    String requestUrl, String paySdkVersion, String username, String productInfo,
                                    boolean needProductID) {
        // This is the same body that NoticeProtocol and ExpandPayProtocol build from the
        // activity's pay request, with productInfo in the ext slot, so all three paths see the
        // same order data.
        ExpendPayPbEntity.request request = expendRequest(activity, payRequestOf(activity, null), productInfo);
        post(activity, handler, protocolIndex, "/activity", request, ExpendPayPbEntity.Result.PARSER);
    }
}
