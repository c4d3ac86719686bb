/*
 * Lists the needs for one id and area, loading them page by page into the shared Config.list_need.
 * Each onResume resets to page 1 and calls GetData, which shows a loading dialog and runs
 * NeedRunnable on a background thread; the runnable posts a code to mNeedListHandler, with the
 * list as the message object for later pages. The first page builds the adapter in showList, which
 * also installs the item click and scroll listeners; later pages are appended and the adapter
 * notified. The scroll listener asks for the next page on reaching the last row, and tapping a row
 * opens NeedDetailActivity with the row's id and isown text.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.NeedAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Need;
import com.sytavan.server.NeedServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class NeedListActivity extends Activity {

	private String id = "", area = "", name = "",sstatus="";
	private ListView listview = null;
	private TextView tv_title;
	private LinearLayout layout_back, layout_map;
	private NeedAdapter adapter = null;
	private Dialog dialog = null;
	private Loading loading = null;
	private NeedServer server = null;
	/**
	 * page is the number last requested; a failed later page steps it back by one so the next
	 * scroll asks for the same page again.
	 */
	private int page = 1, listSize = 0; 
    private int lastItem = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needlist);

		// id, area and sstatus are passed to every fetch; name only becomes the title.
		Bundle b = this.getIntent().getExtras();
		id = b.getString("id");
		area = b.getString("area");
		name = b.getString("name");
		sstatus = b.getString("sstatus");
		print.out("接收到的ID为===="+id);
		print.out("接收到的area为===="+area);
		print.out("接收到的name为===="+name);
		print.out("接收到的sstatus为===="+sstatus);
		init();
	}
	
	private void init(){
		listview = (ListView) findViewById(R.id.needlist_listview);
		tv_title = (TextView) findViewById(R.id.needlist_top_title);
		tv_title.setText(name);
		layout_map = (LinearLayout) findViewById(R.id.needlist_layout_map);
		layout_back = (LinearLayout) findViewById(R.id.needlist_layout_back);	
		layout_map.setOnClickListener(ocl_tomap);
		layout_back.setOnClickListener(ocl_back);
	}

	View.OnClickListener ocl_tomap = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent it = new Intent(NeedListActivity.this,NeedMapActivity.class);
			startActivity(it);		
		}};
		
    View.OnClickListener ocl_back = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			finish();
			// Drops pending results so one arriving after the activity closes is not handled.
			mNeedListHandler.removeCallbacksAndMessages(null);
		}};
	
	/**
	 * 212001 and 212002 end a first-page load and both rebuild the list from Config.list_need,
	 * which stays empty on failure; 212003 and 212004 end later pages. Code 0, sent for an empty
	 * result, matches no case and only dismisses the dialog.
	 */
	Handler mNeedListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 212001:
				print.out("获取数据失败");
				showList();
				break;
			case 212002:
				print.out("获取数据成功！");
				showList();
				break;
			case 212003:
				page=page-1;
				print.out("获取更多数据失败");
				break;
			case 212004:
				print.out("获取更多数据成功！");
				// msg.obj is the page list from NeedRunnable; after it is appended, selecting
				// lastItem-1 keeps the last row that was visible, e.g. lastItem 20 selects
				// position 19.
				Config.list_need.addAll((List<Need>) msg.obj);
				adapter.notifyDataSetChanged();
				listview.setSelection(lastItem-1);
				break;
			}
			
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
	    }
	 };	 
	 
		AdapterView.OnItemClickListener ocl_Item = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// The id and isown come from TextViews inside the tapped row as the adapter filled
				// them, not from the list itself.
				TextView tv_id = (TextView) view.findViewById(R.id.item_need_id);
				TextView tv_isown = (TextView) view.findViewById(R.id.item_need_isown);
				String nid = tv_id.getText().toString();
				String isown = tv_isown.getText().toString();
				print.out("needid ="+nid);
				Intent it=new Intent(NeedListActivity.this,NeedDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("nid", nid);
				b.putString("isown", isown);
				it.putExtras(b);
				startActivity(it);
			}};		 
		
			
			
		/**
		 * Same dismiss-then-show dialog pattern as the detail screen; the runnable posts the
		 * result back to mNeedListHandler.
		 */
		private void GetData(String code, String position,String sstatus, String username, double x, double y ,int page) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			loading = new Loading(this);
			dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
			dialog.show();	
			new Thread(new NeedRunnable(code, position, sstatus, username, x, y, page)).start();
		}
		
		class NeedRunnable implements Runnable {
			private String code = "";
			private String position = "";
			private String sstatus="";
			private String username = "";
			private double x = 0;
			private double y = 0;
			private int page =0;

			public NeedRunnable(String code, String position,String sstatus, String username, double x, double y ,int page) {
				this.code = code;
				this.position = position;
				this.sstatus=sstatus;
				this.username = username;
				this.x = x;
				this.y = y;
				this.page=page;
			}
			@Override
			public void run() {
				server = new NeedServer();
				List<Need> list = new ArrayList<Need>();
				list = server.GetNeedDataByPosition(code, position,sstatus, username, x, y, page);
				

				// The first page starts a new Config.list_need; later pages are added to it, so the
				// list and the map see every page loaded.
				if (page == 1)
					Config.list_need = new ArrayList<Need>();
				
				// An empty result posts 0 and nothing is shown. Otherwise the first entry's code
				// decides for the whole page. Page 1 is added here before its message is posted,
				// while later pages travel in the message so the append happens on the main thread
				// where the adapter reads the list.
				if (list.size() > 0){
					if(page==1)
					{
					if (list.get(0).getCode().equals("0")) {
						Config.list_need.addAll(list);					
						mNeedListHandler.sendEmptyMessage(212002);
					} else {
						
						mNeedListHandler.sendEmptyMessage(212001);
					}}
					else
					{
						if (list.get(0).getCode().equals("0")) {
							mNeedListHandler.obtainMessage(212004, list).sendToTarget();
						} else {							
							mNeedListHandler.sendEmptyMessage(212003);
						}
					}
				}
				else {
					mNeedListHandler.sendEmptyMessage(0);
				}
			}
		} 
			
	/*
	 * 判断是否为最后一行,listview需要一个滚动事件,当滚动到最后一行时使自动加载更多数据
	 */
	AbsListView.OnScrollListener onscrolistener = new AbsListView.OnScrollListener() {   
	    // isLastRow is set once the last item is visible; cro becomes 1 after a request and
	    // returns to 0 only when the last row leaves view, so reaching the bottom asks for one
	    // page.
	    boolean isLastRow = false;  
	    int cro=0;
	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {   
	        
	        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {   
	            isLastRow = true;   
	        }else{
	        	cro = 0;
	        }	 
	        // One more than the last visible position, so it equals the count when the last row
	        // shows: 20 rows with row 19 visible give 20 and 20.
	        lastItem = listview.getLastVisiblePosition() + 1;
	        listSize = listview.getCount();
	           
	    }   	
	    
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {    
	        // Config.lcoLongitude is passed as x and Config.lcoLatitude as y, with the next page
	        // number.
	        if (lastItem == listSize && isLastRow && cro == 0) { 
	        	print.out("**************");	        	
	    		page=page+1;
	    		GetData(NeedListActivity.this.id,NeedListActivity.this.area,NeedListActivity.this.sstatus,Config.user.getUsername(),Config.lcoLongitude,Config.lcoLatitude, page);
	            cro=1;
	            listSize = listview.getCount();
	            isLastRow = false;  
	        }   
	    }   

	};

		/**
		 * A new adapter is built over Config.list_need each time, and the previous empty view is
		 * removed before a fresh hidden ImageView is added to the list's parent, so repeated calls
		 * do not pile up empty views.
		 */
		private void showList(){
			
			adapter = new NeedAdapter(this, Config.list_need);
			ImageView imageView=new  ImageView(this);  
		    ViewGroup.LayoutParams params=new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  
		    imageView.setLayoutParams(params);  
		    imageView.setVisibility(ImageView.GONE);          
		    if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		    ((ViewGroup)listview.getParent()).addView(imageView);  
		    listview.setAdapter(adapter);
		    listview.setEmptyView(imageView);
			listview.setOnItemClickListener(ocl_Item);
			listSize = listview.getCount();
			listview.setOnScrollListener(onscrolistener);	
		}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("NeedListActivity"); 
		MobclickAgent.onResume(this);
		// Every resume loads the list again from page 1, so pages already added are not added twice.
		page = 1;
		GetData(id, area, sstatus, Config.user.getUsername(), Config.lcoLongitude, Config.lcoLatitude ,page);
		super.onResume();
	}
		
	@Override
	public void onPause(){
		super.onPause();	
		MobclickAgent.onPageEnd("NeedListActivity"); 
		MobclickAgent.onPause(this);		
	}
}
