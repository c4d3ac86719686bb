/*
 * Lists the current user's published needs in a paged ListView filled from the server. The add
 * button opens a create screen, and a tapped row opens an edit screen. onResume calls GetData with
 * type 0 and page 1, and GetData runs PublishersListRunnable on a new thread, which queries
 * NeedServer and reports to mPublishersListHandler by message code. On the main thread the handler
 * rebuilds the adapter, installs the empty placeholder or appends a further page. The scroll
 * listener requests later pages, and page, list, lastItem and listSize are shared by the listener,
 * the handler and the worker thread.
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
import com.sytavan.adapter.MyPublishersAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Need;
import com.sytavan.server.NeedServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class MyPublishersListActivity extends Activity {
	private ListView listview;
	private List<Need> list = new ArrayList<Need>();
	private MyPublishersAdapter adapter=null;
	private Dialog dialog=null;
	private Loading loading=null;
	private NeedServer server=null;
	/**
	 * Current page number. The scroll listener raises it before a load-more request, and a 340002
	 * failure lowers it again, so the next bottom scroll asks for the same page.
	 */
	private int page=1;
	private int listSize=0;
	/**
	 * 1-based position of the last visible row, refreshed on every onScroll. After an append the
	 * list is scrolled to lastItem-1, so the row last seen stays in view.
	 */
	private int lastItem=0;
	private ImageView iv_back,iv_add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypublisherslist);
		initView();
	}
	
	private void initView(){
		listview=(ListView)findViewById(R.id.mypublisgers_list_listview);
		iv_back=(ImageView)findViewById(R.id.mypublisgers_list_iv_back);
		iv_add=(ImageView)findViewById(R.id.mypublisgers_list_iv_add);
		iv_back.setOnClickListener(ocl_back);
		iv_add.setOnClickListener(ocl_add);
	}
	
	

	View.OnClickListener ocl_back = new View.OnClickListener() {
		public void onClick(View v) {
			MyPublishersListActivity.this.finish();
		}
	};
	
	View.OnClickListener ocl_add = new View.OnClickListener() {
		public void onClick(View v) {
			Intent it=new Intent(MyPublishersListActivity.this,NewMyNeedActivity.class);
			startActivity(it);
		}
	};
	

	/**
	 * Type 0 is a first load or reload and is answered with 340000 or 340001. Type 1 is a
	 * load-more and is answered with 340002 or 340003. Any dialog still showing is dismissed
	 * first, because the dialog field can track only one.
	 */
	private void GetData(String username,int type,int page){
		//获取课程列表的数据
		if(dialog!=null && dialog.isShowing()) dialog.dismiss();
		loading=new Loading(MyPublishersListActivity.this);
		dialog=loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		Thread t=new Thread(new PublishersListRunnable(username, type, page));
		t.start();
	}
	
	Handler mPublishersListHandler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			// The first load failed or returned no rows, so only the empty placeholder is set up.
			case 340000:
				print.out("获取--课程--列表数据失败");
				showListview();
				break;
			case 340001:
				print.out("获取--课程--列表数据成功！");
				showList();
				break;
			// The load-more request failed, so the page increment made by the scroll listener is
			// undone.
			case 340002:
				print.out("获取--课程--列表数据失败");
				page=page-1;
				break;
			// msg.obj holds the extra rows. Appending and then notifying keeps the existing rows,
			// and with lastItem 10 the selection moves to row 9.
			case 340003:
				print.out("获取--课程--列表数据成功！");
				list.addAll((List<Need>)msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(lastItem-1);
				break;

			default:
				break;
			}
			// The dialog is closed after every message, whatever its code.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
	
	
	
	private void showList(){
		adapter=new MyPublishersAdapter(MyPublishersListActivity.this, list);
		ImageView imageView = new ImageView(MyPublishersListActivity.this);    
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));    
		imageView.setImageDrawable(MyPublishersListActivity.this.getResources().getDrawable(R.drawable.icon_notdata));  
		imageView.setVisibility(View.GONE); 
		// The previous empty view is removed before a new one is added, so repeated reloads do not
		// stack placeholder images. The new image starts GONE, and the ListView shows it only
		// while the adapter is empty.
		if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup)listview.getParent()).addView(imageView);  
		listview.setAdapter(adapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Item); 
		// Seeds listSize so the scroll listener has a row count to compare with lastItem.
		listSize = listview.getCount();  
		listview.setOnScrollListener(onscrolistener); 
	}

	private void showListview(){
		adapter=new MyPublishersAdapter(MyPublishersListActivity.this, list);
		ImageView imageView = new ImageView(MyPublishersListActivity.this);    
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));    
		imageView.setImageDrawable(MyPublishersListActivity.this.getResources().getDrawable(R.drawable.icon_notdata));  
		imageView.setVisibility(View.GONE); 
		if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup)listview.getParent()).addView(imageView);  
		listview.setEmptyView(imageView);
	}

	//列表条目的点击事件
	AdapterView.OnItemClickListener ocl_Item=new AdapterView.OnItemClickListener() {
		// The need id and status id are read from TextViews inside the clicked row, not looked up
		// in list by position. They are passed on as the "nid" and "statusid" extras.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//需求id
			TextView tv_id=(TextView) view.findViewById(R.id.item_pneed_id);
			String needid=tv_id.getText().toString();
			//需求状态id
			TextView status_id=(TextView) view.findViewById(R.id.item_pneed_status_id);
			String statusid=status_id.getText().toString();
			Intent it=new Intent(MyPublishersListActivity.this,MyNeedEditActivity.class);
			Bundle b=new Bundle();
			b.putString("nid",needid);
			b.putString("statusid",statusid);
	        it.putExtras(b);
			startActivity(it);
		}
	};
	
	//监听ListView控件的滚动
	AbsListView.OnScrollListener onscrolistener=new AbsListView.OnScrollListener() {
		// cro becomes 1 after a load-more request and returns to 0 only when onScroll sees that
		// the bottom is off screen, so one visit to the bottom sends at most one request.
		boolean isLastRow = false;
		int cro =0;
		public void onScroll(AbsListView paramAbsListView,
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        // Example: with 10 rows, first visible 4 and 6 visible, 4+6 equals 10, so the last row
	        // is on screen.
	        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {  
	            isLastRow = true;  
	        }
	        else{
	        	cro=0;
	        }
	        listSize = listview.getCount();  
	        //屏幕上最后一条可见数据的位置，从1开始计
	        lastItem = listview.getLastVisiblePosition() + 1;  
	
		}

		
		public void onScrollStateChanged(AbsListView paramAbsListView,
				int scrollState) {
			//判断滚动条是否滚动到最后一条数据，判断cro是否为0，避免重复滚动
			if (lastItem == listSize && isLastRow && cro == 0) {
				print.out("**************");
				//已经滚动到最后一条时，页码加1
				page++;
				//获取数据
				GetData(Config.user.getUsername(), 1, page);
				// The request fires when the scroll state changes while lastItem equals the row
				// count. For example, last visible position 9 gives lastItem 10 against 10 rows.
				cro =1;
				listSize = listview.getCount();  
				isLastRow = false;
			}
		}
	};

	class PublishersListRunnable implements Runnable{
		int type=-1;
		int page=-1;
		String username="";
		public PublishersListRunnable(String username,int type,int page){
			this.username=username;
			this.page=page;
			this.type=type;
		}
		public void run() {
			server=new NeedServer();
			print.out("username="+username);
			print.out("page="+page);
			// For type 0 the server result replaces the list field itself, and showList then wraps
			// it in a new adapter.
			if(type==0){
				//初次进入页面或刷新页面
				list=server.GetPublishersListData(username, page);
				// Success is judged by the first element's code: "0" means the rows are valid. Any
				// other code clears the list and is reported like an empty result.
				if(list.size()>0){
					if (list.get(0).getCode().equals("0")){
						print.out("订单列表获取成功!");
						mPublishersListHandler.sendEmptyMessage(340001);
					}else{
						list.clear();
						print.out("订单列表获取失败!");
						mPublishersListHandler.sendEmptyMessage(340000);
					}
				}
				else{
					print.out("订单列表一条也么有!");
					mPublishersListHandler.sendEmptyMessage(340000);
				}
			}else if(type==1){
				//加载更多数据类型
				List<Need> addlist=new ArrayList<Need>();
				addlist=server.GetPublishersListData(username, page);
				// Load-more rows are kept in their own list and sent in the message, so list is
				// only appended on the main thread. When nothing comes back, no message is sent
				// and the dialog is closed here.
				if(addlist.size()>0){
					if (addlist.get(0).getCode().equals("0")){
						mPublishersListHandler.obtainMessage(340003, addlist).sendToTarget();
					}else{
						//获取失败时，页码减1
						mPublishersListHandler.sendEmptyMessage(340002);
					}
				}else{
					//没有获取到新的数据时，关闭加载框
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
					}
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPublishersListActivity"); 
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyPublishersListActivity"); 
		MobclickAgent.onResume(this);
		// Every resume clears list and reloads with type 0 from page 1.
		list.clear();
		// Notifying the adapter here empties the visible rows at once, before the new request
		// returns.
		if(adapter!=null) adapter.notifyDataSetChanged();
		page = 1;
		//通过服务器获取数据
		GetData(Config.user.getUsername(), 0, page);
	}
	
	
}
