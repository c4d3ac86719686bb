/*
 * Shows the details of one course the user published, picked by the "cid" and "peonum" intent
 * extras, and lets the owner edit it, cancel it, phone the listed number or open its reviews.
 * onCreate binds views and listeners in initCouresView, then GetCouresView fetches the detail on a
 * worker thread. Each network result is stored in a field (course, seord or info) before a message
 * code is posted to mCouresViewHandler, which runs on the main thread, draws the screen or shows a
 * dialog, and then dismisses the current loading dialog. Cancelling follows the same path: confirm
 * dialog, CancelCourse on a worker thread, then a handler message.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Seord;
import com.sytavan.server.CourseServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

public class MyCourseViewActivity extends Activity {
	LinearLayout couresview_layout,layout_review,layout_not_review,layout_review_more,layout_star,layout_back;
	ImageView iv_userimg,iv_call,iv_star1,iv_star2,iv_star3,iv_star4,iv_star5,iv_edit,iv_delete,iv_fenxiang;
	TextView tv_cname,tv_c_num,tv_teachername,tv_price,tv_score,tv_summary,tv_starttime,tv_deadline,
	         tv_telphone,tv_peoplenum,tv_address,tv_creattime;
	/**
	 * Order result from SendOrderRunnable, read later by showDialogSuccess() to fill the order
	 * detail extras.
	 */
	Seord seord=null;
	private Loading loading = null;
	/**
	 * The dialog currently on screen, either a loading dialog or a notice; each request replaces
	 * it, and the handler dismisses it after every message.
	 */
	private Dialog dialog = null;
	/**
	 * Course id from the "cid" extra, used for the detail fetch, the edit screen and the delete
	 * call.
	 */
	String Couresid="";
	/**
	 * Sign-up count as text from the "peonum" extra; an empty string counts as zero, and it
	 * decides both edit/delete visibility and whether cancelling is allowed.
	 */
	String peonum="";
	CourseServer server=null;
	/**
	 * Replaced as a whole by the worker thread in GetCouresView; SetCouresView reads it only after
	 * the success message arrives.
	 */
	Course course=new Course();// 详情
	/**
	 * Result of DeleteCourse; handler cases 361002 and 361003 show its message.
	 */
	private ErrorInfo info = null;
	private PopupWindow pop = null;
	private LinearLayout ll_popup = null;
	private IWXAPI api;
	private static Tencent mTencent;
	private int QQshareType = 1;
	private int QZONEshareType = 1;
	private int mExtarFlag = 0x00;
	private Bitmap bitmap = null;
	/**
	 * Avatar URL of the review row being built in ShowReView, overwritten on each loop pass.
	 */
	private String urls = "";
	private String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourseview);
		// The starting intent must carry extras with "peonum" set, since initCouresView calls
		// length() on it; a missing key gives null here.
		Bundle b = getIntent().getExtras();
		Couresid=b.getString("cid");
		peonum=b.getString("peonum");
		// Views are bound before the fetch starts, so SetCouresView, which the handler calls
		// later, always finds its TextViews set.
		initCouresView();
		GetCouresView();
	}
	  /**
     * 设置数据
     */
	private void SetCouresView() {
		tv_cname.setText(course.getCoursename());
		tv_c_num.setText(course.getCollectedcounts()+"人关注");
		tv_teachername.setText(course.getTeachername());
		// An empty price shows a fixed placeholder instead of a per-lesson price; price is
		// compared without a null check, while start time and deadline below are checked for null
		// first.
		if(course.getPrice().equals(""))
		{
			tv_price.setText("面议");
		}
		else
		{
			tv_price.setText("每课时/"+course.getPrice());
		}
		tv_peoplenum.setText("报名人数:"+peonum);
		tv_score.setText(course.getScore());
		tv_creattime.setText(course.getCreattime()+"发布");
		tv_address.setText(course.getAddress());
		if(course.getStarttime()!=null&&!course.getStarttime().equals(""))
		{
			tv_starttime.setText(course.getStarttime());
		}
		else
		{
			tv_starttime.setText("上课时间待定");
		}
		if(course.getDeadline()!=null&&!course.getDeadline().equals(""))
		{
			tv_deadline.setText(course.getDeadline());
		}
		else
		{
			tv_deadline.setText("报名截止时间待定");
		}
		tv_telphone.setText(course.getTelphone());
		tv_summary.setText(course.getSummary());
		// The avatar URL is the image base URL, a slash, then the course's url code, so a code of
		// "abc" becomes base + "/abc".
		String url=Config.HTTP_GetImgUrl+"/"+course.getUrlcode().toString();
		showImg(url, iv_userimg);
		// The star count comes from the first character of the score only: "4.5" gives "4", so
		// four full stars and one empty; "10" gives 1, digits 6 to 9 fall to the default of no
		// stars, and a non-digit first character makes Integer.valueOf throw
		// NumberFormatException.
		String Score = course.getScore().toString();
		// Overwrites the plain score set above with the score plus a points suffix.
		tv_score.setText(Score+"分");
		if (Score.length() > 0) {
			switch (Integer.valueOf(Score.substring(0, 1))) {
			case 0:
				iv_star1.setImageResource(R.drawable.star_empty);
				iv_star2.setImageResource(R.drawable.star_empty);
				iv_star3.setImageResource(R.drawable.star_empty);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 1:
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star_empty);
				iv_star3.setImageResource(R.drawable.star_empty);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 2:
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star_empty);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 3:
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 4:
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				iv_star4.setImageResource(R.drawable.star);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			case 5:
				iv_star1.setImageResource(R.drawable.star);
				iv_star2.setImageResource(R.drawable.star);
				iv_star3.setImageResource(R.drawable.star);
				iv_star4.setImageResource(R.drawable.star);
				iv_star5.setImageResource(R.drawable.star);
				break;

			default:
				iv_star1.setImageResource(R.drawable.star_empty);
				iv_star2.setImageResource(R.drawable.star_empty);
				iv_star3.setImageResource(R.drawable.star_empty);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
				break;
			}
		} else {
			iv_star1.setImageResource(R.drawable.star_empty);
			iv_star2.setImageResource(R.drawable.star_empty);
			iv_star3.setImageResource(R.drawable.star_empty);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
		// The more-reviews link starts hidden; ShowReView shows it again only when at least one
		// review exists.
		layout_review_more.setVisibility(View.GONE);
		ShowReView();
	}
	/**
	 * Rebuilds the review list by inflating one item_review row per review, filling avatar, stars,
	 * nickname, content and time, and appending it; with an empty list the loop never runs, so
	 * layout_not_review keeps its layout state and the more link stays hidden.
	 */
	private void ShowReView() {
		print.out("============================");
		// Clearing first keeps rows from piling up when a refresh calls SetCouresView again.
		layout_review.removeAllViews();
		for (int i = 0; i < course.getList_reView().size(); i++) {
			print.out("getList_reView == "+course.getList_reView().size());
			layout_not_review.setVisibility(View.GONE);
			print.out("第"+i+"条,共"+course.getList_reView().size()+"条");
			View v = new View(MyCourseViewActivity.this);
			layout_review_more.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(MyCourseViewActivity.this).inflate(
					R.layout.item_review, null);
			ImageView iv = (ImageView) view.findViewById(R.id.item_review_img);
			TextView tv_name = (TextView) view
					.findViewById(R.id.item_review_name);
			TextView tv_content = (TextView) view
					.findViewById(R.id.item_review_content);
			TextView tv_time = (TextView) view
					.findViewById(R.id.item_review_time);

			// These locals shadow the activity's star fields, so the switch below changes only
			// this row's stars, never the course header.
			ImageView iv_star1 = (ImageView) view
					.findViewById(R.id.item_review_star1);
			ImageView iv_star2 = (ImageView) view
					.findViewById(R.id.item_review_star2);
			ImageView iv_star3 = (ImageView) view
					.findViewById(R.id.item_review_star3);
			ImageView iv_star4 = (ImageView) view
					.findViewById(R.id.item_review_star4);
			ImageView iv_star5 = (ImageView) view
					.findViewById(R.id.item_review_star5);
			urls=Config.HTTP_GetImgUrl+"/"+course.getList_reView().get(i).getUrlcode()
					.toString();
			String Scores_reView = course.getList_reView().get(i)
					.getScore().toString();
			print.out("Scores_reView=="+Scores_reView);
			if (Scores_reView.length() > 0) {
				// Same first-digit rule as the header: a review score "3" fills three stars, "7"
				// fills none.
				switch (Integer.valueOf(Scores_reView.substring(0, 1))) {
				case 0:
					iv_star1.setImageResource(R.drawable.star_empty);
					iv_star2.setImageResource(R.drawable.star_empty);
					iv_star3.setImageResource(R.drawable.star_empty);
					iv_star4.setImageResource(R.drawable.star_empty);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				case 1:
					iv_star1.setImageResource(R.drawable.star);
					iv_star2.setImageResource(R.drawable.star_empty);
					iv_star3.setImageResource(R.drawable.star_empty);
					iv_star4.setImageResource(R.drawable.star_empty);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				case 2:
					iv_star1.setImageResource(R.drawable.star);
					iv_star2.setImageResource(R.drawable.star);
					iv_star3.setImageResource(R.drawable.star_empty);
					iv_star4.setImageResource(R.drawable.star_empty);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				case 3:
					iv_star1.setImageResource(R.drawable.star);
					iv_star2.setImageResource(R.drawable.star);
					iv_star3.setImageResource(R.drawable.star);
					iv_star4.setImageResource(R.drawable.star_empty);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				case 4:
					iv_star1.setImageResource(R.drawable.star);
					iv_star2.setImageResource(R.drawable.star);
					iv_star3.setImageResource(R.drawable.star);
					iv_star4.setImageResource(R.drawable.star);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				case 5:
					iv_star1.setImageResource(R.drawable.star);
					iv_star2.setImageResource(R.drawable.star);
					iv_star3.setImageResource(R.drawable.star);
					iv_star4.setImageResource(R.drawable.star);
					iv_star5.setImageResource(R.drawable.star);
					break;

				default:
					iv_star1.setImageResource(R.drawable.star_empty);
					iv_star2.setImageResource(R.drawable.star_empty);
					iv_star3.setImageResource(R.drawable.star_empty);
					iv_star4.setImageResource(R.drawable.star_empty);
					iv_star5.setImageResource(R.drawable.star_empty);
					break;
				}
			} else {
				iv_star1.setImageResource(R.drawable.star_empty);
				iv_star2.setImageResource(R.drawable.star_empty);
				iv_star3.setImageResource(R.drawable.star_empty);
				iv_star4.setImageResource(R.drawable.star_empty);
				iv_star5.setImageResource(R.drawable.star_empty);
			}
			showImg(urls, iv);
			print.out("第"+i+"条昵称为:"+course.getList_reView().get(i).getNickname());
			print.out("第"+i+"条内容为:"+course.getList_reView().get(i).getContent());
			print.out("第"+i+"条创建时间为:"+course.getList_reView().get(i).getCreattime());
			tv_name.setText(course.getList_reView().get(i)
					.getNickname());
			tv_content.setText(course.getList_reView().get(i)
					.getContent());
			tv_time.setText(course.getList_reView().get(i)
					.getCreattime());

			layout_review.addView(view);
		}
	}
	View.OnClickListener ocl_delete=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Only the exact text "0" or an empty count allows cancelling, matching the visible
			// buttons.
			if(peonum.equals("0")||peonum.length()==0)
			{
				showDialogByCancel();//取消课程
			}
			else
			{
				ToastUtil.show(MyCourseViewActivity.this,"课程已有人学习!");
			}
		
		}
	};
	/**
	 * Passes the same "cid" and "peonum" keys this screen reads, so the edit screen gets the
	 * course id and sign-up count unchanged.
	 */
	View.OnClickListener ocl_edit=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent it=new Intent(MyCourseViewActivity.this,MyCourseEditActivity.class);
			Bundle b=new Bundle();
			b.putString("cid", Couresid);
			b.putString("peonum", peonum);
			it.putExtras(b);
			startActivity(it);
		}
	};
	/**
	 * Opens all comments for the course creator's username, not for this course id, so it depends
	 * on the detail having loaded.
	 */
	View.OnClickListener ocl_review_more = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(MyCourseViewActivity.this,CommentActivity.class);
			Bundle b = new Bundle();
			b.putString("teacherusername", course.getCreator());
			it.putExtras(b);
			startActivity(it);
		}
	};
	View.OnClickListener ocl_call = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dials whatever text the phone TextView holds, which is the course's number only
			// after the detail has been drawn; ACTION_CALL places the call directly and needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ tv_telphone.getText().toString()));
			startActivity(intent);

		}
	};
	View.OnClickListener ocl_back=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			MyCourseViewActivity.this.finish();
		}
	};
	/**
	 * Turns peonum into a number (empty means 0, non-numeric text throws NumberFormatException),
	 * binds every view, and wires the click listeners.
	 */
	private void initCouresView() {
		int num=0;
		if(peonum.length()>0)
		{
			num=Integer.valueOf(peonum);
		}
		print.out("peonum=="+peonum);
		print.out("num=="+num);
		couresview_layout=(LinearLayout)findViewById(R.id.couresview_layout);
		iv_userimg = (ImageView) findViewById(R.id.couresview_iv_userimg);
		iv_call = (ImageView) findViewById(R.id.couresview_iv_call);
		tv_cname = (TextView) findViewById(R.id.couresview_tv_cname);
		tv_c_num = (TextView) findViewById(R.id.couresview_tv_c_num);
		tv_teachername = (TextView) findViewById(R.id.couresview_tv_teachername);
		tv_price = (TextView) findViewById(R.id.couresview_tv_price);
		tv_peoplenum=(TextView)findViewById(R.id.couresview_tv_peoplenum);
		tv_score = (TextView) findViewById(R.id.couresview_course_score);
		tv_creattime=(TextView)findViewById(R.id.couresview_course_creattime);
		tv_address=(TextView)findViewById(R.id.couresview_course_address);
		tv_starttime = (TextView) findViewById(R.id.couresview_course_starttime);
		tv_deadline = (TextView) findViewById(R.id.couresview_course_deadline);
		tv_telphone = (TextView) findViewById(R.id.couresview_course_telphone);
		tv_summary = (TextView) findViewById(R.id.couresview_course_summary);
		iv_star1 = (ImageView) findViewById(R.id.couresview_course_star1);
		iv_star2 = (ImageView) findViewById(R.id.couresview_course_star2);
		iv_star3 = (ImageView) findViewById(R.id.couresview_course_star3);
		iv_star4 = (ImageView) findViewById(R.id.couresview_course_star4);
		iv_star5 = (ImageView) findViewById(R.id.couresview_course_star5);
		layout_star = (LinearLayout) findViewById(R.id.couresview_layout_star);
		layout_review_more = (LinearLayout) findViewById(R.id.couresview_layout_review_more);
		layout_review = (LinearLayout) findViewById(R.id.couresview_layout_review);
		layout_not_review = (LinearLayout) findViewById(R.id.couresview_layout_not_review);
		layout_back = (LinearLayout) findViewById(R.id.couresview_layout_back);
		iv_edit=(ImageView)findViewById(R.id.couresview_iv_edit);
		iv_delete=(ImageView)findViewById(R.id.couresview_iv_delete);
		layout_back.setOnClickListener(ocl_back);
		iv_call.setOnClickListener(ocl_call);
		layout_review_more.setOnClickListener(ocl_review_more);
		// Once anyone has signed up, edit and delete are hidden, which matches the rule in
		// ocl_delete.
		if(num>0)
		{//是否有人报名,大于0有人，隐藏操作区
			iv_edit.setVisibility(View.GONE);
			iv_delete.setVisibility(View.GONE);
		}
		else
		{
			iv_edit.setVisibility(View.VISIBLE);
			iv_delete.setVisibility(View.VISIBLE);
		}
		// Listeners are attached even when the icons are hidden; a GONE view receives no clicks,
		// so they only fire when nobody has signed up.
		iv_edit.setOnClickListener(ocl_edit);
		iv_delete.setOnClickListener(ocl_delete);
	}
	  /**
	   * Starts the analytics page timing and session; onPause ends both with the same page name.
	   */
	  @Override
	    protected void onResume() {
	        //友盟统计SDK用户行为数据收集
	        MobclickAgent.onPageStart("MyCourseViewActivity");  
	        MobclickAgent.onResume(this);
	        super.onResume();    
	    }
	   /**
	    * Closes any dialog still showing, opens a new non-cancelable loading dialog, and sends the
	    * order on a worker thread; the handler closes the loading dialog when a result message
	    * arrives.
	    */
	   private void SendOrder(String username,String publisher,String courseid,
			      String coursename,String price,String type) {
			if (dialog != null) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
			loading = new Loading(MyCourseViewActivity.this);
			dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
			dialog.show();// **************开始获得数据***********
		new Thread(new SendOrderRunnable(username,publisher,courseid,
				         coursename,price,type)).start();

	}
	/**
	 * Holds its own copies of the order fields so the worker thread uses the values given when the
	 * order was sent.
	 */
	class SendOrderRunnable implements Runnable {
		String username="";
		String publisher="";
		String courseid="";
		String coursename="";
		String price="";
		String type="";
		
		public SendOrderRunnable(String username,String publisher,String courseid,
			      String coursename,String price,String type) {
			this.username=username;
			this.publisher=publisher;
			this.courseid=courseid;
			this.coursename=coursename;
			this.price=price;
			this.type=type;
		}
		@Override
		public void run(){
			server = new CourseServer();	
			seord = server.SendCouresOrder(username,publisher,
					courseid,coursename,price,type);
			// Maps the server code to a message: "0" opens the order detail, "1" shows a submit
			// failure, "2" shows that the user has already signed up; any other code posts
			// nothing, so the loading dialog stays open.
			if(seord.getCode().equals("0"))
			{	
				print.out("提交课程订单成功!");
				mCouresViewHandler.sendEmptyMessage(211100);
			}
			else if(seord.getCode().equals("1"))
			{
				mCouresViewHandler.sendEmptyMessage(211101);
			}
			else if(seord.getCode().equals("2"))
			{
				mCouresViewHandler.sendEmptyMessage(211102);
			}
		}
	}
    /**
     * Shows a loading dialog and fetches the course detail for the current user on a worker
     * thread; code "0" posts 210001 to draw the screen, any other code posts 210000.
     */
    private void GetCouresView() {
		loading = new Loading(MyCourseViewActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();// **************开始获得数据***********
		new Thread(new Runnable() {
			@Override
			public void run() {
				server = new CourseServer();	
				// course is reassigned off the main thread; the screen reads it only after the
				// message below, so the store must come before sendEmptyMessage.
				course = server.GetCouresDetailDefault(Config.user.getUserName(),
						Couresid,Config.Topcount);
				if (course.getCode().equals("0"))
					mCouresViewHandler.sendEmptyMessage(210001);// 成功
				else
					mCouresViewHandler.sendEmptyMessage(210000);// 失败
			}
		}).start();
	}
   /**
    * Built while the activity is constructed on the main thread, so this Handler is tied to the
    * main looper and handleMessage may touch views.
    */
   Handler mCouresViewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On failure only a log line is written; the screen keeps its layout defaults.
			case 210000:
				print.out("获取数据失败失败失败？");
				break;
			case 210001:
				print.out("获取数据成功！");
				SetCouresView();
               break;
			case 211100:
				showDialogSuccess();
				break;
			case 211101:
				showDialogFailure("提交失败!");
				break;
			case 211102:
				showDialogFailure("该课程已报名成功!");
				break;
			// Records the course as collected in the local copy, then fetches the detail again to
			// redraw the screen.
			case 211001:
				if (dialog != null) {
					if (dialog.isShowing())
						dialog.dismiss();
				}
				dialog = loading.createBackValueDialog("收藏成功");
				dialog.show();
				course.setCollected("1");
				dialog.dismiss();
				GetCouresView();
				break;
			case 211003:
				if (dialog != null) {
					if (dialog.isShowing())
						dialog.dismiss();
				}
				dialog = loading.createBackValueDialog("已取消收藏");
				dialog.show();
				course.setCollected("0");
				dialog.dismiss();
				GetCouresView();//刷新数据
				break;
			// Cancel results from CancelCourse: failure shows the server message and keeps the
			// screen, while success shows it and closes the activity when confirmed.
			case 361002:
				showDialogFailure(info.getMessage());
				break;
			case 361003:
				showDialogSuccess(info.getMessage());
				break;
			default:
				break;
			}
			// Runs after every case, closing the loading dialog from whichever request posted this
			// message.
			if (dialog != null) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}
	};
	/**
	 * Opens the order detail with status "1", the order and order-type ids from seord, the type
	 * parsed as an int, and the user's initial and current user types, then finishes so Back does
	 * not return here; a non-numeric type throws NumberFormatException.
	 */
	private void showDialogSuccess() {
		Intent it = new Intent(MyCourseViewActivity.this,
				OrderDetailCourseActivity.class);
		Bundle b = new Bundle();
		b.putString("status", "1");
		b.putString("orderid", seord.getNeedorderid().toString());
		b.putString("ordertypeid", seord.getNeedid().toString());
		print.out("seord.getType()=="+seord.getType());
		b.putInt("type", Integer.valueOf(seord.getType()));
		b.putInt("initial_usertype", Config.user.getIusertype());
		b.putInt("now_usertype", Config.user.getNusertype());
		it.putExtras(b);
		MyCourseViewActivity.this.startActivity(it);
		MyCourseViewActivity.this.finish();
	}
	/**
	 * A non-cancelable notice that only its button can close; the activity stays open.
	 */
	private void showDialogFailure(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyCourseViewActivity.this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * Loads the image into the view asynchronously through the ImageLoader singleton, which must
	 * already be initialized with a configuration or the library throws; only out-of-memory and
	 * unknown failures show a toast, while IO, decoding and network-denied failures are silent.
	 */
	private void showImg(String url, ImageView iv) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, iv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
				case IO_ERROR:
					break;
				case DECODING_ERROR:
					break;
				case NETWORK_DENIED:
					break;
				case OUT_OF_MEMORY:
					message = "内存不足";
					// Asks for garbage collection before telling the user memory ran out.
					System.gc();
					Toast.makeText(MyCourseViewActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
				case UNKNOWN:
					message = "Unknown error";
					Toast.makeText(MyCourseViewActivity.this, message, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	//暂停应用
    @Override
    public void onPause() {
        // Ends the page timing and session opened in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("MyCourseViewActivity"); 
        MobclickAgent.onPause(this);
    }
	/**
	 * Confirmation before cancelling; it cannot be dismissed with Back, the positive button runs
	 * CancelCourse, and the negative one only closes the dialog.
	 */
	private void showDialogByCancel() {
		new AlertDialog.Builder(this).setMessage("确定取消课程?").setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						CancelCourse();
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}
   /**
    * Deletes the course by Couresid on a worker thread behind a loading dialog; code "0" posts
    * 361003, any other code posts 361002, and both read info in the handler.
    */
   private void CancelCourse() {
		loading = new Loading(MyCourseViewActivity.this);
		dialog = loading.CreateLoadingDialog("正在收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				server = new CourseServer();	
				info= new ErrorInfo();
				info = server.DeleteCourse(Couresid);
				if (info.getCode().equals("0"))
					mCouresViewHandler.sendEmptyMessage(361003);// 成功
				else
					mCouresViewHandler.sendEmptyMessage(361002);// 失败
			}
		}).start();
	}
   /**
    * Shows a success message; pressing its button closes the dialog and then finishes the
    * activity, since the course no longer exists.
    */
   private void showDialogSuccess(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyCourseViewActivity.this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						MyCourseViewActivity.this.finish();
					}
				}).create().show();
	}
}
