/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the signed-in
 * user the channel adapter reports.
 */
package com.quicksdk.entity;

public class UserInfo {

    private String uid;
    private String userName;
    private String token;
    private String realName;
    private String age;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userName=" + userName + ", realName=" + realName + ", age=" + age + "}";
    }
}
