/*
 * Lets the signed-in user move their account to a new phone number in two server round trips, each
 * run on a background thread that reports back through one Handler. Tapping the code button with
 * an 11-character new number starts ThreadModPhoneSend, whose reply code picks a handler message;
 * a sent code disables the button and starts a 60-step countdown posted on the same handler.
 * Tapping confirm checks the fields and runs ModPhone, which stores the reply in the shared info
 * field before posting, so the handler and the alert dialog read it afterwards. onDestroy sets a
 * flag the handler checks, so replies from still-running threads are dropped.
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
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.ModServer;
import com.sytavan.server.RegisterServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class ModPhoneActivity extends Activity 
{
	// 加载界面等待动画
	private Dialog dialog = null;
	private Loading loading = null;
	// 通讯类
	private ModServer server = null;
	private ErrorInfo info = null;
	private ThreadModPhoneSend thread = null;
	// 发送验证码用的变量
	boolean reg_IsSend = false;
	/**
	 * Seconds left in the resend countdown; timerun counts it down to 0 and then puts it back to
	 * 60 for the next send.
	 */
	private int reg_recLen = 60;
	/**
	 * Reply to the code request, written by ThreadModPhoneSend before it posts, so case 120002 can
	 * show its text.
	 */
	private ErrorInfo validateinfo = null;

	Button btn_ok;
	Button btn_validate;
	EditText et_iphone,et_pwd,et_nphone,et_validate;
	ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_modphone);

		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView()
	{
		//返回控件
		iv_back=(ImageView)findViewById(R.id.modphone_iv_back);
		iv_back.setOnClickListener(ocl_back);
		//确认修改控件
		btn_ok=(Button)findViewById(R.id.modphone_btn_ok);
		btn_ok.setOnClickListener(ocl_ok);
		//发送验证码按钮
		btn_validate=(Button)findViewById(R.id.modphone_btn_validate);
		btn_validate.setOnClickListener(ocl_validate);
		//当前手机号文本框
		et_iphone=(EditText)findViewById(R.id.modphone_et_iphone);
		//当前登陆密码文本框
		et_pwd=(EditText)findViewById(R.id.modphone_et_pwd);
		//新的手机号文本框
		et_nphone=(EditText)findViewById(R.id.modphone_et_nphone);
		//验证码文本框
		et_validate=(EditText)findViewById(R.id.modphone_et_validate);
		
		// Shows the current number of the signed-in user held in Config; the same value is sent as
		// the old phone on submit.
		et_iphone.setText(Config.user.getPhone().toString());
	}

	View.OnClickListener ocl_ok = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Checks only that each field is non-empty, in this order, and reports the first empty
			// one; the 11-character rule applies only when requesting a code.
			if(et_pwd.getText().toString().length()<1)
				ToastUtil.show(ModPhoneActivity.this, "请输入正确的密码");
			else if(et_nphone.getText().toString().length()<1)
				ToastUtil.show(ModPhoneActivity.this, "请输入新的手机号码");
			else if(et_validate.getText().toString().length()<1)
				ToastUtil.show(ModPhoneActivity.this, "请输入正确的验证码");
			else
			{
				String rolename;
				// A user type of 0 sends the student role name; any other value sends the teacher
				// role name.
				if(Config.user.getIusertype()==0)
				{
					rolename="学生";
				}
				else
				{
					rolename="教师";
				}
				SendPhoneData(rolename, et_validate.getText().toString(), et_pwd.getText().toString(), Config.user.getPhone().toString(), et_nphone.getText().toString());
			}
		}
	};
	View.OnClickListener ocl_back = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * 处理数据
	 */
	private boolean destroyed = false;

	Handler mModPhoneHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Worker threads can still post after onDestroy has cleared the queue; this flag drops
			// those messages so no dialog is built on a finished activity.
			if (destroyed) {
				return;
			}
			switch (msg.what)
			{
				// Failure: shows the server message and clears the password, new number and code
				// so the user types them again.
				case 0:
				{
					showDialog(info.getMessage().toString());
					et_pwd.setText("");
					et_nphone.setText("");
					et_validate.setText("");
					break;
				}
				// Success: the fields are kept, because the alert's OK button reads the new number
				// from et_nphone.
				case 1:
				{
					showDialog(info.getMessage().toString());
					break;
				}
				// Codes 120000, 120001 and 120002 come from ThreadModPhoneSend for server results
				// "0", "-1" and "1" in that order.
				case 120000:
				{
					print.out("发送成功！");
					SendSuccess();
					break;
				}
				case 120001:
				{
					print.out("发送失败？");
					break;
				}
				case 120002:
				{
					print.out("发送失败？");
					ToastUtil.show(ModPhoneActivity.this, validateinfo.getMessage());
					break;
				}
			}
			// Runs after every message, closing the loading dialog opened by SendPhoneData if it
			// is still up.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	};

	/**
	 * 新的手机号获取验证码点击事件
	 */
	private View.OnClickListener ocl_validate = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			print.out("发送验证码点击事件");
			print.out("et_nphone.getText()==" + et_nphone.getText().toString());
			print.out("et_nphone.length()==" + et_nphone.getText().toString().length());

			// Exactly 11 characters are required; the text is not checked for digits.
			if (et_nphone.getText().toString().length() == 11)
			{
				reg_IsSend = true;
				// showProgress starts the thread itself, so calling start here as well would throw
				// IllegalThreadStateException.
				thread = new ThreadModPhoneSend();
				thread.showProgress();
			}
			else
			{
				ToastUtil.show(ModPhoneActivity.this, "提示:请输入正确的手机号码!");
			}
		}
	};

	@Override
	public void onPause()
	{
		super.onPause();
		// The page name must match the one in onResume so the analytics library pairs the start
		// and end.
		MobclickAgent.onPageEnd("ModPhoneActivity");
		MobclickAgent.onPause(this);
	}

	//发送验证码成功后进行倒计时
	Runnable timerun = new Runnable()
	{
		public void run()
		{
			// Example: starting at 60, the first run 500 ms after SendSuccess shows 59 and each
			// run one second later lowers it by one; the run that finds 0 resets it to 60 and
			// re-enables the button, about 60.5 seconds after the send.
			if (reg_recLen > 0)
			{
				reg_recLen--;
				btn_validate.setText(" 重新发送(" + reg_recLen + ") ");
				mModPhoneHandler.postDelayed(this, 1000);
			}
			else if (reg_recLen == 0)
			{
				reg_recLen = 60;
				print.out("recLen ==" + reg_recLen);
				btn_validate.setText(" 重新发送 ");
				btn_validate.setEnabled(true);
				btn_validate.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
				mModPhoneHandler.removeCallbacks(timerun);
			}
		}
	};
	/**
	 * 新手机发送验证码进程类
	 */
	class ThreadModPhoneSend extends Thread
	{
		ProgressDialog progressDialogT = null;

		/**
		 * Opens the progress dialog on the calling UI thread first and only then starts this
		 * thread, which dismisses it once the reply is handled.
		 */
		private void showProgress()
		{
			progressDialogT = new ProgressDialog(ModPhoneActivity.this);
			progressDialogT.setMessage("正在发送验证码,请稍候...");
			progressDialogT.setIndeterminate(true);
			progressDialogT.show();
			this.start();
		}

		@Override
		public void run()
		{
			RegisterServer server = new RegisterServer();
			validateinfo = new ErrorInfo();
			validateinfo = server.SendCode(et_nphone.getText().toString());
			print.out("result==" + validateinfo.getCode());
			// Codes other than "-1", "0" and "1" post no message, so the button keeps its current
			// state.
			if (validateinfo.getCode().equals("-1"))
			{
				mModPhoneHandler.sendEmptyMessage(120001);
			}
			else if (validateinfo.getCode().equals("0"))
			{
				//发送短信成功
				print.out("改变按钮");
				mModPhoneHandler.sendEmptyMessage(120000);
			}
			else if (validateinfo.getCode().equals("1"))
			{
				print.out("改变按钮");
				mModPhoneHandler.sendEmptyMessage(120002);
			}
			progressDialogT.dismiss();
			// Clears the activity's reference so the next tap builds a fresh thread, since a
			// Thread object cannot be started twice.
			thread = null;
		}
	}
	class ModPhone implements Runnable
	{
		String rolename="";
		String code="";
		String password="";
		String oldphone="";
		String newphone="";
		public ModPhone(String rolename,String code,String password,String oldphone,String newphone)
		{
			this.rolename=rolename;
			this.code=code;
			this.password=password;
			this.oldphone=oldphone;
			this.newphone=newphone;
		}

		@Override
		public void run()
		{
			server = new ModServer();
			info = new ErrorInfo();
			info = server.SendNewPhone(rolename, code, password, oldphone, newphone);
			// "1" is a success. Any other code is a failure, whose message is shown.
			if (info.getCode().equals("1"))
			{
				//发送成功
				mModPhoneHandler.sendEmptyMessage(1);
				// Once the server accepts, the Config user takes the new number as both phone and
				// tel.
				Config.user.setPhone(newphone);
				Config.user.setTel(newphone);
			}
			else
			{
				//发送失败
				mModPhoneHandler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Closes any loading dialog still showing so only one is open, then submits on a new thread;
	 * the handler closes the new dialog when the reply arrives.
	 */
	private void SendPhoneData(String rolename,String code,String password,String oldphone,String newphone)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在提交新密码.请稍后...", false);
		dialog.show();
		new Thread(new ModPhone(rolename,code,password,oldphone,newphone)).start();
	}
	/**
	 * 显示错误提示对话框
	 */
	private void showDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its OK button, which is where the
		// activity finishes on success.
		builder.setMessage(message).setTitle("提示").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				//当返回值为1的时候修改成功，结束当前界面
				if (info.getCode().equals("1"))
				{
					// Matches the value ModPhone already stored, since case 1 leaves et_nphone
					// untouched.
					Config.user.setPhone(et_nphone.getText().toString());
					finish();
				}
			}
		}).create().show();
	}
	/**
	 * 发送验证码成功后对各个输入元素进行操作
	 */
	protected void SendSuccess()
	{
		print.out("发送成功");
		//设置发送验证码的倒计时
		btn_validate.setEnabled(false);
		btn_validate.setBackgroundColor(getResources().getColor(R.color.gray_text));
		ToastUtil.show(this, "发送验证码成功！");
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		//发送验证码后，获取焦点到验证码文本框上
		et_validate.requestFocus();
		//执行倒计时
		mModPhoneHandler.postDelayed(timerun, 500);
	}

	@Override
	protected void onDestroy()
	{
		print.out("RegistActivity.onDestroy()");
		// Puts the code button back to its idle look and text so no countdown state is left on the
		// views.
		btn_validate.setEnabled(true);
		btn_validate.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
		btn_validate.setText("获取验证码");
		// The flag stops messages workers post after this point, while the removals drop pending
		// messages and the countdown runnable, which the flag cannot reach because posted
		// runnables bypass handleMessage.
		destroyed = true;
		mModPhoneHandler.removeCallbacks(timerun);
		mModPhoneHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ModPhoneActivity");
		MobclickAgent.onResume(this);
		print.out("RegistActivity.onResume()");
	}
}
