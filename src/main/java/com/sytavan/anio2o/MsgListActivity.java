/*
 * Shows a paged message list for the user and role type passed in the launching intent, loading
 * pages in the background through MessageServer and appending them to total. MyTask loads the
 * first page on create and the next page whenever the list comes to rest with its last row
 * visible; its onPostExecute picks the student or teacher adapter from Config.user's user type and
 * advances page. Pull-to-refresh clears total, resets page to 1 and reloads through RefreshTask.
 * Tapping a row opens MsgDetailActivity for a result, and a result code of 2 sets that row's
 * sendstatus to "0".
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.MsgStudentListAdapter;
import com.sytavan.adapter.MsgTeacherListAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.server.MessageServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgListActivity extends Activity{
	/**
	 * Static, so it outlives any one instance; onCreate resets it to 1 and it is only appended to
	 * the first load's URL, while the page actually requested follows page.
	 */
	private static int pageNo = 1;//页码
	private ImageView imageView;
	private ListView listView;
	/**
	 * Next page to request from the server: starts at 1, goes up by one in each task's
	 * onPostExecute, and is reset to 1 by pull-to-refresh.
	 */
	int page = 1;
	/**
	 * Role type from the intent's "type" extra; it is passed to GetMsgList and forwarded to the
	 * detail screen.
	 */
	int activity_type = -1;
	String username = "";
	String sendtype = "";//消息类型
	String sendrole = "";//发送角色
	String sendstatus = "";
	
	String pager = null;
	/**
	 * Holds the latest page returned by the server and is overwritten by each doInBackground.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	private MsgStudentListAdapter Sadapter;
	private MsgTeacherListAdapter Tadapter;
	/**
	 * All rows shown so far; both adapters are built over this list, and each finished task
	 * appends its page here.
	 */
	List<Map<String, Object>> total = new ArrayList<Map<String,Object>>();
	
	private ProgressDialog dialog; 
	/**
	 * Set by onScroll while the last row is visible, and cleared by onScrollStateChanged once it
	 * starts a load.
	 */
	private boolean is_divpage;		//是否已到最底部
	/**
	 * A scroll-triggered load starts only when this is null or FINISHED, so at most one MyTask
	 * runs at a time.
	 */
	private MyTask loadTask;
	RefreshableView refreshableView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_msglist);
		pageNo=1;
		// The launching intent must carry extras with an int "type" and a "username"; with no
		// extras the bundle is null and the reads below throw.
		Bundle bundle = getIntent().getExtras();
		activity_type = bundle.getInt("type");
		username = bundle.getString("username");
		System.out.println("activity_type=="+activity_type);
		System.out.println("username=="+username);
		listView = (ListView) findViewById(R.id.activity_msglist_lv);
		imageView = (ImageView) findViewById(R.id.msglist_iv_arrow_left);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		dialog = new ProgressDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("loading.....");
		
		listView.setOnItemClickListener(ocl_item);
		listView.setOnScrollListener(ocl_scroll);
		
		// First page load; page is still 1 here, so onPostExecute will create the adapter.
		loadTask = new MyTask();
		loadTask.execute(Config.HTTP_GetDataUrl+pageNo);
		
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits three seconds and then posts to handler, whose handleMessage starts the
				// reload; only after that is the refresh header closed.
				try {
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		}, 0);
		
	}
	 @Override
		protected void onStart() {
			System.out.println("MsgListActivity  onStart  ");
			super.onStart();
		}

		@Override
		protected void onRestart() {
		 System.out.println("MsgListActivity  onRestart  ");
			super.onRestart();
		}

		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onPageStart("MsgListActivity"); // 统计页面
		    MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("MsgListActivity");
			MobclickAgent.onPause(this);
		}
		@Override
		protected void onStop() {
			System.out.println("MsgListActivity  onStop  ");
			super.onStop();
		}

		@Override
		protected void onDestroy() {
			System.out.println("MsgListActivity  onDestroy  ");
			super.onDestroy();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 2 changes the list; the position extra is the row index this
			// activity put in the detail intent, and a missing one (-1) leaves the list alone.
			if(resultCode==2){
				Bundle bundle = data.getExtras();
				int position = bundle.getInt("position", -1);
				print.out("position=="+position);
				if(position>=0){
					// Set that row's sendstatus to "0", then rebuild the matching adapter over
					// total so the row is drawn with the new status.
					total.get(position).remove("sendstatus");
					total.get(position).put("sendstatus", "0");
					if(Config.user.getNusertype() == 0){
						Sadapter = new MsgStudentListAdapter(total,
								MsgListActivity.this);
						listView.setAdapter(Sadapter);
						Sadapter.notifyDataSetChanged();
					}else if(Config.user.getNusertype() == 1){
						Tadapter = new MsgTeacherListAdapter(total,
								MsgListActivity.this);
						listView.setAdapter(Tadapter);
						Tadapter.notifyDataSetChanged();
					}
				}
			}
		}



	//初始化数据下拉之后
	private Handler handler=new Handler(){ 
		// The Handler is built in a field initializer, so this runs on the UI thread; total is
		// emptied and page reset before RefreshTask fetches page 1 again.
		@Override
		public void handleMessage(Message msg) {
			total.clear();
			page=1;
			new RefreshTask().execute(Config.HTTP_GetDataUrl);
		}
	};
	
	//采用了异步加载
	class MyTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
		
		/**
		 * Fetches page off the UI thread and appends it on the UI thread; it is used for the first
		 * page and for every scroll-triggered next page.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		} 
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			MessageServer server = new MessageServer();
			list = server.GetMsgList(username, String.valueOf(page), activity_type);
			// An empty page posts 500001 so the handler installs the no-message image as the
			// list's empty view; 500000 only leads to the dialog being dismissed.
			if(list.size()>0){
				mCollectHandler.sendEmptyMessage(500000);
			}else{
				mCollectHandler.sendEmptyMessage(500001);
			}
			return list;
	}
	/**
	 * Created with each MyTask, which is always constructed on the UI thread, so handleMessage may
	 * touch views even though doInBackground posts to it.
	 */
	Handler mCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		switch (msg.what) {
		
		//没有数据处理
		case 500001:
			showPeoplegroupdetialList();
			break;
		}
		if (null != dialog && dialog.isShowing())
			dialog.dismiss();
		}
	};
	/**
	 * Adds a hidden image to the list's parent and registers it as the empty view, so the ListView
	 * shows it only while the adapter has no rows.
	 */
	private void showPeoplegroupdetialList()
	{
		ImageView iv = new ImageView(MsgListActivity.this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_notmessagedata));
		iv.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(iv);
		listView.setEmptyView(iv);
	}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			System.out.println("onPostExecute。result.size=="+result.size());
			System.out.println("onPostExecute。list.size=="+list.size());
			
			// User type 0 gets the student adapter and 1 the teacher adapter; any other type
			// leaves total, page and the list unchanged.
			if(Config.user.getNusertype() == 0){
				total.addAll(result);
				// Only the first page builds an adapter; later pages only notify it. E.g. page 1
				// loads and page becomes 2, then the next scroll load appends page 2 and notifies.
				if (page == 1) {
					 Sadapter = new MsgStudentListAdapter(total,
								MsgListActivity.this);
					listView.setAdapter(Sadapter);
				}
				Sadapter.notifyDataSetChanged();
				page ++;
				dialog.dismiss();
			}else if(Config.user.getNusertype() == 1){
				total.addAll(result);
				if (page == 1) {
					Tadapter = new MsgTeacherListAdapter(total,
							MsgListActivity.this);
					listView.setAdapter(Tadapter);
				}
				Tadapter.notifyDataSetChanged();
				page ++;
				dialog.dismiss();
				
			}
		}
	}
	//刷新的时候
	class RefreshTask extends AsyncTask<String, Void, List<Map<String, Object>>> {
		/**
		 * Like MyTask but used after pull-to-refresh: it posts no empty-list signal and always
		 * replaces the adapter, because total was just cleared.
		 */
		@Override
		protected void onPreExecute() {
			 super.onPreExecute();
		} 
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			MessageServer server = new MessageServer();
			list = server.GetMsgList(username, String.valueOf(page), activity_type);
			
			return list;
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			System.out.println("onPostExecute。result.size=="+result.size());
			System.out.println("onPostExecute。list.size=="+list.size());
			
			if(Config.user.getNusertype() == 0){
				total.addAll(result);
				Sadapter = new MsgStudentListAdapter(total,
							MsgListActivity.this);
				listView.setAdapter(Sadapter);
				Sadapter.notifyDataSetChanged();
				page ++;
			}else if(Config.user.getNusertype() == 1){
				total.addAll(result);
				Tadapter = new MsgTeacherListAdapter(total,
							MsgListActivity.this);
				listView.setAdapter(Tadapter);
				Tadapter.notifyDataSetChanged();
				page ++;
			}
		}
	}
	AbsListView.OnScrollListener ocl_scroll = 
			new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load the next page only when scrolling stops at the bottom and no MyTask is running;
			// clearing is_divpage keeps a second idle event from loading again before the next
			// scroll.
			if ((is_divpage) && (scrollState==SCROLL_STATE_IDLE)
					&& (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
				loadTask = new MyTask();
				loadTask.execute(Config.HTTP_GetDataUrl);
				is_divpage = false;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last adapter row is on screen, e.g. rows 10 to 14 visible out of 15
			// gives 10 + 5 == 15.
			is_divpage = (firstVisibleItem+visibleItemCount==totalItemCount);
		}
	};
	AdapterView.OnItemClickListener ocl_item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's values are read back from its TextViews rather than from total, so the
			// detail screen gets what the row displays.
			TextView tv_sendrole = (TextView) view.findViewById(R.id.item_mgslist_tv_sendrole);
			String sendrole = tv_sendrole.getText().toString();		//发件人类型
			TextView tv_senduser = (TextView) view.findViewById(R.id.item_mgslist_tv_senduser);
			String senduser = tv_senduser.getText().toString();
			TextView tv_sendstatus = (TextView) view.findViewById(R.id.item_mgslist_tv_sendstatus);
			String sendstatus = tv_sendstatus.getText().toString();
			TextView tv_sendname = (TextView) view.findViewById(R.id.item_mgslist_tv_sendname);
			String sendname = tv_sendname.getText().toString();
			TextView tv_messageid = (TextView) view.findViewById(R.id.item_mgslist_tv_messageid);
			String messageid = tv_messageid.getText().toString();
			TextView tv_sendtype = (TextView) view.findViewById(R.id.item_mgslist_tv_sendtype);
			String sendtype = tv_sendtype.getText().toString();
			TextView tv_content = (TextView) view.findViewById(R.id.item_mgslist_tv_content1);
			String content = tv_content.getText().toString();
			TextView tv_title = (TextView) view.findViewById(R.id.item_mgslist_tv_title1);
			String title = tv_title.getText().toString();
			TextView tv_sendtime = (TextView) view.findViewById(R.id.item_mgslist_tv_sendtime);
			String sendtime = tv_sendtime.getText().toString();
			
			System.out.println("username ="+username);
			
			Intent intent = new Intent(MsgListActivity.this, MsgDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("username", username);
			bundle.putString("content", content);
			bundle.putString("title", title);
			bundle.putString("sendrole", sendrole);
			bundle.putString("senduser", senduser);
			bundle.putString("sendstatus", sendstatus);
			bundle.putString("sendname", sendname);
			bundle.putString("messageid", messageid);
			bundle.putString("sendtime", sendtime);
			bundle.putString("sendtype", sendtype);
			bundle.putInt("type", activity_type);
			// position lets onActivityResult find the same entry in total when the detail screen
			// returns.
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			// Request code 0; onActivityResult acts on the result code only.
			MsgListActivity.this.startActivityForResult(intent, 0);	
		}
	};
}
