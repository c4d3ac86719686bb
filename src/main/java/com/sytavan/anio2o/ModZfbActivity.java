/*
 * Lets the user replace the stored pay account after a verification code is sent to the bound
 * phone. Tapping the code button starts ThreadModZfbSend, which asks RegisterServer for a code. On
 * success it posts FORGETVALIDATESEND to mModZfbHandler, which runs SendSuccess and the timerun
 * countdown. Tapping submit checks the inputs, shows a loading dialog and runs ModZfbRunnable on a
 * new thread; that thread posts code 0 or 1 back to the same handler, which shows the server
 * message. The worker threads and the UI thread share info, validateinfo and the thread field, and
 * the destroyed flag stops late messages.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.ModServer;
import com.sytavan.server.RegisterServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

/**
 * UC账户信息维护-支付宝账号修改 功能类
 */
public class ModZfbActivity extends Activity {
	/* 返回 */
	ImageView iv_back;
	/* 输入新支付宝账号 */
	EditText et_nzfb;
	/* 原有支付宝账号 */
	EditText et_izfb;
	/* 提交按钮 */
	Button btn_ok;
	/* 绑定手机号 */
	TextView tv_phone;
	/* 输入验证码 */
	EditText et_validate;
	/* 获取验证码 */
	Button btn_validate;
	/**
	 * Result of the last submit. ModZfbRunnable writes it on its worker thread, and the handler
	 * and the dialog button read it on the UI thread.
	 */
	ErrorInfo info = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private ModServer server = null;
	/* 发送验证码 */
	private ThreadModZfbSend thread = null;
	boolean reg_IsSend = false;
	/**
	 * Message codes for the result of sending a code. They must differ from 0 and 1, which the
	 * handler uses for submit results.
	 */
	private static final int FORGETVALIDATESEND = 120000;
	private static final int FORGETVALIDATEFAIL = 120001;
	/**
	 * Seconds left before the code button is enabled again. timerun counts this down and puts it
	 * back to 60 when it reaches 0.
	 */
	private int reg_recLen = 60;
	private ErrorInfo validateinfo = null;
	/**
	 * Set in onDestroy so that messages still queued from worker threads are dropped and do not
	 * touch the views of a finished screen.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modzfb);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.modzfb_iv_back);
		iv_back.setOnClickListener(ocl_back);
		btn_ok = (Button) findViewById(R.id.modzfb_btn_ok);
		btn_ok.setOnClickListener(ocl_ok);
		btn_validate = (Button) findViewById(R.id.modzfb_btn_validate);
		btn_validate.setOnClickListener(ocl_validate);
		et_izfb = (EditText) findViewById(R.id.modzfb_et_izfb);
		et_nzfb = (EditText) findViewById(R.id.modzfb_et_nzfb);
		tv_phone = (TextView) findViewById(R.id.modzfb_tv_phone);
		et_validate = (EditText) findViewById(R.id.modzfb_et_validate);
		// Both fields are filled from Config.user. The phone text is later checked for length in
		// ocl_validate and sent as the target for the code.
		et_izfb.setText(Config.user.getPay());
		tv_phone.setText(Config.user.getPhone());
	}

	View.OnClickListener ocl_ok = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only emptiness is checked here. Any non-empty account or code is sent as typed.
			if (et_nzfb.getText().toString().length() < 1) {
				ToastUtil.show(ModZfbActivity.this, "请输入正确的支付宝账号");
			} else if (et_validate.getText().toString().length() < 1) {
				ToastUtil.show(ModZfbActivity.this, "请输入正确的验证码");
			} else {
				String rolename = "";
				// User type 0 gives the student role name and any other value gives the teacher
				// one. The role name is passed through to ModServer.
				if (Config.user.getIusertype() == 0) {
					rolename = "学生";
				} else {
					rolename = "教师";
				}
				SendZfbData(Config.user.getUsername(), rolename, Config.user.getPhone(), 
						et_validate.getText().toString(),Config.user.getPay(),et_nzfb.getText().toString());
			}
		}
	};

	View.OnClickListener ocl_back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	Handler mModZfbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			// Cases 0 and 1 come from ModZfbRunnable, and both show the server message. Case 0
			// also clears both inputs so the user has to enter them again.
			switch (msg.what) {
			case 0:
				showDialog(info.getMessage().toString());
				et_nzfb.setText("");
				et_validate.setText("");
				break;
			case 1:
				showDialog(info.getMessage().toString());
				break;
			case FORGETVALIDATESEND:
				print.out("发送成功！");
				SendSuccess();
				break;
			case FORGETVALIDATEFAIL:
				print.out("发送失败？");
				break;
			default:
				break;
			}
			// Closes the loading dialog from SendZfbData once the handler receives a message,
			// whichever result it carries.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	class ModZfbRunnable implements Runnable {
		String username = "";
		String rolename = "";
		String code = "";
		String tel = "";
		String pay = "";
		String newpay="";
		public ModZfbRunnable(String username, String rolename, String tel,
				String code,String pay,String newpay) {
			this.username = username;
			this.rolename = rolename;
			this.code = code;
			this.tel = tel;
			this.pay=pay;
			this.newpay=newpay;
		}

		@Override
		public void run() {
			server = new ModServer();
			info = new ErrorInfo();
			// This is a blocking call made off the UI thread. Code "1" is posted as message 1 and
			// code "0" as message 0.
			info = server.SendNewZfb(username, rolename, tel, code,pay,newpay);
			if (info.getCode().equals("1")) {
				mModZfbHandler.sendEmptyMessage(1);
			} else if (info.getCode().equals("0")) {
				mModZfbHandler.sendEmptyMessage(0);
			}
		}
	};

	private void SendZfbData(String username, String rolename, String tel,
			String code,String pay,String newpay) {
		// Closes any earlier loading dialog before the field is replaced, so a repeated submit
		// cannot leave a dialog on screen with no reference to it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在提交新支付宝.请稍后...", false);
		dialog.show();
		// The network call runs on its own thread, and its outcome returns to the UI thread only
		// through mModZfbHandler.
		new Thread(new ModZfbRunnable(username, rolename, tel, code,pay,newpay)).start();
	}

	/**
	 * 提示
	 * 
	 * @param message
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Only code "1" copies the new account into Config.user and closes the
						// screen, so "1" is treated as success.
						if (info.getCode().equals("1")) {
							Config.user.setPay(et_nzfb.getText().toString());
							finish();
						}
					}
				}).create().show();
	}

	class ThreadModZfbSend extends Thread {
		ProgressDialog progressDialogT = null;

		/**
		 * Must be called on the UI thread because it creates the dialog. It then calls start(), so
		 * each ThreadModZfbSend instance runs once.
		 */
		private void showProgress() {
			progressDialogT = new ProgressDialog(ModZfbActivity.this);
			progressDialogT.setMessage("正在发送验证码,请稍候...");
			progressDialogT.setIndeterminate(true);
			progressDialogT.show();
			start();
		}

		@Override
		public void run() {
			RegisterServer server = new RegisterServer();
			validateinfo = new ErrorInfo();
			validateinfo = server.SendCodeByForgotAndZfb(tv_phone.getText()
					.toString());
			print.out("result==" + validateinfo.getCode());
			// "-1" posts the fail message, "0" posts the sent message and starts the countdown,
			// and "1" shows the server message in a toast.
			if (validateinfo.getCode().equals("-1")) {
				mModZfbHandler.sendEmptyMessage(FORGETVALIDATEFAIL);
			} else if (validateinfo.getCode().equals("0")) {
				print.out("改变按钮");
				mModZfbHandler.sendEmptyMessage(FORGETVALIDATESEND);
			} else if (validateinfo.getCode().equals("1")) {
				print.out("改变按钮");
				ToastUtil.show(ModZfbActivity.this, validateinfo.getMessage());
			}
			// The progress dialog is closed and the thread field is cleared whatever the result
			// code was.
			progressDialogT.dismiss();
			thread = null;
		}
	}

	private View.OnClickListener ocl_validate = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			print.out("发送验证码点击事件");
			print.out("et_phone.getText()==" + tv_phone.getText().toString());
			print.out("et_phone.length()==" + tv_phone.getText().toString().length());
			// 点击发送验证码
			if (tv_phone.getText().toString().length() == 11) {
				reg_IsSend = true;
				thread = new ThreadModZfbSend();
				thread.showProgress();
			} else {
				ToastUtil.show(ModZfbActivity.this, "提示:请输入正确的手机号码!");
			}
		}
	};

	/**
	 * Reached through the handler, so it runs on the UI thread. The button stays disabled until
	 * timerun finishes counting down.
	 */
	protected void SendSuccess() {
		print.out("发送成功");
		btn_validate.setEnabled(false);
		btn_validate.setBackgroundColor(getResources().getColor(
				R.color.gray_text));
		ToastUtil.show(this, "发送验证码成功！");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		et_validate.requestFocus();
		mModZfbHandler.postDelayed(timerun, 500);
	}

	/**
	 * Example: starting at 60, the first tick comes 500 ms after success and shows 59, then one
	 * tick follows each second. After the tick that shows 0, the next run sees 0, resets the value
	 * to 60 and enables the button, about 60.5 s after success.
	 */
	Runnable timerun = new Runnable() {
		public void run() {
			if (reg_recLen > 0) {
				reg_recLen--;
				btn_validate.setText(" 重新发送(" + reg_recLen + ") ");
				mModZfbHandler.postDelayed(this, 1000);
			} else if (reg_recLen == 0) {
				reg_recLen = 60;
				print.out("recLen ==" + reg_recLen);
				btn_validate.setText(" 重新发送 ");
				btn_validate.setEnabled(true);
				btn_validate.setBackgroundColor(getResources().getColor(
						R.color.login_btn_bg));
				mModZfbHandler.removeCallbacks(timerun);
			}
		}
	};

	@Override
	protected void onPause() {
		print.out("RegistActivity.onPause()");
		MobclickAgent.onPageEnd("ModZfbActivity");
		MobclickAgent.onPause(this);
		et_nzfb.setText("");
		et_validate.setText("");
		// Stops the countdown while paused. onResume restarts it from the current reg_recLen
		// instead of from 60.
		mModZfbHandler.removeCallbacks(timerun);
		mModZfbHandler.removeCallbacks(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		print.out("RegistActivity.onDestroy()");
		btn_validate.setEnabled(true);
		btn_validate.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
		btn_validate.setText("获取验证码");
		destroyed = true;
		mModZfbHandler.removeCallbacks(timerun);
		// Clears every pending tick and queued worker message, together with the destroyed check
		// in the handler.
		mModZfbHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModZfbActivity");
		MobclickAgent.onResume(this);
		// A disabled button means a countdown was running. Removing the callback before posting it
		// keeps a single tick chain, so the count does not drop twice per second.
		if (!btn_validate.isEnabled()) {
			mModZfbHandler.removeCallbacks(timerun);
			mModZfbHandler.postDelayed(timerun, 1000);
		}
	}
}
