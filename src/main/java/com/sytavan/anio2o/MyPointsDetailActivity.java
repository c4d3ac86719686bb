/*
 * Lists the user's point records one page at a time in a ListView. onCreate requests page 1 with
 * type 0; GetData shows a loading dialog and runs PointDetailListRunnable on a new thread, which
 * fetches the page from PointServer and posts a result code to mPointDetailHandler. A first-page
 * success builds the adapter in showList and attaches the scroll listener. When the list is
 * scrolled to its last row, that listener increments page and requests it with type 1, and a
 * success appends the rows to list. The fields page, list, listSize and lastItem are shared by the
 * listener, the runnable and the handler.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.PointDetailAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Pd;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class MyPointsDetailActivity extends Activity {
	ImageView iv_back;
	ListView listView;
	List<Pd> list = new ArrayList<Pd>();

	private Dialog dialog = null;
	private Loading loading = null;
	PointServer server = null;
	PointDetailAdapter adapter = null;
	/**
	 * Row count of the list view, refreshed by showList and on every scroll, and compared with
	 * lastItem to detect the end.
	 */
	int listSize = 0;
	/**
	 * One past the last visible position, which equals the number of rows up to and including the
	 * last visible one.
	 */
	int lastItem = 0;
	/**
	 * Page most recently requested; it is incremented before loading more and decremented when
	 * that page comes back with a code other than "0".
	 */
	int page = 1;

	OnClickListener ocl_back = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MyPointsDetailActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypointsdetail);
		initView();
		GetData(Config.user.getUserName(), page, 0);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.mypointsdetail_iv_back);
		iv_back.setOnClickListener(ocl_back);

		listView = (ListView) findViewById(R.id.mypointsdetail_listview);
	}

	private void GetData(String username, int page, int type) {
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取积分,请稍后...", false);
		dialog.show();
		new Thread(new PointDetailListRunnable(username, page, type)).start();
	}

	// type 0 loads the first page, type 1 appends the next page
	class PointDetailListRunnable implements Runnable {
		int type = -1;
		int page = -1;
		String username = "";

		public PointDetailListRunnable(String username, int page, int type) {
			this.username = username;
			this.page = page;
			this.type = type;
		}

		@Override
		public void run() {
			server = new PointServer();
			print.out("username=" + username);
			print.out("page=" + page);

			if (type == 0) {
				// Replaces the list field outright, and the first element's code decides whether
				// the whole response counts as success ("0") or failure.
				list = server.GetPointDetailList(username, page);
				if (list.size() > 0) {
					if (list.get(0).getCode().equals("0")) {
						print.out("订单列表获取成功!");

						mPointDetailHandler
								.sendEmptyMessage(390001);
					} else {
						// Emptied so rows from a failed response are not kept; showList is not
						// called on this path.
						list.clear();
						print.out("订单列表获取失败!");
						mPointDetailHandler
								.sendEmptyMessage(390000);
					}
				} else {
					print.out("订单列表一条也么有!");
					mPointDetailHandler.sendEmptyMessage(390000);
				}

			} else if (type == 1) {
				List<Pd> addlist = new ArrayList<Pd>();
				addlist = server.GetPointDetailList(username, page);
				if (addlist.size() > 0) {
					if (addlist.get(0).getCode().equals("0")) {
						// The handler appends these rows into the same list the adapter holds, so
						// notifyDataSetChanged is enough to show the new rows.
						mPointDetailHandler.obtainMessage(390003, addlist)
								.sendToTarget();
					} else {
						mPointDetailHandler
								.sendEmptyMessage(390002);
					}
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}

		}
	}

	Handler mPointDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 390000:
				print.out("获取--积分明细--列表数据失败");

				break;

			case 390001:
				print.out("获取--积分明细--列表数据成功！");
				showList();
				break;


			case 390002:
				print.out("获取--积分明细--列表数据失败");
				// Rolls page back so the next scroll to the end asks for the same page again.
				page--;
				break;

			case 390003:
				print.out("获取--积分明细--列表数据成功！");
				// Example: with 10 rows and lastItem 10, 10 more arrive, the list grows to 20, and
				// setSelection(9) brings back the row that was last visible, so reading continues
				// from there.
				list.addAll((List<Pd>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(lastItem - 1);

				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyPointsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPointsDetailActivity");
		MobclickAgent.onPause(this);
	}

	private void showList() {

		// A new adapter is built over the current list; later pages reuse it through
		// notifyDataSetChanged.
		adapter = new PointDetailAdapter(this, list);
		// A hidden, full-size ImageView is added to the list's parent as its empty view, so it is
		// shown in place of the list when there are no rows.
		ImageView imageView = new ImageView(this);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(imageView);
		listView.setAdapter(adapter);
		listView.setEmptyView(imageView);
		listSize = listView.getCount();
		// The listener is attached only after the first page loads, so no later page can be
		// requested before that.
		listView.setOnScrollListener(onscrolistener);
	}

	// loads the next page once the list is scrolled to its last row
	OnScrollListener onscrolistener = new OnScrollListener() {

		// Set when the last row has come into view, and cleared once a load is started.
		boolean isLastRow = false;
		// Set to 1 when a load is triggered, and reset to 0 once the list scrolls away from the
		// end, so further state changes at the bottom don't request the same page twice.
		int cro = 0;

		@Override
		public void onScroll(AbsListView paramAbsListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: rows 5 to 14 visible out of 15 gives 5 + 10 == 15, so the end has been
			// reached.
			if (((firstVisibleItem + visibleItemCount) == totalItemCount)
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			listSize = listView.getCount();
			lastItem = listView.getLastVisiblePosition() + 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView,
				int scrollState) {
			// Loads only when the last visible row is the final row, the end was reached, and no
			// request has been made since the list last left the end.
			if ((lastItem == listSize) && (isLastRow) && cro == 0) {
				page++;
				GetData(Config.user.getUserName(), page, 1);
				cro = 1;
				listSize = listView.getCount();
				isLastRow = false;
			}
		}
	};
}
