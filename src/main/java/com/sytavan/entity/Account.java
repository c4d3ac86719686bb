package com.sytavan.entity;

/**
 * Holds the saved login row: account, password, the remember box and how many rows there are.
 */
public class Account {
	private int count = 0;
	private String account = "";
	private String pwd = "";
	private String checkbox = "";

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}
}
