/*
 * Lists the current user's courses page by page, fetching each page on a plain thread through
 * CourseServer and passing the outcome to myCourseListHandler on the UI thread. onResume installs
 * an empty adapter and loads page 1 behind a loading dialog; pull-to-refresh reloads page 1
 * without it. Type 0 loads replace list and rebuild the adapter, while type 1 loads, started when
 * the list is scrolled to its last row, append a page and keep the scroll position. A server code
 * other than "0" on the first item counts as failure.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.MyCourseAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.server.CourseServer;
import com.sytavan.util.Loading;
import com.sytavan.util.SlideView;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListActivity extends Activity {
	/**
	 * Message codes posted by MyCourseListRunnable: LIST_* answer a first-page (type 0) load and
	 * UPDATE_* a next-page (type 1) load.
	 */
	private static final int LIST_FAILED = 350000;
	private static final int LIST_SUCCESS = 350001;
	private static final int UPDATE_FAILED = 350002;
	private static final int UPDATE_SUCCESS = 350003;

	ListView listView;
	private SlideView mLastSlideViewWithStatusOn;
	private ListView listview = null;
	private ImageView iv_back = null;
	private ImageView iv_add = null;
	private List<Course> list = new ArrayList<Course>();
	private MyCourseAdapter adapter = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private CourseServer server = null;
	// -----------------加载--------------------------------
	private int page = 1;
	/**
	 * Row count at the last check; together with lastItem it tells the scroll listener that the
	 * final row is on screen.
	 */
	private int listSize = 0;
	/**
	 * One past the last visible position, so it equals listSize exactly when the final row shows;
	 * UPDATE_SUCCESS scrolls to lastItem-1 to keep that row in view.
	 */
	private int lastItem = 0;
	// ---------------------------------------------------

	private Handler handler=new Handler(){   
        @Override
        public void handleMessage(Message msg) {
        	// Pull-to-refresh restarts at page 1 with a type 0 load, which replaces list instead
        	// of appending to it.
        	page = 1;
        	GetnewData(Config.user.getUsername(),0,page);
        }   
	};   
	RefreshableView refreshableView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourselist);
		initView();
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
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

	private void initView() {
		listview = (ListView) findViewById(R.id.mycourse_list_listview);
		iv_back = (ImageView) findViewById(R.id.mycourse_list_iv_back);
		iv_add = (ImageView) findViewById(R.id.mycourse_list_iv_add);
		iv_back.setOnClickListener(ocl_back);
		iv_add.setOnClickListener(ocl_add);
	}
	/**
	 * Starts a load with no dialog; pull-to-refresh uses it since the refresh header is already
	 * showing.
	 */
	private void GetnewData(String username, int type, int page) {
		// 获取数据
		new Thread(
				new MyCourseListRunnable(username, type, page)
						)
				.start();
	}
	/**
	 * Dismisses any dialog still on screen before creating a new one, so only one loading dialog
	 * shows; the handler dismisses it when the thread reports back.
	 */
	private void GetData(String username, int type, int page) {
		// 获取数据
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(
				new MyCourseListRunnable(username, type, page)
						)
				.start();
	}

	View.OnClickListener ocl_back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener ocl_add = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Adding a course requires the user's pay field to be filled in; while it is empty
			// only a toast appears.
			if(Config.user.getPay().equals("")){
				ToastUtil.show(MyCourseListActivity.this, "请先完善个人信息及支付宝信息!");
			}else{
				Intent intent = new Intent(MyCourseListActivity.this,NewMyCourseActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * Keeps its own username, type and page so the thread uses the values from when it was
	 * started, not later changes to the activity's page.
	 */
	class MyCourseListRunnable implements Runnable {
		int type = -1;
		int page = -1;
		String username = "";

		public MyCourseListRunnable(String username, int type, int page) {
			this.username = username;
			this.page = page;
			this.type = type;
		}

		@Override
		public void run() {
			server = new CourseServer();
			print.out("username=" + username);
			print.out("page=" + page);
			// Type 0 replaces list with the fetched page, and success is judged by the first
			// item's code alone.
			if (type == 0) {
				list = server.GetMyCourseListData(username, page);
				if (list.size()>0) {
					if (list.get(0).getCode().equals("0")) {
						print.out("订单列表获取成功!");
						myCourseListHandler
								.sendEmptyMessage(LIST_SUCCESS);
					} else {
						// Cleared so a failed response leaves none of its items in list.
						list.clear();
						print.out("订单列表获取失败!");
						myCourseListHandler
								.sendEmptyMessage(LIST_FAILED);
					}
				} else {
					print.out("订单列表一条也么有!");
					myCourseListHandler
							.sendEmptyMessage(LIST_FAILED);
				}

			} else if (type == 1) {
				// 获取更多的数据!
				List<Course> addlist = new ArrayList<Course>();
				// A next page reaches the handler as the message object instead of being added to
				// list on this thread; an empty page sends no message and only closes the dialog.
				addlist = server.GetMyCourseListData(username, page);
				if (addlist.size()>0) {
					if (addlist.get(0).getCode().equals("0")) {
						myCourseListHandler
								.obtainMessage(UPDATE_SUCCESS, addlist).sendToTarget();
					} else {
						myCourseListHandler
								.sendEmptyMessage(UPDATE_FAILED);
					}
				} else {
					if (null != dialog && dialog.isShowing())
						dialog.dismiss();
				}
			}
		}
	}

	Handler myCourseListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LIST_FAILED:
				print.out("获取--课程--列表数据失败");
				showListnone();
				break;
			case LIST_SUCCESS:
				print.out("获取--课程--列表数据成功！");
				showList();
				break;
			case UPDATE_FAILED:
				print.out("获取--课程--列表数据失败");
				// Step page back so the next scroll to the bottom asks for the same page; e.g.
				// page 3 fails, page drops to 2 and the next attempt requests 3 again.
				page--;
				break;
			case UPDATE_SUCCESS:
				print.out("获取--课程--列表数据成功！");
				// Append the new page, then keep the view on the row that was last before the
				// load.
				list.addAll((List<Course>) msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(lastItem-1);
				break;
			}
			// Every outcome ends the loading dialog started by GetData.
			if (null != dialog && dialog.isShowing())
				dialog.dismiss();
		}
	};

	/**
	 * Builds a fresh adapter over list, puts a hidden blank empty view in place of any earlier
	 * one, and attaches item clicks and paging.
	 */
	private void showList() {
		adapter = new MyCourseAdapter(this, list);
		ImageView ivNone = new ImageView(this);
		ivNone.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		ivNone.setVisibility(View.GONE);
		removeEmptyView();
		((ViewGroup) listview.getParent()).addView(ivNone);
		listview.setAdapter(adapter);
		listview.setEmptyView(ivNone);
		listview.setOnItemClickListener(ocl_Item);
		listSize = listview.getCount();
		listview.setOnScrollListener(onscrolistener);
	}

	/**
	 * The current adapter is kept, so this no-data image appears only while that adapter has no
	 * rows.
	 */
	private void showListnone() {
		ImageView ivNone = new ImageView(this);
		ivNone.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		ivNone.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_notdata));
		ivNone.setVisibility(View.GONE);
		removeEmptyView();
		((ViewGroup) listview.getParent()).addView(ivNone);
		listview.setEmptyView(ivNone);
		 listview.setOnScrollListener(onscrolistener);
	}

	/**
	 * Detaches the previous empty view from its parent so repeated loads do not stack images in
	 * the layout.
	 */
	private void removeEmptyView() {
		View old = listview.getEmptyView();
		if (old != null && old.getParent() != null) {
			((ViewGroup) old.getParent()).removeView(old);
		}
	}

	AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The course id and people count are read from the tapped row's TextViews and passed
			// on as "cid" and "peonum".
			TextView tv_id = (TextView) view
					.findViewById(R.id.item_mycourse_id);
			String courseid = tv_id.getText().toString();
			TextView tv_peonum = (TextView) view
					.findViewById(R.id.item_mycourse_peonum_id);
			String peonum = tv_peonum.getText().toString();
			Intent intent = new Intent(MyCourseListActivity.this,
					MyCourseViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cid", courseid);
			bundle.putString("peonum", peonum);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * 加载
	 */
	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		// isLastRow records that the bottom was reached; cro becomes 1 once a load starts and
		// returns to 0 only when the last row is no longer visible, so each arrival at the bottom
		// starts one load.
		boolean isLastRow = false;
		int cro = 0;

		@Override
		public void onScroll(AbsListView paramAbsListView,
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			listSize = listview.getCount();
			lastItem = listview.getLastVisiblePosition() + 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView,
				int scrollState) {
			// E.g. 10 rows with position 9 last visible gives lastItem 10 == listSize 10, so the
			// next page is requested.
			if (lastItem == listSize) {
				if (isLastRow & cro == 0) {
					print.out("**************");
					page = page + 1;
					GetData(Config.user.getUsername(), 1, page);
					cro = 1;
					listSize = listview.getCount();
					isLastRow = false;
				}
			}
		}
	};
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("MyCourseListActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCourseListActivity");
		MobclickAgent.onResume(this);
		// Each return to the foreground resets to an empty adapter and reloads page 1, so the list
		// is fetched fresh after coming back from another screen.
		adapter = new MyCourseAdapter(this,new ArrayList<Course>());
		listview.setAdapter(adapter);
		print.out("onResume()");
		page = 1;
		GetData(Config.user.getUsername(),0,page);
	}
}
