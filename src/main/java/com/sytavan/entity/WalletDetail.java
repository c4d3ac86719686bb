/*
 * Carries one wallet transaction's detail as WalletServer.GetWalletDetail fills it: order code,
 * time, name, amount, nickname and phone, plus the code and message copied from the reply's
 * errorInfo. Each field starts as "", so a getter returns null only after a setter stored null.
 */
package com.sytavan.entity;

/**
 * Holds the detail of one wallet transaction.
 */
public class WalletDetail {
	private String ordercode = "";
	private String ordertime = "";
	private String ordername = "";
	private String amount = "";
	private String nickname = "";
	private String phone = "";
	/**
	 * GetWalletDetail sets this to "-1" before parsing and overwrites it only once a row was read,
	 * so "-1" marks a missing or unreadable detail.
	 */
	private String code = "";
	private String message = "";

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getOrdername() {
		return ordername;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
