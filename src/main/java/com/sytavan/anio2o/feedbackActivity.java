/*
 * Collects a feedback title and description from a signed-in user and submits them, with the name,
 * real name and phone taken from Config.user, on a background thread. The send listener checks
 * both fields, marks an empty one with the yellow background and a toast, then SendNewMessage
 * shows a loading dialog and starts SendNewRunnable. The runnable stores the server reply in the
 * shared field info and posts to mNewMsgHandler, which shows the reply's message in a dialog whose
 * button closes the screen, and then dismisses the loading dialog.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.FeedBackServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;
import com.sytavan.webservice.MyHttpService;

import java.util.HashMap;
import java.util.Map;

public class feedbackActivity extends Activity {

	Context context = null;
	Button btn_send;// 发布提交
	EditText et_feedbacktitle, et_content;// 问题标题 问题描述
	private ImageView iv_back;
	
	String username = "";
	String realname = "";
	String telphone = "";
	
	String title = "";
	String content = "";
	
	String message = "";
	
	TextView tv_username, tv_realname, tv_telphone, tv_feedbacktitle, tv_content;
	MyHttpService service = null;

	Map<String, Object> map = new HashMap<String, Object>();
	int usertype = 1;// 用户类型

	// 加载框内容
	private Dialog dialog = null;
	/**
	 * The loading dialog is created anew for each submission in SendNewMessage and dismissed by
	 * mNewMsgHandler once a reply message arrives.
	 */
	private Loading loading = null;

	// 错误信息
	private ErrorInfo info = null;

	// 客户辅助类
	private FeedBackServer server = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		et_feedbacktitle = (EditText) findViewById(R.id.feedback_et_feedbacktitle);// 问题标题

		et_content = (EditText) findViewById(R.id.feedback_et_content);// 问题描述

		iv_back = (ImageView) findViewById(R.id.feedback_iv_back);

		btn_send = (Button) findViewById(R.id.feedback_btn_send);
		// Both listeners are field initializers, so they already exist when onCreate runs and can
		// be attached here.
		btn_send.setOnClickListener(ocl_send);
		iv_back.setOnClickListener(ocl_back1);

		System.out.println("telphone:" + telphone);
	}

	// 监听类
	// 返回键
	View.OnClickListener ocl_back1 = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	// 发送消息
	View.OnClickListener ocl_send = new View.OnClickListener() {
		public void onClick(View v) {
			// Submission is only allowed once Config.checkLogin is set, because the sender details
			// come from Config.user.
			if (Config.checkLogin == true) {
				// Both fields are reset to the normal background first, so a highlight left from
				// an earlier failed attempt disappears before the new check.
				setETDrawable(et_feedbacktitle, 0);
				setETDrawable(et_content, 0);
				String title = et_feedbacktitle.getText().toString();
				String content = et_content.getText().toString();
				// Only an empty string counts as missing; text made of spaces passes because
				// nothing is trimmed.
				if (title.length() == 0) {	
					setETDrawable(et_feedbacktitle, 1);
					ToastUtil.show(feedbackActivity.this, "请填写标题信息!");
				} else if (content.length() == 0) {
					setETDrawable(et_content, 1);
					ToastUtil.show(feedbackActivity.this, "请填写内容信息!");
				} else {
					if (usertype == 0) {
					} else {
					}

					// 提交新的消息
					SendNewMessage(Config.user.getUsername(),
							Config.user.getRealname(), Config.user.getPhone().toString(), title, content);

				}
			} else {
				ToastUtil.show(feedbackActivity.this, "您尚未登录，请先登录!");
			}
		}
	};
	/**
	 * Runs on the thread that created the activity, so it may touch dialogs; the runnable posts
	 * here instead of showing UI itself.
	 */
	Handler mNewMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both reply codes show the server's code and message the same way; info was written
			// by the runnable before it posted.
			case 320000:
				showDialog(info.getCode().toString(), info.getMessage()
						.toString());
				break;
			case 320001:
				showDialog(info.getCode().toString(), info.getMessage()
						.toString());
				break;
			}
			// The loading dialog is dismissed after the result dialog is built, and only if it is
			// still on screen.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	};

	// 设置EditText
	protected void setETDrawable(EditText et, int type) {
		// Type 0 restores the normal background and type 1 sets the yellow highlight; any other
		// value leaves the field unchanged.
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg));
		} else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg_yellow));
		}

	}

	// 提交新的消息
	protected void SendNewMessage(String username, String realname,
			String telphone, String title, String content) {
		// 加载框
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在添加新的消息.请稍后...", true);
		dialog.show();

		// 建立新的线程
		new Thread(new SendNewRunnable(username, realname, telphone, title, content))
				.start();
	}
	
	
	/**
	 * Paired with onPause so MobclickAgent records the start and end of each visit to this page.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("feedbackActivity");
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("feedbackActivity");
		MobclickAgent.onPause(this);
	}

	// 后台运行
	class SendNewRunnable implements Runnable {
		/**
		 * The values are copied when the runnable is built, so the worker thread never reads the
		 * EditText views.
		 */
		String username = "";
		String realname = "";
		String telphone = "";
		String title = "";
		String content = "";

		public SendNewRunnable(String username, String realname,
				String telphone, String title, String content) {
			this.username = username;
			this.realname = realname;
			this.telphone = telphone;
			this.title = title;
			this.content = content;
		}

		/**
		 * The network call runs off the main thread; its reply replaces the shared field info that
		 * the handler reads.
		 */
		public void run() {
			server = new FeedBackServer();
			info = new ErrorInfo();
			info = server.SendFeedback(username, realname, telphone, title, content);
			// Code "0" posts 320001 and code "1" posts 320000; for any other code no message is
			// posted and the loading dialog stays open.
			if (info.getCode().equals("0")) {
				mNewMsgHandler.sendEmptyMessage(320001);
			} else if (info.getCode().equals("1")) {
				mNewMsgHandler.sendEmptyMessage(320000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	View.OnClickListener ocl_back = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The dialog cannot be cancelled, so the user must press the button, which dismisses it and
	 * finishes the activity.
	 */
	private void showDialog(String code, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								finish();
							}
						}).create().show();
	}
}
