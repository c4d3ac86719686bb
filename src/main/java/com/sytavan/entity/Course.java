package com.sytavan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one course from a reply, with its reviews.
 */
public class Course {
	private String summary = "";
	private String starttime = "";
	private String teacherid = "";
	private String type = "";
	private String urlcode = "";
	private String coursename = "";
	private String creator = "";
	private String classes = "";
	private String price = "";
	private String address = "";
	private String typename = "";
	private String creattime = "";
	private String deadline = "";
	private String courseid = "";
	private String message = "";
	private String code = "";
	private String teachername = "";
	private String score = "";
	private String rec_status = "";
	private String isrec = "";
	private String orgname = "";
	private List<ReView> list_reView = new ArrayList<ReView>();
	private String category = "";
	private String categoryname = "";
	private String collectedcounts = "";
	private String collected = "";
	private String telphone = "";
	private String ordered = "";
	private String teaching_way = "";
	private String keyword1 = "";
	private String keyword2 = "";
	private String keyword3 = "";
	private String peonum = "";

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrlcode() {
		return urlcode;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getCreattime() {
		return creattime;
	}

	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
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

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRec_status() {
		return rec_status;
	}

	public void setRec_status(String rec_status) {
		this.rec_status = rec_status;
	}

	public String getIsrec() {
		return isrec;
	}

	public void setIsrec(String isrec) {
		this.isrec = isrec;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public List<ReView> getList_reView() {
		return list_reView;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCollectedcounts() {
		return collectedcounts;
	}

	public void setCollectedcounts(String collectedcounts) {
		this.collectedcounts = collectedcounts;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getOrdered() {
		return ordered;
	}

	public void setOrdered(String ordered) {
		this.ordered = ordered;
	}

	public String getTeaching_way() {
		return teaching_way;
	}

	public void setTeaching_way(String teaching_way) {
		this.teaching_way = teaching_way;
	}

	public String getKeyword1() {
		return keyword1;
	}

	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}

	public String getKeyword2() {
		return keyword2;
	}

	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}

	public String getKeyword3() {
		return keyword3;
	}

	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}

	public String getPeonum() {
		return peonum;
	}

	public void setPeonum(String peonum) {
		this.peonum = peonum;
	}
}
