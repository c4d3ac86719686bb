/*
 * Nine strings with plain getters and setters. Every field starts as "", so an unset one reads as
 * empty rather than null.
 */
package com.sytavan.entity;

/**
 * Holds one good of the points store.
 */
public class Store {
	private String id = "";
	/**
	 * needscore is text, so comparing it with another number needs a parse first. The default ""
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	private String needscore = "";
	private String url = "";
	private String introduction = "";
	/**
	 * validitydate is kept as raw text; nothing here parses it or checks it against the current
	 * time.
	 */
	private String validitydate = "";
	private String goodname = "";
	private String status = "";
	private String message = "";
	private String code = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNeedscore() {
		return needscore;
	}

	public void setNeedscore(String needscore) {
		this.needscore = needscore;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getValiditydate() {
		return validitydate;
	}

	public void setValiditydate(String validitydate) {
		this.validitydate = validitydate;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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
