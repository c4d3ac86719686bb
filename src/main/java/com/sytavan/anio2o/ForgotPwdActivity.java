/*
 * Lets a user reset a password by phone in two steps: one button requests an SMS code on a
 * background thread, and another checks the four fields and submits phone, code and new password
 * on a second thread. Both workers store the server reply in a shared field (validateinfo or info)
 * and then post a message code to mForgotPwdHandler, which runs on the main thread. The handler
 * reads that field, shows a toast or an alert, and closes the loading dialog. A successful code
 * request disables the code button and starts the 60-second resend countdown in timerun. Once
 * onDestroy sets destroyed, the handler drops every message.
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

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.ModServer;
import com.sytavan.server.RegisterServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

/**
 * 忘记密码
 */
public class ForgotPwdActivity extends Activity {

	EditText et_phone,et_npwd,et_ok_npwd,et_validate;
	Button btn_ok,btn_validate;
	ImageView iv_back;
	private Dialog  dialog = null;
	private Loading loading = null;
	private ModServer server = null;
	private ErrorInfo info = null;
	private ThreadForgotPhoneSend thread = null;
	boolean reg_IsSend = false; 
	/**
	 * Seconds left in the resend countdown; timerun counts it down from 60 and puts it back to 60
	 * when it reaches zero.
	 */
	private int reg_recLen = 60;
	private ErrorInfo validateinfo  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpwd);
		initView();
		
	}
	
	/**
	 * 初始化view
	 */
	private void initView()
	{
		iv_back=(ImageView) findViewById(R.id.forgotpwd_iv_back);
		iv_back.setOnClickListener(ocl_back);
		
		btn_ok=(Button) findViewById(R.id.forgotpwd_btn_ok);
		btn_ok.setOnClickListener(ocl_ok);
		
		btn_validate = (Button) findViewById(R.id.forgotpwd_btn_validate);
		btn_validate.setOnClickListener(ocl_validate);
		
		et_phone=(EditText) findViewById(R.id.forgotpwd_et_phone);
		et_npwd=(EditText) findViewById(R.id.forgotpwd_et_npwd);
		et_ok_npwd=(EditText) findViewById(R.id.forgotpwd_et_ok_pwd);
		
		et_validate = (EditText) findViewById(R.id.forgotpwd_et_validate);
	}
	
	@Override
	protected void onDestroy()
	{
		print.out("ForgotPwdActivity.onDestroy()");
		// The button is restored, destroyed is set and pending callbacks are removed so that the
		// countdown and late worker results stop touching views after teardown.
		btn_validate.setEnabled(true);
		btn_validate.setBackgroundColor(getResources().getColor(
				R.color.login_btn_bg));
		btn_validate.setText("获取验证码");
		destroyed = true;
		mForgotPwdHandler.removeCallbacks(timerun);
		mForgotPwdHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	View.OnClickListener ocl_ok = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each field needs at least two characters, so one character counts as empty. Checks
			// run in the order phone, code, password, confirmation, and the first failure shows a
			// toast and stops.
			if(et_phone.getText().length() > 1)
			{
				if(et_validate.getText().length() > 1)
				{
					if(et_npwd.getText().length() > 1)
					{
						if(et_ok_npwd.getText().length() > 1)
						{
							// Submission starts only when the confirmation text equals the new
							// password exactly.
							if(et_ok_npwd.getText().toString().equals(et_npwd.getText().toString()))
							{
								SendNewPwdData(et_phone.getText().toString(),et_validate.getText().toString(),et_npwd.getText().toString());
							}else
							{
								ToastUtil.show(ForgotPwdActivity.this, "新密码与确认密码不统一");
							}
						}else
						{
							ToastUtil.show(ForgotPwdActivity.this, "请填写确认新密码");
						}
					}else
					{
						ToastUtil.show(ForgotPwdActivity.this, "请填写新密码");
					}
				}else
				{
					ToastUtil.show(ForgotPwdActivity.this, "请填写验证码");
				}
			}else
			{
				ToastUtil.show(ForgotPwdActivity.this, "请填写手机号");
			}
		}
	};
	
	private boolean destroyed = false;

	Handler mForgotPwdHandler = new Handler(){
		public void handleMessage(Message msg) 
		{
			// Worker threads can finish after the activity is gone, so their late messages are
			// ignored here.
			if (destroyed) {
				return;
			}
			switch(msg.what)
			{
			// Message 0 comes from a submit reply with code "0". It shows the server message and
			// clears the phone, new-password and code fields; the confirmation field is left as it
			// is.
			case 0:
				showDialog(info.getMessage().toString());
				et_phone.setText("");
				et_npwd.setText("");
				et_validate.setText("");
				break;
			case 1:
				// Message 1 comes from a submit reply with code "1"; the OK button in showDialog
				// finishes the activity for this code.
				showDialog(info.getMessage().toString());
				break;
			// Codes 120000, 120001 and 120002 are posted by ThreadForgotPhoneSend for reply codes
			// "0", "-1" and "1".
			case 120000:
				// 发送成功
				print.out("发送成功！");
				SendSuccess();
				break;
			case 120001:
				// 发送失败
				print.out("发送失败？");
				ToastUtil.show(ForgotPwdActivity.this, validateinfo.getMessage());
				break;	
			case 120002:
				// 发送失败
				print.out("手机号码已存在！");
				ToastUtil.show(ForgotPwdActivity.this, validateinfo.getMessage());
				
				
				break;	
			}
			// The loading dialog from SendNewPwdData is closed after every handled message,
			// whatever its code.
			if (dialog != null && dialog.isShowing()) 
			{
				dialog.dismiss();
			}
		}
	};
	
	private View.OnClickListener ocl_validate = new View.OnClickListener() {

		@Override
		public void onClick(View v) 
		{
			print.out("发送验证码点击事件");
			print.out("et_phone.getText()=="+et_validate.getText().toString());
			print.out("et_phone.length()=="+et_phone.getText().toString().length());											

			// Only a phone number of exactly 11 characters starts a code request.
			if (et_phone.getText().toString().length() == 11) {
				reg_IsSend = true;
				thread = new ThreadForgotPhoneSend();
				// showProgress creates and shows its ProgressDialog before calling start(), so it
				// has to be called on the UI thread.
				thread.showProgress();
			} else {
				ToastUtil.show(ForgotPwdActivity.this, "提示:请输入正确的手机号码!");
			}

		}
	};
	
	/**
	 * 获取验证码线程
	 */
	class ThreadForgotPhoneSend extends Thread 
	{
		ProgressDialog progressDialogT = null;

		private void showProgress() 
		{
			progressDialogT = new ProgressDialog(ForgotPwdActivity.this);
			progressDialogT.setMessage("正在发送验证码,请稍候...");
			progressDialogT.setIndeterminate(true);
			progressDialogT.show();
			start();
		}

		@Override
		public void run() {

			RegisterServer server = new RegisterServer();
			validateinfo  = new ErrorInfo();
			// The reply is stored in validateinfo before any message is posted, so the handler can
			// read its message text. A code other than "-1", "0" or "1" posts nothing.
			validateinfo = server.SendCodeByForgotAndZfb(et_phone.getText().toString());
			
			print.out("result=="+validateinfo.getCode());
			
			if (validateinfo.getCode().equals("-1")) {
				print.out("改变按钮");
				mForgotPwdHandler.sendEmptyMessage(120001);
			} else if (validateinfo.getCode().equals("0")) {
				mForgotPwdHandler.sendEmptyMessage(120000);
			}else if(validateinfo.getCode().equals("1"))
			{
				print.out("改变按钮");
				mForgotPwdHandler.sendEmptyMessage(120002);
			}
			progressDialogT.dismiss();
			thread = null;
		}

	}
	
	/**
	 * 计时器
	 */
	Runnable timerun = new Runnable() {

		@Override
		public void run() {

			// Each tick subtracts one and reposts itself after 1000 ms. Posted first at 500 ms,
			// the label shows 59 at 0.5 s and 0 at 59.5 s. The tick at 60.5 s resets the count and
			// re-enables the button.
			if (reg_recLen > 0) {
				reg_recLen = reg_recLen - 1;
				btn_validate.setText(" 重新发送("
						+ reg_recLen + ") ");
				mForgotPwdHandler.postDelayed(this, 1000);
			}
			else if (reg_recLen == 0)
			{
				reg_recLen = 60; 
				print.out("recLen ==" + reg_recLen);
				btn_validate.setText(" 重新发送 ");
				btn_validate.setEnabled(true);
				btn_validate.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
				mForgotPwdHandler.removeCallbacks(timerun);
			}
		}
	};
	
	/**
	 * 发送验证码成功
	 */
	protected void SendSuccess() {
		print.out("发送成功");
		// The button stays disabled and grey until the countdown reaches zero or onDestroy
		// restores it.
		btn_validate.setEnabled(false);
		btn_validate.setBackgroundColor(getResources().getColor(
				R.color.gray_text));

		ToastUtil.show(ForgotPwdActivity.this, "发送验证码成功！");
		if (dialog != null && dialog.isShowing()) 
		{
			dialog.dismiss();
		}
		
		et_validate.requestFocus();
		mForgotPwdHandler.postDelayed(timerun, 500);
	}
	
	
	/**
	 * 发送修改密码数据
	 * @param phone
	 * @param code
	 * @param pwd
	 */
	protected void SendNewPwdData(String phone,String code,String pwd)
	{
		// Any earlier loading dialog is closed first so that dialog points to the one the handler
		// will dismiss.
		if (dialog != null && dialog.isShowing()) 
		{
			dialog.dismiss();
		}
		loading = new Loading(ForgotPwdActivity.this);
		dialog = loading.CreateLoadingDialog("正在提交新密码.请稍后...", false);
		dialog.show();
		
		new Thread(new ForgotSendNewPwd(phone,code,pwd)).start();
	}
	
	/** 
	 * 提交修改密码
	 */
	class ForgotSendNewPwd implements Runnable {

		/**
		 * The values are read on the main thread and passed in, so the worker does not read the
		 * EditTexts itself.
		 */
		String phone ="";
		String code = "";
		String pwd = "";
		
		public ForgotSendNewPwd(String phone,String code,String pwd)
		{
			this.phone = phone;
			this.code = code;
			this.pwd = pwd;
		}
		
		@Override
		public void run()
		{
			server = new ModServer();
			info = new ErrorInfo();
			// The reply goes into the shared info field for the handler and for showDialog. A code
			// other than "0" or "1" posts no message, so the loading dialog stays open.
			info = server.SendForgotSendNewPwd(phone, code, pwd);
			
			if(info.getCode().equals("1"))
			{
				mForgotPwdHandler.sendEmptyMessage(1);
			}else if(info.getCode().equals("0"))
			{
				mForgotPwdHandler.sendEmptyMessage(0);
			}
			
		}
	}
	
	private void showDialog(String message) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// This reads info from the latest submission; the activity closes only
						// when that code is "1".
						if(info.getCode().equals("1"))
						{
							finish();
						}
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Page tracking starts here and ends in onPause; the two calls must stay paired.
		MobclickAgent.onPageStart("ForgotPwdActivity"); //统计页面
		MobclickAgent.onResume(this);    //友盟
	}

	@Override
	public void onPause()
	{
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("ForgotPwdActivity");
		MobclickAgent.onPause(this);
	}
}
