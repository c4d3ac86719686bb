/*
 * Shows one course's details, takes the user's order, toggles whether the course is collected, and
 * shares the course through WeChat and QQ. Every server call runs on a new worker thread that
 * writes a shared field (course or seord) and then sends a numeric code to mCouresDetailHandler.
 * The handler runs on the main thread, fills the views or opens the next screen, and closes the
 * loading dialog. The loading and dialog fields are shared by every request: each new request
 * replaces them, and the handler dismisses whatever dialog they hold at that moment. onCreate has
 * to bind the views and build the share popup and SDK clients before the first load finishes,
 * because the handler and the share clicks use them.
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
import android.view.View.OnClickListener;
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

/**
 * Each listener and the handler is a field initializer, so it exists when the activity is
 * constructed, before onCreate attaches it to a view.
 */
public class CourseDetailActivity extends Activity {

	LinearLayout couresdetail_layout;// 分享布局
	ImageView iv_fenxiang, iv_userimg, iv_star1, iv_star2, iv_star3, iv_star4,
			iv_star5, iv_call, iv_orgame, iv_collection;
	TextView tv_cname, tv_c_num, tv_teachername, tv_price, tv_peoplenum,
			tv_score, tv_creattime, tv_address, tv_starttime, tv_teaching_way,
			tv_deadline, tv_telphone, tv_summary, tv_orgname;
	Button btn_wanto;
	LinearLayout layout_star, layout_review_more, layout_review,
			layout_not_review, layout_back, layout_collection, layout_orgname;
	/**
	 * Written by SendOrderRunnable on a worker thread. showDialogSuccess reads it on the main
	 * thread, only after code 211100 arrives.
	 */
	Seord seord = null;// 订单消息
	/**
	 * Each request replaces this loading helper. The handler later calls createBackValueDialog on
	 * it.
	 */
	private Loading loading = null;// 加载类
	/**
	 * Holds the dialog on screen now. Each new request overwrites it, so only the most recent
	 * dialog can be dismissed through this field.
	 */
	private Dialog dialog = null;// 加载消息提示框
	String Couresid = "";// 课程ID
	String code = "";// 课程所有者编号
	CourseServer server = null;// 课程业务层实例
	/**
	 * Starts as an empty Course so listeners have an object to read before the first load.
	 * GetCouresDetail replaces it with the server's result on a worker thread.
	 */
	Course course = new Course();// 实体类
	
	/**
	 * Share sheet built once in initShare and shown by ocl_fenxiang.
	 */
	private PopupWindow pop=null;
	/**
	 * Inner layout of the share sheet. It is animated on open and its animation is cleared on
	 * close.
	 */
	private LinearLayout ll_popup = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursedetail);
		// The extras must be present, because a null bundle throws here. The type extra is stored
		// in a field declared further down, and field initializers run at construction, so this
		// assignment is not reset by that field's "" initializer.
		Bundle b = getIntent().getExtras();
		Couresid = b.getString("cid");
		code = b.getString("coid");
		type = b.getString("type");
		// Views are bound first because the load started last in this method delivers its result
		// into them through the handler.
		initCouresDetail();
		initShare();
		initWeixin();
		initTencent();
		GetCouresDetail();
	}

	
	/**
	 * Runs on the main thread after code 210001. It copies the freshly loaded course into the
	 * header views, loads the avatar, and draws the star rating. Collected, teaching way, score,
	 * urlcode and the review list must be non-null or this throws. Collected "1" shows the filled
	 * collection icon, "0" shows the empty one, and any other value leaves the icon unchanged.
	 */
	private void SetCouresDetail() {
		if (course.getCollected().equals("1")) {
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_s));
		} else if (course.getCollected().equals("0")) {
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_n));
		}
		tv_cname.setText(course.getCoursename());// 课程名
		tv_c_num.setText(course.getCollectedcounts() + "人关注");// 关注人数
		tv_teachername.setText(course.getTeachername());// 老师姓名
		// An empty or missing price shows the negotiable-price text. Otherwise the per-lesson
		// label comes before the raw price string.
		if (course.getPrice() == null || course.getPrice().equals("")) {
			tv_price.setText("价格面议");// 价格
		} else {
			tv_price.setText("每课时/" + course.getPrice());// 价格
		}
		tv_peoplenum.setText("报名人数:" + course.getOrdered());// 报名人数
		tv_score.setText(course.getScore());// 评分
		tv_creattime.setText(course.getCreattime() + "发布");// 创建时间
		tv_address.setText(course.getAddress());// 课程地址
		// Teaching way codes: "1" is teacher travels, "2" is student travels, "3" is negotiated.
		// Anything else shows the no-method text.
		if (course.getTeaching_way().equals("1")) {
			tv_teaching_way.setText("老师上门");// 授课方式
		} else if (course.getTeaching_way().equals("2")) {
			tv_teaching_way.setText("学员上门");// 授课方式
		} else if (course.getTeaching_way().equals("3")) {
			tv_teaching_way.setText("双方协商");// 授课方式
		} else {
			tv_teaching_way.setText("暂无授课方式！");
		}
		if (course.getStarttime() == null || course.getStarttime().equals("")) {
			tv_starttime.setText("上课时间待定");// 开始时间
		} else {
			tv_starttime.setText(course.getStarttime());// 开始时间
		}
		if (course.getDeadline() == null || course.getDeadline().equals("")) {
			tv_deadline.setText("报名截止时间待定");// 报名截至
		} else {
			tv_deadline.setText(course.getDeadline());// 报名截至
		}
		// With no organisation, both its row and its icon are hidden. They are never made visible
		// again on a later reload.
		if (course.getOrgname() == null || course.getOrgname().equals("")) {
			layout_orgname.setVisibility(View.GONE);
			iv_orgame.setVisibility(View.GONE);
		} else {
			tv_orgname.setText(course.getOrgname());// 所属机构
		}
		tv_telphone.setText(course.getTelphone());// 联系电话
		tv_summary.setText(course.getSummary());// 课程简介

		// The avatar URL is the image base path joined to the course's urlcode with a slash. For
		// example, urlcode "ab12" gives base + "/ab12".
		String url = Config.HTTP_GetImgUrl + "/" + course.getUrlcode().toString();
		 showImg(url, iv_userimg);

		String Score = course.getScore().toString();// 获取评分
		// This replaces the plain score set above, so the text with the points suffix is what
		// remains on screen.
		tv_score.setText(Score + "分");
		// Only the first character of the score counts, so stars are truncated, not rounded. "3.8"
		// gives three full stars, while "10" gives one. Digits 6 to 9 fall to the default case and
		// clear all five stars. A non-digit first character such as "-" makes Integer.valueOf
		// throw.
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
		// Hidden here and shown again by ShowReView only when at least one review exists. This is
		// why an empty review list leaves no more-reviews link.
		layout_review_more.setVisibility(View.GONE);
		ShowReView();
	}

	/**
	 * Rebuilds the review list from course.getList_reView(). It inflates one item_review row per
	 * entry, sets that row's stars with the same first-digit rule as the header, and appends the
	 * row. Each pass also sets the urls field, so after the loop urls holds the last review's
	 * avatar URL, which the QQ share uses. If the list is empty, urls keeps its earlier value.
	 */
	private void ShowReView() {
		print.out("============================");
		// Cleared first so that the reload after a collection change does not append a second copy
		// of every review.
		layout_review.removeAllViews();
		for (int i = 0; i < course.getList_reView().size(); i++) {
			print.out("getList_reView == " + course.getList_reView().size());
			// Set inside the loop, so the no-review placeholder is hidden only when the list has
			// at least one entry.
			layout_not_review.setVisibility(View.GONE);
			print.out("第" + i + "条,共" + course.getList_reView().size() + "条");
			new View(CourseDetailActivity.this);
			layout_review_more.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(CourseDetailActivity.this).inflate(
					R.layout.item_review, null);
			ImageView iv = (ImageView) view.findViewById(R.id.item_review_img);
			TextView tv_name = (TextView) view
					.findViewById(R.id.item_review_name);
			TextView tv_content = (TextView) view
					.findViewById(R.id.item_review_content);
			TextView tv_time = (TextView) view
					.findViewById(R.id.item_review_time);
			// These locals shadow the header star fields, so each review's stars are drawn in its
			// own inflated row and not in the course header.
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

			urls = Config.HTTP_GetImgUrl + "/"
					+ course.getList_reView().get(i).getUrlcode().toString();

			String Scores_reView = course.getList_reView().get(i).getScore()
					.toString();// 获取评分
			print.out("Scores_reView==" + Scores_reView);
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
			print.out("第" + i + "条昵称为:"
					+ course.getList_reView().get(i).getNickname());
			print.out("第" + i + "条内容为:"
					+ course.getList_reView().get(i).getContent());
			print.out("第" + i + "条创建时间为:"
					+ course.getList_reView().get(i).getCreattime());
			tv_name.setText(course.getList_reView().get(i).getNickname());
			tv_content.setText(course.getList_reView().get(i).getContent());
			tv_time.setText(course.getList_reView().get(i).getCreattime());
			layout_review.addView(view);
		}
	}

	/**
	 * Binds every view from activity_coursedetail and attaches the click listeners. It must run
	 * before any handler code touches the fields.
	 */
	private void initCouresDetail() {
		couresdetail_layout = (LinearLayout) findViewById(R.id.couresdetail_layout);
		iv_fenxiang = (ImageView) findViewById(R.id.couresdetail_iv_fenxiang);
		iv_userimg = (ImageView) findViewById(R.id.couresdetail_iv_userimg);
		iv_call = (ImageView) findViewById(R.id.couresdetail_iv_call);
		tv_cname = (TextView) findViewById(R.id.couresdetail_tv_cname);
		tv_c_num = (TextView) findViewById(R.id.couresdetail_tv_c_num);
		tv_teachername = (TextView) findViewById(R.id.couresdetail_tv_teachername);
		tv_price = (TextView) findViewById(R.id.couresdetail_tv_price);
		tv_peoplenum = (TextView) findViewById(R.id.couresdetail_tv_peoplenum);
		tv_score = (TextView) findViewById(R.id.couresdetail_course_score);
		tv_creattime = (TextView) findViewById(R.id.couresdetail_course_creattime);
		tv_address = (TextView) findViewById(R.id.couresdetail_course_address);
		tv_starttime = (TextView) findViewById(R.id.couresdetail_course_starttime);
		tv_teaching_way = (TextView) findViewById(R.id.couresdetail_course_teachingway);
		tv_deadline = (TextView) findViewById(R.id.couresdetail_course_deadline);
		tv_telphone = (TextView) findViewById(R.id.couresdetail_course_telphone);
		tv_summary = (TextView) findViewById(R.id.couresdetail_course_summary);
		tv_orgname = (TextView) findViewById(R.id.couresdetail_course_orgname);
		iv_star1 = (ImageView) findViewById(R.id.couresdetail_course_star1);
		iv_star2 = (ImageView) findViewById(R.id.couresdetail_course_star2);
		iv_star3 = (ImageView) findViewById(R.id.couresdetail_course_star3);
		iv_star4 = (ImageView) findViewById(R.id.couresdetail_course_star4);
		iv_star5 = (ImageView) findViewById(R.id.couresdetail_course_star5);
		iv_orgame = (ImageView) findViewById(R.id.couresdetail_iv_orgame);
		btn_wanto = (Button) findViewById(R.id.couresdetail_btn_wanto);
		layout_star = (LinearLayout) findViewById(R.id.couresdetail_layout_star);
		layout_review_more = (LinearLayout) findViewById(R.id.couresdetail_layout_review_more);
		layout_review = (LinearLayout) findViewById(R.id.couresdetail_layout_review);
		layout_not_review = (LinearLayout) findViewById(R.id.couresdetail_layout_not_review);
		layout_back = (LinearLayout) findViewById(R.id.couresdetail_layout_back);
		layout_collection = (LinearLayout) findViewById(R.id.couresdetail_layout_collection);
		layout_orgname = (LinearLayout) findViewById(R.id.couresdetail_layout_orgname);
		iv_collection = (ImageView) findViewById(R.id.couresdetail_iv_collection);
		layout_back.setOnClickListener(ocl_back);// 返回
		iv_call.setOnClickListener(ocl_call);// 打电话
		layout_collection.setOnClickListener(ocl_collection);// 收藏按钮监听器
		layout_review_more.setOnClickListener(ocl_review_more);// 查看所有评论
		iv_fenxiang.setOnClickListener(ocl_fenxiang);// 分享按钮监听器
		// Only a logged-in user's type is checked here. onResume checks it again on every return,
		// including right after a login started from this screen.
		if (Config.checkLogin) {
			CheckLoginType(Config.user.getLogintype());// 判断用户类型
		}
		btn_wanto.setOnClickListener(ocl_wanto);// 想学课程按钮监听器
	}

	/**
	 * Reads Config.user's login type directly. "0" shows the collection control, "1" hides it with
	 * INVISIBLE (which keeps its space in the layout), and any other value leaves its visibility
	 * as it is. Config.user must be non-null.
	 */
	private void CheckLoginType(String type) {
		if (Config.user.getLogintype().equals("0")) {
			layout_collection.setVisibility(View.VISIBLE);// 显示收藏按钮
		} else if (Config.user.getLogintype().equals("1")) {
			layout_collection.setVisibility(View.INVISIBLE);// 隐藏收藏按钮
		}
	}

	/**
	 * 查看所有评论监听器
	 */
	View.OnClickListener ocl_review_more = new View.OnClickListener() {
		public void onClick(View v) {
			Intent it = new Intent(CourseDetailActivity.this,
					CommentActivity.class);
			Bundle b = new Bundle();
			// The comment list is keyed by the course creator, so it shows that teacher's reviews
			// and not only this course's.
			b.putString("teacherusername", course.getCreator());
			it.putExtras(b);
			startActivity(it);
		}
	};

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("CourseDetailActivity");
		MobclickAgent.onResume(this);// 统计时长
		// Runs whether or not the user is logged in, so Config.user must exist even when logged
		// out.
		CheckLoginType(Config.user.getLogintype());// 判断用户类型
		super.onResume();
	}

	/**
	 * 收藏按钮监听器
	 */
	View.OnClickListener ocl_collection = new View.OnClickListener() {

		// Sends the user to login when not logged in. Otherwise the collected flag chooses the
		// request: "0" collects and "1" cancels. Any other value, such as a detail that has not
		// loaded yet, does nothing.
		public void onClick(View v) {
			if (Config.checkLogin) {// 登陆以后
				if (course.getCollected().equals("0")) {// 未收藏
					// 执行发送收藏事件
					SendCollection();
				} else if (course.getCollected().equals("1")) {// 已收藏
					// 执行取消收藏事件
					SendCancelCollection();// 发送取消收藏
				} else {
					print.out("收藏按钮不做任何操作！");
				}
			} else {
				Intent it = new Intent(CourseDetailActivity.this,
						LoginActivity.class);
				startActivity(it);
			}
		}
	};

	/**
	 * 发送收藏事件
	 */
	private void SendCollection() {
		// The loading dialog is shown on the main thread before the worker starts. The worker
		// reports 211001 on success and 211000 on failure. 211000 has no case in the handler, so
		// on failure only the handler's trailing dismiss runs.
		loading = new Loading(CourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				CollectionServer cserver = new CollectionServer();
				boolean b = cserver.CollectionCourse(Couresid,
						course.getCoursename());
				if (b) {
					mCouresDetailHandler.sendEmptyMessage(211001);
				} else {
					mCouresDetailHandler.sendEmptyMessage(211000);
				}
			}
		}).start();
	}

	/**
	 * 发送取消收藏事件
	 */
	protected void SendCancelCollection() {
		// Same pattern as SendCollection: 211003 on success, 211002 on failure. 211002 is
		// unhandled apart from the trailing dismiss.
		loading = new Loading(CourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在取消收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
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

	/*
	 * 拨打联系人监听器
	 */
	View.OnClickListener ocl_call = new View.OnClickListener() {

		// ACTION_CALL dials at once without a confirmation screen, so the platform requires the
		// CALL_PHONE permission. The number comes from the TextView, so before the detail loads it
		// is whatever text that view holds.
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + tv_telphone.getText().toString()));
			startActivity(intent);
		}
	};

	/*
	 * 返回按钮监听器
	 */
	View.OnClickListener ocl_back = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/*
	 * 想学按钮监听器
	 */
	View.OnClickListener ocl_wanto = new View.OnClickListener() {
		// Users who are not logged in are sent to login. Logged-in users get a total price
		// computed from the loaded course, and the order is sent with the owner number from the
		// "coid" extra as its type.
		public void onClick(View v) {
			if (Config.checkLogin) {// 已经登陆
				// 确定想学按钮
				// 发送订单
				double price = 0.00;// 总课时的价格
				// Total = unit price × class count, e.g. price "80" and classes "10" give 800.0,
				// sent as "800.0". With no class count the unit price alone is sent, and with no
				// price the total stays 0.0. The class count must be non-null, and both strings must
				// parse as numbers.
				if (course.getClasses().toString().length() > 0) {// 传进来的有课时
					if (course.getPrice() != null && course.getPrice().toString().length() > 0) {
						double price_double = Double.valueOf(course.getPrice()
								.toString());
						double classes_double = Double.valueOf(course
								.getClasses().toString());
						price = Arith.mul(price_double, classes_double);
					}
				} else if (course.getClasses().toString().length() <= 0) {// 没有课时
					if (course.getPrice() != null && course.getPrice().toString().length() > 0) {
						double price_double = Double.valueOf(course.getPrice()
								.toString());
						price = price_double;
					}
				}
				print.out("课时为:" + course.getClasses().toString());
				print.out("单价为:" + course.getPrice());
				print.out("总价为:" + String.valueOf(price));
				SendOrder(Config.user.getUserName(), course.getCreator(),
						Couresid, course.getCoursename(), String.valueOf(price),
						code);
			} else {// 未登陆
				Intent it = new Intent(CourseDetailActivity.this,
						LoginActivity.class);
				startActivity(it);
			}
		}
	};

	/**
	 * 发送订单
	 * 
	 * @param username
	 *            用户名
	 * @param publisher
	 *            发布者
	 * @param courseid
	 *            课程Id
	 * @param coursename
	 *            课程名
	 * @param price
	 *            课程价格
	 * @param type
	 *            课程所有者编号
	 */
	private void SendOrder(String username, String publisher,
			String courseid, String coursename, String price, String type) {
		// Closes any dialog still open, such as a collection result, before the order's loading
		// dialog replaces the field.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(CourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new SendOrderRunnable(username, publisher, courseid,
				coursename, price, type)).start();
	}

	/**
	 * Carries the order values to the worker thread. It copies them at construction, so run uses
	 * the values from the moment of the click.
	 */
	class SendOrderRunnable implements Runnable {

		String username = "";// 用户名
		String publisher = "";// 发布者
		String courseid = "";// 课程Id
		String coursename = "";// 课程名
		String price = "";// 课程价格
		String type = "";// 课程所有者编号

		public SendOrderRunnable(String username, String publisher,
				String courseid, String coursename, String price,
				String type) {
			this.username = username;
			this.publisher = publisher;
			this.courseid = courseid;
			this.coursename = coursename;
			this.price = price;
			this.type = type;
		}

		@Override
		public void run() {
			// Replaces the shared server field from this worker thread. The detail loader also
			// assigns that field.
			server = new CourseServer();
			seord = server.SendCouresOrder(username, publisher,
					courseid, coursename, price, type);
			// A code other than 0, 1 or 2, such as a failed request, is reported as a failure. A
			// null seord or code throws on this worker thread.
			if (seord.getCode().equals("0")) {
				print.out("提交课程订单成功!");
				mCouresDetailHandler.sendEmptyMessage(211100);
			} else if (seord.getCode().equals("1")) {
				mCouresDetailHandler.sendEmptyMessage(211101);
			} else if (seord.getCode().equals("2")) {
				mCouresDetailHandler.sendEmptyMessage(211102);
			} else {
				mCouresDetailHandler.sendEmptyMessage(211101);
			}
		}
	}

	/**
	 * Opens the order detail screen for the new order with status "1". It passes the ids from
	 * seord and the user's initial and current user types. seord.getType() must parse as an int.
	 * finish() removes this screen, so going back does not return to the course.
	 */
	private void showDialogSuccess() {
		Intent it = new Intent(CourseDetailActivity.this,
				OrderDetailCourseActivity.class);
		Bundle b = new Bundle();
		b.putString("status", "1");
		b.putString("orderid", seord.getNeedorderid().toString());
		b.putString("ordertypeid", seord.getNeedid().toString());
		print.out("seord.getType()==" + seord.getType());
		b.putInt("type", Integer.valueOf(seord.getType()));
		b.putInt("initial_usertype", Config.user.getIusertype());
		b.putInt("now_usertype", Config.user.getNusertype());
		it.putExtras(b);
		startActivity(it);
		finish();
	}

	/**
	 * Shows a modal alert with no cancel-on-outside or back dismissal. Only the OK button closes
	 * it.
	 */
	private void showDialogFailure(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CourseDetailActivity.this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Created on the main thread together with the activity, so the no-argument Handler is bound
	 * to the main looper and every case may touch views. Worker codes: 210000/210001 are detail
	 * load failed/succeeded, 211001/211003 are collect/uncollect succeeded, and
	 * 211100/211101/211102 are order placed/failed/already enrolled.
	 */
	Handler mCouresDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 210000:// 获取数据失败
				print.out("获取数据失败失败失败？");
				break;
			case 210001:// 获取数据成功
				print.out("获取数据成功！");
				SetCouresDetail();// 显示课程详情
				break;
			case 211001:// 收藏成功
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_s));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// This result dialog stays up until the user closes it; the reload below replaces
				// the field with a new loading dialog.
				dialog = loading.createBackValueDialog("收藏成功");
				dialog.show();
				// The flag is flipped locally as well, so a tap before the reload returns sends
				// the cancel request.
				course.setCollected("1");

				// Reloading replaces dialog with a new loading dialog. The dismiss after the
				// switch then acts on that loading dialog, while the result dialog created above
				// keeps no field reference.
				GetCouresDetail();
				break;
			case 211003:// 取消收藏成功
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_n));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = loading.createBackValueDialog("已取消收藏");
				dialog.show();
				course.setCollected("0");
				GetCouresDetail();
				break;
			case 211100:// 提交成功
				showDialogSuccess();
				break;
			case 211101:// 提交失败
				showDialogFailure("提交失败!");
				break;
			case 211102:// 已经报名
				showDialogFailure("该课程已报名成功!");
				break;
			}
			// Runs after every case, including unhandled codes. It closes whatever dialog the
			// field holds when the case finishes.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * 获取课程详情
	 */
	private void GetCouresDetail() {
		// Starts a detail load: it shows a loading dialog, then a worker replaces course with the
		// server's result for the current user, this course id and Config.Topcount. A code of "0"
		// sends 210001 and any other code sends 210000. A null course or code throws on the
		// worker.
		loading = new Loading(CourseDetailActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				server = new CourseServer();
				course = server.GetCouresDetailDefault(Config.user.getUserName(),
						Couresid, Config.Topcount);
				if (course.getCode().equals("0")) {
					mCouresDetailHandler.sendEmptyMessage(210001);
				} else {
					mCouresDetailHandler.sendEmptyMessage(210000);
				}
			}
		}).start();
	}

	/**
	 * 显示图片
	 * 
	 * @param url
	 * @param iv
	 */
	private void showImg(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:// 下载错误
							break;
						case DECODING_ERROR:// 图片无法显示
							break;
						case NETWORK_DENIED:// 网络有问题，无法下载
							break;
						case OUT_OF_MEMORY:// 图片太大无法显示
							message = "内存不足";
							// Asks the VM to collect garbage after an out-of-memory failure before
							// the toast is shown.
							System.gc();
							Toast.makeText(CourseDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						case UNKNOWN:// 未知的错误
							message = "Unknown error";
							Toast.makeText(CourseDetailActivity.this, message,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/*******************************************************
	 * 微信分享开始
	 *******************************************************/
	private IWXAPI api;

	/**
	 * Creates the WeChat client and registers the app id with it. Both steps must run before
	 * sendReq is called.
	 */
	private void initWeixin() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/*******************************************************
	 * 微信分享结束
	 *******************************************************/

	/*******************************************************
	 * QQ分享开始
	 *******************************************************/
	private static Tencent mTencent;
	
	private void initTencent() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page and session timing that onResume opened.
		MobclickAgent.onPageEnd("CourseDetailActivity");
		MobclickAgent.onPause(this);// 统计时长
	}
	
	/**
	 * Builds the share sheet once, with four targets: WeChat chat, WeChat moments, QQ and QZone.
	 * Each target sends its request and then closes the sheet and clears the animation that
	 * ocl_fenxiang started.
	 */
	public void initShare(){

		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.pop_share, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.share_layout);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the outside-touch and focusable settings can
		// dismiss the popup when the user taps outside it or presses back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.share_layout);
		LinearLayout layout_weixin = (LinearLayout) view.findViewById(R.id.share_layout_weixin);
		LinearLayout layout_moments = (LinearLayout) view.findViewById(R.id.share_layout_moments);
		LinearLayout layout_qq = (LinearLayout) view.findViewById(R.id.share_layout_qq);
		LinearLayout layout_qzone = (LinearLayout) view.findViewById(R.id.share_layout_qzone);
		
		// Tapping the sheet's root layout outside any target closes it. This looks up the same id
		// as ll_popup, so it is the same view.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		
		// 微信分享
		layout_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a web page link to a WeChat chat. Title and description come from the
				// loaded course and must be non-null, and the launcher icon is the thumbnail.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.courses.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = course.getCoursename().toString();
				msg.description = course.getSummary()
						.toString();

				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "webpage" followed by the current millisecond count, so
				// each request gets a distinct id.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 朋友圈分享
		layout_moments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same message as the chat share, but the Timeline scene posts it to WeChat
				// moments.
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www.courses.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = course.getCoursename().toString();
				msg.description = course.getSummary()
						.toString();
				
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// QQ分享
		layout_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// urls is the last review's avatar URL set by ShowReView. It is empty if no review
				// has ever been shown.
				print.out("分享QQ地址为:" + urls);
				print.newOut(urls);
				Bundle bundle = new Bundle();
				// QQshareType keeps its initial value of 1 because nothing in this class changes
				// it. The title, target URL and summary are therefore always added, and the image
				// goes under "imageUrl".
				if (QQshareType != 5) {
					bundle.putString("title", course.getCoursename().toString());// 标题
					bundle.putString("targetUrl", "http://www.courses.example/");// 内容地址
					bundle.putString("summary", course.getSummary()
							.toString());// 描述
				}
				if (QQshareType == 5) {
					bundle.putString("imageLocalUrl",
							"http://www.courses.example/");// 本地图片地址
				} else {
					bundle.putString("imageUrl",
							"http://www.courses.example/");// 网络图片地址
				}

				// Written after the branch above under the same key, so the key ends up holding
				// urls and not the fixed address.
				bundle.putString(
						QQshareType == 5 ? "imageLocalUrl"
								: "imageUrl", urls);// 图片地址
				bundle.putString("appName", getResources()
						.getString(R.string.app_name).toString());// 分享的应用名
				bundle.putInt("req_type", QQshareType);// 分享的类型
				bundle.putInt("cflag", mExtarFlag);// 分享额外选项
				// Bit 1 and bit 2 of mExtarFlag choose a hint toast. The flag stays 0 in this
				// class, so neither toast is shown.
				if ((mExtarFlag & 1) != 0) {
					ToastUtil.show(CourseDetailActivity.this,
							"在好友选择列表会自动打开分享到qzone的弹窗~~~");
				} else if ((mExtarFlag & 2) != 0) {
					ToastUtil.show(CourseDetailActivity.this,
							"在好友选择列表隐藏了qzone分享选项~~~");
				}
				doShareToQQ(bundle);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// QQ空间分享
		layout_qzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("分享QQ空间地址为:" + urls);
				print.out("分享QQ空间地址为:" + urls);
				final Bundle params = new Bundle();
				// The QZone request uses cflag 1 and an empty image list. Title and summary must
				// be non-null, as for the other shares.
				params.putInt("req_type", QZONEshareType);
				params.putInt("cflag", 1);
				params.putString("title", course
						.getCoursename().toString());
				params.putString("summary", course
						.getSummary().toString());
				params.putString("targetUrl",
						"http://www.courses.example/");
				ArrayList<String> imageUrls = new ArrayList<String>();
				params.putStringArrayList("imageUrl", imageUrls);
				doShareToQzone(params);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	
	/**
	 * 分享回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the returned result to the SDK so it can deliver the outcome of a QQ or QZone
		// share to qqShareListener or qZoneShareListener.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	private String type = "";
	private int QQshareType = 1;
	private int QZONEshareType = 1;

	private void doShareToQQ(final Bundle params) {
		// QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// mTencent is checked because it is static and createInstance could have left it
				// null.
				if (null != mTencent) {
					mTencent.shareToQQ(CourseDetailActivity.this, params,
							qqShareListener);
				}
			}
		});
	}

	private void doShareToQzone(final Bundle params) {
		// QZone分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				// QZone分享
				if (null != mTencent) {
					mTencent.shareToQzone(CourseDetailActivity.this, params,
							qZoneShareListener);
				}
			}
		});
	}

	/**
	 * Bit flags forwarded as the QQ "cflag" option. Bits 1 and 2 also pick the hint toasts in the
	 * QQ share.
	 */
	private int mExtarFlag = 0x00;
	private Bitmap bitmap = null;
	/**
	 * Holds the avatar URL of the last review row built. It is read by the QQ and QZone share
	 * handlers.
	 */
	private String urls = "";

	/**
	 * Receives the result of a QQ share. Each callback only writes a log line.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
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
	 * Receives the result of a QZone share. All three callbacks are empty, so the share result is
	 * not acted on.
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

	/**
	 * A null prefix gives the bare millisecond count. Otherwise the prefix comes before it, for
	 * example "webpage" plus the count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 点击分享课程事件
	 */
	View.OnClickListener ocl_fenxiang = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts the slide-in animation on the sheet's content, then shows the popup at the
			// bottom of the page's root layout.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					CourseDetailActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(couresdetail_layout, Gravity.BOTTOM, 0, 0);
		}
	};

}
