/*
 * Shows the current user's wallet records in a paged ListView and opens a detail screen for a
 * tapped record. A pull-to-refresh reloads page 1. GetData (with a loading dialog) and GetnewData
 * (without one) both run PointStoreListRunnable on a new thread, which fetches a page from
 * WalletServer and reports back to mPointStoreHandler by message code. On the main thread that
 * handler rebuilds the adapter, sets up the empty placeholder or appends a further page requested
 * by the scroll listener. The page, list, lastItem and listSize fields are shared by the listener,
 * the handler and the worker.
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
import com.sytavan.adapter.WalletAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Wallet;
import com.sytavan.server.WalletServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包列表
 * */
public class MyWalletActivity extends Activity {

	ImageView iv_back;
	RefreshableView refreshableView;
	ListView listView;
	List<Wallet> list=new ArrayList<Wallet>();
	private Dialog dialog=null;
	private Loading loading=null;
	WalletServer server=null;
	WalletAdapter adapter=null;
	int listSize=0;
	int lastItem=0;
	/**
	 * Current page. It is raised before a load-more request, lowered again on a 400002 failure and
	 * reset to 1 by a refresh.
	 */
	int page=1;
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Any message to this handler, whatever its what value, starts a type-0 reload of the
            // first page with no loading dialog.
            page=1;
            GetnewData(Config.user.getUserName(),page,0);
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		initView();
		// The initial load is type 0 at page 1 and shows the loading dialog.
		GetData(Config.user.getUserName(),page,0);
		
	    refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 3000 ms wait the refresh posts to handler, which starts the page-1
                // reload. If the sleep is interrupted no reload is posted, but finishRefreshing
                // still runs.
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

	private void initView(){
		iv_back=(ImageView)findViewById(R.id.mywallet_iv_back);
		iv_back.setOnClickListener(ocl_back);
		listView=(ListView)findViewById(R.id.mywallet_listview);
	}
	
	/**
	 * Runs the same worker as GetData without creating a loading dialog. Arguments come in the
	 * order page, then type.
	 */
	private void GetnewData(String username,int page,int type){
		Thread t=new Thread(new PointStoreListRunnable(username,page,type));
		t.start();
	}
	/**
	 * 获得钱包记录
	 * */
	private void GetData(String username,int page,int type){
		loading=new Loading(MyWalletActivity.this);
		dialog=loading.CreateLoadingDialog("正在获取钱包,请稍后...", false);
		dialog.show();
		Thread t=new Thread(new PointStoreListRunnable(username,page,type));
		t.start();
	}
	

	View.OnClickListener ocl_back=new View.OnClickListener() {
		public void onClick(View v) {
			MyWalletActivity.this.finish();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyWalletActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletActivity");
		MobclickAgent.onPause(this);
	}
	
	Handler mPointStoreHandler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			// The first load failed or returned no rows, so only the empty placeholder is
			// installed.
			case 400000:
				print.out("获取--钱包--列表数据失败");
				showListview();
				break;
			case 400001:
				print.out("获取--钱包--列表数据成功！");
				showList();
				break;
			case 400002:
				print.out("获取--钱包--列表数据失败");
				// Undoes the page increment made by the scroll listener, so the failed page is
				// asked for again on the next bottom scroll.
				page=page-1;
				break;
			case 400003:
				print.out("获取--钱包--列表数据成功！");
				// Appends the extra rows from msg.obj and scrolls to lastItem-1, so the last row
				// seen stays visible.
				list.addAll((List<Wallet>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(lastItem-1);
				break;

			default:
				break;
			}
			// The dialog is closed after every message. On a refresh reload no new dialog was
			// created, so this check may find nothing showing.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
	
	private void showList(){
		adapter=new WalletAdapter(MyWalletActivity.this, list);
		ImageView imageView = new ImageView(MyWalletActivity.this);    
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));    
		imageView.setImageDrawable(MyWalletActivity.this.getResources().getDrawable(R.drawable.icon_notdata));  
		imageView.setVisibility(View.GONE); 
		// The old placeholder is removed first, so repeated loads leave only one empty view in the
		// parent.
		if(listView.getEmptyView()!=null) ((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup)listView.getParent()).addView(imageView);  
		listView.setAdapter(adapter);
		listView.setEmptyView(imageView);
		listView.setOnItemClickListener(ocl_Item); 
		// Seeds listSize for the scroll listener's bottom check.
		listSize = listView.getCount();  
		listView.setOnScrollListener(onscrolistener); 
	}

	private void showListview(){
		adapter=new WalletAdapter(MyWalletActivity.this, list);
		ImageView imageView = new ImageView(MyWalletActivity.this);    
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));    
		imageView.setImageDrawable(MyWalletActivity.this.getResources().getDrawable(R.drawable.icon_notdata));  
		imageView.setVisibility(View.GONE); 
		if(listView.getEmptyView()!=null) ((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		((ViewGroup)listView.getParent()).addView(imageView);  
		listView.setEmptyView(imageView);
	}

	AdapterView.OnItemClickListener ocl_Item=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The order code and trading type id are read from TextViews in the clicked row. They
			// are passed on as the "ordercode" and "tradingtype" extras, which
			// MyWalletDetailActivity reads in onCreate.
			TextView tv_ordercode=(TextView) view.findViewById(R.id.item_wallet_ordercode);
			TextView tv_tradingtype_id=(TextView) view.findViewById(R.id.item_wallet_tradingtype_id);
			String ordercode=tv_ordercode.getText().toString();
			String tradingtype=tv_tradingtype_id.getText().toString();
			print.out("String ordercode=="+ordercode);
			print.out("String tradingtype=="+tradingtype);
			Intent it=new Intent(MyWalletActivity.this,MyWalletDetailActivity.class);
			Bundle b=new Bundle();
			b.putString("ordercode", ordercode);
			b.putString("tradingtype", tradingtype);
			it.putExtras(b);
			startActivity(it);
		}
	};
	
	AbsListView.OnScrollListener onscrolistener=new AbsListView.OnScrollListener() {
		// isLastRow marks that the bottom was reached. cro is 1 after a request and goes back to 0
		// only when the bottom leaves the screen, which limits each bottom visit to one request.
		boolean isLastRow = false;
		int cro =0;
			public void onScroll(AbsListView paramAbsListView,
					int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        // Example: first visible 12 plus 8 visible equals 20 total rows, so the last row
		        // is on screen.
		        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {  
		            	isLastRow = true;  
		        }
		        else{
		        	cro=0;
		        }
		        listSize = listView.getCount();  
		        lastItem = listView.getLastVisiblePosition() + 1;  
			}

			
			public void onScrollStateChanged(AbsListView paramAbsListView,
					int scrollState) {
				// With 20 rows and last visible position 19, lastItem is 20 and equals listSize,
				// so page goes up and a type-1 load starts.
				if (lastItem == listSize && isLastRow && cro == 0) {
					print.out("**************");
					page++;
					GetData(Config.user.getUserName(), page, 1);
					cro =1;
					listSize = listView.getCount();  
					isLastRow = false;
				}
			}
		};

		class PointStoreListRunnable implements Runnable{
			int type=-1;
			int page=-1;
			String username="";
			public PointStoreListRunnable(String username,int page,int type){
				this.username=username;
				this.page=page;
				this.type=type;
			}
			public void run() {
				server=new WalletServer();
				print.out("username="+username);
				print.out("page="+page);
				if(type==0){
					// For type 0 the server result replaces the list field, and a first element
					// with code "0" marks success.
					list=server.GetWalleList(username, page);
					if(list.size()>0){
						if (list.get(0).getCode().equals("0")){
							print.out("订单列表获取成功!");
							mPointStoreHandler.sendEmptyMessage(400001);
						}else{
							// Any other code clears the rows, and the failure is reported the same
							// way as an empty result.
							list.clear();
							print.out("订单列表获取失败!");
							mPointStoreHandler.sendEmptyMessage(400000);
						}
					}
					else{
						print.out("订单列表一条也么有!");
						mPointStoreHandler.sendEmptyMessage(400000);
					}
				}else if(type==1){
						List<Wallet> addlist=new ArrayList<Wallet>();
						addlist=server.GetWalleList(username, page);
						// Load-more rows stay in their own list and travel in the message, so list
						// is only appended on the main thread.
						if(addlist.size()>0){
							if (addlist.get(0).getCode().equals("0")){
								mPointStoreHandler.obtainMessage(400003, addlist).sendToTarget();
							}else{
								mPointStoreHandler.sendEmptyMessage(400002);
							}
						}else{
							// When nothing comes back, no message is sent, page keeps its raised
							// value, and the dialog is closed here.
							if(dialog!=null&&dialog.isShowing()){
								dialog.dismiss();
							}
						}
				}
			}
	}


    

}
