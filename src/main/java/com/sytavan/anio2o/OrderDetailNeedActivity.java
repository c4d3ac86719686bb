/*
 * Shows the details of one demand order and lets the user pay for it, cancel it or confirm it as
 * complete. Each server call runs on a new worker thread, which stores the reply in a shared field
 * (od or info) and then posts a numeric code to mOrderSHandler. The handler runs on the UI thread:
 * it fills the views or shows an alert, then dismisses the loading dialog. Which action controls
 * are visible is decided once in init, from the two user-type extras and the status extra read in
 * onCreate.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.OD;
import com.sytavan.server.OrderServer;
import com.sytavan.util.Loading;

public class OrderDetailNeedActivity extends Activity{
	private ImageView iv_back;
	private TextView tv_needname,tv_firstcategory,tv_category,tv_nickname,
	tv_phone,tv_needcontent,tv_orderid,tv_ordername,tv_ordertime,tv_amount;
	private Button btn_confim;
	private Button btn_buy;
	private TextView tv_review;
	private TextView tv_cancel;
	private LinearLayout layout_more;
	
	private String orderid = "";
	private String ordertypeid = "";
	/**
	 * Kept as an int but always sent to the server as a string through String.valueOf, so 2
	 * becomes "2".
	 */
	private int type = -1;
	private int initial_usertype = -1;
	private int now_usertype = -1;
	private String status = "";

	
	/**
	 * Replaced by each new request, so the handler dismisses whichever loading dialog was created
	 * last.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	
	private OrderServer server = null;
	/**
	 * Replaced by the fetch thread and read on the UI thread in initValues and ocl_buy; the worker
	 * assigns it before posting its message, so the handler sees the new reply. Until a fetch
	 * finishes, ocl_buy reads this blank instance.
	 */
	private OD od = new OD();
	/**
	 * Set by the cancel and confirm threads before they post a code; the alert handlers and their
	 * OK buttons read its message and code.
	 */
	private ErrorInfo info = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_need);
		// Bundle.getInt returns 0 for a missing key, so an absent initial_usertype or now_usertype
		// acts as user type 0 in init.
		Bundle b = this.getIntent().getExtras();
		orderid = b.getString("orderid");
		ordertypeid = b.getString("ordertypeid");
		type = b.getInt("type");
		status = b.getString("status");
		initial_usertype = b.getInt("initial_usertype");
		now_usertype = b.getInt("now_usertype");
		print.out("orderid=="+orderid);
		print.out("ordertypeid=="+ordertypeid);
		print.out("type=="+type);
		print.out("initial_usertype=="+initial_usertype);
		print.out("now_usertype=="+now_usertype);
		// Must run after the extras are read, because it uses status and both user types. It must
		// also run before GetData, so the views exist when the handler calls initValues.
		init();
		print.out("需求订单");
		GetData(now_usertype,orderid,ordertypeid,String.valueOf(type));
	}
	
	/**
	 * Called only from the handler on code 260001, after the worker has replaced od with the
	 * server reply.
	 */
	private void initValues() {
		tv_needname.setText(od.getNeedname());
		tv_firstcategory.setText(od.getFirsttypename());
		tv_category.setText(od.getTypename());
		tv_nickname.setText(od.getNickname());
		tv_phone.setText(od.getPhone());
		tv_needcontent.setText(od.getNeedcontent());
		
		tv_orderid.setText(od.getOrderid());
		tv_ordername.setText(od.getOrdername());
		tv_ordertime.setText(od.getOrdertime());
		tv_amount.setText(od.getAmount());
	}

	private void init() {
		iv_back = (ImageView)findViewById(R.id.ordetail_need_iv_back);
		iv_back.setOnClickListener(ocl_back);
		tv_needname = (TextView)findViewById(R.id.ordetail_need_needname_value);
		tv_firstcategory = (TextView)findViewById(R.id.ordetail_need_firstcategory_value);
		tv_category = (TextView)findViewById(R.id.ordetail_need_category_value);
		tv_nickname = (TextView)findViewById(R.id.ordetail_need_nickname_value);
		tv_phone = (TextView)findViewById(R.id.ordetail_need_phone_value);
		tv_needcontent = (TextView)findViewById(R.id.ordetail_need_needcontent_value);
		
		tv_orderid = (TextView)findViewById(R.id.ordetail_need_orderid_value);
		tv_ordername = (TextView)findViewById(R.id.ordetail_need_ordername_value);
		tv_ordertime = (TextView)findViewById(R.id.ordetail_need_ordertime_value);
		tv_amount = (TextView)findViewById(R.id.ordetail_need_amount_value);
		btn_confim = (Button)findViewById(R.id.ordetail_need_btn_confim);
		
		btn_buy = (Button)findViewById(R.id.ordetail_need_btn_buy);
		btn_buy.setOnClickListener(ocl_buy);
		
		tv_review = (TextView)findViewById(R.id.ordetail_need_tv_review);
		// Always hidden on this screen; no path here makes it visible again.
		tv_review.setVisibility(View.GONE);
		tv_cancel = (TextView)findViewById(R.id.ordetail_need_tv_cancel);
		layout_more = (LinearLayout)findViewById(R.id.ordetail_need_layout_more);
		
		
		tv_cancel.setOnClickListener(ocl_cancel);
		btn_confim.setOnClickListener(ocl_confim);
		
		
		print.out("initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);

		// The pairs (0,0) and (1,0) get the same layout. Status "1" shows buy and cancel, status
		// "3" shows only confirm, and any other status hides all three. Every other pair of user
		// types also hides all three. For example, initial 1, now 0 and status "3" shows only the
		// confirm button. status must be non-null, because equals is called on it.
		if(initial_usertype == 0&&now_usertype == 0)//未登录老师/和登陆成老师
		{
			if(status.equals("1"))//未支付
			{
				print.out("initial_usertype== 0 && now_usertype == 0 && status == 1");

				btn_buy.setVisibility(View.VISIBLE);
				btn_confim.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.VISIBLE);
			}else if(status.equals("3"))//已支付未完成
			{
				print.out("initial_usertype== 0 && now_usertype == 0 && status == 3");

				btn_buy.setVisibility(View.GONE);
				btn_confim.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.GONE);
			}else
			{
				print.out("initial_usertype== 0 && now_usertype == 0 && 其他");

				btn_buy.setVisibility(View.GONE);
				btn_confim.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.GONE);
			}
		}else if(initial_usertype == 1&&now_usertype == 0)//先登录学生，后登录老师
		{
			if(status.equals("1"))//未支付
			{
				print.out("initial_usertype== 1 && now_usertype == 0 &&status == 1");

				btn_buy.setVisibility(View.VISIBLE);
				btn_confim.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.VISIBLE);
			}else if(status.equals("3"))//已支付未完成
			{
				print.out("initial_usertype== 1 && now_usertype == 0 &&status == 3");

				btn_buy.setVisibility(View.GONE);
				btn_confim.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.GONE);
			}else
			{
				print.out("initial_usertype== 1 && now_usertype == 0 && 其他");

				btn_buy.setVisibility(View.GONE);
				btn_confim.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.GONE);
			}
		}
		else{
			btn_confim.setVisibility(View.GONE);
			btn_buy.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
		}
	}
	OnClickListener ocl_confim = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// The loading dialog is shown before the thread starts, so the handler's dismissal at
			// the end of each message closes it.
			loading = new Loading(OrderDetailNeedActivity.this);
			dialog = loading.CreateLoadingDialog("正在提交.请稍后...", false);
			dialog.show();

			// Sends the fixed order type "0"; ordertypeid is not passed on this path.
			new Thread(new ConfimOrderCourseRunnable(orderid,"0")).start();//0需求订单，1课程订单
		}
		
	};	OnClickListener ocl_buy = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Copies the fields of od as they are at click time. getNeedname().toString() requires
			// a non-null need name.
			Intent it = new Intent(OrderDetailNeedActivity.this,BuyCouresConfirmActivity.class);
			Bundle b = new Bundle();
			b.putString("needname", od.getNeedname().toString());
			b.putString("firstcategory", od.getFirstcategory());
			b.putString("category",od.getCategory());
			b.putString("nickname", od.getNickname());
			b.putString("phone", od.getPhone());
			b.putString("needcontent", od.getNeedcontent());
			b.putString("orderid",od.getOrderid());
			b.putString("ordername", od.getOrdername());
			b.putString("ordertime", od.getOrdertime());
			b.putString("amount",od.getAmount());
			// Needs Config.user to be set, otherwise getUsername cannot be called.
			b.putString("username", Config.user.getUsername());
			b.putString("ordertype", "0");//0需求订单，1课程订单
			it.putExtras(b);
			startActivity(it);

		}
		
	};
	
	OnClickListener ocl_back = new OnClickListener(){

		@Override
		public void onClick(View v) {
			OrderDetailNeedActivity.this.finish();
			
		}
		
	};
	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page and session tracking; onPause ends both with the same page name, so
		// the two calls must stay paired.
		MobclickAgent.onPageStart("OrderDetailNeedActivity");
		MobclickAgent.onResume(this);
	}

//友盟分析
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailNeedActivity");
		MobclickAgent.onPause(this);
	}
	/**
	 * Parameters shadow the fields of the same names; onCreate passes the field values, with type
	 * already converted to a string.
	 */
	private void GetData(int usertype,String orderid,String ordertypeid,String type) {
		loading = new Loading(OrderDetailNeedActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();

		new Thread(new OrderSRunnable(usertype,orderid,ordertypeid,type)).start();

	}
	/**
	 * Copies its arguments so the thread uses the values it was given, even if the activity fields
	 * change later.
	 */
	class OrderSRunnable implements Runnable {
		int usertype = -1;
		String ordertypeid = "",orderid="",type="";
		public OrderSRunnable(int usertype ,String orderid,String ordertypeid,String type) {
			this.orderid = orderid;
			this.type = type;
			this.ordertypeid = ordertypeid;
			this.usertype=usertype;
		}
		@Override
		public void run() {
			server = new OrderServer();
			// Runs off the UI thread, so it must not touch views; it only replaces od and posts a
			// code.
			od =server.GetOrderDetailByTeacher(this.usertype,this.orderid,this.ordertypeid,this.type);
			// Code "0" maps to 260001 (fill the views); any other code, including an empty one,
			// maps to 260002. The code must be non-null.
			if (od.getCode().equals("0")) {
				mOrderSHandler.sendEmptyMessage(260001);
			} else {
				mOrderSHandler.sendEmptyMessage(260002);
			}
		}

	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity,
	 * where the views may be changed.
	 */
	Handler mOrderSHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes with no case, such as 400011 and 400016, fall to default, and only the loading
			// dialog is dismissed.
			switch (msg.what) {
			case 260001:
				print.out("获取--学生订单详情  看课程数据成功！");
				initValues();
				break;
			case 260002:
				print.out("获取--学生订单详情  看课程数据失败");
				break;
			case 400010:
				// info here is the reply the cancel thread stored just before posting 400010.
				showDialogCancel(info.getMessage());
				break;
			case 400012:
				showDialogConfim(info.getMessage());
				break;
			case 400015:
				showDialogConfim(info.getMessage());
				break;
			default:
				break;
			}
			// Runs after every message, including failures, so a fetch, cancel or confirm never
			// leaves the spinner showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * setCancelable(false) forces the user to press OK. The screen closes only when info's code is
	 * "0"; any other code leaves the user on the detail page.
	 */
	private void showDialogCancel(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (info.getCode().equals("0")) {
							OrderDetailNeedActivity.this.finish();
						}
					}
				}).create().show();
	}
	/**
	 * Behaves the same as showDialogCancel: a non-cancelable alert that finishes the activity only
	 * on code "0".
	 */
	private void showDialogConfim(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (info.getCode().equals("0")) {
							OrderDetailNeedActivity.this.finish();
						}
					}
				}).create().show();
	}
	/**
	   * 询问是否取消订单，确定后提交取消请求
	   * */
	  private void showDialogByCancel() {
	          // The OK button opens a new loading dialog and starts CancelOrderCourseRunnable with
	          // the activity's orderid, ordertypeid and stringified type. The cancel button only
	          // closes the prompt.
	          new AlertDialog.Builder(this).setMessage("确定取消订单?").setTitle("提示").setCancelable(false)
	                          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                                   @Override
	                                  public void onClick(DialogInterface dialogInterface,
	                                                  int id) {
	                                          dialogInterface.dismiss();

		                     				loading = new Loading(OrderDetailNeedActivity.this);
		                     				dialog = loading.CreateLoadingDialog("正在取消订单.请稍后...", false);
		                     				dialog.show();
		                     				new Thread(new CancelOrderCourseRunnable(orderid,ordertypeid,String.valueOf(type))).start();
	                                  }
	                          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                                   @Override
	                        public void onClick(DialogInterface dialogInterface, int which) {
	                            dialogInterface.dismiss();
	                                  }
	                           }).create().show();

	  }
	  /**
	   * The OK button starts the same CancelOrderCourseRunnable, with the same arguments, as
	   * showDialogByCancel.
	   */
	  private void showDialogByConfim() {
          new AlertDialog.Builder(this).setMessage("确认完成订单?").setTitle("提示").setCancelable(false)
                          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                   @Override
                                  public void onClick(DialogInterface dialogInterface,
                                                  int id) {
                                          dialogInterface.dismiss();
	                     				loading = new Loading(OrderDetailNeedActivity.this);
	                     				dialog = loading.CreateLoadingDialog("正在取消订单.请稍后...", false);
	                     				dialog.show();
	                     				new Thread(new CancelOrderCourseRunnable(orderid,ordertypeid,String.valueOf(type))).start();
                                  }
                          }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                   @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                                  }
                           }).create().show();

	  }
	OnClickListener ocl_cancel = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Asks the user first; no request is sent until the positive button is pressed.
			showDialogByCancel();
				
		}};
	class CancelOrderCourseRunnable implements Runnable {
		int page = -1;
		String ordertypeid = "";
		String orderid= "";
		String type= "";

		public CancelOrderCourseRunnable(String orderid,String ordertypeid,String type) {
			this.orderid = orderid;
			this.type = type;
			this.ordertypeid = ordertypeid;
		}

		@Override
		public void run() {
			// The fresh ErrorInfo is replaced at once by the server reply, which must have a
			// non-null code.
			info = new ErrorInfo();
			server = new OrderServer();
			info = server.CancelOrder(orderid, ordertypeid, type);
			// "-1" posts 400011. Every other code, "0" included, posts 400010, and the handler
			// shows its message in showDialogCancel.
			if (info.getCode().equals("-1")) {
				mOrderSHandler.sendEmptyMessage(400011);
			} else {
				mOrderSHandler.sendEmptyMessage(400010);
			}
		}
	}
	class ConfimOrderCourseRunnable implements Runnable {
		int page = -1;
		String ordertypeid = "";
		String orderid= "";
		String type= "";

		/**
		 * Leaves ordertypeid empty; the server call below uses only orderid and type.
		 */
		public ConfimOrderCourseRunnable(String orderid,String type) {
			this.orderid = orderid;
			this.type = type;
		}

		@Override
		public void run() {
			info = new ErrorInfo();
			server = new OrderServer();
			info = server.ConfimOrder(orderid, type);
			// "-1" posts 400016. Any other code posts 400015, which shows info's message, and the
			// activity finishes if that code is "0".
			if (info.getCode().equals("-1")) {
				mOrderSHandler.sendEmptyMessage(400016);
			} else {
				mOrderSHandler.sendEmptyMessage(400015);
			}
		}
	}
}
