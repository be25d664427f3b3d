/*
 * Holds a phone number and an integer user type; both come from the single constructor and can
 * later be replaced through the setters.
 */
package com.teltavik.beans;

public class LoginRsp {
	 /**
     * 服务端返回的手机号码
     */
    private String phoneNum = "";
    /**
     * These "" and -1 defaults never survive construction, because the only constructor always
     * assigns both fields.
     */
    private int usertype = -1;

    public LoginRsp(String phoneNum, int usertype) {
        this.phoneNum = phoneNum;
        this.usertype = usertype;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }
}
