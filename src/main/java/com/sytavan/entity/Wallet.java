/*
 * Holds one wallet transaction as strings: detailid, tradingtype, tradingtime, tradingnum and
 * ordercode, alongside a code and message pair. All fields default to the empty string and no
 * conversion happens here. A caller that needs tradingnum as a number or tradingtime as a date
 * must parse the string itself.
 */
package com.sytavan.entity;

public class Wallet {
	// 这个类用来记录返回json重要数据
	private String detailid = "";
	private String tradingtype = "";
	private String tradingtime = "";
	private String tradingnum = "";
	private String ordercode = "";
	private String code = "";
	private String message = "";

	public String getDetailid() {
		return detailid;
	}

	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}

	public String getTradingtype() {
		return tradingtype;
	}

	public void setTradingtype(String tradingtype) {
		this.tradingtype = tradingtype;
	}

	public String getTradingtime() {
		return tradingtime;
	}

	public void setTradingtime(String tradingtime) {
		this.tradingtime = tradingtime;
	}

	public String getTradingnum() {
		return tradingnum;
	}

	public void setTradingnum(String tradingnum) {
		this.tradingnum = tradingnum;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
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
