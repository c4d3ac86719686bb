package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory: a sharing service, not rebuilt.
 * Its api sends nothing: it keeps the app id last registered and the last request handed to it,
 * so a run can see what was shared.
 */
public class WXAPIFactory {
	/** App id of the last registerApp call. */
	public static String registeredAppId = null;
	/** The last request handed to sendReq. */
	public static SendMessageToWX.Req lastReq = null;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				lastReq = req;
				return true;
			}
		};
	}
}
