/*
 * Shows the installed app version and lets the user check for an update. Tapping the update button
 * shows a loading dialog and starts a ThreadUpdate with mUpdateHandler. The reply arrives as
 * message 10000 or 10001, which picks the dialog to show, and then the loading dialog closes.
 * Accepting the update starts CheckUpdateService with the app name's string resource id.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavan.update.CheckUpdateService;
import com.sytavan.update.ThreadUpdate;
import com.sytavan.util.Loading;

public class UpdateActivity extends Activity{
	
	ImageView iv_back;
	LinearLayout layout_back;
	Button btn_update;
	TextView tv_version;
	private Dialog dialog = null;
	private Loading loading = null;
	PackageInfo pi = null;
	PackageManager pm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemupdate);
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		try {
			pm = this.getPackageManager();
			// Flag 0 asks for no extra package details; only versionName is used below.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		layout_back = (LinearLayout)this.findViewById(R.id.update_layout_back);
		iv_back = (ImageView)this.findViewById(R.id.update_iv_back);
		btn_update = (Button)this.findViewById(R.id.update_btn_update);
		tv_version = (TextView)this.findViewById(R.id.update_tv_version);
		// Shows the installed versionName with surrounding whitespace removed.
		tv_version.setText(pi.versionName.trim());
		btn_update.setOnClickListener(ocl_update);
		// The back listener is set on layout_back, not on iv_back.
		layout_back.setOnClickListener(ocl_back);
	}

	/**
	 * 更新按钮点击
	 */
	View.OnClickListener ocl_update = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closes an earlier loading dialog before making a new one, so repeated taps leave
			// only one open.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();

			loading = new Loading(UpdateActivity.this);
			dialog = loading.CreateLoadingDialog("正在检查更新,请稍后...", false);
			dialog.show();
			CheckUpdate();
		}
	};
	
	/**
	 * 返回按钮事件
	 */
	View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UpdateActivity.this.finish();
		}
	};
	
	Handler mUpdateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 10000 leads to the offer-to-update dialog, and 10001 to the already-current dialog.
			case 10000:
				showUpdateDialog();
				break;
			case 10001:
				showNotUpdateDialog();
				break;
			}
			// Runs for every message, so the loading dialog closes even for codes other than 10000
			// and 10001.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	
	private void CheckUpdate(){
		ThreadUpdate threaUpdate = new ThreadUpdate(mUpdateHandler, "check");
		threaUpdate.start();
	}
	
	public void showNotUpdateDialog() { 
        new AlertDialog.Builder(this).setTitle("软件升级").setMessage("当前版本已是最新版本，无需更新！").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            
	            @Override
	            public void onClick(DialogInterface dialog, int which) { 
	            	// Confirming closes the update screen as well as the dialog.
	            	UpdateActivity.this.finish();
	            } 
			}).create().show();
	}
	
	public void showUpdateDialog(){  
        AlertDialog.Builder alert = new AlertDialog.Builder(this);  
        alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.").setPositiveButton("更新",new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
            	Intent updateIntent = new Intent(UpdateActivity.this, CheckUpdateService.class);  
            	// Passes the resource id as an int, not the resolved text.
            	updateIntent.putExtra("titleId", R.string.apk_name);  
                UpdateActivity.this.startService(updateIntent);
            }  
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                // Cancel only closes the dialog; unlike the no-update case, the screen stays open.
                dialog.dismiss(); 
            }  
        });  
        alert.create().show();  
    }
}
