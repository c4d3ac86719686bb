/*
 * Adds six strings to whatever Gstudent holds, each with a plain getter and setter that touch only
 * the field declared here. Every one starts as "", so an unset value reads as empty. age is text
 * and must be parsed before any numeric use.
 */
package com.sytavan.entity;

/**
 * Holds one student of a class group: the join data of Gstudent and the student's own fields.
 */
public class Student extends Gstudent {
	private String id = "";
	private String studentgroupid = "";
	private String status = "";
	private String sex = "";
	private String age = "";
	private String tel = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentgroupid() {
		return studentgroupid;
	}

	public void setStudentgroupid(String studentgroupid) {
		this.studentgroupid = studentgroupid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
