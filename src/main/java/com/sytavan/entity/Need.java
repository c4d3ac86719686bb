/*
 * Carries twenty-seven independent strings, each with a plain getter and setter and no code tying
 * one field to another. Every field starts as "", so an unset field reads as empty and never as
 * null, unless a setter was passed null. All the reply's values are kept as text, so any typing,
 * parsing or validation is left to the code that reads this object.
 */
package com.sytavan.entity;

/**
 * Holds one need published by a student.
 */
public class Need {
	private String needid = "";
	private String theme = "";
	private String pubtime = "";
	/**
	 * price is text, so parse it before any arithmetic. Expect NumberFormatException from
	 * Integer.parseInt or Double.parseDouble on the default "" or on any non-numeric value.
	 */
	private String price = "";
	/**
	 * y and x are separate strings with no shared setter, so updating one leaves the other
	 * unchanged. Code that reads them together must set both.
	 */
	private String y = "";
	private String x = "";
	private String urlcode = "";
	/**
	 * length is a String field, not a number, and has nothing to do with String.length().
	 * getLength returns the stored text as it is.
	 */
	private String length = "";
	/**
	 * isown is kept as text rather than a boolean, so checks on it must be string comparisons. An
	 * unset isown reads as "".
	 */
	private String isown = "";
	private String message = "";
	private String code = "";
	private String content = "";
	private String phone = "";
	private String remark = "";
	private String status = "";
	private String realname = "";
	private String publisher = "";
	/**
	 * Several ids come paired with a display name: position with positionname, category with
	 * categoryname, cityid with cityname, and firstcategory with firstcategoryname. Each half is
	 * its own field, so changing an id does not refresh its name. Set both halves from the same
	 * reply to keep them consistent.
	 */
	private String positionname = "";
	private String categoryname = "";
	private String position = "";
	private String category = "";
	private String pubrole = "";
	private String address = "";
	private String cityid = "";
	private String cityname = "";
	private String firstcategoryname = "";
	private String firstcategory = "";

	public String getNeedid() {
		return needid;
	}

	public void setNeedid(String needid) {
		this.needid = needid;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getUrlcode() {
		return urlcode;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getIsown() {
		return isown;
	}

	public void setIsown(String isown) {
		this.isown = isown;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPositionname() {
		return positionname;
	}

	public void setPositionname(String positionname) {
		this.positionname = positionname;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPubrole() {
		return pubrole;
	}

	public void setPubrole(String pubrole) {
		this.pubrole = pubrole;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getFirstcategoryname() {
		return firstcategoryname;
	}

	public void setFirstcategoryname(String firstcategoryname) {
		this.firstcategoryname = firstcategoryname;
	}

	public String getFirstcategory() {
		return firstcategory;
	}

	public void setFirstcategory(String firstcategory) {
		this.firstcategory = firstcategory;
	}
}
