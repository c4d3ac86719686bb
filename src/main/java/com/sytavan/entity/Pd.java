/*
 * Carries five strings with plain getters and setters. score and thetime are text, so summing
 * scores or ordering by time needs parsing first. An unset field reads as "" rather than null.
 */
package com.sytavan.entity;

/**
 * Holds one entry of the points history.
 */
public class Pd {
	private String integral_way = "";
	private String score = "";
	private String thetime = "";
	private String message = "";
	private String code = "";

	public String getIntegral_way() {
		return integral_way;
	}

	public void setIntegral_way(String integral_way) {
		this.integral_way = integral_way;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getThetime() {
		return thetime;
	}

	public void setThetime(String thetime) {
		this.thetime = thetime;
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
