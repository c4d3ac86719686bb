package com.sytavan.entity;

/**
 * Holds one course type row: parentid links a type to its parent, sort is kept as text.
 */
public class SubMenu {
	private String id = "";
	private String name = "";
	private String parentid = "";
	private String sort = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
