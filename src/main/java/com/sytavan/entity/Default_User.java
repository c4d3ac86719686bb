package com.sytavan.entity;

/**
 * Holds the user fields read from a JSON reply. Every string starts as "" so an unset field reads
 * as empty rather than null, and usertype stays -1 until it is set.
 */
public class Default_User {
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

}
