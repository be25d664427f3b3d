/*
 * Parses a payment result string of the form resultStatus={code};memo={text};result={data} by
 * stripping every brace and cutting out the text between fixed markers. The constructor only
 * stores the raw string. parseResult must run before the public resultStatus, memo and result
 * fields are read, because they stay empty until then. getResult recomputes the memo on each call
 * without needing parseResult, and a static table maps status codes to display messages.
 */
package com.nearme.plugin.pay.model;

import com.nearme.atlas.log.NearmeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayResult
{
  private static final String TAG = AlipayResult.class.getSimpleName();
  public static final String CODE_SUCCESS = "9000";
  public static final String CODE_CANCEL = "6001";
  public static final String CODE_UPDATE = "6000";

  private static final Map<String, String> sResultStatus = new HashMap();

  private String mResult;
  public String memo = "";

  public String resultStatus = "";
  public String result = "";
  public boolean isSignOk = true;

  public AlipayResult(String result)
  {
    this.mResult = result;
  }

  /**
   * Returns the text after start up to the first end, or to the end of content when end is null.
   * For "resultStatus=9000;memo=" with start "resultStatus=" and end ";memo", begin is 13 and stop
   * is 17, giving "9000". If substring throws, the error is logged and content is returned whole.
   */
  private String getContent(String content, String start, String end)
  {
    int begin = content.indexOf(start) + start.length();
    try
    {
      int stop = end == null ? content.length() : content.indexOf(end);
      return content.substring(begin, stop);
    }
    catch (Exception e)
    {
      NearmeLog.e(TAG, 1, e.getMessage());
    }

    return content;
  }

  public String getResult()
  {
    return getContent(this.mResult.replace("{", "").replace("}", ""), "memo=", ";result");
  }

  public void parseResult()
  {
    try
    {
      String content = this.mResult.replace("{", "").replace("}", "");
      String statusCode = getContent(content, "resultStatus=", ";memo");

      if (sResultStatus.containsKey(statusCode)) {
        this.resultStatus = sResultStatus.get(statusCode);
      }
      else {
        this.resultStatus = "";
      }
      // The raw code is appended in parentheses, so "9000" (mapped to "") yields "(9000)", a
      // listed code such as "6001" yields its message followed by "(6001)", and an unlisted code
      // also yields just "(code)".
      this.resultStatus += "(" + statusCode + ")";
      this.memo = getContent(content, "memo=", ";result");
      this.result = getContent(content, "result=", null);
    }
    catch (Exception e) {
      NearmeLog.e(TAG, 1, e.getMessage());
    }
  }

  public JSONObject string2JSON(String src, String split) {
    JSONObject json = new JSONObject();
    try {
      String[] arr = src.split(split);
      for (int i = 0; i < arr.length; ++i) {
        String[] arrKey = arr[i].split("=");
        json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
      }
    } catch (Exception e) {
      NearmeLog.e(TAG, 1, e.getMessage());
    }
    return json;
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
