/*
 * Holds one parsed result as plain strings: jointime, studentname and urlcode, plus a message and
 * code pair. Every field starts as the empty string, so a getter returns "" rather than null until
 * a setter stores another value.
 */
package com.sytavan.entity;

public class Gstudent {
	// 这个类用来记录返回json重要数据
	private String jointime = "";
	private String studentname = "";
	private String urlcode = "";

	private String message = "";
	private String code = "";

	public String getJointime() {
		return jointime;
	}

	public void setJointime(String jointime) {
		this.jointime = jointime;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getUrlcode() {
		return urlcode;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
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
