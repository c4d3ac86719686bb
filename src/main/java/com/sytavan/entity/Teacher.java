/*
 * Carries twenty-seven strings plus a list of ReView objects. The strings have plain getters and
 * setters and start as "", so an unset value reads as empty, not null. The review list is created
 * with the object and is exposed only through getList_reView, which hands back the same live list.
 * Reviews are attached by adding to that list, and it stays non-null because nothing here replaces
 * it.
 */
package com.sytavan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one teacher from a reply, with the reviews of the teacher.
 */
public class Teacher {
	private String sex = "";
	private String tel = "";
	private String profession = "";
	private String teacherid = "";
	/**
	 * education and teducation are separate fields, as are card and tcard. A setter on one never
	 * changes its partner, so callers must read the one the reply filled.
	 */
	private String education = "";
	private String area = "";
	private String orgid = "";
	private String age = "";
	private String card = "";
	/**
	 * teachername, name and username are three distinct fields. The caller must choose which one
	 * to display, and any unset one reads as "".
	 */
	private String teachername = "";
	private String nation = "";
	private String urlcode = "";
	private String resume = "";
	private String nationality = "";
	private String teaching = "";
	private String message = "";
	private String code = "";
	/**
	 * score, stunum and collectedcounts are text, so parse them before arithmetic. Expect
	 * NumberFormatException on the default "".
	 */
	private String score = "";
	private String stunum = "";
	private String teducation = "";
	private String tcard = "";
	private String name = "";
	private String rec_status = "";
	private String collectedcounts = "";
	/**
	 * iscollection is a string flag, not a boolean, so compare it as text.
	 */
	private String iscollection = "";
	private String orgname = "";
	/**
	 * Created once here and never reassigned in this class, so it is never null. There is no
	 * setter, so the only way to fill it is through the reference that getList_reView returns.
	 */
	private List<ReView> list_reView = new ArrayList<ReView>();
	private String username = "";

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getUrlcode() {
		return urlcode;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getTeaching() {
		return teaching;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStunum() {
		return stunum;
	}

	public void setStunum(String stunum) {
		this.stunum = stunum;
	}

	public String getTeducation() {
		return teducation;
	}

	public void setTeducation(String teducation) {
		this.teducation = teducation;
	}

	public String getTcard() {
		return tcard;
	}

	public void setTcard(String tcard) {
		this.tcard = tcard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRec_status() {
		return rec_status;
	}

	public void setRec_status(String rec_status) {
		this.rec_status = rec_status;
	}

	public String getCollectedcounts() {
		return collectedcounts;
	}

	public void setCollectedcounts(String collectedcounts) {
		this.collectedcounts = collectedcounts;
	}

	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	/**
	 * Returns the internal list itself, not a copy, so any add, remove or clear by a caller
	 * changes this Teacher's reviews directly. Two callers holding it see each other's changes.
	 */
	public List<ReView> getList_reView() {
		return list_reView;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
