/*
 * Plain mutable record with public string and int fields. The getters and setters only mirror
 * those fields, and the empty constructor leaves the initializer defaults in place.
 */
package com.teltavik.beans;

public class PhoneMs {
    public String desc = "";
    /**
     * Every int field here starts at -1 and every string at "", never null, so reading a fresh
     * object needs no null checks.
     */
    public int HRet = -1;
    public String imsi = "";
    public String Passwd = "";
    public int result = -1;
    public int Usertype = -1;

    public PhoneMs() {
    }

    public String getDesc() {
        return desc;
    }

    public int getHRet() {
        return HRet;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPasswd() {
        return Passwd;
    }

    public int getResult() {
        return result;
    }

    public int getUsertype() {
        return Usertype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHRet(int hRet) {
        HRet = hRet;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPasswd(String passwd) {
        Passwd = passwd;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUsertype(int usertype) {
        Usertype = usertype;
    }
}
