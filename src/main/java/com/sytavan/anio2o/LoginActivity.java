package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sytavan.config.Config;
import com.sytavan.entity.User;
import com.sytavan.server.LoginServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Log in with account and password ("remember" keeps the account for the next start), or sign
 * in with QQ: an openid the server does not know yet goes on to SignRegistActivity to bind a
 * phone. Also leads to registration and to resetting a forgotten password.
 */
public class LoginActivity extends Activity {
	private EditText et_account;
	private EditText et_pwd;
	private CheckBox cb_remember;
	private Dialog dialog = null;
	private User user = new User();
	private String openid = "";
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_account = (EditText) findViewById(R.id.laogin_et_account);
		et_pwd = (EditText) findViewById(R.id.laogin_et_password);
		cb_remember = (CheckBox) findViewById(R.id.login_cb_remember);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		findViewById(R.id.login_iv_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login_tv_register).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
			}
		});
		findViewById(R.id.login_tv_repwd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
			}
		});
		findViewById(R.id.login_btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String account = et_account.getText().toString().trim();
				final String pwd = et_pwd.getText().toString();
				if (account.length() == 0 || pwd.length() == 0) {
					ToastUtil.show(LoginActivity.this, "请输入账号和密码");
					return;
				}
				final boolean check = cb_remember.isChecked();
				dialog = new Loading(LoginActivity.this).CreateLoadingDialog("登录中...", false);
				dialog.show();
				new Thread(new Runnable() {
					public void run() {
						user = new LoginServer().Login(account, pwd, check, LoginActivity.this);
						handler.sendEmptyMessage(0);
					}
				}).start();
			}
		});
		findViewById(R.id.login_iv_qq).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mTencent.login(LoginActivity.this, "all", qqLoginListener);
			}
		});
	}

	private IUiListener qqLoginListener = new IUiListener() {
		public void onComplete(Object response) {
			openid = ((JSONObject) response).optString("openid");
			dialog = new Loading(LoginActivity.this).CreateLoadingDialog("登录中...", false);
			dialog.show();
			new Thread(new Runnable() {
				public void run() {
					user = new LoginServer().SignLogin(openid);
					handler.sendEmptyMessage(1);
				}
			}).start();
		}

		public void onError(UiError e) {
			ToastUtil.show(LoginActivity.this, "QQ登录失败");
		}

		public void onCancel() {
		}
	};

	/** 0: the account login answered; 1: the QQ sign-in answered. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Config.checkLogin = user.getCode().equals("0");
			if (Config.checkLogin) {
				Config.user = user;
				ToastUtil.show(LoginActivity.this, "登录成功");
				finish();
			} else if (msg.what == 1 && user.getCode().equals("1")) {
				Intent it = new Intent(LoginActivity.this, SignRegistActivity.class);
				it.putExtra("username", openid);
				startActivity(it);
				finish();
			} else {
				ToastUtil.show(LoginActivity.this, user.getMessage().length() > 0 ? user.getMessage() : "登录失败");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
