/*
 * Shows the details of one wallet record. onCreate reads the "ordercode" and "tradingtype" extras,
 * shows a loading dialog and starts WalletDetailRunable on a new thread. The worker stores the
 * WalletServer result in the shared detail field and posts message 0 when its code is "0",
 * otherwise 1. mWalletDetailHandler fills the TextViews through setValue only for message 0, and
 * it dismisses the dialog for any message.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.entity.WalletDetail;
import com.sytavan.server.WalletServer;
import com.sytavan.util.Loading;

/**
 * 钱包流水详情
 * */
public class MyWalletDetailActivity extends Activity {

	ImageView iv_back;
	TextView tv_ordercode;
	TextView tv_ordertime;
	TextView tv_ordername;
	TextView tv_amount;
	TextView tv_nickname;
	TextView tv_phone;
	private Dialog dialog=null;
	private Loading loading=null;
	WalletServer server=null;
	String ordercode="";
	String tradingtype="";
	WalletDetail detail=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywalletdetail);
		// Both extras must be present, since the Bundle and its values are used without a null
		// check.
		Bundle b = getIntent().getExtras(); 
		ordercode = b.getString("ordercode");
		tradingtype=b.getString("tradingtype");
		initView();
		GetData(Config.user.getUserName(),ordercode,tradingtype);
		
	}

	private void GetData(String username,String order,String tradingtype){
		loading=new Loading(MyWalletDetailActivity.this);
		dialog=loading.CreateLoadingDialog("正在获取明细,请稍后...", true);
		dialog.show();
		Thread t=new Thread(new WalletDetailRunable(username,order,tradingtype));
		t.start();
	}
	View.OnClickListener ocl_back=new View.OnClickListener() {
		
		public void onClick(View v) {
			MyWalletDetailActivity.this.finish();
			
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyWalletDetailActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyWalletDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	
	Handler mWalletDetailHandler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				setValue();
				break;

			// Message 1, for a server code other than "0", ends up here, so the fields keep their
			// layout text and only the dialog closes.
			default:
				break;
			}
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
	
	private void initView(){
		iv_back=(ImageView)findViewById(R.id.mywalletdetail_iv_back);
		iv_back.setOnClickListener(ocl_back);
		tv_ordercode=(TextView)findViewById(R.id.mywalletdetail_tv_ordercode);
		tv_ordertime=(TextView)findViewById(R.id.mywalletdetail_tv_ordertime);
		tv_ordername=(TextView)findViewById(R.id.mywalletdetail_tv_ordername);
		tv_amount=(TextView)findViewById(R.id.mywalletdetail_tv_amount);
		tv_nickname=(TextView)findViewById(R.id.mywalletdetail_tv_nickname);
		tv_phone=(TextView)findViewById(R.id.mywalletdetail_tv_phone);
	}
	
	 /**
	  * This runs only after message 0, by which time the worker has set detail. Each getter must
	  * return non-null, because toString is called on every value.
	  */
	 private void setValue(){
		 tv_ordercode.setText(detail.getOrdercode().toString());
		 tv_ordertime.setText(detail.getOrdertime().toString());
		 tv_ordername.setText(detail.getOrdername().toString());
		 tv_amount.setText(detail.getAmount().toString());
		 tv_nickname.setText(detail.getNickname().toString());
		 tv_phone.setText(detail.getPhone().toString());
	 }
	class WalletDetailRunable implements Runnable{
		String username="";
		String ordercode="";
		String tradingtype="";
		public WalletDetailRunable(String username,String ordercode,String tradingtype){
			this.username=username;
			this.ordercode=ordercode;
			this.tradingtype=tradingtype;
		}
		public void run() {
			server=new WalletServer();
			detail=new WalletDetail();
			// The query uses Config.user.getUsername(), not the username stored in this runnable.
			// ordercode and tradingtype come from the constructor.
			detail=server.GetWalletDetail(Config.user.getUsername(),ordercode, tradingtype);
			if(detail.getCode().equals("0")){
				mWalletDetailHandler.sendEmptyMessage(0);
			}else{
				mWalletDetailHandler.sendEmptyMessage(1);
			}
		}
		
	}
}
