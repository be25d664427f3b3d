/*
 * Mutable holder of nine public string fields. Each field can be read and written directly or
 * through its getter and setter, and both routes act on the same value.
 */
package com.teltavik.beans;

public class PayviaVACRsp {

	public String		balance;
	public String 		consumeCode;
	/**
	 * cpId is the only field the constructor does not assign, so its "" comes from this
	 * initializer; every field therefore starts as an empty string rather than null.
	 */
	public String 		cpId="";
	public String 		encrypt;
	public String		HRet;
	public String 		imsi;
	public String 		MENO;
	public String		status;
	public String 		payType;
	
	
	/**
	 * Takes no arguments, so callers fill the object after construction through setters or direct
	 * field writes.
	 */
	public PayviaVACRsp(){
		this.consumeCode = "";
		this.payType = "";
		this.imsi = "";
		this.HRet = "";
		this.status = "";
		this.balance = "";
		this.encrypt = "";
		this.MENO = "";
	}
	
	public String getBalance() {
		return balance;
	}

	public String getConsumeCode() {
		return consumeCode;
	}

	public String getCpId() {
		return cpId;
	}

	public String getEncrypt() {
		return encrypt;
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

	public String getPayType() {
		return payType;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Setters store whatever they are given without checks, so passing null replaces the ""
	 * default with null.
	 */
	public  void setBalance(String b) {
		this.balance = b;
	}

	
	public  void setConsumeCode(String src) {
		this.consumeCode = src;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	
	public  void setEncrypt(String src) {
		this.encrypt = src;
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

	public  void setPayType(String src) {
		this.payType = src;
	}

	
	public  void setStatus(String src) {
		this.status = src;
	}

}
