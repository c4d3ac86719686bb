package com.sytavan.entity;

/**
 * Holds one choice of a picker: its id, name and shown value.
 */
public class Choose {
	private String id = "";
	private String value = "";
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
