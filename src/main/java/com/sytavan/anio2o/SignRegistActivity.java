/*
 * Lets a user finish signing up by choosing student or teacher, entering an 11-digit phone number
 * and a 6-digit SMS code, and submitting them together with the username passed in the launching
 * intent. The send-code and register requests each run on a background thread that calls
 * RegisterServer. The results come back to mRegisterHandler as message codes on the UI thread. The
 * handler then shows dialogs, updates the shared user in Config, or starts a one-second countdown
 * that keeps the send button disabled until a resend is allowed.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.RegisterServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class SignRegistActivity extends Activity {
	
	private Button btn_sign_regist, btn_sign_send;
	private CheckBox cb_sign_ok;
	private EditText et_sign_phone, et_sign_validate;
	private ImageView icon_sign_iv_student, icon_sign_iv_teacher, iv_sign_back;
	/**
	 * Role flags: exactly one of sign_student and sign_teacher is true after any selection;
	 * sign_IsSend is set once a code request starts.
	 */
	private int ActivityType = 0;
	private RegisterServer server = null;
	private boolean sign_student = true, sign_teacher = false, sign_IsSend = false;
	private Threadsend sendthread=null;
	/**
	 * Seconds left before a resend; timerun counts it down and resets it to 60.
	 */
	private int sign_recLen = 60;// 倒计时
	/**
	 * Written by the register worker thread and read by RegShowDialog to show the server's failure
	 * message.
	 */
	private ErrorInfo info = new ErrorInfo();
	private TextView reg_tv_title = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private TextView tv_agreement = null;

	private ErrorInfo validateinfo = null;
	private String username = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signregist);
		// The username from the launching intent is sent unchanged with the registration request.
		username = this.getIntent().getExtras().getString("username");
		this.initRegistView();
	}

	private void initRegistView() {
		reg_tv_title = (TextView) findViewById(R.id.signregist_tv_title);
		icon_sign_iv_student = (ImageView) findViewById(R.id.signregist_top_student);
		icon_sign_iv_teacher = (ImageView) findViewById(R.id.signregist_top_teacher);
		iv_sign_back = (ImageView) findViewById(R.id.signregist_iv_back);
		icon_sign_iv_student.setOnClickListener(ocl_reg_stu);
		icon_sign_iv_teacher.setOnClickListener(ocl_reg_tea);

		btn_sign_regist = (Button) findViewById(R.id.signregist_btn_ok);
		btn_sign_send = (Button) findViewById(R.id.signregist_btn_validate);

		cb_sign_ok = (CheckBox) findViewById(R.id.signregist_cb_ok);

		et_sign_phone = (EditText) findViewById(R.id.signregist_et_phone);
		et_sign_validate = (EditText) findViewById(R.id.signregist_et_phone_validate);

		tv_agreement = (TextView) findViewById(R.id.signregist_tv_agreement);

		btn_sign_regist.setOnClickListener(ocl_sign_regist);
		btn_sign_send.setOnClickListener(ocl_sign_send);
		iv_sign_back.setOnClickListener(ocl_sign_back);
		tv_agreement.setOnClickListener(ocl_sign_agreement);
		

		// sign_student starts true and sign_teacher false, so on creation the student icon and
		// title are shown; these two branches mirror the click listeners below.
		if (sign_student) {
			icon_sign_iv_student.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_student_selected));
			icon_sign_iv_teacher.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_teacher_select));
			sign_student = true;
			sign_teacher = false;
			reg_tv_title.setText("学生完善信息");
		}
		if (sign_teacher) {
			icon_sign_iv_student.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_student_select));
			icon_sign_iv_teacher.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_teacher_selected));
			sign_teacher = true;
			sign_student = false;
			reg_tv_title.setText("教师完善信息");
		}
	}

	private View.OnClickListener ocl_sign_agreement = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(SignRegistActivity.this, AgreementActivity.class);
			startActivity(it);
		}
	};
	private View.OnClickListener ocl_sign_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("返回点击事件");
			SignRegistActivity.this.finish();
		}
	};
	private View.OnClickListener ocl_sign_regist = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("注册点击事件");
			StarRegist();
		}
	};
	private View.OnClickListener ocl_sign_send = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("发送验证码点击事件");
			
			print.out("et_phone.getText()=="+et_sign_phone.getText().toString());
			print.out("et_phone.length()=="+et_sign_phone.getText().toString().length());
			// Only the length is checked here: an 11-character entry starts a Threadsend, and
			// anything else just shows a toast.
			if (et_sign_phone.getText().toString().length() == 11) {
				sign_IsSend = true;
				sendthread=new Threadsend();
				// showProgress both opens the progress dialog and starts the thread, so calling
				// start separately is not needed.
				sendthread.showProgress();
				
			} else {
				ToastUtil.show(SignRegistActivity.this, "提示:请输入正确的手机号码!");

			}
		}
	};
	private View.OnClickListener ocl_reg_stu = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("学生点击事件");
			icon_sign_iv_student.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_student_selected));
			icon_sign_iv_teacher.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_teacher_select));
			sign_student = true;
			sign_teacher = false;
			reg_tv_title.setText("学生完善信息");
		}
	};
	private View.OnClickListener ocl_reg_tea = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("教师点击事件");
			icon_sign_iv_student.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_student_select));
			icon_sign_iv_teacher.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_teacher_selected));
			sign_teacher = true;
			sign_student = false;
			reg_tv_title.setText("教师完善信息");
		}
	};

	/**
	 * Shows a loading dialog, then registers on a worker thread; role type is 0 for student and 1
	 * for teacher.
	 */
	private void SignRegister() {
		loading = new Loading(SignRegistActivity.this);
		dialog = loading.CreateLoadingDialog("正在注册.请稍后...", true);
		dialog.show();
		new Thread(new Runnable() {

			public void run() {
				print.out("......获取数据......！");
				server = new RegisterServer();
				int type = 0;
				if (sign_student) {
					type = 0;
				} else if (sign_teacher) {
					type = 1;
				}
				info = server.SignRegisterUser(username, et_sign_phone.getText().toString(),
						et_sign_validate.getText().toString(), type);
				// Code "0" means success: the phone is stored as both phone and tel on
				// Config.user, and the login and user types are set to the chosen role before the
				// success message is posted.
				if (info.getCode().equals("0")) {
					Config.user.setPhone(et_sign_phone.getText().toString());
					Config.user.setTel(et_sign_phone.getText().toString());
					if (sign_student) {
						Config.user.setLogintype("0");
						Config.user.setIusertype(0);
						Config.user.setNusertype(0);
					} else if (sign_teacher) {
						Config.user.setLogintype("1");
						Config.user.setIusertype(1);
						Config.user.setNusertype(1);
					}
					// 110000 and 110001 are handled by mRegisterHandler, which also dismisses the
					// loading dialog opened above.
					mRegisterHandler.sendEmptyMessage(110000);
				} else {
					mRegisterHandler.sendEmptyMessage(110001);
				}
			}
		}).start();
	}

	/**
	 * Type 0 restores the normal field background and type 1 sets the yellow one used to flag a
	 * bad field.
	 */
	protected void setETDrawable(EditText et, int type) {
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg));
		} else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg_yellow));
		}

	}

	/**
	 * Checks the fields in order: phone present, phone 11 characters, code present, code 6
	 * characters, agreement checked. The first failure highlights its field and toasts, so a
	 * 7-digit phone stops before the code is examined.
	 */
	protected void StarRegist() {
		// 判断注册信息信息输入正确
		if (et_sign_phone.getText().length() > 0) {
			if (et_sign_phone.getText().length() == 11) {
				setETDrawable(et_sign_phone, 0);
				if (et_sign_validate.getText().length() > 0) {
					if (et_sign_validate.getText().length() == 6) {
						setETDrawable(et_sign_validate, 0);
						if (!cb_sign_ok.isChecked()) {
							ToastUtil
									.show(SignRegistActivity.this, "提示:请同意示例服务协议！");
						} else {
							SignRegister();
						}
					} else {
						setETDrawable(et_sign_validate, 1);
						ToastUtil.show(SignRegistActivity.this, "提示:请填写正确的验证码！");
					}

				} else {
					setETDrawable(et_sign_validate, 1);
					ToastUtil.show(SignRegistActivity.this, "提示:验证码必须填写！");
				}
			} else {
				setETDrawable(et_sign_phone, 1);
				ToastUtil.show(SignRegistActivity.this, "提示:请填写正确的手机号码！");
			}
		} else {
			setETDrawable(et_sign_phone, 1);
			ToastUtil.show(SignRegistActivity.this, "提示:手机号必须填写！");
		}
	}

	/**
	 * Set in onDestroy so messages that arrive from worker threads after the activity is gone open
	 * no dialogs.
	 */
	private boolean destroyed = false;

	// 子线程发送向handler消息
	Handler mRegisterHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			// 11xxxx codes come from registration and 12xxxx codes from sending the SMS code; any
			// other code shows a network toast.
			switch (msg.what) {
			case 110000:
				print.out("注册用户并登录成功！");
				RegShowDialog(msg.what);
				break;
			case 110001:
				print.out("注册用户失败？");
				RegShowDialog(msg.what);
				break;
			case 120000:
				print.out("发送成功！");
				SendSuccess();
				break;
			case 120001:
				print.out("发送失败？");
				ValidateShowDialog(msg.what);
				break;
			default:
				ToastUtil.show(SignRegistActivity.this, "请检查您的网络!");
				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * One-shot thread that requests an SMS code for the current phone; it must be started through
	 * showProgress.
	 */
	class Threadsend extends Thread{

		ProgressDialog progressDialogT=null;
		private void showProgress() {
			// The dialog is created before start so that run always has a dialog to dismiss.
			progressDialogT = new ProgressDialog(SignRegistActivity.this);  
			progressDialogT.setMessage("正在发送验证码,请稍候...");  
			progressDialogT.setIndeterminate(true);  
			progressDialogT.show();
			
			this.start();
			
		}
		
		public void run() {
			server = new RegisterServer();
			validateinfo = new ErrorInfo();
			validateinfo = server.SendCode(et_sign_phone.getText().toString());

			print.out("result==" + validateinfo.getCode());
			// Code "0" posts success and "1" posts 120001, which is shown as a phone already
			// registered; "-1" or any other code posts nothing and only closes the progress
			// dialog.
			if (!validateinfo.getCode().equals("-1")) {
				if (validateinfo.getCode().equals("0")) {
					print.out("改变按钮");

					mRegisterHandler.sendEmptyMessage(120000);

				} else if (validateinfo.getCode().equals("1")) {
					mRegisterHandler.sendEmptyMessage(120001);
				}
			}
			progressDialogT.dismiss();
			// Clears the field so a later click creates a fresh thread, since a Thread cannot be
			// started twice.
			sendthread=null;

		}
	}

	// 提交注册结果提示框
	protected void RegShowDialog(int msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (msg == 110000) {
			builder.setMessage("完善信息成功!").setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							SignRegistActivity.this.finish();
						}
					}).create().show();
		} else if (msg == 110001) {
			// Failure shows the server's message from info and clears both inputs so the user
			// starts again.
			builder.setMessage(info.getMessage().toString()).setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							et_sign_phone.setText("");
							et_sign_validate.setText("");
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	// 验证码发送成功
	protected void SendSuccess() {
		print.out("发送成功");
		// Disables the send button until timerun counts down and re-enables it.
		btn_sign_send.setEnabled(false);
		btn_sign_send.setBackgroundColor(getResources().getColor(R.color.gray_text));
		ToastUtil.show(SignRegistActivity.this, "发送验证码成功！");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		et_sign_validate.requestFocus();
		// The first tick comes after 500 ms, then one every second. Ticks show 59 down to 0, and
		// the tick after the one showing 0 resets the counter, so the button comes back after
		// about 60.5 seconds.
		mRegisterHandler.postDelayed(timerun, 500);

	}

	// 手机号已被注册提示框
	protected void ValidateShowDialog(int what) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (what == 120001) {
			builder.setMessage("手机号已被注册！").setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							et_sign_phone.setText("");
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	// 重新发送倒计时，每秒执行一次
	Runnable timerun = new Runnable() {

		public void run() {
			if (sign_recLen > 0) {
				sign_recLen--;
				btn_sign_send.setText(" 重新发送(" + sign_recLen + ") ");

				mRegisterHandler.postDelayed(this, 1000);
			} else if (sign_recLen == 0) {
				sign_recLen = 60;
				print.out("recLen ==" + sign_recLen);
				btn_sign_send.setText(" 重新发送 ");
				btn_sign_send.setEnabled(true);
				btn_sign_send.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
				mRegisterHandler.removeCallbacks(timerun);
			}

		}
	};

	@Override
	protected void onDestroy() {
		print.out("RegistActivity.onDestroy()");
		// Restores the send button to its initial label and enabled state before the timer
		// callbacks are removed.
		btn_sign_send.setEnabled(true);
		btn_sign_send.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
		btn_sign_send.setText("获取验证码");
		destroyed = true;
		mRegisterHandler.removeCallbacks(timerun);
		mRegisterHandler.removeCallbacks(sendthread);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		print.out("RegistActivity.onPause()");
		// Removing timerun pauses the countdown while sign_recLen keeps its value; onResume picks
		// it up again.
		mRegisterHandler.removeCallbacks(timerun);
		mRegisterHandler.removeCallbacks(sendthread);
		MobclickAgent.onPageEnd("SignRegistActivity");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SignRegistActivity");
		MobclickAgent.onResume(this);
		// A disabled send button means a countdown was running, so it resumes one second later
		// from the saved sign_recLen. The removal first keeps two timers from running at once.
		if (!btn_sign_send.isEnabled()) {
			mRegisterHandler.removeCallbacks(timerun);
			mRegisterHandler.postDelayed(timerun, 1000);
		}
	}

}
