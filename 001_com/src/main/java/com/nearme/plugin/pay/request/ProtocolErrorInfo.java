/*
 * Shared single instance of ProtocolInfo that turns a numeric error code into a Chinese message
 * for the user.
 */
package com.nearme.plugin.pay.request;

import com.nearme.platform.transfer.entity.ProtocolInfo;

public class ProtocolErrorInfo extends ProtocolInfo {

	private static ProtocolErrorInfo instance = null;

	private ProtocolErrorInfo() {

	}

	public static ProtocolErrorInfo getInstance() {
		if (instance == null) {

			instance = new ProtocolErrorInfo();
		}
		return instance;

	}

	/**
	 * Most messages carry their code in brackets. 1010 and 5555 share one text with the code
	 * appended. Codes 1, 1007 and 1012 return plain text without a code. Any unlisted code takes
	 * the default text, so 42 yields "…[42]".
	 */
	@Override
	public String getErrorInfo(int errorType) {
		String errorInfo;
		switch (errorType) {
		case 1002:
			errorInfo = "请求失败，请稍后重试。[1002]";
			break;
		case 1:
			errorInfo = "网络无连接";
			break;
		case 1003:
			errorInfo = "您的账号已超过最大限额，请联系客服。[1003]";
			break;
		case 1100:
			errorInfo = "请求失败，请联系客服。[1100]";
			break;
		case 1200:
			errorInfo = "登录失败，请联系客服。[1200]";
			break;
		case 1201:
			errorInfo = "登录失败，请联系客服。[1201]";
			break;
		case 5004:
			errorInfo = "登录失败，请联系客服。[5004]";
			break;
		case 5005:
			errorInfo = "登录失败，请联系客服。[5005]";
			break;
		case 5003:
			errorInfo = "请求失败，请换其他支付方式。[5003]";
			break;
		case 1010:
        case 5555:
            errorInfo = "支付失败[" + errorType + "]";
            break;
		case 1007:
			errorInfo = "版本无更新";
			break;
		case 1012:
			errorInfo = "正在处理中";
			break;
		default:
			errorInfo = "请求失败，请换其他支付方式。[" + errorType + "]";
			break;
		}
        return errorInfo;
	}
}
