/*
 * Carries five strings, needorderid, type, needid, code and message, each with a plain getter and
 * setter. All start as "", so if needorderid is never set a caller gets an empty string and must
 * test for it before using it as an id.
 */
package com.sytavan.entity;

/**
 * Holds the reply to placing an order.
 */
public class Seord {
	private String needorderid = "";
	private String type = "";
	private String needid = "";
	private String code = "";
	private String message = "";

	public String getNeedorderid() {
		return needorderid;
	}

	public void setNeedorderid(String needorderid) {
		this.needorderid = needorderid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNeedid() {
		return needid;
	}

	public void setNeedid(String needid) {
		this.needid = needid;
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
