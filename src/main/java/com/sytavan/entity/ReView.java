/*
 * Carries eleven strings with plain accessors and no logic between fields. Each starts as "", so
 * an unset value reads as empty, not null.
 */
package com.sytavan.entity;

/**
 * Holds one review of a course or teacher.
 */
public class ReView {
	private String content = "";
	private String commentname = "";
	private String creattime = "";
	/**
	 * score and level are separate text fields, and neither is derived from the other. Either must
	 * be parsed before numeric use, and the default "" throws NumberFormatException.
	 */
	private String score = "";
	private String level = "";
	/**
	 * rolename, nickname and phone are stored independently of commentname. A display that prefers
	 * one name must handle the fallback itself, since an unset one is just "".
	 */
	private String rolename = "";
	private String nickname = "";
	private String phone = "";
	private String urlcode = "";
	private String message = "";
	private String code = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentname() {
		return commentname;
	}

	public void setCommentname(String commentname) {
		this.commentname = commentname;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
