/*
 * Carries five strings: sendtime, title and content, plus a message and code pair. Each starts as
 * "" and has a plain getter and setter, so nothing reads as null unless a setter was given null.
 */
package com.sytavan.entity;

/**
 * Holds one announcement of a class group.
 */
public class GroupMessage {
	private String sendtime = "";
	private String title = "";
	private String content = "";
	private String message = "";
	private String code = "";

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
