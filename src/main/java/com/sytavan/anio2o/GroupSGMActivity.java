/*
 * Shows the members of one group as a paged list. onCreate reads the group id and name from the
 * Intent extras and loads page 1. GetSGMData shows a loading dialog and starts a GroupTGMRunnable
 * thread, which asks GroupServer for one page. The thread answers mTGMHandler with a message code.
 * The handler then builds the list, shows the empty image, appends a page or steps page back, and
 * closes the dialog. The scroll listener asks for the next page at the bottom of the list, sharing
 * page, lastItem and listSize with the handler.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.GroupSGMAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.Student;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 类描述(ClassDesc)：成员列表
 *
 */
public class GroupSGMActivity extends Activity {
	
	//控件
	private ImageView iv_back;
	private TextView tv_title;
	private ListView listview;
	private String gid="";
	private String groupname="";
	//dialog
	private Dialog dialog=null;		
	private Loading loading=null;
	//服务
	List<Student> list = new ArrayList<Student>();
	/**
	 * Number of the last page requested; it is raised before a load-more request and lowered again
	 * if that request fails.
	 */
	private int page=1;
	private int listSize=0;  
	/**
	 * Position just past the last visible row, kept up to date by onScroll.
	 */
	private int lastItem=0; 
	private GroupServer server=null; 
	private GroupSGMAdapter adapter=null;
	
	
	/**
	 * Runs on the thread that built the activity, so the list and dialog are touched only there;
	 * the codes run from 280000 to 280003: first load failed, first load ok, more failed, more ok.
	 */
	Handler mTGMHandler=new Handler(){
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
				case 280000:
					
					showPeopledetialList();
					print.out("获取--群组成员信息--列表数据失败");
					break;
				case 280001:
					print.out("获取--群组成员信息--列表数据成功！");
					showList();          
					break;
				case 280002:
					
					print.out("获取更多--群组成员信息--列表数据失败");
					// Undo the page++ from onScrollStateChanged so the same page is asked for
					// again on the next scroll.
					page--;
					break;
				case 280003:
					print.out("获取更多--群组成员信息--列表数据成功！");
					list.addAll((List<Student>) msg.obj);
					adapter.notifyDataSetChanged();
					// With 20 rows and lastItem 20, this selects row 19, the row that was last on
					// screen before the append.
					listview.setSelection(lastItem-1);
					break;
					
				}
				
				// Every message code ends here, so the loading dialog closes whether the request
				// worked or not.
				if(dialog!=null&&dialog.isShowing())
				{
					dialog.dismiss();
				}
				
			};
	};
	
	View.OnClickListener ocl_back=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	}; 
	AdapterView.OnItemClickListener ocl_Item=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
		}
	};
	AbsListView.OnScrollListener onscrolistener=new AbsListView.OnScrollListener() {
		
		
	 
		    // isLastRow marks that the bottom row is on screen; cro is 1 after a request and goes
		    // back to 0 only when the user scrolls away from the bottom, so each visit to the
		    // bottom asks for one page.
		    boolean isLastRow = false;
		    int     cro=0;
		    public void onScroll(AbsListView view, int firstVisibleItem,
		            int visibleItemCount, int totalItemCount) {
		    	if(((firstVisibleItem + visibleItemCount) == totalItemCount)&&totalItemCount>0){
					
					isLastRow = true;
		    	}else{
					cro=0;
		    		
		    	}
				// Example: with 20 rows and the last visible position at 19, lastItem is 20, which
				// equals listSize, so the request below can fire.
				lastItem=listview.getLastVisiblePosition()+1;
				listSize=listview.getCount();
		    }
	 
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    	
		    	   if((lastItem==listSize)&& isLastRow&&cro==0){
		               print.out("**************");
		              page++;
		              GetSGMData(gid, page, 1);
		              cro=1;
		              listSize=listview.getCount();
						isLastRow=false;	 
		    	   }
		    	   
		    }
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupsgm);
		Bundle b=this.getIntent().getExtras();
		gid=b.getString("gid");
		groupname=b.getString("groupname");
		initViews();
		GetSGMData(gid, page, 0);
		
	}

	private void GetSGMData(String groupId,int page ,int type){

		loading = new Loading(this );
		dialog =loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		// The network call runs off the UI thread; results come back only through mTGMHandler.
		new Thread(new GroupTGMRunnable(groupId, page, type)).start();
				 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupSGMActivity"); 
		MobclickAgent.onResume(this);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupSGMActivity");
		MobclickAgent.onPause(this);
	}
	

	/**
	 * No adapter has been set on a failed first load, so ListView shows this image as its empty
	 * view.
	 */
	private void showPeopledetialList() {

		// 为ListView设置一个空的视图,或当数据为空时显示
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_notpeopledata));
		iv.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(iv);
		listview.setEmptyView(iv);

	}
	
	private void showList() {

 
				//adapter
		         adapter = new GroupSGMAdapter(this, list);
				// 为ListView设置一个空的视图,或当数据为空时显示
				
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				
				iv.setVisibility(View.GONE);
				((ViewGroup) listview.getParent()).addView(iv);
				listview.setAdapter(adapter);
				listview.setEmptyView(iv);
				listview.setOnItemClickListener(ocl_Item);
				// Gives the scroll listener a starting count before the first scroll event.
				listSize=listview.getCount();
				listview.setOnScrollListener(onscrolistener);
	}

	private void initViews(){
		iv_back=(ImageView) findViewById(R.id.gsgm_iv_back);
		tv_title =(TextView) findViewById(R.id.gsgm_tv_title);
		listview=(ListView) findViewById(R.id.gsgm_listview);

		iv_back.setOnClickListener(ocl_back);
		tv_title.setText(groupname);
	}
	
	
	class GroupTGMRunnable implements Runnable
	{
		
		int page=-1;
		String gid="";
		int type =-1;
		
		public GroupTGMRunnable(String gid,int page,int type) {
			super();
			this.gid=gid;
			this.page = page;
			this.type=type;
		}
	
		public void run() 
		{
			//网络
			server =new GroupServer();
			print.out("gid="+gid);
			print.out("page="+page);
			if (type==0) {
				
					// Replaces the list field from the worker thread before 280001 is sent, so
					// showList picks up the new rows.
					list=server.GetGroupTGMData(gid,page);
					if(list.size()>0){ 
						// The first Student's code tells whether the whole page succeeded; "0"
						// means success.
						if(list.get(0).getCode().equals("0")){
							
							mTGMHandler.sendEmptyMessage(280001); 
						}else{
							print.out("老师群组的列表获取失败!");
							mTGMHandler.sendEmptyMessage(280000);  
						}
					}else{
						mTGMHandler.sendEmptyMessage(280000);  
					}
			}else if (type==1) {
				List<Student> addlist = server.GetGroupTGMData(gid,page);
					if(addlist.size()>0){
					if(addlist.get(0).getCode().equals("0")){
						
						mTGMHandler.obtainMessage(280003, addlist).sendToTarget();
					}else{
						print.out("老师群组的列表获取失败!");
						mTGMHandler.sendEmptyMessage(280002);
					}
				}else{
					mTGMHandler.sendEmptyMessage(280002);
				}
			}
		}
		
	}
	

}
