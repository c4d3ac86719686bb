/*
 * Runs the sign-up screen. The user picks the student or teacher role, requests an SMS code for an
 * 11-character phone number, then fills in the code, password and confirmation and accepts the
 * agreement. Sending the code and registering each call RegisterServer on their own worker thread.
 * Each worker posts a message code to mRegisterHandler, which shows the matching toast or dialog
 * on the main thread. After a code is sent, the send button is disabled and timerun reposts itself
 * each second to count down; onPause stops that countdown and onResume restarts it. The role
 * flags, reg_result, validateinfo and reg_recLen are fields shared between the UI, the workers and
 * the timer.
 */
package com.sytavan.anio2o;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.RegistResult;
import com.sytavan.server.RegisterServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

//注册页面
public class RegistActivity extends MainActivity
{

	private int ActivityType = 0;
	private ImageView iv_reg_back;// 返回
	private RegisterServer server = null;
	private CheckBox cb_reg_ok;// 同意协议复选框
	private EditText et_reg_phone;// 手机号码
	private EditText et_reg_yqm;// 邀请码
	private EditText et_reg_validate;// 验证码
	private EditText et_reg_pwd;// 密码
	private EditText et_reg_true_pwd;// 确认密码
	private Button btn_reg_regist;// 注册按钮
	private Button btn_reg_send;// 发送按钮
	/**
	 * The handlers keep these two flags opposite, so exactly one role is active. Register maps
	 * them to the server type: student 1, teacher 2.
	 */
	private boolean reg_student = true;// 是否是学生注册
	private boolean reg_teacher = false;// 是否是教师注册
	private boolean reg_IsSend = false;
	/**
	 * Holds the code-sending worker while its request runs. Threadsend.run sets it back to null
	 * when it finishes.
	 */
	private Threadsend sendthread = null;
	/**
	 * Seconds left before the code can be requested again. timerun counts it down, and it is reset
	 * to 60 only when it reaches zero.
	 */
	private int reg_recLen = 60;// 重新发送验证码的时间
	/**
	 * Written by the registration worker and read by RegShowDialog after the handler receives the
	 * result message.
	 */
	private RegistResult reg_result = new RegistResult();
	private ImageView icon_reg_iv_student;// 学生点击事件
	private ImageView icon_reg_iv_teacher;// 教师点击事件
	private TextView reg_tv_title = null;

	/**
	 * The loading dialog shown by Register. The handler dismisses it after handling any message.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	private TextView tv_agreement = null;// 协议
	private ErrorInfo validateinfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initRegistView();
	}

	/**
	 * 设置页面;
	 */
	private void initRegistView()
	{
		reg_tv_title = (TextView) findViewById(R.id.regist_tv_title);
		icon_reg_iv_student = (ImageView) findViewById(R.id.regist_top_student);
		icon_reg_iv_teacher = (ImageView) findViewById(R.id.regist_top_teacher);
		iv_reg_back = (ImageView) findViewById(R.id.regist_iv_back);
		et_reg_yqm = (EditText) findViewById(R.id.regist_et_yqm);
		icon_reg_iv_student.setOnClickListener(ocl_reg_stu);
		icon_reg_iv_teacher.setOnClickListener(ocl_reg_tea);
		btn_reg_regist = (Button) findViewById(R.id.regist_btn_ok);
		btn_reg_send = (Button) findViewById(R.id.regist_btn_validate);
		cb_reg_ok = (CheckBox) findViewById(R.id.regist_cb_ok);
		et_reg_phone = (EditText) findViewById(R.id.regist_et_phone);
		et_reg_validate = (EditText) findViewById(R.id.regist_et_phone_validate);
		et_reg_pwd = (EditText) findViewById(R.id.regist_et_pwd);
		et_reg_true_pwd = (EditText) findViewById(R.id.regist_et_true_pwd);
		tv_agreement = (TextView) findViewById(R.id.regist_tv_agreement);
		btn_reg_regist.setOnClickListener(ocl_reg_regist);
		btn_reg_send.setOnClickListener(ocl_reg_send);
		iv_reg_back.setOnClickListener(ocl_reg_back);
		tv_agreement.setOnClickListener(ocl_agreement);
		// reg_student starts true, so this branch runs and sets reg_teacher false, which skips the
		// teacher branch below. The screen therefore always opens in student mode.
		if (reg_student)
		{
			icon_reg_iv_student
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_student_selected));
			icon_reg_iv_teacher
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teacher_select));
			reg_student = true;
			reg_teacher = false;
			reg_tv_title.setText("学生注册");
		}
		if (reg_teacher)
		{
			icon_reg_iv_student
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_student_select));
			icon_reg_iv_teacher
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teacher_selected));
			reg_teacher = true;
			reg_student = false;
			reg_tv_title.setText("教师注册");
		}

	}

	private View.OnClickListener ocl_agreement = new View.OnClickListener()
	{// 查看协议
		public void onClick(View v)
		{
			Intent it = new Intent(RegistActivity.this, AgreementActivity.class);
			RegistActivity.this.startActivity(it);
		}
	};

	private View.OnClickListener ocl_reg_back = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			print.out("返回点击事件");
			finish();
		}
	};

	private View.OnClickListener ocl_reg_regist = new View.OnClickListener()
	{// 注册按钮
		public void onClick(View v)
		{
			print.out("注册点击事件");
			StarRegist();

		}
	};
	private View.OnClickListener ocl_reg_send = new View.OnClickListener()
	{// 发送验证码按钮
		public void onClick(View v)
		{
			print.out("发送验证码点击事件");
			print.out("et_phone.getText()==" + et_reg_phone.getText().toString());
			print.out("et_phone.length()==" + et_reg_phone.getText().toString().length());
			// Only the length is checked: exactly 11 characters starts a request, while 10 or 12
			// characters only shows the toast.
			if (et_reg_phone.getText().toString().length() == 11)
			{
				reg_IsSend = true;
				// A Thread can be started only once, so each click builds a new Threadsend.
				// showProgress shows the dialog and then starts it.
				sendthread = new Threadsend();
				sendthread.showProgress();
			} else
			{
				ToastUtil.show(RegistActivity.this, "提示:请输入正确的手机号码!");
			}
		}
	};

	private View.OnClickListener ocl_reg_stu = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			print.out("学生点击事件");
			icon_reg_iv_student
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_student_selected));
			icon_reg_iv_teacher
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teacher_select));
			reg_student = true;
			reg_teacher = false;
			et_reg_yqm.setHint("邀请码(可不填)");
			reg_tv_title.setText("学生注册");
		}
	};

	private View.OnClickListener ocl_reg_tea = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			print.out("教师点击事件");
			icon_reg_iv_student
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_student_select));
			icon_reg_iv_teacher
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teacher_selected));
			reg_teacher = true;
			reg_student = false;
			// Both roles set the same hint, so the invitation code is optional for teachers as
			// well as students.
			et_reg_yqm.setHint("邀请码(可不填)");
			reg_tv_title.setText("教师注册");
		}
	};

	/* 保存注册的用户信息 */
	private void Register()
	{
		/* 创建Loading */
		loading = new Loading(this);
		// The dialog is shown before the worker starts and is closed by the handler when the
		// worker posts its result.
		dialog = loading.CreateLoadingDialog("正在注册.请稍后...", true);
		dialog.show();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				print.out("......获取数据......！");
				server = new RegisterServer();
				// The type stays 0 only if neither role flag is set.
				int type = 0;
				if (reg_student)
				{
					type = 1;
				} else if (reg_teacher)
				{
					type = 2;
				}
				// A blocking network call, which is why it runs off the main thread. A result code
				// of "0" posts 110000; any other code posts 110001.
				reg_result = server.RegisterUser(et_reg_phone.getText().toString(),
						et_reg_validate.getText().toString(), et_reg_pwd.getText().toString(), et_reg_yqm
								.getText().toString(), type);
				if (reg_result.getCode().equals("0"))
				{
					mRegisterHandler.sendEmptyMessage(110000);
				} else
				{
					mRegisterHandler.sendEmptyMessage(110001);
				}
			}
		}).start();
	}

	/**
	 * Type 0 restores the normal background and type 1 highlights the field in yellow. Any other
	 * value leaves the background unchanged.
	 */
	protected void setETDrawable(EditText et, int type)
	{
		if (type == 0)
		{
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg));
		} else if (type == 1)
		{
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg_yellow));
		}
	}

	/* 验证输入信息格式是否正确 */
	protected void StarRegist()
	{
		// The checks run in a fixed order, and the first one that fails highlights its field,
		// shows a toast and stops. For example, an 11-character phone, a 6-character code and an
		// empty password highlight only the password field. Passwords need only be non-empty and
		// equal. Register runs only when every check passes and the agreement box is ticked.
		if (et_reg_phone.getText().length() > 0)
		{
			if (et_reg_phone.getText().length() == 11)
			{
				setETDrawable(et_reg_phone, 0);
				if (et_reg_validate.getText().length() > 0)
				{
					if (et_reg_validate.getText().length() == 6)
					{
						setETDrawable(et_reg_validate, 0);
						if (et_reg_pwd.getText().length() > 0)
						{
							setETDrawable(et_reg_pwd, 0);
							if (et_reg_true_pwd.getText().length() > 0)
							{
								setETDrawable(et_reg_true_pwd, 0);
								if (et_reg_true_pwd.getText().toString()
										.equals(et_reg_pwd.getText().toString()))
								{
									setETDrawable(et_reg_pwd, 0);
									setETDrawable(et_reg_true_pwd, 0);
									if (!cb_reg_ok.isChecked())
									{
										ToastUtil.show(RegistActivity.this, "提示:请同意示例教育平台协议！");
									} else
									{
										Register();
									}
								} else
								{
									setETDrawable(et_reg_pwd, 1);
									setETDrawable(et_reg_true_pwd, 1);
									ToastUtil.show(RegistActivity.this, "提示:密码和确认密码必须一致！");
								}
							} else
							{
								setETDrawable(et_reg_true_pwd, 1);
								ToastUtil.show(RegistActivity.this, "提示:确认密码必须填写！");
							}
						} else
						{
							setETDrawable(et_reg_pwd, 1);
							ToastUtil.show(RegistActivity.this, "提示:密码必须填写！");
						}
					} else
					{
						setETDrawable(et_reg_validate, 1);
						ToastUtil.show(RegistActivity.this, "提示:请填写正确的验证码！");
					}
				} else
				{
					setETDrawable(et_reg_validate, 1);
					ToastUtil.show(RegistActivity.this, "提示:验证码必须填写！");
				}
			} else
			{
				setETDrawable(et_reg_phone, 1);
				ToastUtil.show(RegistActivity.this, "提示:请填写正确的手机号码！");
			}
		} else
		{
			setETDrawable(et_reg_phone, 1);
			ToastUtil.show(RegistActivity.this, "提示:手机号必须填写！");
		}

	}

	/* 发送验证码的线程类 */
	class Threadsend extends Thread
	{
		ProgressDialog progressDialogT = null;

		/**
		 * Must be called on the main thread, since it creates and shows a dialog before starting
		 * the worker.
		 */
		private void showProgress()
		{
			progressDialogT = new ProgressDialog(RegistActivity.this);
			progressDialogT.setMessage("正在发送验证码,请稍候...");
			progressDialogT.setIndeterminate(true);
			progressDialogT.show();
			start();
		}

		/**
		 * Runs on the worker thread. Code "0" posts 120000 and "1" posts 120001. "-1" or any other
		 * code posts nothing, so the user then only sees the progress dialog close.
		 */
		public void run()
		{
			server = new RegisterServer();
			validateinfo = new ErrorInfo();
			validateinfo = server.SendCode(et_reg_phone.getText().toString());
			print.out("result==" + validateinfo.getCode());
			if (!validateinfo.getCode().equals("-1"))
			{
				if (validateinfo.getCode().equals("0"))
				{
					print.out("改变按钮");
					mRegisterHandler.sendEmptyMessage(120000);
				} else if (validateinfo.getCode().equals("1"))
				{
					mRegisterHandler.sendEmptyMessage(120001);
				}
			}
			progressDialogT.dismiss();
			// Clearing the field marks that no send request is in flight.
			sendthread = null;
		}
	}

	/**
	 * Set in onDestroy so that results arriving from workers after the screen closes are ignored.
	 */
	private boolean destroyed = false;

	/**
	 * Created as a field while the activity is built on the main thread. handleMessage therefore
	 * runs there and can touch views and show dialogs.
	 */
	Handler mRegisterHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (destroyed) {
				return;
			}

			switch (msg.what)
			{
				case 110000: // 注册用户并登录成功！
					print.out("注册用户并登录成功！");
					RegShowDialog(msg.what);
					break;
				case 110001: // 注册用户失败？
					print.out("注册用户失败？");
					RegShowDialog(msg.what);
					break;
				case 120000:// 发送成功
					print.out("发送成功！");
					SendSuccess();
					break;
				case 120001:// 发送失败
					print.out("发送失败？");
					ValidateShowDialog(msg.what);
					break;
				// Reached only for message codes other than the four listed above.
				default:
					ToastUtil.show(RegistActivity.this, "请检查您的网络!");

			}
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}

		}
	};

	/* 发送验证码失败对话框 */
	protected void ValidateShowDialog(int what)
	{
		AlertDialog.Builder builder2 = new AlertDialog.Builder(RegistActivity.this);
		// Only the "phone already registered" code builds a dialog here.
		if (what == 120001)
		{
			builder2.setMessage("手机号已被注册！").setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							// Clears the phone field so that another number can be entered.
							et_reg_phone.setText("");
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/* 注册结果对话框 */
	protected void RegShowDialog(int msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(RegistActivity.this);
		if (msg == 110000)
		{
			// Success shows the points the registration gave, and pressing OK closes this page.
			builder.setMessage("注册成功!赠送积分:" + reg_result.getIntergar()).setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							finish();
						}
					}).create().show();
		} else if (msg == 110001)
		{
			// Shows the server's own message. Confirming clears the password, confirmation and
			// code fields but keeps the phone number and invitation code.
			builder.setMessage(reg_result.getMessage().toString()).setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							et_reg_true_pwd.setText("");
							et_reg_pwd.setText("");
							et_reg_validate.setText("");
							dialog.dismiss();

						}
					}).create().show();
		}
	}

	/* 发送成功后动作 */
	protected void SendSuccess()
	{
		print.out("发送成功");
		// The button stays disabled until timerun counts reg_recLen down to zero.
		btn_reg_send.setEnabled(false);
		btn_reg_send.setBackgroundColor(getResources().getColor(R.color.gray_text));
		ToastUtil.show(RegistActivity.this, "发送验证码成功！");
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		et_reg_validate.requestFocus();
		// The first tick comes after half a second and later ticks come every second. Starting
		// from 60, the button shows 59 down to 0, and one more tick restores it.
		mRegisterHandler.postDelayed(timerun, 500);
	}

	Runnable timerun = new Runnable()
	{
		public void run()
		{
			// For example, at reg_recLen 1 this tick shows "(0)" and schedules another. That next
			// tick takes the zero branch, resets the count to 60 and re-enables the button.
			if (reg_recLen > 0)
			{
				reg_recLen--;
				btn_reg_send.setText(" 重新发送(" + reg_recLen + ") ");
				mRegisterHandler.postDelayed(this, 1000);
			} else if (reg_recLen == 0)
			{
				reg_recLen = 60;
				print.out("recLen ==" + reg_recLen);
				btn_reg_send.setText(" 重新发送 ");
				btn_reg_send.setEnabled(true);
				btn_reg_send.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
				// No repost was scheduled in this branch, so this stops the chain.
				mRegisterHandler.removeCallbacks(timerun);
			}
		}
	};

	/* 移除线程 */
	@Override
	protected void onDestroy()
	{
		print.out("RegistActivity.onDestroy()");
		btn_reg_send.setEnabled(true);
		btn_reg_send.setBackgroundColor(getResources().getColor(R.color.login_btn_bg));
		btn_reg_send.setText("获取验证码");
		// Set before callbacks are removed, so any message already queued is dropped by
		// handleMessage.
		destroyed = true;
		mRegisterHandler.removeCallbacks(timerun);
		mRegisterHandler.removeCallbacks(sendthread);
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		MobclickAgent.onPageStart("RegistActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// A disabled button means a countdown was under way when onPause removed timerun. Removing
		// any pending tick first keeps two chains from running at once, and reg_recLen continues
		// from where it stopped.
		if (!btn_reg_send.isEnabled()) {
			mRegisterHandler.removeCallbacks(timerun);
			mRegisterHandler.postDelayed(timerun, 1000);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The countdown pauses while the screen is not in the foreground; onResume restarts it.
		mRegisterHandler.removeCallbacks(timerun);
		mRegisterHandler.removeCallbacks(sendthread);

		// Pairs with onPageStart in onResume, so that the page time is counted only while the
		// screen is visible.
		MobclickAgent.onPageEnd("RegistActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the screen. The method returns true for every key, so other keys are
		// consumed here as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
		}
		return true;
	}

}
