/*
 * Shows the points store items in a list that loads one more page each time the user scrolls to
 * the bottom. onCreate reads the user's points from the intent and asks for page 1 through
 * GetData, which opens a loading dialog and runs a worker thread. The worker queries PointServer
 * and posts a result code to mPointStoreHandler. On the main thread, the handler builds or extends
 * the list and closes the dialog. A failed first load shows a notice and still builds the list, so
 * the scroll listener is installed in both first-load cases.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.sytavan.adapter.PointStoreAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Store;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城界面
 */

public class MyPointsStoreActivity extends Activity {
	ImageView iv_back;
	ListView listView;
	List<Store> list = new ArrayList<Store>();// 商城商品列表
	private Dialog dialog = null;
	private Loading loading = null;
	PointServer server = null;
	PointStoreAdapter adapter = null;
	// 获取listView长度和滑动后最底部的item的位置
	int listSize = 0;
	int lastItem = 0;

	// 根据加载的位置分页--默认第一页
	int page = 1;
	/**
	 * The points value from the launching intent, passed into each adapter that showList builds.
	 */
	String point = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypointsstore);
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		point = getIntent().getExtras().getString("point");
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
		iv_back = (ImageView) findViewById(R.id.mypointstore_iv_back);
		iv_back.setOnClickListener(ocl_back);
		listView = (ListView) findViewById(R.id.mypointstore_listview);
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
		loading = new Loading(this);
		// The field keeps only the newest dialog, which is the one the handler closes.
		dialog = loading.CreateLoadingDialog("正在获取记录,请稍后...", false);
		dialog.show();
		// The server call runs off the main thread, and its results return only through handler
		// messages.
		new Thread(new PointStoreListRunnable(username, page, type)).start();
	}

	/**
	 * 获取积分商城信息
	 */
	class PointStoreListRunnable implements Runnable {

		/**
		 * The request keeps its own page and type, so later changes to the activity's page do not
		 * affect it.
		 */
		int type = -1;
		int page = -1;
		String username = "";

		public PointStoreListRunnable(String username, int page, int type) {
			this.username = username;
			this.page = page;
			this.type = type;
		}

		@Override
		public void run() {
			server = new PointServer();
			print.out("username=" + username);
			print.out("page=" + page);
			Store store = null;
			// 初始加载列表信息
			if (type == 0) {
				// The result replaces list; a first-record code of "0" means success.
				list = server.GetPointStoreList(username, page);
				if (list.size() > 0) {
					store = list.get(0);
					if (store.getCode().equals("0")) {
						print.out("订单列表获取成功!");
						mPointStoreHandler.sendEmptyMessage(390010);
					} else {
						// On any other code the records are cleared, so the list is built empty.
						list.clear();
						print.out("订单列表获取失败!");
						mPointStoreHandler.sendEmptyMessage(390009);
					}
				} else {
					print.out("订单列表一条也么有!");
					mPointStoreHandler.sendEmptyMessage(390009);
				}
			}

			// 分页加载
			else if (type == 1) {
				// 下一页的信息，默认为空
				List<Store> addlist = new ArrayList<Store>();
				addlist = server.GetPointStoreList(username, page);
				if (addlist.size() > 0) {
					store = addlist.get(0);
					if (store.getCode().equals("0")) {
						// The new page travels as msg.obj so list is appended to only on the main
						// thread.
						mPointStoreHandler.obtainMessage(390012, addlist).sendToTarget();
					} else {
						mPointStoreHandler.sendEmptyMessage(390011);
					}
				} else {
					// An empty next page posts no message, so page stays advanced and the dialog
					// is closed here.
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
	Handler mPointStoreHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新列表信息成功
			case 390010:
				print.out("获取--积分明细--列表数据成功！");
				showList();
				break;
			// 更新列表信息失败
			case 390009:
				print.out("获取--积分明细--列表数据失败");
				// The "no store activity" notice is shown over the empty list.
				AlertDialog.Builder builder = new AlertDialog.Builder(MyPointsStoreActivity.this).setTitle("提示").setMessage("暂无商城活动").setPositiveButton("是", null);
				builder.show();
				// Building the list even on failure still installs the scroll listener.
				showList();
				break;
			// 分页--加载列表信息成功
			case 390012:
				print.out("获取--积分明细--列表数据成功！");
				// Appends the page; setSelection(lastItem - 1) keeps the old bottom row in view,
				// so lastItem 10 selects position 9.
				list.addAll((List<Store>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(lastItem - 1);
				break;
			// 分页--加载列表信息失败
			case 390011:
				print.out("获取--积分明细--列表数据失败");
				// Steps page back so the same page is requested on the next scroll to the bottom.
				page--;
				break;
			}
			// Every case ends by closing the loading dialog.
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
		adapter = new PointStoreAdapter(this, list, point);
		ImageView imageView = new ImageView(this);// 为listview添加空类视图
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(imageView);
		listView.setAdapter(adapter);
		listView.setEmptyView(imageView);
		// 加载数据完成后，获取listiview的长度，
		listSize = listView.getCount();
		// The listener compares lastItem with this listSize.
		listView.setOnScrollListener(onscrolistener);
	}

	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		// isLastRow is set once the bottom row is seen; cro blocks repeat requests until the user
		// scrolls away.
		boolean isLastRow = false;
		int cro = 0;

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, 5 + 6 == 11 rows means the bottom row is visible; an empty list never
			// counts.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
			} else
				cro = 0;
			listSize = listView.getCount();
			lastItem = listView.getLastVisiblePosition() + 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// For example, 20 rows with last visible position 19 gives lastItem 20 == listSize, so
			// the next page is requested.
			if (lastItem == listSize && isLastRow && cro == 0) {
				print.out("**************");
				page++;
				GetData(Config.user.getUserName(), page, 1);
				// Setting cro to 1 prevents a duplicate request while the list stays at the
				// bottom.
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
		MobclickAgent.onPageStart("MyPointsStoreActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPointsStoreActivity");
		MobclickAgent.onPause(this);
	}
}
