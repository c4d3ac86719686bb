/*
 * Carries one hot search keyword, name, with the code and message of the reply it came from; each
 * field starts as "".
 */
package com.sytavan.util;

/**
 * Holds one hot search keyword.
 */
public class Hot {
	private String code = "";
	private String message = "";
	private String name = "";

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
