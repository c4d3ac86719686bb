package com.sytavan.entity;

/**
 * Holds the reply to a registration: its code, message, the points given and the kind of account.
 */
public class RegistResult {
	private String message = "";
	private String code = "";
	private int type = 0;
	private String intergar = "";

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIntergar() {
		return intergar;
	}

	public void setIntergar(String intergar) {
		this.intergar = intergar;
	}
}
