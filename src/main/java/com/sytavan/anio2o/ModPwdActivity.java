/*
 * Lets the signed-in user change their password: the confirm button checks the three fields on the
 * UI thread, ModPwd sends old and new password to the server on a worker thread, and
 * mModPwdHandler shows the reply. The reply is kept in the shared info field, which the handler
 * and the alert's OK button both read after the worker has set it. A loading dialog opened by
 * SendPwdData stays up until the handler runs.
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
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.ModServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class ModPwdActivity extends Activity {
	private ImageView iv_back;
	private Button btn_ok;
	private EditText et_ipwd,et_npwd,et_epwd;
	// 加载界面等待动画
	private Dialog dialog = null;
	private Loading loading = null;
	//通讯类
	private ModServer server=null;
	private ErrorInfo info=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modpwd);
		initView();
	}


	private void initView() {
		iv_back=(ImageView)findViewById(R.id.modpwd_iv_back);
		iv_back.setOnClickListener(ocl_back);
		btn_ok=(Button)findViewById(R.id.modpwd_btn_ok);
		btn_ok.setOnClickListener(ocl_ok);
		et_ipwd=(EditText)findViewById(R.id.modpwd_et_ipwd);
		et_npwd=(EditText)findViewById(R.id.modpwd_et_npwd);
		et_epwd=(EditText)findViewById(R.id.modpwd_et_epwd);
	}
	View.OnClickListener ocl_ok=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each field needs at least two characters, so a one-character entry such as "a" is
			// rejected; the new and confirm values must then match exactly.
			if(et_ipwd.getText().length()>1){
				if(et_npwd.getText().length()>1){
					if(et_epwd.getText().length()>1){
						if(et_npwd.getText().toString().equals(et_epwd.getText().toString())){
							// The account is named by the username stored in Config, not by a
							// field on this screen.
							SendPwdData(Config.user.getUsername(), et_ipwd.getText().toString(), et_npwd.getText().toString());
						}else{
							ToastUtil.show(ModPwdActivity.this, "新密码与确认密码不统一");
						}
					}else{
						ToastUtil.show(ModPwdActivity.this, "请填写确认新密码");
					}
				}else{
					ToastUtil.show(ModPwdActivity.this, "请填写新密码");
				}
				
			}else{
				ToastUtil.show(ModPwdActivity.this, "请填写原始密码");
			}
		}
	};
	View.OnClickListener ocl_back=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	Handler mModPwdHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){

			// Code "0" clears all three fields after showing the message; code "1" keeps them.
			case 0:
			{
				showDialog(info.getMessage().toString());
				et_ipwd.setText("");
				et_npwd.setText("");
				et_epwd.setText("");
				break;
			}
			case 1:
			{
				showDialog(info.getMessage().toString());
				break;
			}
		
			}
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		};
	};
	/**
	 * 提交新密码
	 */
	class ModPwd implements Runnable
	{
		String username="";
		String ipwd="";
		String npwd="";
		public ModPwd(String username,String ipwd,String npwd)
		{
			this.username=username;
			this.ipwd=ipwd;
			this.npwd=npwd;
		}
		@Override
		public void run() {
			server = new ModServer();
			info=new ErrorInfo();
			info=server.SendNewPwd(username, ipwd, npwd);
			// Only "1" and "0" post a message; any other code posts nothing, so the handler is not
			// called.
			if (info.getCode().equals("1"))
			{
				mModPwdHandler.sendEmptyMessage(1);
			}
			else if (info.getCode().equals("0"))
			{
				mModPwdHandler.sendEmptyMessage(0);
			}
		}
	};
	private void SendPwdData(String username,String ipwd,String npwd)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		// Any dialog still showing is closed first, so repeated taps do not stack loading dialogs.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在提交新密码.请稍后...", false);
		dialog.show();
		new Thread(new ModPwd(username,ipwd, npwd)).start();
	}
	/**
	 * 显示错误提示对话框
	 */
	private void showDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				// The activity finishes on OK only when the stored reply code is "0".
				if(info.getCode().equals("0"))
					finish();
			}
		}).create().show();
	}
	@Override
	public void onPause()
	{
		// Clearing the fields on every pause means no password is left in the form when the user
		// comes back.
		et_ipwd.setText("");
		et_npwd.setText("");
		et_epwd.setText("");
		super.onPause();
		// The page name matches the one in onResume so the analytics library pairs the start and
		// end.
		MobclickAgent.onPageEnd("ModPwdActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		MobclickAgent.onPageStart("ModPwdActivity");
		MobclickAgent.onResume(this);
	}
}
