/*
 * Shows one need fetched by its id and lets the user take an order on it. onCreate reads the
 * extras and wires the views, and each onResume shows a loading dialog and starts a
 * NeedDetailRunnable that stores the result in the need field and posts a code to
 * mNeedDetailHandler, which fills the views on the main thread. The order button checks
 * Config.user's pay value first, then a SendOrderRunnable stores the reply in seord. The handler
 * then shows either a success dialog that opens OrderDetailNeedActivity or a failure dialog. After
 * each message the handler dismisses the loading dialog.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Need;
import com.sytavan.entity.Seord;
import com.sytavan.server.NeedServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NeedDetailActivity extends Activity {

	LinearLayout layout_back;
	TextView tv_theme,tv_content,tv_price,tv_creattime,tv_publisher,tv_status,tv_id,tv_remark,tv_phone;
	ImageView iv_img;
	Button btn_wanto;
	String nid="",isown="";
	private Dialog dialog = null;
	private Loading loading = null;
	private NeedServer server = null;
	/**
	 * Replaced by the result of each fetch in NeedDetailRunnable; setNeedDetail and the order
	 * button read whatever it holds at the moment they run.
	 */
	Need need=new Need();
	boolean b=false;
	String code="";
	private List<Need> list_need = new ArrayList<Need>();
	String oid="";
	/**
	 * Written by SendOrderRunnable on the worker thread and read by the success dialog, which only
	 * appears after message 213000 has been posted.
	 */
	Seord seord=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_needdetail);
		// "nid" is required. "isown" may be absent (SearchActivity sends none): the order button
		// then shows.
		Bundle b = this.getIntent().getExtras();
		nid = b.getString("nid");
		isown=b.getString("isown");
		initNeedDetail();
	}
	
	private void initNeedDetail(){
		layout_back=(LinearLayout) findViewById(R.id.nedetail_layout_back);
		tv_theme=(TextView) findViewById(R.id.nedetail_tv_theme);
		tv_price=(TextView) findViewById(R.id.nedetail_tv_price);
		tv_publisher=(TextView) findViewById(R.id.nedetail_tv_publisher);
		tv_creattime=(TextView) findViewById(R.id.nedetail_tv_creattime);
		tv_phone=(TextView) findViewById(R.id.nedetail_tv_phone);
		tv_content=(TextView) findViewById(R.id.nedetail_tv_content);
		tv_remark=(TextView) findViewById(R.id.nedetail_tv_remark);
		tv_id=(TextView) findViewById(R.id.nedetail_tv_id);
		tv_status=(TextView) findViewById(R.id.nedetail_tv_status);
		iv_img=(ImageView) findViewById(R.id.nedetail_iv_img);
		btn_wanto=(Button) findViewById(R.id.nedetail_btn_wanto);
		// Only the exact string "1" hides the order button; null or any other value leaves it
		// visible.
		if("1".equals(isown)){
			btn_wanto.setVisibility(Button.GONE);
		}else{
			btn_wanto.setVisibility(Button.VISIBLE);
		}
		
		layout_back.setOnClickListener(ocl_back);
		btn_wanto.setOnClickListener(ocl_send_order);
	}
	
	/**
	 * Runs on the main thread only after message 212006, when need holds a fetched record; every
	 * field is turned into text with toString, and the image address is the configured base, a "/"
	 * and the need's urlcode.
	 */
	private void setNeedDetail(){
		tv_theme.setText(need.getTheme().toString());
		tv_price.setText("￥ "+need.getPrice().toString());
		tv_publisher.setText("发布人: "+need.getRealname().toString());
		tv_creattime.setText("发布时间: "+need.getPubtime().toString());
		tv_phone.setText(need.getPhone().toString());
		tv_content.setText(need.getContent().toString());
		tv_remark.setText(need.getRemark().toString());
		tv_id.setText(need.getNeedid().toString());
		tv_status.setText(need.getStatus().toString());
		String url = Config.HTTP_GetImgUrl+ "/"+need.getUrlcode().toString() ;
		
		showImg(url,iv_img);
	}
	
	@Override
	public void onPause(){
		super.onPause();	
		MobclickAgent.onPageEnd("NeedDetailActivity"); 
		MobclickAgent.onPause(this);		
	}
	
	View.OnClickListener ocl_back = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Pending results are dropped before finishing so a late reply does not fill views or
			// open dialogs on a closing activity.
			mNeedDetailHandler.removeCallbacksAndMessages(null);
			finish();
		}};
		
    View.OnClickListener ocl_send_order = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A non-empty pay value lets the order go out; an empty one shows a prompt and opens
			// TeacherInfoActivity instead.
			if(Config.user.getPay().length()> 0){
				SendOrder(Config.user.getUserName(), need.getPublisher().toString(),
						need.getNeedid().toString(), need.getTheme().toString(), 
						need.getPrice().toString());
				
			}
			else
			{
				ToastUtil.show(NeedDetailActivity.this, "提示:请先完善信息！");
				Intent it=new Intent(NeedDetailActivity.this,TeacherInfoActivity.class);
				startActivity(it);
			}
		}};	
	
	/**
	 * Any showing dialog is dismissed before a new one is made so repeated resumes do not stack
	 * loading dialogs; the handler dismisses this one once a code arrives.
	 */
	private void GetData(String nid) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();	
		new Thread(new NeedDetailRunnable(nid)).start();
	}
	
	/**
	 * Same dialog pattern as GetData; the arguments are captured on the main thread before the
	 * worker starts.
	 */
	private void SendOrder(String username,String publisher,String needid,String theme,String price) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();	
		new Thread(new SendOrderRunnable(username, publisher,needid,theme,price)).start();
	}
		
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage may touch
	 * views. Codes 212005 and 212006 come from the detail fetch, 213000 to 213002 from the order
	 * request.
	 */
	Handler mNeedDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 212005:
				print.out("获取数据失败");
				break;
			case 212006:
				print.out("获取数据成功！");
				setNeedDetail();
				break;
			case 213000:
				showDialogSuccess("接单成功!");
				break;
			case 213001:
				showDialogFailure("接单失败!");
				break;
			case 213002:
				showDialogFailure("该需求已被下单!");
				break;
			}
			
			// Runs after every message, including a failed fetch that only logs, and an unknown
			// code, which matches no case.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
	    }
	 };
	 
	 /**
	  * Not cancelable, so only the button leaves it; the button opens the order screen with status
	  * "1", the order and need ids, the type parsed from seord's string by Integer.valueOf and
	  * both user types, then finishes this activity.
	  */
	 private void showDialogSuccess(String str){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(str)
			.setTitle("提示")
			.setCancelable(false)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {									
							dialog.dismiss();
							Intent it = new Intent(NeedDetailActivity.this,OrderDetailNeedActivity.class);
							Bundle b = new Bundle();
							b.putString("status","1");
							b.putString("orderid", seord.getNeedorderid().toString());
							b.putString("ordertypeid", seord.getNeedid().toString());
							b.putInt("type", Integer.valueOf(seord.getType()));
							b.putInt("initial_usertype",Config.user.getIusertype());
							b.putInt("now_usertype", Config.user.getNusertype());
							it.putExtras(b);
							startActivity(it);		
							finish();
						}
					});
			
			builder.create().show();
	    }
	    /**
	     * Only closes itself; the activity stays on the same need.
	     */
	    private void showDialogFailure(String str){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(str)
	    	.setTitle("提示")
	    	.setCancelable(false)
	    	.setPositiveButton("确定",
	    			new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {									
	    			dialog.dismiss();
	    		}
	    	});
	    	
	    	builder.create().show();
	    }
		
	/**
	 * Only out-of-memory and unknown failures show a toast, and out-of-memory also requests
	 * garbage collection; other failure types and the start, complete and cancel callbacks do
	 * nothing.
	 */
	private void showImg(String url,ImageView iv)
	{
		ImageLoader.getInstance().displayImage(url,iv,
		new ImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
				String message =  null;
			        switch (failReason.getType()) {
			            case OUT_OF_MEMORY:
			                message = "内存不足";
			                System.gc();
			                Toast.makeText(NeedDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			                break;
			            case UNKNOWN:
			                message = "Unknown error";
			                Toast.makeText(NeedDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			                break;
			            default:
			                break;
			    }
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NeedDetailActivity"); 
		MobclickAgent.onResume(this);
		// The need is fetched on every resume, so coming back from another screen reloads it.
		GetData(nid);
	}
	
	/**
	 * Keeps the network call off the main thread; a code of "0" posts 212006, any other code posts
	 * 212005.
	 */
	class NeedDetailRunnable implements Runnable {
		String nid = "";
		public NeedDetailRunnable(String nid) {
			this.nid = nid;
		}
		@Override
		public void run() {
			server = new NeedServer();	
			need=server.GetNeedDetailData(nid);	
			if (need.getCode().equals("0")) {
						print.out("需求数据获取成功!");
						mNeedDetailHandler.sendEmptyMessage(212006);
					} 
					else {
						mNeedDetailHandler.sendEmptyMessage(212005);
					}
		}
	}
	/**
	 * 接单请求
	 * */
	class SendOrderRunnable implements Runnable {
		String username = "";
		String publisher = "";
		String needid = "";
		String theme = "";
		String price = "";

		public SendOrderRunnable(String username, String publisher, String needid,String theme, String price) {
			this.username = username;
			this.publisher = publisher;
			this.needid = needid;
			this.theme = theme;
			this.price = price;
		}
		@Override
		public void run() {
			seord= new Seord();
			server = new NeedServer();	
			seord = server.SendNeedOrder(username, publisher, needid, theme, price);	
			// Codes "0", "1" and "2" map to 213000, 213001 and 213002; any other code posts
			// nothing, so the loading dialog stays until another message arrives.
			if (seord.getCode().equals("0")) {
						print.out("需求数据获取成功!");
						mNeedDetailHandler.sendEmptyMessage(213000);
					} 
					else if(seord.getCode().equals("1")){
						mNeedDetailHandler.sendEmptyMessage(213001);
					} 
					else if(seord.getCode().equals("2")){
						mNeedDetailHandler.sendEmptyMessage(213002);
					} 
		}
	}
}
