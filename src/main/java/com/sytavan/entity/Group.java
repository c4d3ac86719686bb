/*
 * Carries twelve strings with plain getters and setters and no logic tying one field to another.
 * Each field starts as "", so an unset value reads as empty, never null, unless a setter was
 * passed null.
 */
package com.sytavan.entity;

/**
 * Holds one class group from a reply.
 */
public class Group {
	private String groupid = "";
	private String groupname = "";
	/**
	 * actualnum and grouplimit are both strings, so comparing one with the other means parsing
	 * both first. With the default "" either parse throws NumberFormatException, so a caller
	 * should handle fields the reply left unset.
	 */
	private String actualnum = "";
	private String tel = "";
	private String createtime = "";
	private String creatorrealname = "";
	private String status = "";
	private String scode = "";
	private String grouplimit = "";
	private String message = "";
	private String code = "";
	/**
	 * allowadd, like status, is stored as raw text; no fixed set of values is enforced here.
	 */
	private String allowadd = "";

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getActualnum() {
		return actualnum;
	}

	public void setActualnum(String actualnum) {
		this.actualnum = actualnum;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatorrealname() {
		return creatorrealname;
	}

	public void setCreatorrealname(String creatorrealname) {
		this.creatorrealname = creatorrealname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getGrouplimit() {
		return grouplimit;
	}

	public void setGrouplimit(String grouplimit) {
		this.grouplimit = grouplimit;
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

	public String getAllowadd() {
		return allowadd;
	}

	public void setAllowadd(String allowadd) {
		this.allowadd = allowadd;
	}
}
