/*
 * Shows one message whose fields arrive as intent extras, and marks it read on the server through
 * ReadMessageTask. When the user leaves by the back button or the back key after that task has
 * finished, the screen returns result code 2 with the message's position, so the caller can update
 * that row. The back button also starts ReloadListTask, which fetches the first page of the list
 * and only logs its size.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.MsgStudentListAdapter;
import com.sytavan.adapter.MsgTeacherListAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.server.MessageServer;
import com.sytavan.webservice.MyHttpService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgDetailActivity extends Activity{
	/**
	 * Index of the message in the caller's list. It is returned unchanged in the result Intent.
	 */
	int position = -1;
	/**
	 * Page sent by ReloadListTask. Nothing in this class changes it, so the request is always for
	 * page 1.
	 */
	int page = 1;//当前页
	/**
	 * Passed to both MarkRead and GetMsgList so that the server uses the same message type for
	 * both calls.
	 */
	int activity_type = -1;
	Context context=null;
	String content="";
	String title="";
	String sendrole="";
	String senduser="";
	String sendstatus="";
	String sendname="";
	String messageid="";
	String sendtime="";
	String sendtype="";
	String username="";
	String message="";
	private MsgStudentListAdapter Sadapter;
	private MsgTeacherListAdapter Tadapter;
	MyHttpService service=null;
	List<Map<String, Object>> list = null;
	Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Written in ReadMessageTask.onPostExecute on the UI thread and read by both back paths.
	 */
	boolean isok = false;
	TextView tv_title;
	TextView tv_sendname;
	TextView tv_content;
	TextView tv_sendtime;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_msgdetail);
		// Every field below comes from the extras without any check. Text views show whatever
		// strings were passed in.
		Bundle b=getIntent().getExtras();
		position = b.getInt("position");
		activity_type = b.getInt("type");
		//从上一个界面获取内容，标题，发件人，消息状态（已读，未读），发件人名称，消息ID,发件时间,发件人的类型，当前用户，站内消息的内容
		content = b.getString("content");
		title = b.getString("title");
		print.out("-----------------content"+content);
		sendrole =b.getString("sendrole");
		senduser = b.getString("senduser");
		sendstatus = b.getString("sendstatus");
		sendname = b.getString("sendname");
		print.out("-----------------sendname"+sendname);
		messageid =b.getString("messageid");
		sendtime =b.getString("sendtime");
		sendtype =b.getString("sendtype");
		username = b.getString("username");
		tv_title = (TextView)findViewById(R.id.msgdetail_tv_title);
		tv_sendname = (TextView)findViewById(R.id.msgdetail_tv_sendname);
		tv_content = (TextView)findViewById(R.id.msgdetail_tv_content);
		tv_sendtime = (TextView)findViewById(R.id.msgdetail_tv_time);
		iv_back = (ImageView)findViewById(R.id.msgdetail_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				print.out("MsgDetailActivity Config.HTTP_GetDataUrl ==" + Config.HTTP_GetDataUrl);
				// isok is set only after the detail request (ReadMessageTask) has finished. Until then,
				// leaving the screen returns no result, and the caller gets no position back.
				if (isok) {
					print.out("position==" + position);
					Intent it = new Intent();
					Bundle b = new Bundle();
					b.putInt("position", position);
					System.out.println("---------------------------------》》》》》》》position=="+position);
					it.putExtras(b);
					setResult(2, it);
				}
				finish();
				// Starts after finish(). Its result is only logged and stored in the list field.
				new ReloadListTask().execute(Config.HTTP_GetDataUrl);
			}
		});
		tv_title.setText(title);
		tv_sendname.setText(sendname);
		tv_content.setText(content);
		tv_sendtime.setText(sendtime);
		System.out.println("sendstatus:"+sendstatus);
		new ReadMessageTask().execute(Config.HTTP_GetDataUrl);
	}
	/**
	 * Same result logic as the back button, but this path does not start ReloadListTask.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			print.out("KeyEvent.KEYCODE_BACK");
			if (isok) {
				print.out("isok.isok");
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putInt("position", position);
				it.putExtras(b);
				setResult(2, it);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	class ReadMessageTask extends AsyncTask<String, Void, Map<String, Object>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			MessageServer server = new MessageServer();
			// The returned map is stored in the shared field. Its content is not inspected, so the
			// read mark counts as done whatever the server answers.
			map = server.MarkRead(username, messageid, activity_type);
			return map;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);

			// Set once the request returns, whatever the map holds, which enables result code 2 on
			// leaving.
			isok = true;
		}	
	}
	class ReloadListTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			MessageServer server = new MessageServer();
			// The list field and the returned value are the same reference, so the two sizes
			// logged in onPostExecute always match.
			list = server.GetMsgList(username, String.valueOf(page), activity_type); 
			
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);

			System.out.println("onPostExecute。result.size=="+result.size());
			System.out.println("onPostExecute。list.size=="+list.size());
		}	
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the page end call in onPause so that the analytics library records time spent
		// on this screen.
		MobclickAgent.onPageStart("MsgDetailActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MsgDetailActivity");
    	MobclickAgent.onPause(this);	
	}
}
