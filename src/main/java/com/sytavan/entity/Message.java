/*
 * Carries one message record as strings: a title and content, a second title1 and content1 pair, a
 * send time, sender fields, an id and an icon. Each field starts as the empty string and is read
 * and written only through its own getter and setter. An unset field therefore reads as "", while
 * a setter given null makes its getter return null.
 */
package com.sytavan.entity;

public class Message {
	// 这个类用来记录返回json重要数据
	private String content = "";
	private String title = "";
	/**
	 * content1 and title1 are stored apart from content and title; no accessor here copies values
	 * between the two pairs.
	 */
	private String content1 = "";
	private String title1 = "";
	private String sendtime = "";

	/**
	 * The send fields are independent strings; nothing in this class checks or relates their
	 * values.
	 */
	private String sendrole = "";
	private String senduser = "";
	private String sendstatus = "";
	private String sendname = "";
	private String messageid = "";
	private String sendtype = "";
	private String icon = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendrole() {
		return sendrole;
	}

	public void setSendrole(String sendrole) {
		this.sendrole = sendrole;
	}

	public String getSenduser() {
		return senduser;
	}

	public void setSenduser(String senduser) {
		this.senduser = senduser;
	}

	public String getSendstatus() {
		return sendstatus;
	}

	public void setSendstatus(String sendstatus) {
		this.sendstatus = sendstatus;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
