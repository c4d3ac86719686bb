package com.sytavan.entity;

/**
 * Holds the errorInfo of a reply: its code, message and the otherresult that came with it.
 */
public class ErrorInfo {
	private String code = "";
	private String message = "";
	private String otherresult = "";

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

	public String getOtherresult() {
		return otherresult;
	}

	public void setOtherresult(String otherresult) {
		this.otherresult = otherresult;
	}
}
