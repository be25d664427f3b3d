package com.nearme.plugin.pay.protocol.entity;

import android.os.Handler;

import com.nearme.plugin.JudgebankPbEntity;
import com.nearme.plugin.pay.protocolinterface.IJudgeBankProtocol;
import com.nearme.plugin.utils.basic.BasicActivityAbstract;

/** Asks which bank and which kind of card a card number is; type is "1" for a credit card. */
public class JudgeBankProtocol extends BaseProtocol implements IJudgeBankProtocol {

    /**
     * The interface's requestUrl and payType arrive here as packageName and type. The package name
     * goes into the header and the type into the body.
     */
    @Override
    public void requestJudgeBank(BasicActivityAbstract activity, Handler handler, int protocolIndex,
                                 String packageName, String type, String cardNo) {
        JudgebankPbEntity.Request request = JudgebankPbEntity.Request.newBuilder()
                .setHeader(header(activity, packageName, ""))
                .setCardno(nz(cardNo))
                .setType(nz(type))
                .build();
        post(activity, handler, protocolIndex, "/judgebank", request, JudgebankPbEntity.Result.PARSER);
    }
}
