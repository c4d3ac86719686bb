/*
 * Shows one course's details, loaded by the course id passed in the intent, and lets the user
 * collect or uncollect the course, call the teacher, sign up for it and share it to WeChat or QQ.
 * onCreate binds the views, builds the share popup and the two share clients, and then
 * GetCouresDetail fetches the course on a background thread. Each network call runs on a plain
 * Thread and reports back to mCouresDetailHandler with a numeric message code, and the handler
 * updates the views on the main thread. Workers replace the fields course and seord, while the
 * handler and click listeners read them; dialog holds one loading dialog at a time.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.Seord;
import com.sytavan.server.CollectionServer;
import com.sytavan.server.CourseServer;
import com.sytavan.util.Arith;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;
import com.sytavan.util.WeixinUtil;

import java.util.ArrayList;

public class CollectCourseDetailActivity extends Activity {
	private IWXAPI api;//微信分享
	/**
	 * Static, so one QQ client is shared by every instance; initTencent replaces it on each
	 * onCreate, and the share calls and onActivityResult use it only when it is non-null.
	 */
	private static Tencent mTencent; //QQ分享
	
	LinearLayout couresdetail_layout;							//总layout
	ImageView iv_fenxiang;										//分享按钮
	ImageView iv_userimg;                                       //我老师的头像    
	ImageView iv_call;                                          //我老师的电话
	TextView tv_cname;                                          //课程名称（无滚动）
	TextView tv_c_num;											//课程有几人关注
	TextView tv_teachername;                                    //我老师的名字
	TextView tv_price;                                          //老师的课程价格
	TextView tv_peoplenum;                                      //报名人数
	TextView tv_score;                                          //课程评分
	TextView tv_creattime;                                      //课程创建时间
	TextView tv_address;                                        //上课地址
	TextView tv_starttime;                                      //上课开始时间
	TextView tv_deadline;                                       //报名截止时间
	TextView tv_telphone;                                       //我老师电话
	TextView tv_summary;                                        //课程简介
	
	ImageView iv_star1, iv_star2, iv_star3, iv_star4, iv_star5;		//课程的评分星星
	LinearLayout layout_star;										//课程标题后的星级评定
	
	Button btn_wanto;                                           //我想听课
	/**
	 * Order result written by SendOrderRunnable on its worker thread and read by showDialogSuccess
	 * after the 211100 message arrives.
	 */
	Seord seord=null;
	private Loading loading = null;
	/**
	 * Only one dialog is tracked here; each new request overwrites it, and mCouresDetailHandler
	 * dismisses whatever it holds after handling any message.
	 */
	private Dialog dialog = null;

	/**
	 * Course id from the "cid" extra; it keys the detail fetch, the collect and cancel calls and
	 * the order.
	 */
	String Couresid = "";//关注课程的id
	String code="";
	LinearLayout layout_review;         //评论列表
	LinearLayout layout_review_more;    //查看全部评论
	LinearLayout layout_not_review;     //暂无评论

	CourseServer server = null;
	/**
	 * Starts as an empty Course so listeners have an object before the fetch; GetCouresDetail
	 * replaces it with the server result.
	 */
	Course course = new Course();
	
	/**
	 * Share popup built in initShare; ocl_fenxiang shows it anchored to the bottom of
	 * couresdetail_layout.
	 */
	private PopupWindow pop=null;	//PopupWindow弹出框
	private LinearLayout ll_popup=null;	//PopupWindow布局

	/*
	 * QQ相关分享
	 */
	private int QQshareType = 1;	//为5时按本地图片分享
	private int QZONEshareType = 1;
	 // 标志被选中的好友分享到QQ还是QQ空间，默认分享到QQ。
    private int mExtarFlag = 0x00;
    private Bitmap bitmap = null;
	/**
	 * Set by ShowReView to the image URL of the last review shown, and sent as the image and
	 * target link by the QQ and Qzone shares; it stays empty until reviews load.
	 */
	private String urls = "";
	
	/**
	 * From the "type" extra and passed unchanged to the course order.
	 */
	private String type="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectcoursedetail);
		// The extras must be present; cid, coid and type are read with no defaults.
		Bundle b = this.getIntent().getExtras();
		Couresid = b.getString("cid");
		code=b.getString("coid");
		type=b.getString("type");
		// Views are bound before GetCouresDetail starts, because the handler that fills them may
		// run as soon as the worker finishes.
		initCouresDetail();
    	// initShare reads course fields only inside click handlers, so it can run before the
    	// detail is loaded.
    	initShare();
    	initWeixin();
    	initTencent();
		GetCouresDetail();
	}

	/**
	 * 刷新界面
	 */
	private void SetCouresDetail() {
		// The collected flag picks the icon: "1" shows the filled icon, "0" the empty one, and any
		// other value leaves the icon as it is.
		if(course.getCollected().equals("1"))      // 我是否收藏
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_s));
		else if(course.getCollected().equals("0")){
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_n));
		}
		tv_cname.setText(course.getCoursename());                      //课程名称（无滚动）
		tv_c_num.setText(course.getCollectedcounts()+"人关注");															     //课程有几人关注
		tv_teachername.setText(course.getTeachername());                      //我老师的名字
		// A null or empty price shows the negotiable-price text instead of a per-lesson price.
		if(course.getPrice()!=null&&!course.getPrice().equals("")){
			tv_price.setText("每课时/"+course.getPrice());
		}else{
			tv_price.setText("价格面议");
		}   //老师的课程价格
		tv_peoplenum.setText("报名人数:"+course.getOrdered());                      //报名人数
		tv_score.setText(course.getScore());                          //课程评分
		tv_creattime.setText(course.getCreattime()+"发布");                      //课程创建时间
		tv_address.setText(course.getAddress());                    //上课地址
		
		//课程开始时间
		if(course.getStarttime()!=null&&!course.getStarttime().equals("")){ 
			tv_starttime.setText(course.getStarttime());                         
		}else{
			tv_starttime.setText("上课时间待定");  
		}
		//课程报名截止时间
		if(course.getDeadline()!=null&&!course.getDeadline().equals("")){
			tv_deadline.setText(course.getDeadline());                     
		}else{
			tv_deadline.setText("报名截止时间待定");
		}
		
		
		tv_telphone.setText(course.getTelphone());                   //我老师电话
		tv_summary.setText(course.getSummary());                    //课程简介
		// 老师头像
		String url = Config.HTTP_GetImgUrl + "/"
				+ course.getUrlcode().toString();

				// Teacher avatar URL is the image base URL, a slash, and the course's urlcode.
				showImg(url, iv_userimg);

		/*
		 * 课程评分：按分数的第一位数字显示星星数
		 */
		String Score = course.getScore().toString();
		// tv_score is set again here with a unit suffix, replacing the plain score set above.
		tv_score.setText(Score+ "分");
		// Only the first character of the score picks the stars: "4.5" fills four and leaves one
		// empty, "10" fills just one, and digits 6 to 9 fall to default with none filled.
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
			// An empty score shows five empty stars.
			iv_star1.setImageResource(R.drawable.star_empty);
			iv_star2.setImageResource(R.drawable.star_empty);
			iv_star3.setImageResource(R.drawable.star_empty);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}
		
		// Hidden first so it reappears only if ShowReView adds at least one review.
		layout_review_more.setVisibility(View.GONE);
		ShowReView();

	}

	/**
	 * 动态显示评论
	 */
	private void ShowReView() {
		print.out("============================");
		// Cleared before adding rows because the page is rebuilt after each collect or cancel;
		// without this the reviews would be appended a second time.
		layout_review.removeAllViews();
		for (int i = 0; i < course.getList_reView().size(); i++) {
			print.out("getList_reView == "
					+ course.getList_reView().size());
			// Set on every pass, so the no-review placeholder is hidden and the see-all link shown
			// only when the list has entries; an empty list changes neither here.
			layout_not_review.setVisibility(View.GONE);
			print.out("第" + i + "条,共" + course.getList_reView().size()
							+ "条");
			new View(this);
			layout_review_more.setVisibility(View.VISIBLE);
			// Each review gets its own inflated row, and the local star views below belong to that
			// row, shadowing the course-level star fields.
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_review, null);
			ImageView iv = (ImageView) view.findViewById(R.id.item_review_img);
			TextView tv_name = (TextView) view.findViewById(R.id.item_review_name);
			TextView tv_content = (TextView) view.findViewById(R.id.item_review_content);
			TextView tv_time = (TextView) view.findViewById(R.id.item_review_time);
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


			// Overwritten for each review, so after the loop urls holds the last review's image
			// URL, which the QQ shares later send.
			urls = Config.HTTP_GetImgUrl
					+ "/"
					+ course.getList_reView().get(i)
							.getUrlcode().toString();
			
			String Scores_reView = course.getList_reView().get(i)
					.getScore().toString();
			print.out("Scores_reView==" + Scores_reView);
			// Same first-digit star rule as the course score in SetCouresDetail.
			if (Scores_reView.length() > 0) {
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
			print.out("第"
					+ i
					+ "条昵称为:"
					+ course.getList_reView().get(i)
							.getNickname());
			print.out("第"
					+ i
					+ "条内容为:"
					+ course.getList_reView().get(i)
							.getContent());
			print.out("第"
					+ i
					+ "条创建时间为:"
					+ course.getList_reView().get(i)
							.getCreattime());
			tv_name.setText(course.getList_reView().get(i)
					.getNickname());
			tv_content.setText(course.getList_reView().get(i)
					.getContent());
			tv_time.setText(course.getList_reView().get(i)
					.getCreattime());
			// Rows are appended in list order.
			layout_review.addView(view);
		}
	}

	//课程详情初始化
	private void initCouresDetail() {
		couresdetail_layout=(LinearLayout)findViewById(R.id.collectcouresdetail_layout);
		iv_fenxiang = (ImageView) findViewById(R.id.collectcouresdetail_iv_fenxiang);
		iv_userimg = (ImageView) findViewById(R.id.collectcouresdetail_iv_userimg);                              
		iv_call = (ImageView) findViewById(R.id.collectcouresdetail_iv_call);                        
		tv_cname = (TextView) findViewById(R.id.collectcouresdetail_tv_cname);                    
		tv_c_num = (TextView) findViewById(R.id.collectcouresdetail_tv_c_num);	
		tv_teachername = (TextView) findViewById(R.id.collectcouresdetail_tv_teachername);              
		tv_price = (TextView) findViewById(R.id.collectcouresdetail_tv_price);                  
		tv_peoplenum = (TextView) findViewById(R.id.collectcouresdetail_tv_peoplenum);                  
		tv_score = (TextView) findViewById(R.id.collectcouresdetail_course_score);                
		tv_creattime = (TextView) findViewById(R.id.collectcouresdetail_course_creattime);              
		tv_address = (TextView) findViewById(R.id.collectcouresdetail_course_address);              
		tv_starttime = (TextView) findViewById(R.id.collectcouresdetail_course_starttime);              
		tv_deadline = (TextView) findViewById(R.id.collectcouresdetail_course_deadline);            
		tv_telphone = (TextView) findViewById(R.id.collectcouresdetail_course_telphone);            
		tv_summary = (TextView) findViewById(R.id.collectcouresdetail_course_summary);              

		iv_star1 = (ImageView) findViewById(R.id.collectcouresdetail_course_star1);                         
		iv_star2 = (ImageView) findViewById(R.id.collectcouresdetail_course_star2);                         
		iv_star3 = (ImageView) findViewById(R.id.collectcouresdetail_course_star3);                         
		iv_star4 = (ImageView) findViewById(R.id.collectcouresdetail_course_star4);                         
		iv_star5 = (ImageView) findViewById(R.id.collectcouresdetail_course_star5);                        
		btn_wanto = (Button) findViewById(R.id.collectcouresdetail_btn_wanto);   	
		
		layout_star = (LinearLayout)findViewById(R.id.collectcouresdetail_layout_star);    
		layout_review_more = (LinearLayout) findViewById(R.id.collectcouresdetail_layout_review_more);              
		layout_review = (LinearLayout) findViewById(R.id.collectcouresdetail_layout_review);                         
		layout_not_review = (LinearLayout) findViewById(R.id.collectcouresdetail_layout_not_review);                         
		layout_back = (LinearLayout) findViewById(R.id.collectcouresdetail_layout_back);   
		layout_collection = (LinearLayout) findViewById(R.id.collectcouresdetail_layout_collection);   
		iv_collection = (ImageView) findViewById(R.id.collectcouresdetail_iv_collection);                      

	
		// Listeners are attached only after every view they use has been found above.
		layout_back.setOnClickListener(ocl_back); // 返回
		iv_call.setOnClickListener(ocl_call); // 拨打电话
		layout_collection.setOnClickListener(ocl_collection);// 收藏此课程
		layout_review_more.setOnClickListener(ocl_review_more);                         // 查看全部评论                         
		iv_fenxiang.setOnClickListener(ocl_fenxiang);
		
		
		// Collect button visibility is adjusted only for a logged-in user here; onResume checks
		// again each time the screen returns.
		if(Config.checkLogin){
			CheckLoginType(Config.user.getLogintype());
		}

		btn_wanto.setOnClickListener(ocl_wanto);
	}
	
	/**
	 * 检测是否是游客
	 * 0普通用户 1游客
	 * @param type
	 */
	private void CheckLoginType(String type) {
		// Reads Config.user directly, so the type argument has no effect. Type "0" shows the
		// collect button, "1" hides it while keeping its space, and other values leave it
		// unchanged.
		if(Config.user.getLogintype().equals("0")){
			layout_collection.setVisibility(View.VISIBLE);
		}else if(Config.user.getLogintype().equals("1")){
			layout_collection.setVisibility(View.INVISIBLE);
		}	
	}



	/**
	 * Opens the full comment list keyed by the course creator's user name rather than by the
	 * course id.
	 */
	View.OnClickListener ocl_review_more = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			Intent it = new Intent(CollectCourseDetailActivity.this,
					CommentActivity.class);
			Bundle b=new Bundle();
			b.putString("teacherusername",  course.getCreator());
			it.putExtras(b);
			startActivity(it);
		}
	};

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("CollectCourseDetailActivity");
		MobclickAgent.onResume(this);
		// Rechecked on every resume so returning from LoginActivity updates the collect button.
		CheckLoginType(Config.user.getLogintype());
		super.onResume();
	}

	/**
	 * Declared here but bound in initCouresDetail; CheckLoginType and SetCouresDetail need them
	 * bound first.
	 */
	LinearLayout layout_back,layout_collection; // 返回,收藏此课程
	ImageView iv_collection;

	View.OnClickListener ocl_collection = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(Config.checkLogin){
				// The server's collected flag picks the action: "0" collects, "1" cancels, and any
				// other value only logs.
				if(course.getCollected().equals("0")){
					SendCollection();
				}
				else if(course.getCollected().equals("1")){
					//取消收藏课程
					SendCancelCollection();
				}
				else{
					print.out("收藏按钮不做任何操作！");
				}
			}else{
				// Not logged in: opens LoginActivity, and onResume refreshes the collect button on
				// return.
				Intent it=new Intent(CollectCourseDetailActivity.this,LoginActivity.class);
				startActivity(it);
			}
		}
	};

	View.OnClickListener ocl_call = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ACTION_CALL dials at once and needs the CALL_PHONE permission; the number is read
			// from the displayed text, so it is empty until the detail loads.
			Intent intent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + tv_telphone.getText().toString()));
			startActivity(intent);
		}
	};

	View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// 我想听课
	View.OnClickListener ocl_wanto = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(Config.checkLogin){
			double price = 0;
			// Total is price combined with the class count through Arith.mul when a class count is
			// present; with no class count it is the unit price, so price "80" gives 80.0; with no
			// price it stays 0 and "0.0" is sent.
			if(course.getClasses().toString().length()>0){
				if(course.getPrice()!=null&&course.getPrice().toString().length()>0 ){
					double price_double = Double.valueOf(course.getPrice()
							.toString());
					double classes_double = Double.valueOf(course.getClasses()
							.toString());
					price = Arith.mul(price_double, classes_double);
				}
			}else if(course.getClasses().toString().length()<=0 ){
				if(course.getPrice()!=null&&course.getPrice().toString().length()>0 ){
					double price_double = Double.valueOf(course.getPrice()
							.toString());
					price =price_double;
				}
				
			}
			print.out("课时为:"+course.getClasses().toString());
			print.out("单价为:"+course.getPrice());
			print.out("总价为:"+String.valueOf(price));
			// The total goes out as String.valueOf(double), so a whole number still carries ".0".
			SendOrder(Config.user.getUserName(), course.getCreator()
					,  Couresid, course.getCoursename(), String.valueOf(price),type);
		}else{
			Intent it=new Intent(CollectCourseDetailActivity.this,LoginActivity.class);
			startActivity(it);
		}
	    }
	};

	// 弹出分享框
	View.OnClickListener ocl_fenxiang = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The slide-in animation runs on the popup's inner layout; each share handler clears
			// it when it dismisses the popup.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(CollectCourseDetailActivity.this,
					R.anim.activity_translate_in));
			pop.showAtLocation(couresdetail_layout, Gravity.BOTTOM, 0, 0);
		}
	};



	/**
	 * 发送课程收藏
	 */
	private void SendCollection() {
		// Result codes: 211001 on success, 211000 on failure; the handler answers failure only
		// with its trailing dismiss of the loading dialog.
		loading = new Loading(CollectCourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CollectionServer cserver = new CollectionServer();
				boolean b = cserver.CollectionCourse(Couresid,course.getCoursename());

				if (b) {
					mCouresDetailHandler.sendEmptyMessage(211001);
				} else {
					mCouresDetailHandler.sendEmptyMessage(211000);
				}
			}
		}).start();
	}
	
	/**
	 * 取消课程收藏
	 */
	protected void SendCancelCollection() {
		// Result codes: 211003 on success, 211002 on failure, which the handler also answers only
		// by closing the loading dialog.
		loading = new Loading(CollectCourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在取消收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CollectionServer cserver = new CollectionServer();
				boolean b = cserver.CancelCollectionCourse(Couresid);

				if (b) {
					mCouresDetailHandler.sendEmptyMessage(211003);
				} else {
					mCouresDetailHandler.sendEmptyMessage(211002);
				}
			}
		}).start();
	}


	/**
	 * 提交课程订单
	 * 
	 * @param username
	 *            用户id
	 * @param publisher
	 *            发布者
	 * @param courseid
	 *            课程id
	 * @param coursename
	 *            课程名称
	 * @param price
	 *            价格
	 * @param type
	 */
	private void SendOrder(String username, String publisher, String courseid,
			 String coursename, String price,String type) {
		// A dialog still showing is dismissed before its reference is replaced, since the field
		// tracks only one.
		if (dialog != null)
			if (dialog.isShowing())
				dialog.dismiss();
		loading = new Loading(CollectCourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new SendOrderRunnable(username, publisher, courseid, coursename, price,type)).start();
	}

	/**
	 * 获取课程id的详细信息
	 */
	private void GetCouresDetail() {
		// Called at start and again after each successful collect or cancel, so counts and reviews
		// are reloaded; every call puts a new loading dialog in dialog.
		loading = new Loading(CollectCourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// course is replaced from the worker thread; the views read it only after 210001
				// reaches the handler on the main thread.
				server = new CourseServer();
				course = server.GetCouresDetailDefault(Config.user.getUserName(),
						Couresid, Config.Topcount);
				// Code "0" means success and 210001 refills the page; any other code sends 210000,
				// which only logs.
				if (course.getCode().equals("0")) {
					mCouresDetailHandler.sendEmptyMessage(210001);
				} else {
					mCouresDetailHandler.sendEmptyMessage(210000);
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread without a Looper argument, so messages are handled on the main
	 * thread and may touch views.
	 */
	Handler mCouresDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 210000:
				print.out("获取数据失败失败失败？");
				break;
			case 210001:
				print.out("获取数据成功！");
				SetCouresDetail();
				break;
			
			// Order outcomes: 211100 opens the order page, 211101 is a plain failure, 211102
			// reports the course was already signed up.
			case 211100:
				showDialogSuccess();
				break;
			case 211101:
				showDialogFailure("提交失败!");
				break;
			case 211102:
				showDialogFailure("该课程已报名成功!");
				break;
			case 211001:
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_s));
				if (dialog != null)
					if (dialog.isShowing())
						dialog.dismiss();
				// The result dialog stays up until the user closes it. The local flag is updated
				// before the reload so the collect button acts on the new state.
				dialog = loading.createBackValueDialog("收藏成功");
				dialog.show();
				course.setCollected("1");
				GetCouresDetail();
				break;
			case 211002:
				// Cancel failure does nothing here; the trailing dismiss closes the loading
				// dialog.
				break;
			case 211003:
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_n));

				if (dialog != null)
					if (dialog.isShowing())
						dialog.dismiss();
				dialog = loading.createBackValueDialog("已取消收藏");
				dialog.show();
				course.setCollected("0");
				GetCouresDetail();
				break;
			}
			// Runs after every message and closes the loading dialog from GetCouresDetail or
			// SendOrder. In the collect and cancel cases GetCouresDetail has just stored its new
			// loading dialog in dialog, so that one is closed here, not the result dialog.
			if (dialog != null)
				if (dialog.isShowing())
					dialog.dismiss();
		}
	};

	/**
	 * 提交成功 跳转到订单详情
	 */
	private void showDialogSuccess() {
		Intent it = new Intent(CollectCourseDetailActivity.this,
				OrderDetailCourseActivity.class);
		Bundle b = new Bundle();
		b.putString("status","1");
		// Order id, type id and type come from seord, set by SendOrderRunnable before it posted
		// 211100; the type must be an integer string for Integer.valueOf.
		b.putString("orderid",seord.getNeedorderid().toString());
		b.putString("ordertypeid", seord.getNeedid().toString());
		print.out("seord.getType()=="+seord.getType());
		b.putInt("type",Integer.valueOf(seord.getType()));
		
		b.putInt("initial_usertype", Config.user.getIusertype());
		b.putInt("now_usertype", Config.user.getNusertype());
		it.putExtras(b);
		startActivity(it);
		// This screen finishes, so going back from the order page skips it.
		finish();
	}

	private void showDialogFailure(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the OK button closes the message.
		builder.setMessage(str).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/***
	 * 提交订单 异步操作
	 * 
	 */
	class SendOrderRunnable implements Runnable {
		String username = "";
		String publisher = "";
		String courseid = "";
		String coursename = "";
		String price = "";
		String type="";

		public SendOrderRunnable(String username, String publisher,
				String courseid, String coursename, String price,String type) {
			super();
			this.username = username;
			this.publisher = publisher;
			this.courseid = courseid;
			this.coursename = coursename;
			this.price = price;
			this.type=type;
			print.out("username==" + username + ";publisher==" + publisher
					+ ";courseid==" + courseid + ";coursename==" + coursename
					+ ";price==" + price+";type=="+type);
		}

		@Override
		public void run() {
			server = new CourseServer();

			seord = server.SendCouresOrder(username, publisher,
					courseid, coursename, price,type);
			// Code "0" is success and "2" means already signed up; "1" and any other code are
			// reported as a plain failure.
			if (seord.getCode().equals("0")) {
				print.out("提交课程订单成功!");

				mCouresDetailHandler.sendEmptyMessage(211100);
			} else if (seord.getCode().equals("1")) {
				mCouresDetailHandler.sendEmptyMessage(211101);
			}
			else if (seord.getCode().equals("2")) {
				mCouresDetailHandler.sendEmptyMessage(211102);
			} else {
				mCouresDetailHandler.sendEmptyMessage(211101);
			}
		}
	}
	
	/** * 根据图片url展示图片 bitmap */
	private void showImg(String url, ImageView iv) {	
		// ImageLoader is a singleton that must be initialised with a configuration before
		// displayImage; the listener reacts only to failures.
		ImageLoader.getInstance().displayImage(url,
				iv, new ImageLoadingListener() {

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
						// Out of memory requests a garbage collection and shows a short toast; IO,
						// decoding and network failures are silent.
						case OUT_OF_MEMORY:
							message = "内存不足";
							System.gc();
							Toast.makeText(CollectCourseDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						case UNKNOWN:
							message = "Unknown error";
							Toast.makeText(CollectCourseDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						
					}

					@Override
					public void onLoadingCancelled(String paramString,
							View paramView) {
					}
				});
	}
	
	
	/***
	 * 
	 * 
	 * 分享
	 * 
	 */
	

	// 分享
	private void initWeixin() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		
	}
	/**
	 * Stores into the static client, replacing any instance created by an earlier activity.
	 */
	private void initTencent() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
    }
	
	/**
	 * Ends the analytics page started in onResume under the same name.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CollectCourseDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 设置分享
	 */
	public void initShare() {
		// PopupWindow
		
		pop = new PopupWindow(this);
		View  view= getLayoutInflater().inflate(R.layout.pop_share, null);
		ll_popup=(LinearLayout)view.findViewById(R.id.share_layout);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// An empty background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it; focusable lets the back key close it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		
		
		LinearLayout parent=(LinearLayout)view.findViewById(R.id.share_layout);
		LinearLayout layout_weixin=(LinearLayout)view.findViewById(R.id.share_layout_weixin);
		LinearLayout layout_moments=(LinearLayout)view.findViewById(R.id.share_layout_moments);
		LinearLayout layout_qq=(LinearLayout)view.findViewById(R.id.share_layout_qq);
		LinearLayout layout_qzone=(LinearLayout)view.findViewById(R.id.share_layout_qzone);
		
		
		//所有弹出窗口里的点击事件
		parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the popup's own background closes it.
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		//分享给微信(分享课程详情)
		layout_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WXWebpageObject webpage = new WXWebpageObject();
				// Both WeChat shares send a web page link with the course name and summary as text
				// and the app icon as thumbnail; they differ only in scene.
				webpage.webpageUrl = "http://www.course-site.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title =  course.getCoursename().toString();
				msg.description =   course.getSummary().toString();
				msg.thumbData = WeixinUtil.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Transaction id is "webpage" followed by the current time in milliseconds, so
				// each request gets a distinct id.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// WXSceneSession sends to a chat; the moments handler uses WXSceneTimeline
				// instead.
				req.scene =  SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		//分享到朋友圈
		layout_moments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.course-site.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = course.getCoursename().toString();
				msg.description =  course.getSummary().toString();
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				msg.thumbData =  WeixinUtil.bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		//分享给QQ
		layout_qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				print.out("分享QQ地址为:"+urls);
				print.newOut(urls);
				// QQshareType is a private field that stays 1, so title, link and summary are
				// always added and the image goes under the imageUrl key.
				Bundle bundle = new Bundle();
				
				//不同的分享类型需要不同的参数
	            if (QQshareType != 5) {
	            	bundle.putString("title",  course.getCoursename().toString());// 标题
		            bundle.putString("targetUrl", "http://www.course-site.example/");//跳转网址
		            bundle.putString("summary",   course.getSummary().toString());// 摘要
				}

	            if (QQshareType == 5) {
	                bundle.putString("imageLocalUrl", "http://www.course-site.example/"); // 本地图片路径
	            } else {
	            	bundle.putString("imageUrl", "http://www.course-site.example/");
	            }
	            
	            // Writes the same key chosen above again, so the value sent is urls, the last
	            // review's image URL, rather than the fixed address.
	            bundle.putString(QQshareType == 5 ?
	                    "imageLocalUrl":"imageUrl" , urls);

	            bundle.putString("appName", getResources().getString(R.string.app_name).toString());
	            bundle.putInt("req_type", QQshareType);
	            bundle.putInt("cflag", mExtarFlag);

		            // mExtarFlag stays 0, so neither hint toast appears.
		            if ((mExtarFlag & 1) != 0) {
		                ToastUtil.show(CollectCourseDetailActivity.this, "在好友选择列表会自动打开分享到qzone的弹窗~~~");
		            } else if ((mExtarFlag & 2) != 0) {
		                ToastUtil.show(CollectCourseDetailActivity.this, "在好友选择列表隐藏了qzone分享选项~~~");
		            }
		            
		            // The popup is dismissed right after posting; the share itself runs later on
		            // the main handler.
		            doShareToQQ(bundle);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		//分享给QQ空间
		layout_qzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				print.out("分享QQ空间地址为:"+urls);
				//QZone分享参数设置
				final Bundle params = new Bundle();
				  params.putInt("req_type", QZONEshareType);
				  params.putString("title", course.getCoursename().toString());// 标题
				  params.putString("summary",  course.getSummary().toString());// 摘要
				  // Target link and image both come from urls, which is empty if no review has
				  // loaded.
				  params.putString("targetUrl", urls);
				  ArrayList<String> imageUrls = new ArrayList<String>();
				   params.putString("imageUrl", urls);
				  // A Bundle keeps one value per key, so this empty list replaces the imageUrl
				  // string put just before.
				  params.putStringArrayList("imageUrl", imageUrls);
				  
				//分享 
				doShareToQzone(params);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the QQ client so it can deliver share outcomes to the
        // listeners; super is not called.
        if(mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data) ;
        }
    }


    /**
     * 分享到QQ
     */
    private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
    	ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // The null check covers a client that was never created.
                if (null != mTencent) {
                    mTencent.shareToQQ(CollectCourseDetailActivity.this, params, qqShareListener);
                }
            }

        });
    }

    /**
     * 分享到QQ空间
     */
    private void doShareToQzone(final Bundle params) {
        // QZone分享要在主线程做
    	ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(CollectCourseDetailActivity.this, params, qZoneShareListener);
                }
            }

        });
    }

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            // QQshareType is 1 in this class, so a cancel is always logged.
            if (QQshareType != 5) {
                print.out("qqShareListener.onCancel: ");
            }
        }

        @Override
        public void onComplete(Object response) {
            print.out("qqShareListener.onComplete: ");
        }

        @Override
        public void onError(UiError e) {
        	print.out("qqShareListener.onError: ");
        }

    };
    /**
     * Qzone results are accepted and ignored.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onComplete(Object response) {
        }
    };

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond time; otherwise the type is put in front of it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
