/*
 * Requests the pay-screen notice by posting to /notice a body built the same way as the expand-pay
 * body. The handler gets an ExpendPayPbEntity.Result.
 */
package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.ExpendPayPbEntity;
import com.nearme.plugin.pay.protocolinterface.INoticeProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks for the notice shown on the pay screens; the answer's message holds it. */
public class NoticeProtocol extends BaseProtocol implements INoticeProtocol {

    @Override
    public void requestNotice(BasicActivityAbstract activity, Handler handler, int protocolIndex, String requestUrl,
                              String useMobileNum, String paySDKVersion, String productInfo, boolean needProductID) {
        // productInfo fills the expendRequest slot that ExpandPayProtocol fills with ext;
        // otherwise the body matches the expand-pay body for the same order.
        ExpendPayPbEntity.request request = expendRequest(activity, payRequestOf(activity, null), productInfo);
        post(activity, handler, protocolIndex, "/notice", request, ExpendPayPbEntity.Result.PARSER);
    }
}
