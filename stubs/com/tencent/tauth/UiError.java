package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's UiError: a sign-in and sharing service, not rebuilt.
 * The error a failed call reports.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
