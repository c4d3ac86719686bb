package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK: a billing service, not rebuilt. Every payment answers
 * unpaid (resultStatus 6001), so an order paid through it stays unpaid.
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Pays the order the text describes; answers "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
