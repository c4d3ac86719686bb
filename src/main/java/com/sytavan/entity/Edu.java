/*
 * Carries twelve strings, each read and written only through its own getter and setter, with no
 * logic linking one field to another. Every field starts as "", so a getter called before its
 * setter returns an empty string rather than null. A setter stores whatever it is given, null
 * included, without checking it.
 */
package com.sytavan.entity;

/**
 * Holds one institution from a reply.
 */
public class Edu {
	private String urlcode = "";
	private String orgid = "";
	private String jointime = "";
	private String address = "";
	private String orgname = "";
	private String message = "";
	private String code = "";
	/**
	 * iscard, islicense and iscollection are kept as text, not booleans, so callers must compare
	 * them as strings. An unset flag reads as "" and so never equals a non-empty value.
	 */
	private String iscard = "";
	private String islicense = "";
	private String tel = "";
	private String introduct = "";
	private String iscollection = "";

	public String getUrlcode() {
		return urlcode;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getJointime() {
		return jointime;
	}

	public void setJointime(String jointime) {
		this.jointime = jointime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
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

	public String getIscard() {
		return iscard;
	}

	public void setIscard(String iscard) {
		this.iscard = iscard;
	}

	public String getIslicense() {
		return islicense;
	}

	public void setIslicense(String islicense) {
		this.islicense = islicense;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}
}
