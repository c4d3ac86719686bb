/*
 * Collects a recipient name, phone and address and submits them with the username, goodcode and
 * needscore taken from the launching intent's extras. The exchange button's listener checks the
 * three fields in order, and when none is empty SendExchange shows a loading dialog and runs
 * SendExchangeRunnable on a new thread. That thread stores the server's ErrorInfo in the shared
 * info field and posts 0 or 1 to mSendExchangeHandler. On the main thread the handler shows the
 * outcome in an alert and dismisses the loading dialog, and closing the alert ends the activity
 * only when info's code is "0".
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.PointExchangeAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Exchange;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyExchangeActivity extends Activity {
	ImageView iv_back;
	EditText et_name, et_phone, et_address;
	Button btn_exchange;
	List<Exchange> list = new ArrayList<Exchange>();
	private Dialog dialog = null;
	private Loading loading = null;
	PointServer server = null;
	PointExchangeAdapter adapter = null;
	private String username = "";
	private String goodcode = "";
	private String needscore = "";
	/**
	 * Written by the worker thread before it posts to mSendExchangeHandler, then read afterwards
	 * on the main thread by the handler and by the alert's button.
	 */
	ErrorInfo info = null;

	OnClickListener ocl_exchange = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the first empty field is reported; the request goes out only when all three
			// have at least one character, and spaces alone count as input.
			if (et_name.getText().toString().length() == 0) {
				ToastUtil.show(MyExchangeActivity.this, "请输入收件人姓名！");
			} else if (et_phone.getText().toString().length() == 0) {
				ToastUtil.show(MyExchangeActivity.this, "请输入收件人电话！");
			} else if (et_address.getText().toString().length() == 0) {
				ToastUtil.show(MyExchangeActivity.this, "请输入收件人地址！");
			} else {
				SendExchange(username, goodcode, needscore, et_name.getText()
						.toString(), et_phone.getText().toString(), et_address
						.getText().toString());
			}
		}
	};

	OnClickListener ocl_back = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MyExchangeActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myexchange);
		// The launching intent must carry extras holding these three keys for the calls below to
		// work.
		Bundle b = getIntent().getExtras();
		username = b.getString("username");
		goodcode = b.getString("goodcode");
		needscore = b.getString("needscore");
		print.out("username==" + username);
		print.out("goodcode==" + goodcode);
		print.out("needscore==" + needscore);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.myexchange_iv_back);
		iv_back.setOnClickListener(ocl_back);
		et_name = (EditText) findViewById(R.id.myexchange_et_name);
		et_phone = (EditText) findViewById(R.id.myexchange_et_telphone);
		et_address = (EditText) findViewById(R.id.myexchange_et_address);
		btn_exchange = (Button) findViewById(R.id.myexchange_btn_exchange);
		btn_exchange.setOnClickListener(ocl_exchange);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyExchangeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyExchangeActivity");
		MobclickAgent.onPause(this);
	}

	private void SendExchange(String username, String goodcode,
			String needscore, String name, String telphone, String address) {
		// Each submit creates a new Loading and dialog and replaces these fields; the handler
		// dismisses whichever dialog the field holds at that moment.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取记录,请稍后...", false);
		dialog.show();
		new Thread(new SendExchangeRunnable(username, goodcode, needscore,
				name, telphone, address)).start();
	}

	/**
	 * Carries the values read from the views on the main thread, so run never touches the
	 * EditTexts itself.
	 */
	class SendExchangeRunnable implements Runnable {
		String username = "";
		String goodcode = "";
		String needscore = "";
		String name = "";
		String telphone = "";
		String address = "";

		public SendExchangeRunnable(String username, String goodcode,
				String needscore, String name, String telphone, String address) {
			this.username = username;
			this.goodcode = goodcode;
			this.needscore = needscore;
			this.name = name;
			this.telphone = telphone;
			this.address = address;
		}

		@Override
		public void run() {

			server = new PointServer();
			info = new ErrorInfo();
			print.out("username=" + username);
			print.out("username==" + username + ";goodcode==" + goodcode
					+ ";needscore==" + needscore + ";name==" + name
					+ ";telphone==" + telphone + ";address==" + address);
			info = server.SendExchange(username, goodcode, needscore, name,
					telphone, address);

			// Only a code of "-1" counts as failure here; any other code goes to message 0, which
			// shows the server's own message.
			if (info.getCode().equals("-1")) {
				print.out("订单列表获取失败!");
				mSendExchangeHandler.sendEmptyMessage(1);
			} else {
				print.out("订单列表获取成功!");
				mSendExchangeHandler.sendEmptyMessage(0);
			}

		}
	}

	/**
	 * Created with no looper argument during field initialization on the main thread, so its
	 * messages are handled on the main thread.
	 */
	Handler mSendExchangeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				print.out("发送--积分兑换--列数据成功！");
				// For example, code "0" with the server's message shows an alert whose button
				// finishes the activity, while any other code that is not "-1" leaves the form
				// open.
				showDialog(info.getCode().toString(), info.getMessage());
				break;

			case 1:
				showDialog("-1", "兑换失败！");
				print.out("发送--积分兑换--数据失败");
				break;
			}
			// Runs after either case, so the loading dialog is dismissed whatever the outcome.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	private void showDialog(final String code, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Whether to finish is decided from info's code: "0" closes this screen,
						// and anything else, as in the failure path, keeps the form for another
						// try.
						if (info.getCode().equals("0")) {
							MyExchangeActivity.this.finish();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
