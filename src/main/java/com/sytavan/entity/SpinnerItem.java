package com.sytavan.entity;

/**
 * Holds one item of a drop-down list: its ID and shown value.
 */
public class SpinnerItem {
	private String id = "";
	private String value = "";

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
