/*
 * Shows a paged list of the user's orders, split into a course category (type 1) and a need
 * category (type 0) and filtered by a pay status of "" (all), "1", "3" or "4". Tab listeners
 * update the highlight flags and views, then GetData shows a loading dialog and starts an
 * OrderListRunnable on a new thread. That runnable fetches a page from OrderServer and posts a
 * result code to mOrderListHandler, which rebuilds or extends the list on the main thread and
 * dismisses the dialog. Scrolling to the bottom requests the next page, while pull-to-refresh and
 * onResume reload page 1. The fields page, status, type, oeder_list and dialog are shared between
 * the main thread and the worker threads.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.OrderAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.Order;
import com.sytavan.server.OrderServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
public class OrderActivity extends Activity {
	// 初始化订单全部，待付款，已付款，已完成控件
	private LinearLayout layout_all;
	private LinearLayout layout_unpaid;
	private LinearLayout layout_paid;
	private LinearLayout layout_completed;
	private ImageView iv_all;
	private ImageView iv_unpaid;
	private ImageView iv_paid;
	private ImageView iv_completed;
	private TextView tv_all;
	private TextView tv_unpaid;
	private TextView tv_paid;
	private TextView tv_completed;
	private LinearLayout layout_more;
	private LinearLayout layout_back;
	private ImageView iv_back;

	/**
	 * Both user types come from the launching intent and decide which categories are offered;
	 * now_usertype is also sent with every request.
	 */
	private int now_usertype = -1;// 现在用户身份
	private int initial_usertype = -1;// 初始用户身份
	private int position = -1;
	private String username = "-1";
	private ListView listview = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private OrderServer server = null;
	private OrderAdapter adapter = null;
	/**
	 * A page-1 load replaces this reference on the worker thread, and showList wraps that same
	 * list in a new adapter, so load-more pages appended here show up in the bound adapter.
	 */
	private List<Order> oeder_list = new ArrayList<Order>();
	/**
	 * After any tab is chosen exactly one of these four is true; each tab listener skips its
	 * reload while its own flag is already set, so tapping the selected tab does nothing.
	 */
	private boolean bool_all = false;
	private boolean bool_unpaid = false;
	private boolean bool_paid = false;
	private boolean bool_completed = false;
	/**
	 * Color ints loaded in initOrder; they stay 0 until then, so tab styling must run after
	 * initOrder.
	 */
	private int Unchecked = 0;// 未选中的颜色
	private int Checked = 0;// 选中的颜色
	/**
	 * An empty string requests all statuses; the tab listeners set "1", "3" or "4".
	 */
	private String status = "";// 支付状态
	private int type = 1;// 1代表课程,0代表需求
	private boolean is_order_course = true;
	private boolean is_order_need = false;
	private RelativeLayout select_layout;
	private LinearLayout layout_course;
	private LinearLayout layout_need;
	private TextView tv_select_course;
	private TextView tv_select_need;
	private ImageView iv_select_course;
	private ImageView iv_select_need;
	private View view = null;
	/**
	 * lastItem is one past the last visible position, so it equals listSize exactly when the final
	 * row is on screen.
	 */
	private int listSize = 0;
	private int lastItem = 0;
	private int ListType = 0;// 0代表刷新,1代表加载更多
	/**
	 * One-based page number: reset to 1 on every filter change and reload, raised by load-more,
	 * and lowered again when a load-more fails with 230006.
	 */
	private int page = 1;

	RefreshableView refreshableView;

	/**
	 * Receives the pull-to-refresh message and reloads page 1 with list type 0, without a loading
	 * dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			page = 1;
			GetnewData(username, now_usertype, status, type, page, 0);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order);
		// 接受参数
		Bundle b = this.getIntent().getExtras();
		// The launching intent is expected to carry these four extras.
		initial_usertype = b.getInt("initial_usertype");// 初始用户身份
		now_usertype = b.getInt("now_usertype");// 现在用户身份
		position = b.getInt("position");// 选择的position
		username = b.getString("username");// 用户名
		view = new View(this);
		// 初始化控件
		initOrder();

		// Initial 0 with now 0 shows the category selector with course chosen; initial 0 with now
		// 1 hides it and lists needs only; initial 1 shows it with course chosen. clickallnoGet is
		// used because onResume always follows onCreate and issues the first request, so clickall
		// would fetch twice.
		if (initial_usertype == 0) {
			if (now_usertype == 0) {
				select_layout.setVisibility(View.VISIBLE);
				clickCourse();
				clickallnoGet();
			} else if (now_usertype == 1) {
				select_layout.setVisibility(View.GONE);
				clickNeed();
				clickallnoGet();
			}

		} else if (initial_usertype == 1) {
			select_layout.setVisibility(View.VISIBLE);
			clickCourse();
			clickallnoGet();

		}

		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {

				try {
					// Waits three seconds before posting the reload; finishRefreshing runs even if
					// the sleep is interrupted.
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		}, 0);

	}

	/**
	 * 用于刷新数据
	 */
	private void GetnewData(String username, int usertype, String paystatus,
			int type, int page, int listtype) {
		// Same request as GetData but with no loading dialog, used for pull-to-refresh.
		new Thread(new OrderListRunnable(username, usertype, status, type, page,
				listtype)).start();
	}

	/**
	 * 获取数据
	 */
	private void GetData(String username, int usertype, String paystatus,
			int type, int page, int listtype) {
		// Each call builds a new dialog and overwrites the field, so the handler dismisses only
		// the most recent one.
		loading = new Loading(OrderActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", true);
		dialog.show();
		new Thread(new OrderListRunnable(username, usertype, status, type, page,
				listtype)).start();

	}

	/**
	 * Codes 230001 and 230002 answer a page-1 load, 230005 and 230006 a load-more. Built during
	 * field initialisation on the main thread, so it handles messages on the main looper.
	 */
	Handler mOrderListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 230001: {
				print.out("获取--课程--列表数据成功！");
				// Binds the list the worker just stored in oeder_list.
				showList();
			}
				break;
			case 230002: {
				print.out("获取--课程--列表数据失败");
				// The worker has cleared the list or the server returned none, so this binds an
				// empty list.
				adapter = new OrderAdapter(OrderActivity.this, oeder_list);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

				break;
			case 230005: {
				print.out("获取--课程--列表数据成功！");
				// msg.obj is the separate page list the worker built; setSelection(lastItem - 1)
				// with lastItem 10 selects position 9, the row that was last on screen.
				oeder_list.addAll((List<Order>) msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(lastItem - 1);
			}
				break;
			case 230006: {
				print.out("获取--课程--列表数据失败");
				// Rolls back the increment made by the scroll listener so the next bottom scroll
				// asks for the same page again.
				page = page - 1;

			}

				break;
			default:
				break;
			}

			// Runs for every code, including unknown ones, so a shown dialog is closed after any
			// result.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * 列表item点击事件监听器
	 */
	AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = null;
			// The order id, type id and pay status are read from TextViews inside the tapped row
			// rather than from oeder_list.
			TextView tv_oid = (TextView) view
					.findViewById(R.id.item_order_id);
			TextView tv_otyid = (TextView) view
					.findViewById(R.id.item_order_ordertypeid);
			TextView view2 = (TextView) view.findViewById(R.id.item_order_type);
			TextView tv_paystatus_id = (TextView) view
					.findViewById(R.id.item_order_paystatus_id);
			String status = tv_paystatus_id.getText().toString();
			String orderid = tv_oid.getText().toString();
			String ordertypeid = tv_otyid.getText().toString();
			// The current category picks the detail screen: 1 opens course details, 0 opens need
			// details.
			if (type == 1) {
				it = new Intent(OrderActivity.this,
						OrderDetailCourseActivity.class);
			} else if (type == 0) {
				it = new Intent(OrderActivity.this,
						OrderDetailNeedActivity.class);
			}

			// The detail screen receives the row's ids and status plus the current category and
			// both user types.
			Bundle b = new Bundle();
			b.putString("orderid", orderid);
			b.putString("ordertypeid", ordertypeid);
			b.putInt("type", type);
			b.putInt("initial_usertype", initial_usertype);
			b.putInt("now_usertype", now_usertype);
			b.putString("status", status);
			it.putExtras(b);
			OrderActivity.this.startActivity(it);

		}
	};
	/**
	 * 课程大类选择监听器
	 */
	View.OnClickListener ocl_ordercourse = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("课程大类选择");
			// clickCourse clears bool_all, so clickall always reloads page 1 of all statuses for
			// the new category.
			clickCourse();
			clickall();
		}
	};
	/**
	 * 需求大类选择监听器
	 */
	View.OnClickListener ocl_orderneed = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("需求大类选择");
			clickNeed();
			clickall();
		}
	};
	/**
	 * 【全部】 选择监听器
	 */
	View.OnClickListener ocl_all = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clickall();
		}
	};
	/**
	 * 【待付款】 监听器
	 */
	View.OnClickListener ocl_unpaid = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Status "1" is what this tab sends; the paid and completed tabs send "3" and "4".
			if (!bool_unpaid) {
				page = 1;
				status = "1";
				bool_all = false;
				bool_unpaid = true;
				bool_paid = false;
				bool_completed = false;
				iv_all.setVisibility(View.INVISIBLE);
				iv_unpaid.setVisibility(View.VISIBLE);
				iv_paid.setVisibility(View.INVISIBLE);
				iv_completed.setVisibility(View.INVISIBLE);
				tv_all.setTextColor(Unchecked);
				tv_unpaid.setTextColor(Checked);
				tv_paid.setTextColor(Unchecked);
				tv_completed.setTextColor(Unchecked);
				// 请求服务器
				GetData(username, now_usertype, status, type, page, 0);
			}

		}
	};
	/**
	 * 【已付款】 监听器
	 */
	View.OnClickListener ocl_paid = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!bool_paid) {
				page = 1;
				status = "3";
				bool_all = false;
				bool_unpaid = false;
				bool_paid = true;
				bool_completed = false;
				iv_all.setVisibility(View.INVISIBLE);
				iv_unpaid.setVisibility(View.INVISIBLE);
				iv_paid.setVisibility(View.VISIBLE);
				iv_completed.setVisibility(View.INVISIBLE);
				tv_all.setTextColor(Unchecked);
				tv_unpaid.setTextColor(Unchecked);
				tv_paid.setTextColor(Checked);
				tv_completed.setTextColor(Unchecked);
				// 请求服务器
				GetData(username, now_usertype, status, type, page, 0);
			}
		}
	};
	/**
	 * 【已完成】 监听器
	 */
	View.OnClickListener ocl_completed = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!bool_completed) {
				page = 1;
				status = "4";
				bool_all = false;
				bool_unpaid = false;
				bool_paid = false;
				bool_completed = true;
				iv_all.setVisibility(View.INVISIBLE);
				iv_unpaid.setVisibility(View.INVISIBLE);
				iv_paid.setVisibility(View.INVISIBLE);
				iv_completed.setVisibility(View.VISIBLE);
				tv_all.setTextColor(Unchecked);
				tv_unpaid.setTextColor(Unchecked);
				tv_paid.setTextColor(Unchecked);
				tv_completed.setTextColor(Checked);
				// 请求服务器
				GetData(username, now_usertype, status, type, page, 0);
			}
		}
	};
	/**
	 * 返回键监听器
	 */
	View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Drops pending results so no list update reaches views after finish.
			mOrderListHandler.removeCallbacksAndMessages(null);
			OrderActivity.this.finish();
		}
	};

	/**
	 * 展示列表
	 */
	private void showList() {

		// Each call makes a new adapter and a new empty view; the previous empty view is first
		// removed from the list's parent so they don't pile up.
		adapter = new OrderAdapter(OrderActivity.this, oeder_list);

		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The empty view is GONE, so an empty list shows nothing in its place.
		imageView.setVisibility(View.GONE);
		if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(adapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Item);
		// Captures the row count that the scroll listener compares against lastItem.
		listSize = listview.getCount();
		listview.setOnScrollListener(onscrolistener);
	}

	/**
	 * 页面控件初始化
	 */
	private void initOrder() {
		// Loads the checked and unchecked tab colors before any tab styling uses them.
		Unchecked = getResources().getColor(R.color.login_text_color);
		Checked = getResources().getColor(R.color.login_btn_bg);
		layout_all = (LinearLayout) this.findViewById(R.id.order_layout_all);
		layout_unpaid = (LinearLayout) this
				.findViewById(R.id.order_layout_unpaid);
		layout_paid = (LinearLayout) this.findViewById(R.id.order_layout_paid);
		layout_completed = (LinearLayout) this
				.findViewById(R.id.order_layout_completed);
		iv_all = (ImageView) this.findViewById(R.id.order_iv_all);
		iv_unpaid = (ImageView) this.findViewById(R.id.order_iv_unpaid);
		iv_paid = (ImageView) this.findViewById(R.id.order_iv_paid);
		iv_completed = (ImageView) this.findViewById(R.id.order_iv_completed);
		tv_all = (TextView) this.findViewById(R.id.order_tv_all);
		tv_unpaid = (TextView) this.findViewById(R.id.order_tv_unpaid);
		tv_paid = (TextView) this.findViewById(R.id.order_tv_paid);
		tv_completed = (TextView) this.findViewById(R.id.order_tv_completed);
		layout_more = (LinearLayout) this.findViewById(R.id.order_layout_more);
		layout_back = (LinearLayout) this.findViewById(R.id.order_layout_back);
		iv_back = (ImageView) this.findViewById(R.id.order_iv_back);
		listview = (ListView) this.findViewById(R.id.order_listview);

		iv_back.setOnClickListener(ocl_back);
		layout_all.setOnClickListener(ocl_all);
		layout_unpaid.setOnClickListener(ocl_unpaid);
		layout_paid.setOnClickListener(ocl_paid);
		layout_completed.setOnClickListener(ocl_completed);

		tv_select_course = (TextView) this
				.findViewById(R.id.order_tv_ordercourse);
		tv_select_need = (TextView) this.findViewById(R.id.order_tv_orderneed);
		iv_select_course = (ImageView) this
				.findViewById(R.id.order_iv_ordercourse);
		iv_select_need = (ImageView) this.findViewById(R.id.order_iv_orderneed);
		layout_course = (LinearLayout) this
				.findViewById(R.id.order_layout_ordercourse);
		layout_need = (LinearLayout) this
				.findViewById(R.id.order_layout_orderneed);
		select_layout = (RelativeLayout) this
				.findViewById(R.id.order_layout_selectlayout);
		layout_course.setOnClickListener(ocl_ordercourse);
		layout_need.setOnClickListener(ocl_orderneed);

	}

	/**
	 * 选中课程大类
	 */
	private void clickCourse() {
		// Sets type to 1 and clears bool_all so the following clickall or clickallnoGet is not
		// skipped.
		tv_select_course.setTextColor(getResources().getColor(
				R.color.order_selected_tv));
		tv_select_need.setTextColor(getResources().getColor(
				R.color.order_select_tv));
		iv_select_course.setImageResource(R.drawable.icon_course_selected);
		iv_select_need.setImageResource(R.drawable.icon_need);
		is_order_course = true;
		is_order_need = false;
		type = 1;
		bool_all = false;
	}

	/**
	 * 选中需求大类
	 */
	private void clickNeed() {
		// Sets type to 0 and clears bool_all for the same reason as clickCourse.
		tv_select_course.setTextColor(getResources().getColor(
				R.color.order_select_tv));
		tv_select_need.setTextColor(getResources().getColor(
				R.color.order_selected_tv));
		iv_select_course.setImageResource(R.drawable.icon_course);
		iv_select_need.setImageResource(R.drawable.icon_need_selected);
		is_order_course = false;
		is_order_need = true;
		type = 0;
		bool_all = false;
	}

	/**
	 * 选中【全部】并请求数据
	 */
	private void clickall() {
		// Resets to page 1 with empty status, highlights the all tab and requests data; skipped
		// while all is already selected.
		if (!bool_all) {
			page = 1;
			status = "";
			bool_all = true;
			bool_unpaid = false;
			bool_paid = false;
			bool_completed = false;
			iv_all.setVisibility(View.VISIBLE);
			iv_unpaid.setVisibility(View.INVISIBLE);
			iv_paid.setVisibility(View.INVISIBLE);
			iv_completed.setVisibility(View.INVISIBLE);
			tv_all.setTextColor(Checked);
			tv_unpaid.setTextColor(Unchecked);
			tv_paid.setTextColor(Unchecked);
			tv_completed.setTextColor(Unchecked);
			// 请求服务器
			GetData(username, now_usertype, status, type, page, 0);
		}
	}

	/**
	 * 选中【全部】，不请求数据
	 */
	private void clickallnoGet() {
		// Same state and styling as clickall but sends no request, leaving the first load to
		// onResume.
		if (!bool_all) {
			page = 1;
			status = "";
			bool_all = true;
			bool_unpaid = false;
			bool_paid = false;
			bool_completed = false;
			iv_all.setVisibility(View.VISIBLE);
			iv_unpaid.setVisibility(View.INVISIBLE);
			iv_paid.setVisibility(View.INVISIBLE);
			iv_completed.setVisibility(View.INVISIBLE);
			tv_all.setTextColor(Checked);
			tv_unpaid.setTextColor(Unchecked);
			tv_paid.setTextColor(Unchecked);
			tv_completed.setTextColor(Unchecked);

		}
	}

	/**
	 * Holds a copy of the request arguments and runs on a worker thread; results reach the main
	 * thread only through mOrderListHandler.
	 */
	class OrderListRunnable implements Runnable {
		int type = -1;
		int listtype = -1;
		int page = -1;
		String paystatus = "";
		int usertype = -1;
		String username = "";

		public OrderListRunnable(String username, int usertype,
				String paystatus, int type, int page, int listtype) {
			super();
			this.username = username;
			this.usertype = usertype;
			this.page = page;
			this.paystatus = paystatus;
			this.type = type;
			this.listtype = listtype;
		}

		@Override
		public void run() {
			// A new OrderServer is made for every run and stored in the shared field.
			server = new OrderServer();
			print.out("username=" + username);
			print.out("usertype=" + usertype);
			print.out("paystatus=" + paystatus);
			print.out("page=" + page);
			// List type 0 replaces oeder_list; the result counts as a success only when the first
			// order's code is "0".
			if (listtype == 0) {
				oeder_list = server.GetOrderListData(username, usertype, status,
						type, page);
				if (oeder_list.size() > 0) {
					print.out("订单列表有多条!");
					if (oeder_list.get(0).getCode().equals("0")) {
						print.out("订单列表获取成功!");
						mOrderListHandler.sendEmptyMessage(230001);
					} else {
						// Emptied so the failure branch binds an empty list.
						oeder_list.clear();
						print.out("订单列表获取失败!");
						mOrderListHandler.sendEmptyMessage(230002);
					}
				} else {
					print.out("订单列表一条也么有!");
					mOrderListHandler.sendEmptyMessage(230002);
				}
			} else if (listtype == 1) {
				// List type 1 fetches into a separate list that travels to the handler in msg.obj
				// and is appended there.
				List<Order> addlist = new ArrayList<Order>();
				addlist = server.GetOrderListData(username, usertype, status,
						type, page);
				if (addlist.size() > 0) {
					if (addlist.get(0).getCode().equals("0")) {
						mOrderListHandler.obtainMessage(230005, addlist).sendToTarget();
					} else {
						mOrderListHandler.sendEmptyMessage(230006);
					}
				} else {
					// An empty page sends no message, so the dialog is dismissed here directly and
					// page keeps its raised value.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		}
	}

	/*
	 * 底部加载更多监听器
	 */
	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		// cro blocks a second load-more for the same bottom hit; it returns to 0 once the last row
		// leaves the screen.
		boolean isLastRow = false;
		int cro = 0;

		/*
		 * firstVisibleItem:当前能看见的第一个列表项ID（从0开始） visibleItemCount:当前能看见的列表项个数（小半个也算） totalItemCount:列表项共数
		 */
		@Override
		public void onScroll(AbsListView paramAbsListView,
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, first 5, visible 5 and total 10 gives 5 + 5 == 10, so the last row is
			// showing.
			if ((firstVisibleItem + visibleItemCount == totalItemCount)
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			listSize = listview.getCount();
			// With positions 5 to 9 visible, lastItem becomes 10, matching a listSize of 10.
			lastItem = listview.getLastVisiblePosition() + 1;

		}

		/*
		 * SCROLL_STATE_IDLE:滚动停止时 SCROLL_STATE_TOUCH_SCROLL:手指拖着滚动（还没松开）
		 * SCROLL_STATE_FLING:手指离开后，离性滚动(飞）
		 */
		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView,
				int paramInt) {
			// Checked on every scroll state change, so touching the list while the last row is
			// showing can start a load-more.
			if (lastItem == listSize && isLastRow) {
				if (cro == 0) {
					print.out("**************");
					page = page + 1;
					// Requests the next page with list type 1, which appends instead of replacing.
					GetData(username, now_usertype, status, type, page, 1);
					cro = 1;
					// Refreshes the count and clears isLastRow so a later bottom hit must be
					// detected again.
					listSize = listview.getCount();
					isLastRow = false;
				}

			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page session opened in onResume.
		MobclickAgent.onPageEnd("OrderActivity");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderActivity");
		MobclickAgent.onResume(this);
		// Reloads page 1 of the current category and status every time the screen returns to the
		// foreground, including the first start after onCreate.
		page = 1;
		GetData(username, now_usertype, status, type, page, 0);
	}

}
