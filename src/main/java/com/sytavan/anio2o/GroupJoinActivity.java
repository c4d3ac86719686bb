/*
 * Lists the groups the logged-in user can join, fetched page by page from GroupServer, lets the
 * user search them by text, and joins a group when its row is tapped. Every server call runs on a
 * new background thread behind a loading dialog. The thread writes its result into the shared list
 * or info field and posts a numeric code to mJoinHandler, which updates the ListView on the main
 * thread and dismisses the dialog. Two scroll listeners page further through either the initial
 * list (page) or the search results (spage), and a failed fetch rolls the counter back. joinlist
 * keeps the first loaded data so the text watcher can bring it back when the search box is
 * emptied.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.GroupJoinAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Group;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class GroupJoinActivity extends Activity {

	private ImageButton btn_search = null;// 搜索按钮
	private EditText et_search = null;// 搜索输入框;
	private ImageView iv_back = null;// 返回图片
	private Dialog dialog = null;// 窗口
	private Loading loading = null;// 窗口
	private ListView listview = null;// 列表
	private int listSize = 0;// listview的长度
	private int lastItem = 0;// 执行在用户查看列表最后一个ITEM
	private int page = 1;// 第几页
	GroupServer server = null;// server类
	List<Group> list = new ArrayList<Group>();// 列表数据
	List<Group> joinlist = new ArrayList<Group>();// 打开时加载的群组
	GroupJoinAdapter adapter = null;// 适配器
	private int slistSize = 0;// 搜索listview的长度
	private int slastItem = 0;// 搜索执行在用户查看列表最后一个ITEM
	private int spage = 1;// 搜索第几页
	ErrorInfo info = null;// 加入群组的返回信息
	private int ClickListPosition = 0;// 单击的是第几个

	/**
	 * 主界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupjoin);

		initView();// 加载初始化控件

		// Loads page 1 with type 0, so the result replaces list and becomes joinlist; Config.user
		// must already hold the logged-in user, since its username is read here.
		GetData(Config.user.getUsername(), page, 0);// 从服务器获取数据

	}
	/**
	 * 从服务器获取数据
	 * @param username1
	 * 登陆名称
	 * @param page1
	 * 第几页
	 * @param type
	 * 0是 为初始加载
	 * 1是 为加载更多
	 */
	private void GetData(String username1, int page1, int type) {// 从服务器获取数据
		// Each call makes a fresh Loading and overwrites dialog, which mJoinHandler dismisses
		// after the next message arrives; the runnable gets its own copies of username, page and
		// type, so later changes to page do not affect a fetch already started.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new JoinGroupRunnable(username1, page1, type)).start();

	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_back = (ImageView) this.findViewById(R.id.gjoin_iv_back);
		iv_back.setOnClickListener(ocl_back);

		listview = (ListView) this.findViewById(R.id.gjoin_listview);

		btn_search = (ImageButton) this.findViewById(R.id.gjoin_btn_search);
		et_search = (EditText) this.findViewById(R.id.gjoin_et_search);

		btn_search.setOnClickListener(ocl_search);
		et_search.addTextChangedListener(new SearchTextWatcher());
	}

	/**
	 * listiew ui更新操作
	 */
	Handler mJoinHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes come from the three runnables: 330000/330001 for the first load, 330002/330003
			// for load-more, 330007/330008 for a first search, 330009/330010 for search load-more,
			// and 3300011/3300012 for a join; 330003 and 330010 carry the new page in msg.obj.
			switch (msg.what) {
			case 330000:
				print.out("获取--可以加入群组--列表数据失败");
				break;
			case 330001:
				print.out("获取--可以加入群组--列表数据成功！");
				// After this, joinlist and list are the same object, so load-more pages appended
				// to list also appear in joinlist; a later search replaces list with a new object
				// and leaves joinlist pointing at the initial data.
				joinlist = list;
				showList();// 显示列表

				break;
			case 330002:
				// Undoes the increment made by the scroll listener, so the next scroll to the
				// bottom asks for the same page again; e.g. page 2 fails, page returns to 1, and
				// the next trigger requests 2.
				page--;
				print.out("获取更多--可以加入群组--列表数据失败");
				break;
			case 330003:
				print.out("获取更多--可以加入群组--列表数据成功！");
				list.addAll((List<Group>) msg.obj);
				adapter.notifyDataSetChanged();
				// lastItem is one past the last visible position, so lastItem - 1 keeps the row
				// the user last saw in place after the refresh; e.g. 15 rows seen gives
				// setSelection(14).
				listview.setSelection(lastItem - 1);
				break;
			case 330007:
				print.out("搜索--可以加入群组--列表数据成功！");
				break;
			case 330008:
				print.out("搜索--可以加入群组--列表数据失败");
				// Reached when the first-page search result's first item has code "0";
				// showSearchList binds the list the runnable just stored and switches to the
				// search scroll listener.
				showSearchList();
				break;
			case 330009:
				print.out("搜索获取更多--可以加入群组--列表数据成功！");
				// Same rollback as page-- but for spage, sent when a search load-more gets no
				// usable data.
				spage--;
				break;
			case 330010:
				print.out("搜索获取更多--可以加入群组--列表数据失败");
				list.addAll((List<Group>) msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(slastItem - 1);
				break;
			case 3300012:
				// ClickListPosition was set by ocl_Item before the join request started; the row
				// is removed, a new adapter is built, and the server's message is shown.
				list.remove(ClickListPosition);
				adapter = new GroupJoinAdapter(GroupJoinActivity.this, list);
				listview.setAdapter(adapter);
				showDialog(info.getCode().toString(), info.getMessage());
				break;
			default:
				break;

			}
			// Runs after every code, including 3300011, which has no case of its own, so the
			// loading dialog is closed after any reply.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	};

	/**
	 * 搜索列表的滚动监听：滑到最后一个时加载下一页搜索结果，
	 * 用标志 cro 防止滑到最下方时重复加载
	 */
	AbsListView.OnScrollListener onscrolistenerbysearch = new AbsListView.OnScrollListener() {
		// isLastRow marks that the last row is on screen; cro becomes 1 once a page has been
		// requested and returns to 0 only when the end of the list scrolls out of view, so staying
		// at the bottom does not fire repeated requests.
		boolean isLastRow = false;
		int cro = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible 10, 5 visible, 15 total gives 10 + 5 == 15, so the end is
			// reached.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			slastItem = listview.getLastVisiblePosition() + 1;
			slistSize = listview.getCount();
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Fires on a scroll-state change only while the last row is visible and no request is
			// pending from this bottom position; the search text is read again from the box at
			// this moment.
			if (slastItem == slistSize && isLastRow && cro == 0) {
				print.out("**************");
				spage = spage + 1;
				SearchText(Config.user.getUsername(), et_search.getText()
						.toString(), spage, 1);
				cro = 1;
				slistSize = listview.getCount();
				isLastRow = false;
			}

		}
	};

	/**
	 * 初始列表的滚动监听：滑到最后一个时加载下一页数据，
	 * 用标志 cro 防止滑到最下方时重复加载
	 */
	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;
		int cro = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Same end-of-list test as the search listener, feeding lastItem and listSize for the
			// initial list.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			lastItem = listview.getLastVisiblePosition() + 1;
			listSize = listview.getCount();

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: lastItem 15 equals listSize 15 with cro 0, so page goes from 1 to 2 and
			// GetData runs with type 1, which appends rather than replaces.
			if (lastItem == listSize && isLastRow && cro == 0) {
				print.out("**************");
				page = page + 1;
				GetData(Config.user.getUsername(), page, 1);
				cro = 1;
				listSize = listview.getCount();
				isLastRow = false;
			}

		}
	};

	/**
	 * 初始化显示列表
	 */
	private void showList() {
		// Binds whatever list currently refers to; each call adds another hidden ImageView to the
		// list's parent and makes it the empty view, which ListView shows when the adapter has no
		// rows.
		adapter = new GroupJoinAdapter(this, list);
		ImageView iv_nothing = new ImageView(GroupJoinActivity.this);
		iv_nothing.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv_nothing.setVisibility(ImageView.GONE);
		((ViewGroup) listview.getParent()).addView(iv_nothing);
		listview.setAdapter(adapter);
		listview.setEmptyView(iv_nothing);
		listview.setOnItemClickListener(ocl_Item);
		// listSize starts from the bound count, so the scroll listener's comparison has a value
		// before the first scroll.
		listSize = listview.getCount();
		listview.setOnScrollListener(onscrolistener);
	}

	/**
	 * 搜索显示列表
	 */
	private void showSearchList() {
		// Same as showList, but it records slistSize and installs the search scroll listener, so
		// scrolling pages through spage instead of page.
		adapter = new GroupJoinAdapter(this, list);
		ImageView iv_nothing = new ImageView(GroupJoinActivity.this);
		iv_nothing.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv_nothing.setVisibility(ImageView.GONE);
		((ViewGroup) listview.getParent()).addView(iv_nothing);
		listview.setAdapter(adapter);
		listview.setEmptyView(iv_nothing);
		listview.setOnItemClickListener(ocl_Item);
		slistSize = listview.getCount();
		listview.setOnScrollListener(onscrolistenerbysearch);
	}

	/**
	 * 文本框监听事件：删除到开头时显示初始数据列表，
	 * 开始输入第一个文字时清空列表
	 */
	class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			print.out("beforeTextChanged 被执行---->" + " s=" + s + "----start="
					+ start + "----after=" + after + "----count" + count);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			print.out("onTextChanged 被执行");
			print.out("s == " + s);
			print.out("s.length() == " + s.length());
			print.out("start == " + start);
			print.out("before == " + before);

			print.out("count == " + count);
			// start 0 with one character removed covers deleting the last remaining character,
			// e.g. "a" to "" gives start 0, before 1; the bound list is then set back to joinlist.
			if (before == 1 && start == 0) {
				print.out("删除搜索数据");
				list = joinlist;
				showList();// 删除数据时应该加载初始数据列表
			}
			// 输入一个数据时。
			else if (before == 0 && start == 0) {

				// start 0 with nothing removed covers typing the first character into an empty
				// box; an empty adapter blanks the list until a search is run.
				print.out("1开始输入数据");
				adapter = new GroupJoinAdapter(GroupJoinActivity.this,
						new ArrayList<Group>());
				listview.setAdapter(adapter);

			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * 搜索数据操作
	 * 
	 * @param usernameStr
	 *            登陆名称
	 * @param textStr
	 *            搜索内容
	 * @param spage1
	 *            第几页
	 * @param type1
	 *            0是 为搜索 1是 为加载更多
	 */
	protected void SearchText(String usernameStr, String textStr, int spage1,
			int type1) {
		// Mirrors GetData with a search runnable: type1 0 replaces list with the result, and 1
		// sends the page in a message to be appended.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在搜索.请稍后...", false);
		dialog.show();
		new Thread(new SearchJoinGroupRunnable(usernameStr, textStr, spage1,
				type1)).start();

	}

	/**
	 * 本页面显示了
	 */
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so the analytics count
		// each visible period of this screen.
		MobclickAgent.onPageStart("GroupJoinActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * 本页面隐藏了。
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupJoinActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 点击事件列表事件
	 */
	AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stored in a field because the removal happens later on the main thread in the
			// 3300012 case, after the background join finishes.
			ClickListPosition = position;
			// The group id is read from the row's own TextView rather than from list.
			TextView tv_groupid = (TextView) view
					.findViewById(R.id.item_joingroup_id);
			SendJoinGroup(tv_groupid.getText().toString(), Config.user
					.getUsername());

		}

	};

	/**
	 * 加入群组
	 * 
	 * @param groupid1
	 * @param username1
	 */
	protected void SendJoinGroup(String groupid1, String username1) {
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("加入群组.请稍后...", true);
		dialog.show();
		new Thread(new SendJoinGroupRunnable(groupid1, username1)).start();

	}

	/**
	 * 点击事件
	 */
	View.OnClickListener ocl_search = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Resets the box to its normal background before checking the text; an empty query
			// switches it to the yellow background and sends no request.
			et_search
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.login_et_bg));
			String text = et_search.getText().toString();
			if (text.length() > 0) {
				// A new search starts from its first page; scrolling pages on from there.
				spage = 1;
				SearchText(Config.user.getUsername(), text, spage, 0);
			} else {
				et_search.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.login_et_bg_yellow));
			}

		}
	};
	/**
	 * 点击返回事件
	 */
	View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 获取可以加入的群组数据
	 */
	class JoinGroupRunnable implements Runnable {
		int type = -1;
		int page = -1;
		String username = "";

		public JoinGroupRunnable(String username1, int page1, int type1) {
			this.username = username1;
			this.page = page1;
			this.type = type1;
		}

		public void run() {
			// server is a shared field replaced on every run; results go into list or a local
			// addlist, and only the message code crosses to the main thread, with addlist attached
			// for load-more.
			server = new GroupServer();
			if (type == 0) {
				// The main thread reads list when 330001 arrives; a response counts as success
				// only when it has at least one item and the first item's code is "0".
				list = server.GetJoinGroupData(username, page);
				if (list.size() > 0) {
					if (list.get(0).getCode().equals("0")) {
						mJoinHandler.sendEmptyMessage(330001);
					} else {
						mJoinHandler.sendEmptyMessage(330000);
					}
				} else {
					mJoinHandler.sendEmptyMessage(330000);
				}
			}
			if (type == 1) {
				List<Group> addlist = new ArrayList<Group>();
				addlist = server.GetJoinGroupData(username, page);
				if (addlist.size() > 0) {
					if (addlist.get(0).getCode().equals("0")) {
						mJoinHandler.obtainMessage(330003, addlist).sendToTarget();
					} else {
						mJoinHandler.sendEmptyMessage(330002);
					}
				} else {
					mJoinHandler.sendEmptyMessage(330002);
				}
			}

		}

	};

	/**
	 * 搜索数据
	 *
	 */
	class SearchJoinGroupRunnable implements Runnable {
		int type = -1;
		int page = -1;
		String username = "";
		String text = "";

		public SearchJoinGroupRunnable(String usernameStr, String textStr,
				int spage1, int type1) {
			this.text = textStr;
			this.username = usernameStr;
			this.page = spage1;// 第几页
			this.type = type1;
		}

		public void run() {
			server = new GroupServer();
			if (type == 0) {// 搜索
				// A first search replaces list the same way the initial load does, so joinlist
				// still holds the original data.
				list = server.GetSearchJoinGroupData(username, text, page);
				if (list.size() > 0) {
					if (list.get(0).getCode().equals("0")) {
						mJoinHandler.sendEmptyMessage(330008);
					} else {
						mJoinHandler.sendEmptyMessage(330007);
					}
				} else {
					mJoinHandler.sendEmptyMessage(330007);
				}
			}
			if (type == 1) {// 获取更多数据
				List<Group> addlist = new ArrayList<Group>();
				addlist = server.GetSearchJoinGroupData(username, text, page);
				if (addlist.size() > 0) {
					if (addlist.get(0).getCode().equals("0")) {
						// Success passes the page in the message, so the handler appends it to
						// list.
						mJoinHandler.obtainMessage(330010, addlist).sendToTarget();
					} else {
						mJoinHandler.sendEmptyMessage(330009);
					}
				} else {
					mJoinHandler.sendEmptyMessage(330009);
				}
			}

		}

	};

	class SendJoinGroupRunnable implements Runnable {
		String groupid = "";
		String username = "";

		public SendJoinGroupRunnable(String groupid1, String username1) {
			this.groupid = groupid1;
			this.username = username1;
		}

		public void run() {
			server = new GroupServer();
			// info is a field because the 3300012 case reads its code and message for the dialog;
			// a code of "-1" sends 3300011, and any other code sends 3300012.
			info = new ErrorInfo();
			info = server.SendJoinGroup(groupid, username);
			if (info.getCode().equals("-1")) {
				mJoinHandler.sendEmptyMessage(3300011);
			} else {
				mJoinHandler.sendEmptyMessage(3300012);
			}
		}

	};

	/**
	 * 提示框
	 * @param codeStr 代码
	 * @param messageStr 信息
	 */
	private void showDialog(String codeStr, String messageStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its confirm button.
		builder.setMessage(messageStr).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
