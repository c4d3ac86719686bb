/*
 * Carries nine strings with plain accessors. Each starts as "", so a missing value reads as empty,
 * never null, unless a setter was passed null.
 */
package com.sytavan.entity;

/**
 * Holds one order of the order list.
 */
public class Order {
	private String name = "";
	/**
	 * amount is text, so totals over a list need each value parsed first. The default "" makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	private String amount = "";
	/**
	 * type and ordertypeid are independent fields; nothing keeps them in step.
	 */
	private String type = "";
	private String paystatus = "";
	private String ordertypeid = "";
	private String ordertime = "";
	private String orderid = "";
	private String message = "";
	private String code = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getOrdertypeid() {
		return ordertypeid;
	}

	public void setOrdertypeid(String ordertypeid) {
		this.ordertypeid = ordertypeid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
