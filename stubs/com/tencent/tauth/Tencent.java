package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK's Tencent: a sign-in and sharing service, not rebuilt.
 * login signs in at once with an openid that belongs to this install (a random UUID kept in the
 * app's SharedPreferences, made the first time). The share calls send nothing: they keep the last
 * request so a run can see it. Each call tells its listener on the main thread, as the SDK does
 * after its own screen closes.
 */
public class Tencent {
	/** Where the install's openid is kept. */
	public static final String PREFS = "tencent_stand_in";
	/** The Bundle of the last shareToQQ or shareToQzone call. */
	public static Bundle lastShare = null;
	/** "qq" or "qzone": where the last share went. */
	public static String lastShareTarget = null;

	private final Context context;
	private String openId = null;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return openId != null;
	}

	/**
	 * Signs in; the listener gets a JSONObject with ret 0, openid, access_token and expires_in.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString("openid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", id).commit();
		}
		openId = id;
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", id);
			response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			response.put("expires_in", "7776000");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		complete(listener, response);
		return 0;
	}

	public void logout(Context context) {
		openId = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShare = params;
		lastShareTarget = "qq";
		complete(listener, new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastShare = params;
		lastShareTarget = "qzone";
		complete(listener, new JSONObject());
	}

	/**
	 * Nothing comes back from another screen here: the listeners are told by the calls above.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void complete(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(response);
				}
			}
		});
	}
}
