/*
 * Parses the same ';'-separated key={value} payment result string, but does it eagerly in the
 * constructor and exposes the three values only through getters. Each value is found by matching a
 * whole entry against key={...}, so the braces are part of what is matched rather than being
 * stripped first. getStatusMsg looks the parsed status up in a static code-to-message table and
 * returns "" for codes that are not listed.
 */
package com.nearme.plugin.pay.model;

import android.text.TextUtils;

import com.nearme.plugin.utils.util.DebugUtil;

import java.util.HashMap;
import java.util.Map;

public class AlipayResultV2
{
  private static final String TAG = AlipayResultV2.class.getSimpleName();
  public static final String CODE_SUCCESS = "9000";
  public static final String CODE_CANCEL = "6001";
  public static final String CODE_UPDATE = "6000";
  private static final Map<String, String> sResultStatus = new HashMap();

  private final String mOriginResult;
  private String resultStatus = "";
  private String memo = "";
  private String result = "";
  public boolean isSignOk = true;

  /**
   * A field whose key is absent stays "" rather than null, since getValue returns "" on empty
   * input or when no entry matches.
   */
  public AlipayResultV2(String result) {
    mOriginResult = result;
    resultStatus = getValue(result, "resultStatus");
    memo = getValue(result, "memo");
    this.result = getValue(result, "result");
    DebugUtil.Log(toString());
  }

  // Reads the value of an entry formatted as key={value} from a ';'-separated result string.
  private static String getValue(String content, String key) {
    if ((TextUtils.isEmpty(content)) || (TextUtils.isEmpty(key))) {
      return "";
    }
    String[] strs = content.split(";");
    for (String str : strs) {
      // The pattern must match the entire entry, and lastIndexOf keeps inner braces, so
      // result={{"a":1}} gives {"a":1}. A value that itself contains ';' is split apart by the
      // split above, so its entry no longer matches and "" is returned.
      if (str.matches(key + "=\\{[\\s\\S]*\\}")) {
        return str.substring(str.indexOf("{") + 1, str.lastIndexOf("}"));
      }
    }
    return "";
  }

  public String getMemo() {
    return memo;
  }

  public String getOriginResult() {
    return mOriginResult;
  }

  public String getResult() {
    return result;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getStatusMsg() {
    if (sResultStatus.containsKey(resultStatus)) {
      return sResultStatus.get(resultStatus);
    }

    return "";
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("AlipayResult [");
    builder.append("resultStatus=").append(this.resultStatus).append(", ");
    builder.append("memo=").append(this.memo).append(", ");
    builder.append("result=").append(this.result);
    builder.append("]");
    return builder.toString();
  }

  static
  {
    sResultStatus.put("9000", "");
    sResultStatus.put("8000", "支付结果确认中");
    sResultStatus.put("4000", "");
    sResultStatus.put("4001", "数据格式不正确");
    sResultStatus.put("6001", "用户中途取消支付操作");
    sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
    sResultStatus.put("4004", "该用户已解除绑定");
    sResultStatus.put("4005", "绑定失败或没有绑定");
    sResultStatus.put("4006", "");
    sResultStatus.put("4010", "");
    sResultStatus.put("6000", "支付服务正在进行升级操作");
    sResultStatus.put("7001", "");
  }
}
