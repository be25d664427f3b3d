/*
 * Carries a result code, its description and a user type, all supplied by the single constructor
 * and replaceable later by setters.
 */
package com.teltavik.beans;

public class RegisterBean {
	private String desc = "";
	private int result = -1;
    private int usertype = -1;

    /**
     * Arguments come in the order result, desc, us, and the -1 and "" initializers above are
     * always overwritten here.
     */
    public RegisterBean(int result,String desc,int us) {
        this.result = result;
        this.desc = desc;
        this.usertype = us;
    }

    /**
     * @return 注册结果描述
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return 注册结果
     */
    public int getResult() {
        return result;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }
}
