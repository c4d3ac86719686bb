/*
 * Carries eight independent strings with plain accessors and no logic between them. Each starts as
 * "", so reading a field before it is set gives an empty string, never null, unless a setter was
 * passed null.
 */
package com.sytavan.entity;

/**
 * Holds one exchange of points for a good.
 */
public class Exchange {
	/**
	 * needscore is text, so a caller that needs the number must parse it. The default "" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String needscore = "";
	private String name = "";
	private String phone = "";
	private String address = "";
	private String goodname = "";
	private String status = "";
	private String message = "";
	private String code = "";

	public String getNeedscore() {
		return needscore;
	}

	public void setNeedscore(String needscore) {
		this.needscore = needscore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
