package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's IUiListener: a sign-in and sharing service, not rebuilt.
 * Told how a login or share call ended.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
