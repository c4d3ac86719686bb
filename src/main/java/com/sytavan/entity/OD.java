/*
 * Carries twenty-two independent strings, each with a plain getter and setter. Fields start as "",
 * so an unset value reads as an empty string, not null. Course, video and need fields sit side by
 * side on the same object. Nothing here chooses among them, so a reader decides which ones apply
 * and finds the rest empty if the reply left them out.
 */
package com.sytavan.entity;

/**
 * Holds the detail of one order.
 */
public class OD {
	private String message = "";
	private String code = "";
	private String phone = "";
	private String nickname = "";
	/**
	 * ordertype and otype are two separate fields, and setting one never changes the other. Code
	 * must read the one the reply actually filled.
	 */
	private String ordertype = "";
	private String ordertime = "";
	private String coursename = "";
	/**
	 * firstcategory and category are stored apart from their names, firsttypename and typename. An
	 * id and its name agree only if both were set from the same reply.
	 */
	private String firstcategory = "";
	private String firsttypename = "";
	private String otype = "";
	/**
	 * amount is text, so parse it before arithmetic. The default "" makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	private String amount = "";
	private String category = "";
	/**
	 * paystatus is raw text; no set of allowed values is enforced here.
	 */
	private String paystatus = "";
	private String typename = "";
	private String ordername = "";
	private String courseclass = "";
	private String coursesummary = "";
	/**
	 * orderid is only stored and never checked for being non-empty, so an object built from an
	 * incomplete reply may hold "" here.
	 */
	private String orderid = "";
	private String videosummary = "";
	private String pubusername = "";
	private String needname = "";
	private String needcontent = "";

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getFirstcategory() {
		return firstcategory;
	}

	public void setFirstcategory(String firstcategory) {
		this.firstcategory = firstcategory;
	}

	public String getFirsttypename() {
		return firsttypename;
	}

	public void setFirsttypename(String firsttypename) {
		this.firsttypename = firsttypename;
	}

	public String getOtype() {
		return otype;
	}

	public void setOtype(String otype) {
		this.otype = otype;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getOrdername() {
		return ordername;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	public String getCourseclass() {
		return courseclass;
	}

	public void setCourseclass(String courseclass) {
		this.courseclass = courseclass;
	}

	public String getCoursesummary() {
		return coursesummary;
	}

	public void setCoursesummary(String coursesummary) {
		this.coursesummary = coursesummary;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getVideosummary() {
		return videosummary;
	}

	public void setVideosummary(String videosummary) {
		this.videosummary = videosummary;
	}

	public String getPubusername() {
		return pubusername;
	}

	public void setPubusername(String pubusername) {
		this.pubusername = pubusername;
	}

	public String getNeedname() {
		return needname;
	}

	public void setNeedname(String needname) {
		this.needname = needname;
	}

	public String getNeedcontent() {
		return needcontent;
	}

	public void setNeedcontent(String needcontent) {
		this.needcontent = needcontent;
	}
}
