/*
 * Shows one group member's details and, when status is "1", lets the user approve or reject that
 * member. onCreate reads id, status, stugroid and gid from the intent extras, binds the views,
 * then starts TStudentDetailRunnable on a new thread. Each worker thread stores its result in a
 * shared field (student or info) and posts a numeric code to mTStudentDetailHandler. The handler
 * updates the screen on the main thread and closes the loading dialog. Approve and reject both run
 * SendGroupTStudentCheckRunnable, where a groupid of "0" selects rejection, and a finished review
 * shows a dialog whose button closes the activity.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Student;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class GroupTStudentDetailActivity extends Activity
{
	
	ImageView iv_back;
	TextView tv_name,tv_sex,tv_jointime,tx_age,tv_tel;
	Button btn_ok,btn_not;
	LinearLayout layout_btn;
	/**
	 * Filled from the intent extras in onCreate: status decides whether the review buttons show,
	 * id keys the detail request, and stugroid and gid go to the review request.
	 */
	String id="",stugroid = "",gid = "",status = "";
	
	private GroupServer server = null;
	private Dialog dialog = null;
	private Loading  loading = null;
	/**
	 * Replaced on the worker thread by the fetch result and read by showDetail on the main thread
	 * only after message 290001.
	 */
	Student student = new Student();
	/**
	 * Written by the review thread and read by the handler to fill the result dialog.
	 */
	ErrorInfo info = null;
	
	
	OnClickListener ocl_back = new OnClickListener(){

		@Override
		public void onClick(View v)
		{
			GroupTStudentDetailActivity.this.finish();
		}};
		
		OnClickListener ocl_ok = new OnClickListener(){

			@Override
			public void onClick(View v)
			{
			  // Approve passes both ids to the two-argument runnable, which keeps gid as its
			  // groupid.
			  SendGroupTStudentCheck(stugroid,gid);
			}
			
		};
		
		OnClickListener ocl_not = new OnClickListener(){

			@Override
			public void onClick(View v)
			{
			   // Reject passes only the membership id, so the runnable sets groupid to "0" and
			   // run() takes the reject branch.
			   SendGroupTStudentCheck(stugroid);
			}
		};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tstudentdetail);
        
        Bundle bundle=getIntent().getExtras();    
        id = bundle.getString("id");
        status = bundle.getString("status");
        stugroid = bundle.getString("stugroid");
        gid = bundle.getString("gid");
        
        print.out("GroupTStudentDetailActivity.groupid="+gid);
        initGroupTStudentDetail();
        // The runnable keeps this id in its field named gid and sends it to the detail request.
        GetGroupTStudentData(id);
    }
    
    private void GetGroupTStudentData(String id)
    {
    	// Each call builds a new Loading and overwrites the dialog field; the handler dismisses
    	// whatever dialog that field holds when a message arrives.
    	loading = new Loading(GroupTStudentDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...",true);
		dialog.show();
		new Thread(new TStudentDetailRunnable(id)).start();
    }
    
    private void showDetail()
    {
    	tv_name.setText(student.getStudentname().toString());
    	print.out("Sex=="+student.getSex().toString());
    	// A sex value of "1" shows 男; any other value shows 女.
    	tv_sex.setText(student.getSex().toString().equals("1")?"男":"女");
    	tx_age.setText(student.getAge().toString());
    	tv_jointime.setText(student.getJointime().toString());
    	tv_tel.setText(student.getTel().toString());
    }
    
    private void initGroupTStudentDetail()
    {
    	iv_back = (ImageView)findViewById(R.id.tstudentdetail_iv_back);
    	tv_name = (TextView)findViewById(R.id.tstudentdetail_tv_name);
    	tv_sex = (TextView)findViewById(R.id.tstudentdetail_tv_sex);
    	tx_age = (TextView)findViewById(R.id.tstudentdetail_tv_age);
    	tv_jointime = (TextView)findViewById(R.id.tstudentdetail_tv_jointime);
    	tv_tel = (TextView)findViewById(R.id.tstudentdetail_tv_tel);
    	btn_ok = (Button)findViewById(R.id.tstudentdetail_btn_ok);
    	btn_not = (Button)findViewById(R.id.tstudentdetail_btn_not);
    	layout_btn = (LinearLayout)findViewById(R.id.tstudentdetail_btn_layout);
    	
    	iv_back.setOnClickListener(ocl_back);
    	btn_ok.setOnClickListener(ocl_ok);
    	btn_not.setOnClickListener(ocl_not);
    	
		// the review buttons are shown only for status "1"
    	if(status.equals("1"))
    	{
    		layout_btn.setVisibility(LinearLayout.VISIBLE);
    	}
    	else if(status.equals("2"))
    	{
    		// Status "2", status "3" and any other value all hide the buttons.
    		layout_btn.setVisibility(LinearLayout.GONE);
    	}
    	else if(status.equals("3"))
    	{
    		layout_btn.setVisibility(LinearLayout.GONE);
    	}
    	else
    	{
    		layout_btn.setVisibility(LinearLayout.GONE);
    	}
    }
    
    @Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("GroupTStudentDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Closes the page opened in onResume under the same name, so the two names must match.
		MobclickAgent.onPageEnd("GroupTStudentDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	private void SendGroupTStudentCheck(String stugroid,String groupid)
	{
		loading = new Loading(GroupTStudentDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...",true);
		dialog.show(); 
		new Thread(new SendGroupTStudentCheckRunnable(stugroid,groupid)).start(); 
	}
    
    private void SendGroupTStudentCheck(String stugroid)
	{
		loading = new Loading(GroupTStudentDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...",true);
		dialog.show(); 
		new Thread(new SendGroupTStudentCheckRunnable(stugroid)).start(); 
	}
    
	class SendGroupTStudentCheckRunnable implements Runnable//发送群组成员审核
	{
		/**
		 * A groupid of "0" marks a rejection; the approve constructor stores the caller's groupid
		 * unchanged.
		 */
		String stugroid = "",groupid="";
		public SendGroupTStudentCheckRunnable(String stugroid)//不同意
		{
			this.stugroid = stugroid;
			this.groupid = "0";
		}
		
		public SendGroupTStudentCheckRunnable(String stugroid,String groupid)//同意
		{
			this.stugroid = stugroid;
			this.groupid = groupid;
		}

		@Override
		public void run()
		{
			// Overwrites the shared server field, which the detail runnable also assigns.
			server = new GroupServer();
			info = new ErrorInfo();
			
			// Reject: code "-1" posts 310002, and codes "0" and "1" post 310003. Any other code
			// posts nothing, so the loading dialog stays open.
			if(groupid.equals("0"))//不同意
			{
				info = server.SendGroupTStudentCheck(stugroid);
				print.out("Message=="+info.getMessage().toString());
				print.out("code=="+info.getCode().toString());
				if(info.getCode().equals("-1"))//请求失败
				  mTStudentDetailHandler.sendEmptyMessage(310002);
				else if(info.getCode().equals("0"))
					mTStudentDetailHandler.sendEmptyMessage(310003);
				else if(info.getCode().equals("1"))
					mTStudentDetailHandler.sendEmptyMessage(310003);
			}
			else
			{
				// Approve: code "-1" posts 310000, and codes "0", "1" and "2" post 310001. Any
				// other code posts nothing.
				info = server.SendGroupTStudentCheck(stugroid,groupid);
				print.out("Message=="+info.getMessage().toString());
				print.out("code=="+info.getCode().toString());
				if(info.getCode().equals("-1"))
				  mTStudentDetailHandler.sendEmptyMessage(310000);
				else if(info.getCode().equals("0"))
					mTStudentDetailHandler.sendEmptyMessage(310001);
				else if(info.getCode().equals("1"))
					mTStudentDetailHandler.sendEmptyMessage(310001);
				else if(info.getCode().equals("2"))
					mTStudentDetailHandler.sendEmptyMessage(310001);
			}
		}
		
	}
    
    /**
     * The dialog cannot be cancelled, and its only button closes the activity, so any review reply
     * that reaches it ends the screen.
     */
    private void showDialog(String code,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
				builder.setMessage(message)
				.setTitle("提示")
		               .setCancelable(false)
		               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                   @Override
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        GroupTStudentDetailActivity.this.finish();
		                   }
		               });
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
    
	class TStudentDetailRunnable implements Runnable//获取群组成员详情
	{
		String gid = "";
		public TStudentDetailRunnable(String gid)
		{
			this.gid = gid;
		}

		@Override
		public void run()
		{
			server = new GroupServer();
			print.out("gid="+gid);
			student = server.GetGroupTStudentDetail(gid);
			// Success is read from the returned Student's own code: "0" posts 290001, and anything
			// else posts 290000.
			if(student.getCode().equals("0"))
			  mTStudentDetailHandler.sendEmptyMessage(290001);
			else
				mTStudentDetailHandler.sendEmptyMessage(290000);
		}
		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread, where the view updates must happen.
	 */
	Handler mTStudentDetailHandler = new Handler(){

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// On failure the views keep their layout defaults; this case only logs.
			case 290000:
				print.out("获取--群组成员详情--数据失败");
			
				break;
			case 290001:
				print.out("获取--群组成员详情--数据成功！");
				showDetail();
				break;
				//群组成员审核
			case 310000:
				print.out("群组成员审核成功--获取数据失败！");
				// A failure only shows a toast and leaves the activity open, so the user can press
				// the button again.
				ToastUtil.show(GroupTStudentDetailActivity.this, "群组成员审核成功,失败！");
				break;
			case 310001:
				print.out("群组成员审核成功--获取数据成功！");
				showDialog(info.getCode(),info.getMessage());
				break;
			case 310002:
				print.out("群组成员审核拒绝--获取数据失败！");
				ToastUtil.show(GroupTStudentDetailActivity.this, "群组成员审核拒绝,失败！");
				break;
			case 310003:
				print.out("群组成员审核拒绝--获取数据成功！");
				showDialog(info.getCode(),info.getMessage());
				break;
			default:
				break;
			}
			
			// Runs after every message, including unknown ones, so the loading dialog closes
			// whether the request succeeded or failed.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	};
}
