package com.nearme.platform.transfer.entity;

/**
 * ProtocolInfo to record Protocol information.
 */
public class ProtocolInfo {
    private static final String TAG = ProtocolInfo.class.getSimpleName();
    
    /** This phone has no Connnection to net **/
    public static final int ERROR_NET_INVALID = 1;

    /** User input wrong password **/
    public static final int ERROR_LOGIN_FAILED_PASSWORD_INVALID = 2;

    /** Can not connect to server **/
    public static final int ERROR_SERVER_NOT_RESPONSE = 3;

    /** IO error when get data from server. **/
    public static final int ERROR_URLLOADER_READ = 4;

    /** IO error when prepare Loader. **/
    public static final int ERROR_URLLOADER_PREPARE = 5;

    /** HTTP error. **/
    public static final int ERROR_HTTP_BASE = 6;

    /** Data parse failed after get response from server. **/
    public static final int ERROR_DATALOADER_PARSE = 7;

    /** JSON parse failed after get response from server. **/
    public static final int ERROR_JSONLOADERPARSER_PARSE = 8;

    /** Session is invalid. **/
    public static final int ERROR_SESSION_INVALID = 9;

    /** Parse PB data failed. **/
    public static final int ERROR_PROTOBUFLOADERPARSER_PARSE = 10;

    /**
     * Get Error Information.
     * 
     * @param errorCode
     *            the error code.
     * 
     * @return the Error string.
     */
    public String getErrorInfo(int errorCode) {
        // Codes without a case here, including raw HTTP status codes passed as errors by
        // DataLoader, fall to the default text with the number appended, e.g. 404 gives the
        // unknown-error text followed by "(404)".
        switch (errorCode) {
            case ProtocolInfo.ERROR_NET_INVALID:
                return "网络无连接";
            case ProtocolInfo.ERROR_LOGIN_FAILED_PASSWORD_INVALID:
                return "登录失败，用户密码错误";
            case ProtocolInfo.ERROR_SERVER_NOT_RESPONSE:
                return "服务器无响应";
            case ProtocolInfo.ERROR_URLLOADER_READ:
                return "服务器响应数据读取失败";
            case ProtocolInfo.ERROR_URLLOADER_PREPARE:
                return "服务器连接异常";
            // ERROR_HTTP_BASE is 6 and is matched only as that exact value, not as a base added to
            // a status code.
            case ProtocolInfo.ERROR_HTTP_BASE:
                return "网络响应失败.";
            case ProtocolInfo.ERROR_DATALOADER_PARSE:
                return "数据包解析失败";
            case ProtocolInfo.ERROR_JSONLOADERPARSER_PARSE:
                return "JSON数据格式错误，无法解析";
            case ProtocolInfo.ERROR_PROTOBUFLOADERPARSER_PARSE:
                return "PB数据格式错误，无法解析";
            case ProtocolInfo.ERROR_SESSION_INVALID:
                return "会话过期";
            default:
                return "未知错误." + "(" + errorCode + ")";
        }
    }
}
