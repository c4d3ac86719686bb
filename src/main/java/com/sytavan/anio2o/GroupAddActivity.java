/*
 * Collects a group's name, member limit and remark, then creates the group through GroupServer on
 * a background thread. The request also sends the signed-in user's name and real name from
 * Config.user. The worker posts 250011 on success or 250010 on failure to mGroupAddHandler on the
 * main thread. That handler shows an alert and closes the loading dialog. Pressing OK on the
 * success alert finishes the activity, while the failure alert lets the user edit the fields and
 * try again.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.server.GroupServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

/**
 * 添加群组界面
 */
public class GroupAddActivity extends Activity {
	

	 ImageView iv_back;
	 EditText et_name,et_most,et_remark;
	 Button btn_create;
	 private Dialog  dialog = null;
	 private Loading loading = null;
	 
	 GroupServer server = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupadd);
		
		init();
	}
	
	/**
	 * 初始化view
	 */
	private void init()
	{
		iv_back=(ImageView) findViewById(R.id.gadd_iv_back);
		et_name=(EditText) findViewById(R.id.gadd_et_name);
		et_most=(EditText) findViewById(R.id.gadd_et_most);
		et_remark=(EditText) findViewById(R.id.gadd_et_remark);
		btn_create=(Button) findViewById(R.id.gadd_btn_create);
		
		iv_back.setOnClickListener(ocl_back);
		btn_create.setOnClickListener(ocl_create);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		MobclickAgent.onPageStart("GroupAddActivity"); //统计页面
		MobclickAgent.onResume(this);    //友盟
	}

	@Override
	public void onPause()
	{
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("GroupAddActivity");
		MobclickAgent.onPause(this);
	}
	
	
	
	View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	View.OnClickListener ocl_create = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each field only has to be non-empty, checked in the order name, limit, remark. The
			// limit is sent as the typed text, with no numeric check here.
			if(et_name.getText().toString().length() == 0)
			{
				ToastUtil.show(GroupAddActivity.this, "请输入名称！");
			}
			else if(et_most.getText().toString().length() == 0)
			{
				ToastUtil.show(GroupAddActivity.this, "请输入群组上限！");
			}else if(et_remark.getText().toString().length() == 0)
			{
				ToastUtil.show(GroupAddActivity.this, "请输入备注！");
			}else
			{
				SendNewGroup();
			}
		}
	};
	
	Handler mGroupAddHandler = new Handler(){
		public void handleMessage(Message msg) 
			{
			switch(msg.what)
			{
				case 250010: 
					// 创建--群组--数据失败
					print.out("创建--群组--数据失败");
					showDialogFailure("创建失败!");
					break;
				case 250011: 
					// 创建--群组--数据成功
					print.out("创建--群组--数据成功！");
					showDialogSuccess("创建成功!");
					
					break;
	 			}
				
				// The loading dialog is dismissed after either result, once the matching alert has
				// been shown.
				if(dialog!= null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		};
		
		
		/**
		  * 添加一个新群组
		  */
		private void SendNewGroup()
		{
			// Each tap that passes validation creates a new loading dialog and stores it in
			// dialog, which the handler later dismisses.
			loading = new Loading(GroupAddActivity.this);
			dialog = loading.CreateLoadingDialog("正在创建,请稍后...", false);
			dialog.show();
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					print.out("......获取数据......！");
					
					server = new GroupServer();
					// Config.user must already hold the signed-in user, since its name fields are
					// read here. The field texts are read from the worker thread when the request
					// is built.
					boolean IsReg = server.SendNewGroup(Config.user.getUserName().toString(),
							Config.user.getRealname().toString(),
							et_name.getText().toString(),
							et_most.getText().toString(),
							et_remark.getText().toString());
					
					// GroupServer returns only a boolean, so the failure alert cannot show a
					// server reason.
					if (IsReg)  
					{
						mGroupAddHandler.sendEmptyMessage(250011);
					}else
					{
						mGroupAddHandler.sendEmptyMessage(250010);
						
					}
				}
			}).start();
		}
		
		private void showDialogSuccess(String message) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message).setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							// Finishing after OK returns the user to the previous screen only on
							// success.
							finish();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		
		private void showDialogFailure(String message) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message).setTitle("提示").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// On failure only the alert closes, so the typed fields are kept for
							// another attempt.
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
}
