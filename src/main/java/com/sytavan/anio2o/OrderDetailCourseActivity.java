/*
 * Shows one course order's details and lets the user pay for it, cancel it, confirm it or leave a
 * comment, depending on the user types and status passed in the launching intent. onCreate reads
 * the extras, and init binds the views and picks which actions are visible. GetData then shows a
 * loading dialog and starts OrderTRunnable on a worker thread to fetch the user's point balance
 * and the order detail. Worker threads report only through message codes posted to mOrderTHandler,
 * which runs on the main thread, fills the views, builds the points offer and closes the loading
 * dialog. The points toggle keeps amt and pt current, and the buy button forwards both to the
 * purchase screen.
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
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.OD;
import com.sytavan.server.OrderServer;
import com.sytavan.server.PointServer;
import com.sytavan.util.Loading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailCourseActivity extends Activity {

	private TextView tv_coursename;
	private TextView tv_firstcategory;
	private TextView tv_category;
	private TextView tv_nickname;
	private TextView tv_phone;
	private TextView tv_coursecontent;
	private TextView tv_courseclass;
	
	private TextView tv_orderid;
	private TextView tv_ordername;
	private TextView tv_ordertime;
	
	private TextView tv_amount;
	private TextView tv_true;
	private TextView tv_comment;
	private TextView tv_cancel;
	private Button btn_confim;
	private Button btn_buy;
	private TextView tv_point;
	private ImageView iv_back;
	
	/**
	 * Order identifiers, status and the two user-type codes, all copied from the launching intent
	 * in onCreate and later passed to the server calls.
	 */
	private String orderid="";
	private String ordertypeid="";
	private int type=-1;
	private int initial_usertype=-1;
	private int now_usertype=-1;
	private String status="";
	
	/**
	 * Loading dialog shared by every background request; each request replaces it, and
	 * mOrderTHandler dismisses whichever one is showing after handling any message.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	private OrderServer server = null;
	/**
	 * Order detail; replaced on the worker thread by GetOrderDetailByCourse and then read by
	 * initValues, the points logic and the click listeners.
	 */
	private OD od = new OD();
	
	PointServer server1 = null;
	/**
	 * Raw point balance text from PointServer; the value "-1" is treated as no balance, both when
	 * the worker picks its message and in the toggle listener.
	 */
	String Point="-1";
	double amount = 0;
	double point = 0;
	/**
	 * Amount to pay, as shown in tv_true and sent to the purchase screen; set by initValues and
	 * rewritten each time the points toggle changes.
	 */
	String amt = "";
	private String amout="";
	private LinearLayout layout_more;
	private LinearLayout layout_point;
	private List<OD> oeder_list = new ArrayList<OD>();
	
	/**
	 * Points to spend, sent to the purchase screen under the key "canshu"; it stays "0" unless the
	 * toggle is on.
	 */
	String pt="0";
	/**
	 * Result of the latest cancel or confirm request, written on a worker thread and read by the
	 * result dialogs to decide whether to close the screen.
	 */
	private ErrorInfo info=null;
	CheckBox cb = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_orderdetail_course);
		// The launching intent must carry all six extras; init compares status with equals and
		// compares both user types with 1.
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
		print.out("课程订单");
		// init picks the visible actions from the intent values alone, before any order data has
		// arrived.
		this.init();
		this.GetData(now_usertype,orderid, ordertypeid, String.valueOf(type));
		
	}
	
	/**
	 * Runs on the main thread only after the detail request reports success (message 270001). A
	 * zero amount written as "0" or "0.00" is shown as "0.01" in both amount views, so the payable
	 * amount is never zero; other text such as "0.0" passes through unchanged.
	 */
	private void initValues(){
	
		this.tv_coursename.setText(this.od.getOrdername());
		this.tv_firstcategory.setText(this.od.getFirsttypename());
		this.tv_category.setText(this.od.getTypename());
		this.tv_nickname.setText(this.od.getNickname());
		this.tv_phone.setText(this.od.getPhone());
		this.tv_coursecontent.setText(this.od.getCoursesummary());
		this.tv_courseclass.setText(this.od.getCourseclass());
		
		tv_orderid.setText(od.getOrderid());
		tv_ordername.setText(od.getOrdername());
		tv_ordertime.setText(od.getOrdertime());
		String vl_true=od.getAmount();
		if(!vl_true.equals("0") && !vl_true.equals("0.00")){
			amt=od.getAmount();
		}else{
			amt="0.01";
		}
		this.tv_amount.setText(amt);
		this.tv_true.setText(amt);
		// The toggle gets its listener only here, so switching points before the detail loads has
		// no effect.
		mTogBtn = (ToggleButton) this.findViewById(R.id.mTogBtn);
		
		// 积分按 100 分抵 1 元计算实付金额
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String ww="";
				if(isChecked){
					amount = Double.parseDouble(od.getAmount());
					// Points convert at 100 per currency unit, so Point "250" gives 2.5 off; a
					// 12.5 order then shows 10, without thousands grouping.
					point = Point.equals("-1") ? 0 : Double.parseDouble(Point)/100;
					if(amount>point){
						DecimalFormat set=new DecimalFormat("0.###"); 
						ww=String.valueOf(set.format(amount-point));
	
						tv_true.setText(ww);
						amt=ww;
						// Here the balance is below the price, so the whole balance is spent; a
						// zero balance keeps pt at "0".
						pt = point>0 ? Point : "0";
					}else{
						// Points cover the whole price. For example, amount 1.5 with Point "300"
						// gives point 3, so aa is 150.0, the label offers 150 points for 1.5, amt
						// drops to the 0.01 minimum and pt becomes "150.0".
						double aa = Math.round(amount*100);
						String bbString = String.valueOf(aa);
						// Math.round gives a whole number, but aa is a double, so String.valueOf
						// adds ".0"; cutting at the dot leaves only the digits.
						String ccString= bbString.substring(0, bbString.indexOf("."));
						tv_point.setText("可用"+ccString+"积分抵￥"+amount);
					
						amt="0.01";
						tv_true.setText(amt);
						pt=String.valueOf(Double.parseDouble(od.getAmount())*100);
					}

				}else{
					// Turning the toggle off restores the same zero-to-0.01 rule as initValues and
					// drops the points.
					amt = (od.getAmount().equals("0") || od.getAmount().equals("0.00")) ? "0.01" : od.getAmount();
					tv_true.setText(amt);
					pt="0";
				}
				
			}
			});
	}
	
	/**
	 * Binds every view and click listener, then picks the action set. Both user types equal to 1
	 * wins over any status. Otherwise status "1" allows buy or cancel, "3" allows only confirm,
	 * "4" allows only comment, and any other status hides every action along with the points
	 * toggle and row. Statuses "3" and "4" also hide the points views.
	 */
	private void init() {
		
		this.iv_back = (ImageView) findViewById(R.id.ordetail_course_iv_back);
		this.iv_back.setOnClickListener(ocl_back);
		this.tv_coursename = (TextView) findViewById(R.id.ordetail_course_needname_value);
		this.tv_firstcategory = (TextView) findViewById(R.id.ordetail_course_firstcategory_value);
		this.tv_category = (TextView) findViewById(R.id.ordetail_course_category_value);
		this.tv_nickname = (TextView) findViewById(R.id.ordetail_course_nickname_value);
		this.tv_phone = (TextView) findViewById(R.id.ordetail_course_phone_value);
		this.tv_coursecontent = (TextView) findViewById(R.id.ordetail_course_needcontent_value);
		this.tv_courseclass = (TextView) findViewById(R.id.ordetail_course_courseclass_value);
		
		tv_orderid = (TextView) findViewById(R.id.ordetail_course_orderid_value);
		tv_ordername = (TextView) findViewById(R.id.ordetail_course_ordername_value);
		tv_ordertime = (TextView) findViewById(R.id.ordetail_course_ordertime_value);
		tv_amount = (TextView) findViewById(R.id.ordetail_course_amount_value);
		tv_true = (TextView) findViewById(R.id.ordetail_course_amount_tvalue);
		this.btn_confim = (Button) findViewById(R.id.ordetail_course_btn_confim);
		
		this.btn_buy = (Button) findViewById(R.id.ordetail_course_btn_buy);
		this.btn_buy.setOnClickListener(ocl_buy);
		
		this.tv_point = (TextView) findViewById(R.id.ordetail_course_amount_point);
		
		this.mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		this.tv_comment = (TextView) this.findViewById(R.id.ordetail_course_tv_comment);
		this.tv_cancel = (TextView) this.findViewById(R.id.ordetail_course_tv_cancel);
		this.layout_more = (LinearLayout) findViewById(R.id.ordetail_course_layout_more);
		
		this.layout_point = (LinearLayout) findViewById(R.id.ordetail_course_layout_point);
		
		this.tv_comment.setOnClickListener(ocl_comment);
		this.tv_cancel.setOnClickListener(ocl_cancel);
		this.btn_confim.setOnClickListener(ocl_confim);
		
		print.out("initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);
		if(initial_usertype==1 && now_usertype==1){
			print.out("都是1initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype);
			this.btn_confim.setVisibility(View.GONE);
			this.btn_buy.setVisibility(View.GONE);
			this.tv_comment.setVisibility(View.GONE);
			this.tv_cancel.setVisibility(View.VISIBLE);
		}else if (status.equals("1")) {
			print.out("1——initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);
			this.btn_buy.setVisibility(View.VISIBLE);
			this.btn_confim.setVisibility(View.GONE);
			this.tv_comment.setVisibility(View.GONE);
			this.tv_cancel.setVisibility(View.VISIBLE);
		}else if (status.equals("3")) {
			print.out("3——initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);
			this.btn_buy.setVisibility(View.GONE);
			this.btn_confim.setVisibility(View.VISIBLE);
			this.tv_comment.setVisibility(View.GONE);
			this.tv_cancel.setVisibility(View.GONE);
			this.tv_point.setVisibility(View.GONE);
			this.mTogBtn.setVisibility(View.GONE);
			this.layout_point.setVisibility(View.GONE);
		}else if (status.equals("4")) {
			print.out("4——initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);	
			this.btn_buy.setVisibility(View.GONE);
			this.btn_confim.setVisibility(View.GONE);
			this.tv_comment.setVisibility(View.VISIBLE);
			this.tv_cancel.setVisibility(View.GONE);
			this.tv_point.setVisibility(View.GONE);
			this.mTogBtn.setVisibility(View.GONE);
			this.layout_point.setVisibility(View.GONE);
		}else{
			print.out("其他initial_usertype=="+initial_usertype+";&& now_usertype =="+now_usertype+";&& status =="+status);
			this.btn_buy.setVisibility(View.GONE);
			this.btn_confim.setVisibility(View.GONE);
			this.tv_comment.setVisibility(View.GONE);
			this.tv_cancel.setVisibility(View.GONE);
			this.mTogBtn.setVisibility(View.GONE);
			this.layout_point.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Analytics page tracking started here is paired with onPageEnd in onPause under the same
		// page name.
		super.onResume();
		MobclickAgent.onPageStart("OrderDetailCourseActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailCourseActivity");
		MobclickAgent.onPause(this);
	}
	

	// 保留 strNum 的前导零，并在数字前插入 num
	public static String plusNum(String strNum , String num) {   
		String s = "";   
		try {   
			int i = Integer.parseInt(strNum);
			if("0".equals(strNum.substring(0, 1))){
				s = strNum.substring(0, strNum.lastIndexOf(String.valueOf(i)));
			}
			s+=num +i; 
		}catch (NumberFormatException e) {   
			System.out.println(e.getMessage()); 
		} 
			return s;  
		}
	
	
	/**
	 * The fetch runs on a new thread; mOrderTHandler closes this non-cancellable dialog as soon as
	 * the first result message arrives.
	 */
	private void GetData(int usertype,String orderid,String ordertypeid,String type) {
		loading=new Loading(OrderDetailCourseActivity.this);
		dialog=loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new OrderTRunnable(usertype,orderid,ordertypeid,type)).start();
	}
	
	/**
	 * Shows the server's reply to a cancel request; pressing OK closes this screen only when
	 * info's code is "0", otherwise the user stays on the order.
	 */
	private void showDialogCancel(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str)
               .setTitle("提示")
             .setCancelable(false)
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       if(info.getCode().equals("0")){
                    	   finish();
                       }
                   }
               });
        builder.create().show();
    }
	/**
	 * Same behaviour as showDialogCancel, used for reply codes 400012 and 400015.
	 */
	private void showDialogConfim(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str)
               .setTitle("提示")
             .setCancelable(false)
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                       if(info.getCode().equals("0")){
                    	   finish();
                       }
                   }
               });
        builder.create().show();
    }
	
	/**
	 * Opens the comment screen with request code 0 and passes the order's publishing user as the
	 * one being reviewed; onActivityResult handles its return.
	 */
	View.OnClickListener ocl_comment = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent it = new Intent(OrderDetailCourseActivity.this, SendCommentActivity.class);
			Bundle b = new Bundle();
			print.out("传输：objectname = "+od.getPubusername());
			print.out("传输：rolename = 教师");
			print.out("传输：commentname = "+Config.user.getUserName());
			b.putString("objectname", od.getPubusername() );
			b.putString("rolename", "教师");
			b.putString("commentname", Config.user.getUserName());
			b.putString("orderid", od.getOrderid());
			it.putExtras(b);
			OrderDetailCourseActivity.this.startActivityForResult(it, 0);
		}
	};
	
	/**
	 * Sends the confirmation with type "1" on a worker thread; ConfimOrderCourseRunnable replies
	 * with 400015 unless the code is "-1".
	 */
	View.OnClickListener ocl_confim = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			loading=new Loading(OrderDetailCourseActivity.this);
			dialog=loading.CreateLoadingDialog("正在提交.请稍后...", false);
			dialog.show();
			new Thread(new ConfimOrderCourseRunnable(orderid, "1")).start();
		}
	};
	
	/**
	 * Passes the current amt and pt, so the price reflects the toggle state at the moment of the
	 * tap; this screen stays open underneath.
	 */
	View.OnClickListener ocl_buy = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		Intent it = new Intent(OrderDetailCourseActivity.this, BuyCouresConfirmActivity.class);
		Bundle b = new Bundle();
		b.putString("needname",od.getCoursename());
		b.putString("firstcategory", od.getFirstcategory());
		b.putString("category", od.getCategory());
		b.putString("nickname", od.getNickname());
		b.putString("phone", od.getPhone());
		b.putString("needcontent", od.getCoursesummary());
		b.putString("orderid", od.getOrderid() );

		b.putString("ordername", od.getOrdername());
		b.putString("ordertime", od.getOrdertime());
		b.putString("amount", amt);
		b.putString("canshu", pt);
		b.putString("username", Config.user.getUsername());
		b.putString("ordertype", "1");
		it.putExtras(b);
		OrderDetailCourseActivity.this.startActivity(it);
		}
	};
	
	View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Fetches the point balance first, then the order detail, and posts two messages in order:
	 * 270001 or 270002 for the detail, then 0 or 1 for the points. The handler processes them in
	 * that order, so initValues runs before the points label is computed.
	 */
	class OrderTRunnable implements Runnable{
		
		String ordertypeid = "";
		String orderid = "";
		String type = "";
		int usertype=0;
		public OrderTRunnable( int usertype,String orderid,String ordertypeid,String type) {
			this.orderid = orderid;
			this.type = type;
			this.usertype=usertype;
			this.ordertypeid=ordertypeid;
		}

		@Override
		public void run() {
			server1 = new PointServer();
			Point = server1.GetCountScore(Config.user.getUsername());
			server = new OrderServer();
			od = server.GetOrderDetailByCourse(usertype,orderid,ordertypeid, type);
			if(od.getCode().equals("0")){
				mOrderTHandler.sendEmptyMessage(270001);
			}else{
				mOrderTHandler.sendEmptyMessage(270002);
			}
			
			// Message 1 has no case in the handler, so a "-1" balance only dismisses the loading
			// dialog and leaves the points views as init set them.
			if(Point.equals("-1")){
			
				mOrderTHandler.sendEmptyMessage(1);
			}else{
				mOrderTHandler.sendEmptyMessage(0);
			}
			
		}
	}

	/**
	 * Created as a field while the activity is being built, so it is bound to the main thread's
	 * looper and every view update here runs on that thread.
	 */
	Handler mOrderTHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 270001:
				print.out("获取--老师订单详情  看需求数据成功！");
				initValues();
				break;
			case 270002:
				print.out("获取--老师订单详情  看需求数据失败");
				break;
				// Builds the points offer. A balance worth less than the price offers the full
				// balance: Point "80" on a price of 5 shows 80 points for 0.8. Otherwise the label
				// offers as many points as the full price. The points row is hidden when the price
				// or the balance is zero.
				case 0:
					amount = Double.parseDouble(od.getAmount());
					point = Double.parseDouble(Point)/100;
					if(amount>point){
						tv_point.setText("可用"+Point+"积分抵￥"+Double.parseDouble(Point)/100);
						if(Point.equals("0") || Point.equals("")){
							layout_point.setVisibility(View.GONE);
						}
					}else{
						double aa = Math.round(Double.parseDouble(od.getAmount())*100);
						String bbString = String.valueOf(aa);
						String ccString= bbString.substring(0, bbString.indexOf("."));
						if(od.getAmount().equals("0.00") || od.getAmount().equals("0")){
							layout_point.setVisibility(View.GONE);
						}else{
							tv_point.setText("可用"+ccString+"积分抵￥"+od.getAmount());
						}
						if(Point.equals("0") || Point.equals("")){
							layout_point.setVisibility(View.GONE);
						}
					}
					break;	
				case 400010:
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
			// Runs after every message, including codes with no case such as 1, 400011 and 400016,
			// so each request's loading dialog is closed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Points toggle, bound in init and given its listener in initValues.
	 */
	private ToggleButton mTogBtn;
	private SwitchButton sb;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_layout, menu);
		return true;
	}
	
	/**
	 * Asks before cancelling; only the positive button starts CancelOrderCourseRunnable, whose
	 * reply comes back as 400010 or 400011.
	 */
	private void showDialogByCancel() {
		new AlertDialog.Builder(this)
		.setMessage("确定取消订单?")
		.setTitle("提示")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog2, int id) {
				dialog2.dismiss();
				loading=new Loading(OrderDetailCourseActivity.this);
				dialog=loading.CreateLoadingDialog("正在取消订单.请稍后...", false);
				dialog.show();
				new Thread(new CancelOrderCourseRunnable(orderid, ordertypeid, String.valueOf(type))).start();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog2, int which) {
				dialog2.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Its positive button starts CancelOrderCourseRunnable with the order's ids, the same request
	 * showDialogByCancel sends.
	 */
	private void showDialogByConfim() {
		new AlertDialog.Builder(this)
		.setMessage("确认完成订单?")
		.setTitle("提示")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog2, int id) {
				dialog2.dismiss();
				loading=new Loading(OrderDetailCourseActivity.this);
				dialog=loading.CreateLoadingDialog("正在取消订单.请稍后...", false);
				dialog.show();
				new Thread(new CancelOrderCourseRunnable(orderid, ordertypeid, String.valueOf(type))).start();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog2, int which) {
				dialog2.dismiss();
			}
		}).create().show();
	}
	
	/***
	 * 取消课程订单
	 */
	class CancelOrderCourseRunnable implements Runnable{
		
		int page = -1 ;
		String ordertypeid = "";
		String orderid = "";
		String type = "";
		
		public CancelOrderCourseRunnable( String orderid,String ordertypeid,String type) {
			this.orderid = orderid ;
			this.type = type;
			this.ordertypeid=ordertypeid;
		}

		@Override
		public void run() {
			info=new ErrorInfo();
			server = new OrderServer();
			info = server.CancelOrder(orderid, ordertypeid, type);
			if(info.getCode().equals("-1")){
				mOrderTHandler.sendEmptyMessage(400011);
			}else{
				mOrderTHandler.sendEmptyMessage(400010);
			}
			
		}
	}
	/***
	 * 确认课程订单
	 * 
	 */
	class ConfimOrderCourseRunnable implements Runnable{
		
		int page = -1 ;
		String orderid = "";
		String type = "";
		
		public ConfimOrderCourseRunnable( String orderid,String type) {
			this.orderid = orderid ;
			this.type = type;
		}
		
		@Override
		public void run() {
			info=new ErrorInfo();
			server = new OrderServer();
			info = server.ConfimOrder(orderid,type);
			if(info.getCode().equals("-1")){
				mOrderTHandler.sendEmptyMessage(400016);
			}else{
				mOrderTHandler.sendEmptyMessage(400015);
			}
			
		}
	}
	View.OnClickListener ocl_cancel = new View.OnClickListener() {
		public void onClick(View v) {
			showDialogByCancel();
		}
	};
	/**
	 * Only result code 2 closes this screen, and it reads orderid from the returned extras first,
	 * so that result must carry them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 2){
			orderid = data.getExtras().getString("orderid");
			finish();
		}
	}
	
}
