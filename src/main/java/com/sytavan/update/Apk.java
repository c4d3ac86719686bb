/*
 * Carries the server's answer about the newest version: its code and message, the base address
 * APKUR that CheckUpdateService joins with the file name, the version number and size.
 * ThreadUpdate counts an update as available only when code is "0" and version exceeds
 * Config.version.
 */
package com.sytavan.update;

/**
 * Holds the newest version the server offers: its number, file address and size.
 */
public class Apk {
	private String code = "";
	private String message = "";
	private String APKUR = "";
	private String version_code = "";
	private String creat_time = "";
	private String size = "";
	/**
	 * A Float that starts at 0 rather than null, since ThreadUpdate unboxes it in its comparison.
	 */
	private Float version = 0f;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAPKUR() {
		return APKUR;
	}

	public void setAPKUR(String APKUR) {
		this.APKUR = APKUR;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getCreat_time() {
		return creat_time;
	}

	public void setCreat_time(String creat_time) {
		this.creat_time = creat_time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public Float getVersion() {
		return version;
	}

	public void setVersion(Float version) {
		this.version = version;
	}
}
