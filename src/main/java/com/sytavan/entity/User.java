/*
 * Stores each field in a private member and exposes it through accessors whose names do not always
 * match the member's spelling: uppercase members such as AGE, PHONE and TEL sit behind getAge,
 * getPhone and getTel. Two pairs are easy to confuse. getUsername and getUserName read the
 * separate fields username and USERNAME, and getIusertype reads usertype while getNusertype reads
 * nusertype. Setters store their argument as given without checks, and nothing links one field to
 * another.
 */
package com.sytavan.entity;

/**
 * Holds the logged-in user: the fields read from a JSON reply. Every string starts as "" so an unset field reads
 * as empty rather than null, and usertype stays -1 until it is set.
 */
public class User {
	// 这个类用来记录返回json重要数据
	private String GUID = "";
	private String NAME = "";
	private String AGE = "";
	private String CREATE_TIME = "";
	private String JOINTIME = "";
	private String STATUS = "";
	private String REALNAME = "";
	private String nation = "";
	private String urlcode = "";
	/**
	 * integral is kept as text, so arithmetic on it needs a parse first. The default "" makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private String integral = "";
	private String PHONE = "";
	private String username = "";
	private String TEL = "";
	private String LOGINTYPE = "";
	private String SEX = "";
	private String ID = "";
	private String EMAIL = "";
	private String ORGANIZATION_ID = "";
	private String USERNAME = "";

	/**
	 * The int type fields start at -1. setIusertype accepts any int, so a test for -1 cannot tell
	 * an unset field from one explicitly set to -1.
	 */
	private int usertype = -1;
	private String message = "";
	private String code = "";

	private String TEACHERID = "";// 老师ID
	private String NATIONALITY = "";// 国籍
	private String ORGID = "";
	private String PROFESSION = "";// 职业
	private String RESUME = "";// 简历
	private String EDUCATIONCERTIFICATION = "";// 学历证明
	private String ROLEID = "";// 角色用户ID
	private String TEACHERCERTIFICATION = "";// 老师
	private String CARD = "";// 身份证号
	private String EDUCATION = "";// 学历
	private String STUDENTID = "";// 学生id
	private String studentcode = "";// 学生code
	private String country = "";// 国家
	private String introduct = "";// 简介
	/**
	 * nusertype is a second type field, separate from usertype, and it also starts at -1. Setting
	 * one never changes the other.
	 */
	private int nusertype = -1;
	/**
	 * Many values come as a code plus a display name in two fields, such as area with areaname,
	 * city with cityname and province with provincename. The two halves are set separately, so one
	 * can be updated while the other still holds an older value.
	 */
	private String area = "";
	private String areaname = "";
	private String city = "";
	private String cityname = "";
	private String countryname = "";
	private String educationname = "";
	private String invitecode = "";
	private String nationalityname = "";
	private String nationname = "";
	private String nickname = "";
	private String orgname = "";
	private String pay = "";
	private String sexname = "";
	private String teaching = "";
	private String province = "";
	private String provincename = "";
	/**
	 * sign starts false and is changed only through setSign.
	 */
	private boolean sign = false;


	/**
	 * Reads the uppercase member AGE. Many accessors here follow this pattern, so when tracing a
	 * value, search by member name rather than by accessor name.
	 */
	public String getAge() {
		return AGE;
	}

	public void setAge(String age) {
		this.AGE = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getCard() {
		return CARD;
	}

	public void setCard(String card) {
		this.CARD = card;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}

	public void setCreate_time(String create_time) {
		this.CREATE_TIME = create_time;
	}

	public String getEducation() {
		return EDUCATION;
	}

	public void setEducation(String education) {
		this.EDUCATION = education;
	}

	public void setEducationcertification(String educationcertification) {
		this.EDUCATIONCERTIFICATION = educationcertification;
	}

	public String getEducationname() {
		return educationname;
	}

	public void setEducationname(String educationname) {
		this.educationname = educationname;
	}

	public void setEmail(String email) {
		this.EMAIL = email;
	}

	public void setGuid(String guid) {
		this.GUID = guid;
	}

	public void setId(String id) {
		this.ID = id;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntroduct() {
		return introduct;
	}

	public void setIntroduct(String introduct) {
		this.introduct = introduct;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	/**
	 * Reads usertype despite the Iusertype name; setIusertype below writes the same field.
	 */
	public int getIusertype() {
		return usertype;
	}

	public void setIusertype(int usertype) {
		this.usertype = usertype;
	}

	public void setJointime(String jointime) {
		this.JOINTIME = jointime;
	}

	public String getLogintype() {
		return LOGINTYPE;
	}

	public void setLogintype(String logintype) {
		this.LOGINTYPE = logintype;
	}

	/**
	 * message and code are stored as text like any other field; nothing here interprets them.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return NAME;
	}

	public void setName(String name) {
		this.NAME = name;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getNationality() {
		return NATIONALITY;
	}

	public void setNationality(String nationality) {
		this.NATIONALITY = nationality;
	}

	public String getNationalityname() {
		return nationalityname;
	}

	public void setNationalityname(String nationalityname) {
		this.nationalityname = nationalityname;
	}

	public String getNationname() {
		return nationname;
	}

	public void setNationname(String nationname) {
		this.nationname = nationname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Reads nusertype, which is independent of the usertype that getIusertype reads.
	 */
	public int getNusertype() {
		return nusertype;
	}

	public void setNusertype(int nusertype) {
		this.nusertype = nusertype;
	}

	public void setOrganization_id(String organization_id) {
		this.ORGANIZATION_ID = organization_id;
	}

	/**
	 * getOrgid reads ORGID, which is a different field from the ORGANIZATION_ID written by
	 * setOrganization_id. Setting one leaves the other as it was.
	 */
	public String getOrgid() {
		return ORGID;
	}

	public void setOrgid(String orgid) {
		this.ORGID = orgid;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	/**
	 * getPhone reads PHONE and getTel reads TEL. They are two fields, so a caller wanting a
	 * contact number must pick one and may find the other empty.
	 */
	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public String getProfession() {
		return PROFESSION;
	}

	public void setProfession(String profession) {
		this.PROFESSION = profession;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getRealname() {
		return REALNAME;
	}

	public void setRealname(String realname) {
		this.REALNAME = realname;
	}

	public String getResume() {
		return RESUME;
	}

	public void setResume(String resume) {
		this.RESUME = resume;
	}

	public void setRoleid(String roleid) {
		this.ROLEID = roleid;
	}

	public String getSex() {
		return SEX;
	}

	public void setSex(String sex) {
		this.SEX = sex;
	}

	public String getSexname() {
		return sexname;
	}

	public void setSexname(String sexname) {
		this.sexname = sexname;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public String getStatus() {
		return STATUS;
	}

	public void setStatus(String status) {
		this.STATUS = status;
	}

	public void setStudentcode(String studentcode) {
		this.studentcode = studentcode;
	}

	public void setStudentid(String studentid) {
		this.STUDENTID = studentid;
	}

	public void setTeachercertification(String teachercertification) {
		this.TEACHERCERTIFICATION = teachercertification;
	}

	public void setTeacherid(String teacherid) {
		this.TEACHERID = teacherid;
	}

	public String getTeaching() {
		return teaching;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
	}

	public String getTel() {
		return TEL;
	}

	public void setTel(String tel) {
		this.TEL = tel;
	}

	public void setUrlcode(String urlcode) {
		this.urlcode = urlcode;
	}

	/**
	 * Returns the lowercase username field, while getUserName below returns the separate USERNAME
	 * field. Each has its own setter, so writing through one leaves the other unchanged.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Reads USERNAME, not username, and the two can hold different values.
	 */
	public String getUserName() {
		return USERNAME;
	}

	public void setUserName(String username) {
		this.USERNAME = username;
	}
}
