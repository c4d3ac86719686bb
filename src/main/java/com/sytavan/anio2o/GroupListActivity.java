/*
 * Shows the signed-in user's groups as a paged, pull-to-refreshable list, using a teacher or a
 * student row layout depending on Config.user's type. onResume loads page 1 on a worker thread
 * (GroupListRunnable), which replaces the shared list field and posts a code to mGroupListHandler.
 * On the main thread that handler builds a fresh adapter over list and attaches the click and
 * scroll listeners. Scrolling to the bottom then fetches the next page through
 * GroupListAddRunnable, whose result the handler appends to list. The fields page, lastItem,
 * listSize, list and dialog are shared by the listeners, the handlers and the worker threads.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.GroupStudentAdapter;
import com.sytavan.adapter.GroupTeacherAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Group;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends Activity {
	
	private ImageView iv_add;
	ArrayAdapter<String> adapter;
	ListView listView;
	RefreshableView refreshableView;
	private ListView listview;
	private GroupTeacherAdapter tadapter = null;
	private GroupStudentAdapter sadapter = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private GroupServer server = null;
	private LinearLayout layout_back;
	/**
	 * Row count captured at the last scroll event or adapter change; a next-page load starts only
	 * when it equals lastItem.
	 */
	private int listSize = 0;
	/**
	 * One past the last visible position, so it equals listSize exactly when the final row is on
	 * screen.
	 */
	private int lastItem = 0;
	/**
	 * Page last requested. Scroll loads raise it, failed loads lower it again, and resume or
	 * refresh resets it to 1.
	 */
	private int page = 1;
	private String usertype = "-1";
	private String username = "-1";
	/**
	 * Replaced wholesale by GroupListRunnable on a worker thread and grown by addAll in
	 * mGroupListHandler on the main thread.
	 */
	private List<Group> list = new ArrayList<Group>();
	private List<Group> add_list = null;	

	/**
	 * msg.what is ignored. Any message reloads page 1 with the current username and usertype.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Resetting page keeps later scroll loads in step, so the next one asks for page 2.
			page = 1;
			GetnewGroupData(username, usertype, page);
		}
	};
	
	//添加或者加入俱乐部的跳转事件
    View.OnClickListener ocl_add = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent it=null;
			// Chooses the target screen by getNusertype: 1 opens GroupAddActivity and 0 opens
			// GroupJoinActivity.
			if(Config.user.getNusertype()==1){
				it = new Intent(GroupListActivity.this, GroupAddActivity.class);
			}else if(Config.user.getNusertype()==0){
				it = new Intent(GroupListActivity.this, GroupJoinActivity.class);
			}
			startActivity(it);				
		}
	};   
	
    View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GroupListActivity.this.finish();		
		}
	};
	
	//从服务端获取列表数据
	Handler mGroupListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes pair up by user type and request: 250002/250001 teacher first page,
			// 250008/250007 student first page, 250006/250005 teacher next page, 250010/250009
			// student next page; in each pair the even code is success.
			switch (msg.what) {
			case 250002:
				print.out("获取--老师群组--列表数据成功！");
				showTeacherGroupList();
				break;
			case 250001:
				print.out("获取--老师群组--列表数据失败");
				showPeoplegroupdetialList();
				break;
			case 250006:
				print.out("获取--老师群组--列表数据成功！");
				list.addAll((List<Group>) msg.obj);// 将新数据追加到原来的数据链表后面
				// After the notify, the list scrolls to position lastItem - 1, the row that was
				// last visible when the load began; with 10 rows seen, that is position 9.
				tadapter.notifyDataSetChanged();	
				// 显示新数据后，显示的条数
				listview.setSelection(lastItem - 1);
				break;
			case 250005:
				print.out("获取--老师群组--列表数据失败");
				// Undoes the increment made before the request, so the next bottom scroll asks for
				// the same page again: page 3 fails, page returns to 2, and the next scroll
				// requests 3.
				page--;
				break;
			case 250008:
				print.out("获取--学生群组--列表数据成功！");
				showStudentGroupList();
				break;
				
			case 250007:
				print.out("获取--学生群组--列表数据失败");
				showPeoplegroupdetialList();
				break;
			case 250010:
				print.out("获取--学生群组--列表数据成功！");
				list.addAll((List<Group>) msg.obj);// 将新数据追加到原来的数据链表后面
				sadapter.notifyDataSetChanged();	
				// 显示新数据后，显示的条数
				listview.setSelection(lastItem - 1);
				break;
			case 250009:
				print.out("获取--学生群组--列表数据失败");
				page--;
				break;
			default:
				break;
			}

			// Dismissing here closes the dialog opened by GetGroupData or AddGroupData, whatever
			// the outcome; refresh loads open none, so the check also covers a null dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
    
		AdapterView.OnItemClickListener ocl_Item_student=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				//获取点击项的内容。
				TextView tv_id = (TextView)view.findViewById(R.id.item_group_id);//获取群组ID
				// Group fields are read back from the clicked row's TextViews rather than from
				// list, so the adapter's row layout must contain each of these ids.
				TextView tv_scode = (TextView)view.findViewById(R.id.item_group_scode);//搜索码
				TextView tv_tel = (TextView)view.findViewById(R.id.item_group_tel);//联系方式
				TextView tv_groupname = (TextView)view.findViewById(R.id.item_group_groupname);//俱乐部名称
				TextView tv_createtime = (TextView)view.findViewById(R.id.item_group_createtime);//创建时间
				//获取文本内容
				String gid = tv_id.getText().toString();
				String scode = tv_scode.getText().toString();//搜索码
				String tel = tv_tel.getText().toString();//联系方式
				String groupname=tv_groupname.getText().toString();//群组名称
				String createtime = tv_createtime.getText().toString();//创建时间
				Intent it= new Intent(GroupListActivity.this,GroupDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("gid", gid);
				b.putString("groupname", groupname);
				b.putString("scode", scode);
				b.putString("tel", tel);
				b.putString("createtime", createtime);
				// In this listener, a type 1 user opens the detail screen without actualnum.
				b.putInt("usertype", Config.user.getIusertype());
				//老师的点击事件
				if(Config.user.getIusertype()==1){
					it.putExtras(b);
					startActivity(it);
				}
				//学生的点击事件
				else if(Config.user.getIusertype()==0){
					TextView tv_actualnum = (TextView)view.findViewById(R.id.item_group_actualnum);
					String actualnum=tv_actualnum.getText().toString();
					b.putString("actualnum", actualnum);
					//status：1是未审核，2是审核通过，3是审核不通过
					TextView tv_status_id = (TextView)view.findViewById(R.id.item_group_status_id);
					String status = tv_status_id.getText().toString();
					print.out("student.status>>>" + status + "<<<");
					// Only status "2" opens the detail screen; "1" and "3" are just logged and the
					// click does nothing visible.
					if (status.equals("1")) {
						print.out("学生进入群组>>>未审核<<<");
					}else if (status.equals("2")) {
						it.putExtras(b);
						startActivity(it);
					}else if (status.equals("3")) {
						print.out("学生进入群组>>>审核不通过<<<");
					}
				}

			}
		};	
		AdapterView.OnItemClickListener ocl_Item_teacher=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				//获取点击项的内容。
				TextView tv_id = (TextView)view.findViewById(R.id.item_group_id);//获取群组ID
				TextView tv_scode = (TextView)view.findViewById(R.id.item_group_scode);//搜索码
				TextView tv_tel = (TextView)view.findViewById(R.id.item_group_tel);//联系方式
				TextView tv_groupname = (TextView)view.findViewById(R.id.item_group_groupname);//俱乐部名称
				TextView tv_createtime = (TextView)view.findViewById(R.id.item_group_createtime);//创建时间
				
				String gid = tv_id.getText().toString();
				String scode = tv_scode.getText().toString();//搜索码
				String tel = tv_tel.getText().toString();//联系方式
				String groupname=tv_groupname.getText().toString();//群组名称
				String createtime = tv_createtime.getText().toString();//创建时间

				Intent it= new Intent(GroupListActivity.this,GroupDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("gid", gid);
				b.putString("groupname", groupname);
				b.putString("scode", scode);
				b.putString("tel", tel);
				b.putString("createtime", createtime);
				b.putInt("usertype", Config.user.getIusertype());
				//老师的点击事件
				if(Config.user.getIusertype()==1){
					// Unlike the student listener, a type 1 user here also passes actualnum to the
					// detail screen.
					TextView tv_actualnum = (TextView)view.findViewById(R.id.item_group_actualnum);
					String actualnum=tv_actualnum.getText().toString();
					b.putString("actualnum", actualnum);
					it.putExtras(b);
					startActivity(it);
				}
				//学生的点击事件
				else if(Config.user.getIusertype()==0){
					TextView tv_actualnum = (TextView)view.findViewById(R.id.item_group_actualnum);
					String actualnum=tv_actualnum.getText().toString();
					b.putString("actualnum", actualnum);
					//status：1是未审核，2是审核通过，3是审核不通过
					TextView tv_status_id = (TextView)view.findViewById(R.id.item_group_status_id);
					String status = tv_status_id.getText().toString();
					print.out("status.status>>>" + status + "<<<");
					// Students get the same gate as in the student listener: only status "2" opens
					// the detail screen.
					if (status.equals("1")) {
						print.out("学生进入群组>>>未审核<<<");
					}else if (status.equals("2")) {
						it.putExtras(b);
						startActivity(it);
					}else if (status.equals("3")) {
						print.out("学生进入群组>>>审核不通过<<<");
					}
				}
			}
		};	
		
		//继承 OnScrollListener重写他的方法来达到分页显示数据
		AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {
			// Set when the last row is fully reached and cleared once a load starts.
			boolean isLastRow = false;
			// Latch: 1 after a load starts, blocking further loads until the user scrolls away
			// from the bottom.
			int cro = 0;

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//判断是否滚动到底部    
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {   
					isLastRow = true;
				}else{
					// Leaving the bottom re-arms the latch so the next arrival can trigger another
					// page.
					cro=0;
				}

				// Example: with 10 rows and last visible position 9, lastItem becomes 10, which
				// matches listSize 10.
				lastItem = listview.getLastVisiblePosition() + 1;// 获取最后一行的位置
				listSize = listview.getCount();
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {

				//滚动到底部执行加载分页数据
				if (lastItem == listSize && isLastRow && cro==0) {

					print.out("**************");
					// page is raised before the request; the handler lowers it again on failure.
					page++;
					//获取数据
					AddGroupData(username,usertype,page);
					// Closing the latch stops repeated scroll-state changes at the bottom from
					// firing duplicate requests for the same page.
					cro=1;
					listSize = listview.getCount();

					isLastRow = false;
				}
			}
		  }; 
		
	  //初始化
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_grouplist);
	        Bundle b = this.getIntent().getExtras();
	        // The launching intent must carry extras with usertype and username; these strings are
	        // passed to every server request.
	        usertype =b.getString("usertype");
	        username = b.getString("username");
	        //初始化列表
	        initGroupList();  
	      //获取刷新数据
			refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
			refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
				@Override
				public void onRefresh() {
					try {
						// Waits 3 seconds before posting the reload; finishRefreshing then ends
						// the pull indicator even if the sleep was interrupted.
						Thread.sleep(3000);		
						System.out.println("-----------------------username"+username);
						System.out.println("-----------------------usertype"+usertype);
						System.out.println("-----------------------page"+page);
						// Runs GetnewGroupData on the main thread through handler. It reloads from
						// page 1 without a loading dialog and replaces list with that page's
						// results.
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
					refreshableView.finishRefreshing();
				}
			}, 0);  	
	  }
	  
	  //初始化方法
		private void initGroupList() {
			// Only the buttons are wired here; the list gets its adapter and listeners after the
			// first successful load.
			iv_add = (ImageView) super.findViewById(R.id.glist_iv_add);
			listview = (ListView) super.findViewById(R.id.glist_listview);
			layout_back = (LinearLayout) super.findViewById(R.id.glist_layout_back);	
			layout_back.setOnClickListener(ocl_back);
			iv_add.setOnClickListener(ocl_add);	
			
		}
	  
	  /**
	   * Any dialog still showing is dismissed before a new one replaces the field, so the
	   * handler's single dismiss closes the current one.
	   */
	  private void GetGroupData(String username, String usertype, int page) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			this.loading = new Loading(this);
			// 显示加载条
			this.dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
			dialog.show();
			new Thread(new GroupListRunnable(username, usertype, page)).start();
		}
	  
	  /**
	   * No dialog is shown because the pull-to-refresh indicator already shows progress.
	   */
	  private void GetnewGroupData(String username, String usertype, int page) {
			new Thread(new GroupListRunnable(username, usertype, page)).start();	
		}
	  
	  	/**
	  	 * Used only for scroll paging; the result is appended to list rather than replacing it.
	  	 */
	  	private void AddGroupData(String username, String usertype, int page) {
			this.loading = new Loading(this);
			// 显示加载条
			this.dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
			dialog.show();
			new Thread(new GroupListAddRunnable(username, usertype, page)).start();
		}
	  	
	  	/**
	  	 * Puts a hidden ImageView beside the list in place of the one an earlier call added.
	  	 * ListView shows it only while its adapter is empty.
	  	 */
	  	private void showPeoplegroupdetialList() {		
			ImageView imageView = new ImageView(GroupListActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setImageDrawable(GroupListActivity.this.getResources().getDrawable(R.drawable.icon_notgroupdata));
			imageView.setVisibility(View.GONE);
			if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
			((ViewGroup) listview.getParent()).addView(imageView);
			// ListView shows this image only while it has no adapter or its adapter is empty, so
			// on a failed first load the image appears.
			listview.setEmptyView(imageView);
		}

	    //加载列表数据
		private void showTeacherGroupList() {
			// A new adapter is built on each successful first-page load, wrapping the list object
			// the worker just stored.
			tadapter = new GroupTeacherAdapter(GroupListActivity.this, list);

			ImageView imageView = new ImageView(GroupListActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setImageDrawable(GroupListActivity.this.getResources().getDrawable(
					R.drawable.icon_notgroupdata));
			imageView.setVisibility(View.GONE);
			if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
			((ViewGroup) listview.getParent()).addView(imageView);
			listview.setAdapter(tadapter);
			listview.setEmptyView(imageView);
			listview.setOnItemClickListener(ocl_Item_teacher);
			// Resets listSize to the new row count so the bottom check starts from the fresh data.
			listSize=listview.getCount();
			// Paging starts only here, after a successful load, because the scroll listener is
			// attached at this point.
			listview.setOnScrollListener(onscrolistener); 
		}	
		
		//友盟统计分析
		@Override
		public void onPause() {
			super.onPause(); 
			// Pairs with the onPageStart and onResume analytics calls in onResume.
			MobclickAgent.onPageEnd("GroupListActivity"); 
			MobclickAgent.onPause(this);
						
		}
		
		private void showStudentGroupList() {
			sadapter = new GroupStudentAdapter(GroupListActivity.this, list);

			ImageView imageView = new ImageView(GroupListActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setImageDrawable(GroupListActivity.this.getResources().getDrawable(
					R.drawable.icon_notgroupdata));
			imageView.setVisibility(View.GONE);
			if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
			((ViewGroup) listview.getParent()).addView(imageView);
			listview.setAdapter(sadapter);
			listview.setEmptyView(imageView);
			// Students get ocl_Item_student, which opens a group only when its status is "2".
			listview.setOnItemClickListener(ocl_Item_student);

			listSize=listview.getCount();
			listview.setOnScrollListener(onscrolistener); 
		}
	  
		
		


		@Override
		protected void onResume() {
		    //友盟统计分析	
		    MobclickAgent.onPageStart("GroupListActivity"); 
		    MobclickAgent.onResume(this);
		    // Each return to this screen, for example after adding or joining a group, reloads
		    // from page 1 with a loading dialog.
		    page = 1;
			GetGroupData(username, usertype, page);
			super.onResume();
		}				



	/**
	 * Fetches one further page on a worker thread; the handler appends it to list.
	 */
	class GroupListAddRunnable implements Runnable {

		/**
		 * The constructor copies page, username and usertype, so the worker uses the values from
		 * call time even if the activity's page changes later.
		 */
		int page = -1;
		String username = "", usertype = "", paystatus = "";

		public GroupListAddRunnable(String username, String usertype, int page) {
			this.username = username;
			this.usertype = usertype;
			this.page = page;
		}

		@Override
		public void run() {

			server = new GroupServer();
			print.out("username=" + username);
			print.out("usertype=" + usertype);
			print.out("page=" + page);
			// add_list is handed to the handler as msg.obj, which appends it on the main thread.
			add_list = new ArrayList<Group>();
			add_list = server.GetGroupListData(username, usertype,page);
			if (add_list.size() > 0) {
				print.out("添加的群组列表一共获取" + add_list.size() + "!");
				// The first element's code carries the status for the whole page; "0" means
				// success.
				if (add_list.get(0).getCode().equals("0")) {
					// The page is passed to the main thread, which appends it into the same list
					// object the current adapter holds and then notifies.
					if (Config.user.getIusertype() == 0) {
						print.out("添加的群组列表获取成功!");
						mGroupListHandler.obtainMessage(250010, add_list).sendToTarget();//刷新数据
					} else if (Config.user.getIusertype() == 1) {
						print.out("添加的群组列表获取成功!");
						mGroupListHandler.obtainMessage(250006, add_list).sendToTarget();//刷新数据
					}
				} else {
					if (Config.user.getIusertype() == 0) {
						print.out("学生群组的列表获取失败!");
						mGroupListHandler.sendEmptyMessage(250009);
					}else if (Config.user.getIusertype() == 1) {
						mGroupListHandler.sendEmptyMessage(250005);
					}
				}
			} else {
				// An empty page sends 250005 for either user type, so the handler undoes the page
				// increment.
				mGroupListHandler.sendEmptyMessage(250005);
			}
		}
	}



	class GroupListRunnable implements Runnable {

			/**
			 * Holds the values from construction time, independent of later changes to the
			 * activity's fields.
			 */
			int page = -1;
			String username = "", usertype = "", paystatus = "";

			public GroupListRunnable(String username, String usertype, int page) {
				this.username = username;
				this.usertype = usertype;
				this.page = page;
			}

			@Override
			public void run() {

				server = new GroupServer();
				print.out("username=" + username);
				print.out("usertype=" + usertype);
				print.out("page=" + page);
				// Replaces the shared list field on this worker thread; the success handlers then
				// wrap this new object in a fresh adapter, and later pages are appended to it.
				list = server.GetGroupListData(username, usertype,page);
				// A non-empty result always sends a message. An empty result sends 250001, which
				// shows the no-data image.
				if (list.size() > 0) {	
					if (list.get(0).getCode().equals("0")) {
						// The message code is picked from Config.user's type, not from the
						// usertype string sent to the server.
						if (Config.user.getIusertype() == 0) {
							print.out("学生群组的列表获取成功!");
							mGroupListHandler.sendEmptyMessage(250008);
						} else if (Config.user.getIusertype() == 1) {
							print.out("老师群组的列表获取成功!");
							mGroupListHandler.sendEmptyMessage(250002);
						}
					} else {
						if (Config.user.getIusertype() == 0) {
							print.out("学生群组的列表获取失败!");
							mGroupListHandler.sendEmptyMessage(250007);//加载无数据图片
						} else if (Config.user.getIusertype() == 1) {
							print.out("老师群组的列表获取失败!");
							mGroupListHandler.sendEmptyMessage(250001);//加载无数据图片
						}
					}
				} else {
					mGroupListHandler.sendEmptyMessage(250001);//加载无数据图片
				}
			}

		}

	
	
}
