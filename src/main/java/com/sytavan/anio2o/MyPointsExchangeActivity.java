/*
 * Shows the user's points exchange records as a list that loads one more page each time the user
 * scrolls to the bottom. onCreate asks for page 1 through GetData, which opens a loading dialog
 * and starts a worker thread. The worker queries PointServer, checks the code of the first
 * returned record and posts a result code to mPointExchangeHandler. On the main thread, the
 * handler builds the list or appends the new page, then closes the dialog. The scroll listener is
 * installed only after a successful first load; the worker, handler and listener share page, list,
 * lastItem and listSize.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.PointExchangeAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Exchange;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换明细界面
 */

public class MyPointsExchangeActivity extends Activity {
	ImageView iv_back;
	ListView listView;
	/**
	 * The first load replaces this list with the server result; later pages are appended to it by
	 * the handler.
	 */
	List<Exchange> list = new ArrayList<Exchange>();// 兑换记录列表
	private Dialog dialog = null;
	private Loading loading = null;
	PointServer server = null;
	PointExchangeAdapter adapter = null;
	// 获取listView长度和滑动后最底部的item的位置
	int listSize = 0;
	/**
	 * One past the last visible position, so it equals listSize when the bottom row is on screen;
	 * for example, 10 rows with position 9 visible gives 10.
	 */
	int lastItem = 0;

	// 根据加载的位置分页--默认第一页
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypointsexchange);
		// Views must be bound before GetData, because the handler uses listView.
		initView();
		// 初始的时候加载第一页
		GetData(Config.user.getUserName(), page, 0);
	}

	View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.mypointexchange_iv_back);
		iv_back.setOnClickListener(ocl_back);

		listView = (ListView) findViewById(R.id.mypointexchange_listview);
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param username
	 * @param page
	 * @param type
	 *            0:初始加载;1:分页加载
	 */
	private void GetData(String username, int page, int type) {
		// Each call creates a new dialog, and the field keeps only the newest one, which is the
		// one the handler closes.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取记录,请稍后...", false);
		dialog.show();
		// The server call runs off the main thread, and its results reach the UI only through
		// handler messages.
		new Thread(new PointExchangeListRunnable(username, page, type)).start();
	}

	/**
	 * 获取积分明细信息
	 */
	class PointExchangeListRunnable implements Runnable {

		/**
		 * The request keeps its own page and type, so a later change to the activity's page does
		 * not affect a request that is already running.
		 */
		int type = -1;
		int page = -1;
		String username = "";

		public PointExchangeListRunnable(String username, int page, int type) {
			this.username = username;
			this.page = page;
			this.type = type;
		}

		@Override
		public void run() {
			server = new PointServer();
			print.out("username=" + username);
			print.out("page=" + page);
			Exchange exchange = null;
			// 初始加载列表信息
			if (type == 0) {
				// A whole page replaces list; the first record's code decides whether the load
				// succeeded, and "0" means success.
				list = server.GetPointExchangeList(username, page);
				if (list.size() > 0) {
					exchange = list.get(0);
					if (exchange.getCode().equals("0")) {
						print.out("订单列表获取成功!");
						mPointExchangeHandler.sendEmptyMessage(390006);
					} else {
						// With any other code the records are dropped, so the empty view is shown
						// instead of rows.
						list.clear();
						print.out("订单列表获取失败!");
						mPointExchangeHandler.sendEmptyMessage(390005);
					}
				} else {
					print.out("订单列表一条也么有!");
					mPointExchangeHandler.sendEmptyMessage(390005);
				}
			}

			// 分页加载
			else if (type == 1) {
				// 下一页的信息，默认为空
				List<Exchange> addlist = new ArrayList<Exchange>();
				// The empty list created above is overwritten by the server result.
				addlist = server.GetPointExchangeList(username, page);
				if (addlist.size() > 0) {
					exchange = addlist.get(0);
					if (exchange.getCode().equals("0")) {
						// The page is sent as msg.obj, so list is extended only on the main
						// thread, in the handler.
						mPointExchangeHandler.obtainMessage(390008, addlist).sendToTarget();
					} else {
						mPointExchangeHandler.sendEmptyMessage(390007);
					}
				} else {
					// An empty next page sends no message, so page stays advanced and the dialog
					// is closed here instead.
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}

		}
	}

	/**
	 * 显示详细信息Handler
	 */
	Handler mPointExchangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler is created while the activity is constructed, so these cases run on the
			// main thread.
			switch (msg.what) {
			// 更新列表信息成功
			case 390006:
				print.out("获取--积分明细--列表数据成功！");
				showList();
				break;
			// 更新列表信息失败
			case 390005:
				print.out("获取--积分明细--列表数据失败");
				showListview();
				break;
			// 分页--加载列表信息成功
			case 390008:
				print.out("获取--积分明细--列表数据成功！");
				// After the new rows are added, setSelection(lastItem - 1) keeps the old bottom
				// row in view; for example, lastItem 10 selects position 9.
				list.addAll((List<Exchange>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(lastItem - 1);
				break;
			// 分页--加载列表信息失败
			case 390007:
				print.out("获取--积分明细--列表数据失败");
				// Steps page back so the next scroll to the bottom asks for the same page again.
				page--;
				break;
			}
			// Every message case ends by closing the loading dialog.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	};

	/**
	 * 显示列表数据---初始化
	 */
	private void showList() {
		adapter = new PointExchangeAdapter(this, list);
		ImageView imageView = new ImageView(this);// 为listview添加空类视图
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(imageView);
		listView.setAdapter(adapter);
		listView.setEmptyView(imageView);
		// 加载数据完成后，获取listiview的长度，
		listSize = listView.getCount();
		// Paging starts only after a successful first load, since only this method installs the
		// listener.
		listView.setOnScrollListener(onscrolistener);
	}

	/**
	 * 显示空列表数据
	 */
	private void showListview() {
		adapter = new PointExchangeAdapter(this, list);
		ImageView imageView = new ImageView(this);// 为listview添加空类视图
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		// It starts hidden; setEmptyView shows it because the list has no adapter set.
		imageView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(imageView);
		listView.setEmptyView(imageView);
	}

	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		// isLastRow is set once the bottom row is seen; cro blocks a second request until the user
		// scrolls away from the bottom.
		boolean isLastRow = false;
		int cro = 0;

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, 5 + 6 == 11 total means the last row is visible; totalItemCount > 0
			// keeps an empty list from counting.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
			} else
				cro = 0;
			listSize = listView.getCount();
			lastItem = listView.getLastVisiblePosition() + 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// A page is requested only when scrolling starts or stops with the bottom row shown
			// and no request since the last scroll away; for example, 20 rows with last position
			// 19 gives 20 == 20.
			if (lastItem == listSize && isLastRow && cro == 0) {
				print.out("**************");
				page++;
				GetData(Config.user.getUserName(), page, 1);
				// Setting cro to 1 stops further state changes at the bottom from requesting the
				// same next page again.
				cro = 1;
				listSize = listView.getCount();
				isLastRow = false;
			}
		}
	};

	/**
	 * 友盟接口
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("MyPointsExchangeActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPointsExchangeActivity");
		MobclickAgent.onPause(this);
	}
}
