package com.sytavan.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Makes the dialogs a screen shows while it waits (a spinner with a message) and the short
 * result dialogs after a request.
 */
public class Loading {
	private Context context;

	public Loading(Context context) {
		this.context = context;
	}

	/**
	 * A spinner with the message; cancelable lets Back close it.
	 */
	public Dialog CreateLoadingDialog(String msg, boolean cancelable) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setPadding(20, 0, 0, 0);
		layout.addView(tv);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * A dialog that shows only the message, e.g. the result of a request.
	 */
	public Dialog createBackValueDialog(String msg) {
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setPadding(40, 30, 40, 30);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(tv);
		return dialog;
	}
}
