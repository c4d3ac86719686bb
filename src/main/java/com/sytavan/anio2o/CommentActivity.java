/*
 * Lists the reviews for one teacher, whose username comes from the launching intent, and loads
 * more pages as the user scrolls to the end. onResume resets to page 1 and calls GetData with type
 * 0; the scroll listener calls it with type 1 for the next page. GetData shows a loading dialog
 * and runs GetCommentRunable on a new thread, which fetches through CommentServer and posts a code
 * to mCommentHandler. A reply counts as success only when it has rows and the first row's code is
 * "0". On the main thread the handler builds the adapter over list, appends a page to it, or steps
 * page back after a failed append.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.CommentAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.ReView;
import com.sytavan.server.CommentServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity {

	CommentServer server = null;
	ImageView iv_back;
	ListView listview;
	private Dialog dialog = null;
	private Loading loading = null;
	private List<ReView> list = new ArrayList<ReView>();
	private CommentAdapter adapter = null;
	/**
	 * Page last requested. The scroll listener increments it before a load-more, and the handler
	 * decrements it when that load fails, so the next scroll asks for the same page again.
	 */
	private int page = 1;
	private int listSize = 0;
	/**
	 * One past the last visible position, refreshed on every scroll; compared with listSize to
	 * detect the end and used after an append to keep the old last row in view.
	 */
	private int lastItem = 0;
	private String teacherusername = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// getExtras() is used without a check, so the activity must be started with a
		// teacherusername extra.
		teacherusername = getIntent().getExtras().getString("teacherusername");
		init();
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.comment_iv_back);
		listview = (ListView) findViewById(R.id.comment_listview);
		iv_back.setOnClickListener(ocl_back);
	}

	View.OnClickListener ocl_back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * type 0 replaces the list and type 1 appends a page; any visible dialog is closed before the
	 * field is overwritten.
	 */
	private void GetData(String teacherusername, int type, int page) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(CommentActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new GetCommentRunable(teacherusername, type, page)).start();
	}

	class GetCommentRunable implements Runnable {

		private String teacherusername = "";
		private int type = -1;
		private int page = -1;

		public GetCommentRunable(String teacherusername, int type, int page) {
			this.teacherusername = teacherusername;
			this.type = type;
			this.page = page;
		}

		@Override
		public void run() {
			server = new CommentServer();
			print.out("teacherusername=" + teacherusername);
			print.out("page=" + page);
			if (type == 0) {
				// Replaces the shared list. On failure the handler never calls showList, so the
				// empty adapter set in onResume stays in place.
				list = server.GetCommentListData(teacherusername, page);
				if (list.size() > 0) {
					if (list.get(0).getCode().equals("0")) {
						print.out("订单列表获取成功!");
						mCommentHandler.sendEmptyMessage(410002);
					} else {
						list.clear();
						print.out("订单列表获取失败!");
						mCommentHandler.sendEmptyMessage(410003);
					}
				} else {
					print.out("订单列表一条也么有!");
					mCommentHandler.sendEmptyMessage(410003);
				}
			} else if (type == 1) {
				// The new page stays in a local list and reaches the handler through msg.obj, so
				// the shared list is changed only on the main thread.
				List<ReView> addlist = new ArrayList<ReView>();
				addlist = server.GetCommentListData(teacherusername, page);
				if (addlist.size() > 0) {
					if (addlist.get(0).getCode().equals("0")) {
						// The handler appends to the same list object the adapter was built on in
						// showList, so notifyDataSetChanged is enough to show the new rows.
						mCommentHandler.obtainMessage(410006, addlist).sendToTarget();
					} else {
						mCommentHandler.sendEmptyMessage(410007);
					}
				} else {
					mCommentHandler.sendEmptyMessage(410007);
				}
			}
		}
	}

	Handler mCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 410002:
				print.out("获取--评论--列表数据成功！");
				showList();
				break;
			case 410003:
				print.out("获取--评论--列表数据失败");
				break;
			case 410006:
				print.out("添加--评论--列表数据成功！");
				// Appends, refreshes and selects lastItem - 1, the row last visible before the
				// load; with rows 0-9 shown to the end, lastItem is 10 and the selection lands on
				// row 9.
				list.addAll((List<ReView>) msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(lastItem - 1);
				break;
			case 410007:
				print.out("添加--评论--列表数据失败");
				// Undoes the scroll listener's increment so the failed page is requested again
				// next time.
				page = page - 1;
				break;
			}

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
	};

	/**
	 * The adapter wraps list itself, so appends made by the handler show after
	 * notifyDataSetChanged. The paging scroll listener is installed only here, after the first
	 * successful load.
	 */
	private void showList() {
		adapter = new CommentAdapter(CommentActivity.this, list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(adapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Item);
		listSize = listview.getCount();
		listview.setOnScrollListener(onscrolistener);
	}

	AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	// Loads the next page once the list has been scrolled to its last row
	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		// cro blocks a second request while the list stays at its end and resets only after a
		// scroll leaves the last row; isLastRow records that the last row became visible.
		int cro = 0;
		boolean isLastRow = false;

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Example: 20 rows with positions 12-19 visible gives lastItem 20, equal to listSize,
			// so page goes from 1 to 2 and a type 1 load starts.
			if (lastItem == listSize && isLastRow && cro == 0) {
				print.out("**************");
				page = page + 1;
				GetData(teacherusername, 1, page);
				cro = 1;
				listSize = listview.getCount();
				isLastRow = false;
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			// Refreshed on every scroll so the check in onScrollStateChanged uses the current
			// count and position.
			listSize = listview.getCount();
			lastItem = listview.getLastVisiblePosition() + 1;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommentActivity");
		MobclickAgent.onResume(this);
		// Shows an empty list until the reload arrives, which starts again from page 1.
		page = 1;
		adapter = new CommentAdapter(CommentActivity.this, new ArrayList<ReView>());
		listview.setAdapter(adapter);
		print.out("onResume()");
		GetData(teacherusername, 0, page);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentActivity");
		MobclickAgent.onPause(this);
	}
	
}
