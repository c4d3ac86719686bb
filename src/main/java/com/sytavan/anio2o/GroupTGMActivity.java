/*
 * Shows the members of a group in a paged list and opens a student's detail screen when a row is
 * tapped. onCreate reads the group id and name from the Intent extras and loads page 1 through
 * GetTGMData. GetTGMData shows a loading dialog and starts a GroupTGMRunnable thread, which
 * fetches a page from GroupServer and reports to mTGMHandler by message code. The handler builds
 * the list or the empty image, appends later pages or undoes the page increment, then closes the
 * dialog. The scroll listener asks for the next page when the bottom row is reached, sharing page,
 * lastItem and listSize with the handler.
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
import com.sytavan.adapter.GroupTGMAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.Student;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 类描述(ClassDesc)：群组成员列表
 *
 */
public class GroupTGMActivity extends Activity {
	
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
	 * Last page number requested; onScrollStateChanged raises it before a load-more, and message
	 * 280002 lowers it again.
	 */
	private int page=1;
	private int listSize=0;  
	private int lastItem=0; 
	private GroupServer server=null; 
	private GroupTGMAdapter adapter=null;
	
	
	/**
	 * Built as a field on the thread that created the activity, so the message cases run there and
	 * may change views.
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
					
					// A failed load-more returns page to its old value, so the next bottom scroll
					// asks for the same page again.
					page--;
					print.out("获取更多--群组成员信息--列表数据失败");
					break;
				case 280003:
					print.out("获取更多--群组成员信息--列表数据成功！");
					list.addAll((List<Student>) msg.obj);
					adapter.notifyDataSetChanged();
					// Keeps the row that was last visible in place; for lastItem 20 this selects
					// row 19.
					listview.setSelection(lastItem-1);
					break;
					
				}
				
				// Reached for all four codes, so the dialog shown by GetTGMData is always
				// dismissed.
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
			// The tapped position indexes list directly, which holds because the ListView has no
			// header rows.
			Intent it =new Intent(GroupTGMActivity.this, GroupTStudentDetailActivity.class);
			Bundle b=new Bundle();
			b.putString("id", list.get(position).getId());
			b.putString("status", list.get(position).getStatus());
			b.putString("stugroid", list.get(position).getStudentgroupid());
			// The group id goes along with the student's id, status and student-group id for the
			// detail screen.
			b.putString("gid", gid);
			it.putExtras(b);
			startActivity(it);
		}
	};
	AbsListView.OnScrollListener onscrolistener=new AbsListView.OnScrollListener() {
		
		
	 
		    boolean isLastRow = false;
		    // cro is 1 after a page request and goes back to 0 only when the bottom row leaves the
		    // screen, so staying at the bottom asks for one page only.
		    int     cro=0;
		    public void onScroll(AbsListView view, int firstVisibleItem,
		            int visibleItemCount, int totalItemCount) {
		    	if(((firstVisibleItem + visibleItemCount) == totalItemCount)&&totalItemCount>0){
					
					isLastRow = true;
		    	}else{
					cro=0;
		    		
		    	}
				lastItem=listview.getLastVisiblePosition()+1;
				listSize=listview.getCount();
		    }
	 
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    	
		    	   // onScrollStateChanged fires on any change of scroll state, so this check, not
		    	   // the state value, decides whether to load.
		    	   if((lastItem==listSize)&& isLastRow&&cro==0){
		               print.out("**************");
		              page++;
		              GetTGMData(gid, page, 1);
		              cro=1;
		              // Resets listSize to the current count, before the new rows arrive.
		              listSize=listview.getCount();
						isLastRow=false;	 
		    	   }
		    	   
		    }
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouptgm);
		Bundle b=this.getIntent().getExtras();
		gid=b.getString("gid");
		groupname=b.getString("groupname");
		initViews();
		GetTGMData(gid, page, 0);
		
	}

	private void GetTGMData(String groupId,int page ,int type){

		loading = new Loading(this );
		dialog =loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new GroupTGMRunnable(groupId, page, type)).start();
				 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupTGMActivity"); 
		MobclickAgent.onResume(this);
	}
 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupTGMActivity");
		MobclickAgent.onPause(this);
	}
	

	/**
	 * With no adapter set yet, ListView shows this image as its empty view after a failed first
	 * load.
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
		         adapter = new GroupTGMAdapter(this, list);
				// 为ListView设置一个空的视图,或当数据为空时显示
				
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				
				iv.setVisibility(View.GONE);
				((ViewGroup) listview.getParent()).addView(iv);
				listview.setAdapter(adapter);
				listview.setEmptyView(iv);
				listview.setOnItemClickListener(ocl_Item);
				// Starts listSize at the loaded count before the first onScroll call.
				listSize=listview.getCount();
				listview.setOnScrollListener(onscrolistener);
	}

	private void initViews(){
		iv_back=(ImageView) findViewById(R.id.gtgm_iv_back);
		tv_title =(TextView) findViewById(R.id.gtgm_tv_title);
		listview=(ListView) findViewById(R.id.gtgm_listview);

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
				
					// Assigns the list field on the worker thread; showList reads it once 280001
					// is handled.
					list=server.GetGroupTGMData(gid,page);
					if(list.size()>0){ 
						// The first Student's code stands for the whole response; any value but
						// "0" counts as failure.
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
						
						// The new rows travel in msg.obj and are added to list by the handler.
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
