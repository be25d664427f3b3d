/*
 * Mutable holder for twenty public string fields, each with a getter and setter that read or write
 * the field directly, so field access and accessors share one value. Every field is an empty
 * string once construction ends: some get "" from their initializers, and the constructor assigns
 * "" to the rest.
 */
package com.teltavik.beans;

public class UniPay3rdRsp {
	public String		appid="";
	public String 		callbackURL;
	public String 		consumeCode="";
	public String		consumeName;
	public String 		consumePrice="";
	/**
	 * cpId and payType get their "" only from these initializers, because the constructor does not
	 * assign them.
	 */
	public String 		cpId="";
	public String 		desc;
	public String 		HRet;
	public String 		imsi;
	public String 		MENO;
	public String		mdn;
	public String 		merchantId;
	public String 		merchantOrderId;
	public String 		merchantOrderTime;
	public String 		payType="";
	public String 		returnURL;
	public String 		sign3;
	public String		status;
	public String 		userid;
	public String 		woorderid="";
	
	/**
	 * After this runs, all twenty fields hold "" rather than null, so each getter returns "" until
	 * a setter or a direct write changes the field.
	 */
	public UniPay3rdRsp(){
		this.appid = "";
		this.consumeCode = "";
		this.consumePrice = "";
		this.woorderid = "";
		this.returnURL = "";
		this.consumeName = "";
		this.userid = "";
		this.imsi = "";
		this.mdn = "";
		this.HRet = "";
		this.status = "";
		this.desc = "";
		this.MENO = "";
		this.callbackURL = "";
		this.merchantId = "";
		this.merchantOrderId = "";
		this.merchantOrderTime = "";
		this.sign3 = "";
	}

	/**
	 * Getters return the field as it stands, and because the fields are public, a direct write
	 * between two calls changes what the getter returns.
	 */
	public String getAppid() {
		return appid;
	}

	public String getCallbackURL() {
		return callbackURL;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	
	public String getConsumeName() {
		return consumeName;
	}

	
	public String getConsumePrice() {
		return consumePrice;
	}

	
	public String getCpId() {
		return cpId;
	}

	public String getDesc() {
		return desc;
	}

	
	public String getHRet() {
		return HRet;
	}

	
	public String getImsi() {
		return imsi;
	}

	
	public String getMENO() {
		return MENO;
	}

	public String getMdn() {
		return mdn;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public String getPayType() {
		return payType;
	}


	public String getReturnURL() {
		return returnURL;
	}

	public String getSign3() {
		return sign3;
	}

	public String getStatus() {
		return status;
	}

	public String getUserid() {
		return userid;
	}

	public String getWoorderid() {
		return woorderid;
	}

	/**
	 * Setters store the given reference without trimming or validation, so passing null replaces
	 * the "" default with null.
	 */
	public  void setAppid(String src) {
		this.appid = src;
	}

	public  void setCallbackURL(String src) {
		this.callbackURL = src;
	}

	public void setConsumeCode(String consumeCode) {
		this.consumeCode = consumeCode;
	}

	
	public void setConsumeName(String consumeName) {
		this.consumeName = consumeName;
	}

	
	public void setConsumePrice(String consumePrice) {
		this.consumePrice = consumePrice;
	}

	
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	
	public  void setDesc(String src) {
		this.desc = src;
	}

	
	public  void setHRet(String src) {
		this.HRet = src;
	}

	public  void setImsi(String src) {
		this.imsi = src;
	}

	public  void setMENO(String src) {
		this.MENO = src;
	}
	public  void setMdn(String src) {
		this.mdn = src;
	}

	
	public  void setMerchantId(String src) {
		this.merchantId = src;
	}

	
	public  void setMerchantOrderId(String src) {
		this.merchantOrderId = src;
	}

	public  void setMerchantOrderTime(String src) {
		this.merchantOrderTime = src;
	}

	public  void setPayType(String src) {
		this.payType = src;
	}


	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	public  void setSign3(String src) {
		this.sign3 = src;
	}

	
	public  void setStatus(String src) {
		this.status = src;
	}

	public  void setUserid(String src) {
		this.userid = src;
	}

	/**
	 * As with the other setters, the most recent of a setter call or a direct field write decides
	 * the stored value.
	 */
	public  void setWoorderid(String src) {
		this.woorderid = src;
	}

}
