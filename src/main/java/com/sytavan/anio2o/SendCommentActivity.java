/*
 * Lets the user write a text comment with a score of one to five stars and submit it for an order.
 * onCreate reads objectname, rolename, commentname and orderid from the intent extras, and the
 * five star listeners keep score and the star images in step. The send button checks the text
 * length, shows a loading dialog and runs CommentServer.SendNewComment on a worker thread with the
 * user name from Config.user. The worker stores the reply in the shared info field and posts a
 * result code to mNewCommentHandler, which shows the server message in a dialog whose button
 * returns result code 2 with the orderid and closes the screen.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.CommentServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class SendCommentActivity extends Activity {

	int position = -1;
	private TextView tv_send;
	private ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;
	private EditText et_content;
	private Dialog dialog = null;
	private Loading loading = null;
	private String objectname = "";
	private String rolename = "";
	private String commentname = "";
	private String orderid = "";
	/**
	 * Starts at 5 to match the five full stars that init sets.
	 */
	private int score = 5;
	private ImageView iv_back;
	
	ErrorInfo info = null;
	/**
	 * onKeyDown returns the orderid result on back only while this is true.
	 */
	boolean isok = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendcomment);
		// The launching intent must carry extras; getExtras returns null when it has none, and the
		// reads below would then fail.
		Bundle bundle = getIntent().getExtras();
		objectname = bundle.getString("objectname");
		rolename = bundle.getString("rolename");
		commentname = bundle.getString("commentname");
		orderid = bundle.getString("orderid");
		print.out("接收：objectname = " + objectname);
		print.out("接收：rolename = " + rolename);
		print.out("接收：commentname = " + commentname);
		print.out("接收：orderid = " + orderid);
		init();
	}
	
	private void init() {
		iv_back = (ImageView) findViewById(R.id.sendcomment_iv_back);
		iv_back.setOnClickListener(ocl_back);
		tv_send = (TextView) findViewById(R.id.sendcomment_tv_send);
		tv_send.setOnClickListener(ocl_send);
		iv_star1 = (ImageView) findViewById(R.id.sendcomment_iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.sendcomment_iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.sendcomment_iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.sendcomment_iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.sendcomment_iv_star5);
		et_content = (EditText) findViewById(R.id.sendcomment_et_introduct);
		iv_star1.setImageResource(R.drawable.star);
		iv_star2.setImageResource(R.drawable.star);
		iv_star3.setImageResource(R.drawable.star);
		iv_star4.setImageResource(R.drawable.star);
		iv_star5.setImageResource(R.drawable.star);
		score = 5;

		iv_star1.setOnClickListener(ocl_star_1);
		iv_star2.setOnClickListener(ocl_star_2);
		iv_star3.setOnClickListener(ocl_star_3);
		iv_star4.setOnClickListener(ocl_star_4);
		iv_star5.setOnClickListener(ocl_star_5);
	}

	/**
	 * Each star listener sets score to its own star number and fills stars 1 to n, emptying the
	 * rest; for example, tapping the third star gives score 3 with three full stars.
	 */
	OnClickListener ocl_star_1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			score = 1;
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star_empty);
			iv_star3.setImageResource(R.drawable.star_empty);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
	};
	OnClickListener ocl_star_2 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			score = 2;
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star_empty);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
	};
	OnClickListener ocl_star_3 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			score = 3;
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
	};
	OnClickListener ocl_star_4 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			score = 4;
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			iv_star4.setImageResource(R.drawable.star);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
	};
	OnClickListener ocl_star_5 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			score = 5;
			iv_star1.setImageResource(R.drawable.star);
			iv_star2.setImageResource(R.drawable.star);
			iv_star3.setImageResource(R.drawable.star);
			iv_star4.setImageResource(R.drawable.star);
			iv_star5.setImageResource(R.drawable.star);
		}
	};
	OnClickListener ocl_back = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	OnClickListener ocl_send = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// length counts characters in the text, so 14 characters are rejected with a toast and
			// 15 are accepted.
			if(et_content.length()<15)
			{
				ToastUtil.show(SendCommentActivity.this, "评论字数必须大于15字");
			}
			else
			{
				// The commenter sent is the logged-in user's name, not the commentname extra, and
				// the score is sent as a string from "1" to "5".
				SendNewComment(Config.user.getUserName(), objectname, et_content.getText().toString(), String.valueOf(score), rolename, orderid);
			}
		}
	};
	protected void SendNewComment(String commentname, String objectname,
			String content, String score, String rolename, String orderid) {
		// Dismissing any earlier loading dialog before making a new one keeps repeated sends from
		// leaving an old dialog on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在评论.请稍后...", false);
		dialog.show();
		new Thread(new SendNewCommentRunable(commentname, objectname, content,
				score, rolename, orderid)).start();
	}
	
	/**
	 * Carries its own copies of the arguments, so the request uses the values captured when send
	 * was tapped.
	 */
	class SendNewCommentRunable implements Runnable {
		private String commentname = "";
		private String objectname = "";
		private String content = "";
		private String score = "";
		private String rolename = "";
		private String orderid = "";

		public SendNewCommentRunable(String commentname, String objectname,
				String content, String score, String rolename, String orderid) {
			this.commentname = commentname;
			this.objectname = objectname;
			this.content = content;
			this.score = score;
			this.rolename = rolename;
			this.orderid = orderid;
		}

		@Override
		public void run() {
			CommentServer commentServer = new CommentServer();
			// The reply goes into the shared info field, which mNewCommentHandler and showDialog
			// read after the message arrives.
			info = new ErrorInfo();
			info = commentServer.SendNewComment(commentname, objectname,
					content, score, rolename, orderid);

			// Code "0" means success and "1" means failure; any other code posts 999, which the
			// handler only uses to dismiss the loading dialog, with no message shown.
			if (info.getCode().equals("1")) { // 提交失败
				mNewCommentHandler.sendEmptyMessage(410001);
			} else if (info.getCode().equals("0")) { // 提交成功
				mNewCommentHandler.sendEmptyMessage(410000);
			} else {
				mNewCommentHandler.sendEmptyMessage(999);
			}
		}
	}
	
	/**
	 * Runs on the main thread; for 410000 and 410001 alike it shows the server's message, and for
	 * every code it closes the loading dialog.
	 */
	Handler mNewCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功
			case 410000:
				showDialog(info.getMessage().toString());
				break;
			// 失败
			case 410001:
				showDialog(info.getMessage().toString());
				break;

			default:
				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * The dialog cannot be cancelled, so the user leaves only through its button, which sets
	 * result code 2 with the orderid and closes the screen whether the comment succeeded or not.
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (info.getCode().equals("0")) {
									print.out("position==" + position);
								}
								Intent it = new Intent(
										SendCommentActivity.this,
										OrderDetailCourseActivity.class);
								Bundle b = new Bundle();
								b.putString("orderid", orderid);
								it.putExtras(b);
								setResult(2, it);
								finish();

							}
						}).create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SendCommentActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendCommentActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the orderid is returned with result code 2 while isok is true, so the caller
		// gets the same result as from the dialog button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			print.out("KeyEvent.KEYCODE_BACK");
			if (isok) {
				print.out("isok.isok");
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putString("orderid", orderid);
				it.putExtras(b);
				setResult(2, it);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
