/*
 * Shows one teacher's profile, loaded by the id passed in as the "tid" extra. From it the user can
 * collect or uncollect the teacher, phone them, open more comments and share the page to WeChat or
 * QQ. Network calls run on plain background threads and report back by posting integer codes to
 * mTeacherDetailHandler, which updates the views on the main thread. A successful fetch calls
 * SetteacherDetail, which fills the text fields and star rows and then calls ShowReView for the
 * comment list. A successful collect or uncollect starts a fresh fetch, and the shared teacher
 * field, which always holds the latest fetch, is read by every click and share handler.
 */
package com.sytavan.anio2o;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.sytavan.entity.Teacher;
import com.sytavan.server.CollectionServer;
import com.sytavan.server.TeacherServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;
import com.sytavan.util.WeixinUtil;

import java.util.ArrayList;

/**
 * 功能:老师详情
 */
public class TeacherDetailActivity extends Activity {

	/**
	 * Created and registered in initWeixin; only the two WeChat share buttons use it.
	 */
	private IWXAPI api;// 微信api
	/**
	 * Root layout of the screen; the share popup is shown against its bottom edge.
	 */
	LinearLayout teacherdetail_layout;//
	ImageView iv_fenxiang;// 分享
	ImageView iv_collection;// 收藏
	TextView tv_tname;// 老师名字
	TextView tv_score;// 老师评分
	TextView tv_c_num;// 关注人数
	ImageView iv_call;// 拨打电话
	ImageView iv_pictures;//
	TextView tv_edu_verification;//
	TextView tv_authetication;//
	TextView tv_peoplenum;// 报名人数
	TextView tv_creattime;// 注册时间
	TextView tv_sex;// 性别
	TextView tv_age;// 年龄
	TextView tv_nationality;// 国籍
	TextView tv_nation;// 民族
	TextView tv_telphone;// 联系电话
	TextView tv_professional;// 所教科目
	TextView tv_pid;// 身份证号
	TextView tv_eduname;// 所在教育机构
	TextView tv_edubgd;// 最高学历
	TextView tv_teachage;// 教龄
	TextView tv_area;// 所在地区
	TextView tv_summary;// 简介
	ImageView iv_star1;// 星星1
	ImageView iv_star2;// 星星2
	ImageView iv_star3;// 星星3
	ImageView iv_star4;// 星星4
	ImageView iv_star5;// 星星5
	LinearLayout layout_not_review;// 暂无评论
	LinearLayout layout_review_more;// 更多评论
	LinearLayout layout_review;//
	LinearLayout layout_star;
	LinearLayout layout_back;
	LinearLayout layout_collection;

	private Dialog dialog = null;
	private Loading load = null;

	/**
	 * Filled from the "tid" intent extra in onCreate and sent with every fetch, collect and
	 * uncollect request.
	 */
	String teacherid = "";
	TeacherServer server = null;// 服务
	/**
	 * Replaced as a whole by each fetch in GetTeacherDetail. It starts as an empty Teacher, so the
	 * listeners have an object to read before the first result arrives.
	 */
	Teacher teacher = new Teacher();

	/**
	 * Share popup built once in initShare; ll_popup is its inner panel, which the open animation
	 * runs on.
	 */
	private PopupWindow pop = null;
	private LinearLayout ll_popup = null;

	/**
	 * Sent to QQ as "req_type". The value 5 makes the QQ friend share send only a local image
	 * path, without title, link or summary.
	 */
	private int QQshareType = 1;
	/**
	 * Sent to QQ Zone as "req_type"; the value 6 leaves "targetUrl" out of the request.
	 */
	private int QZONEshareType = 1;
	/**
	 * Bit flags passed to QQ as "cflag". Bit 1 and bit 2 each show a hint toast before sharing; at
	 * 0x00 neither toast appears.
	 */
	private int mExtarFlag = 0x00;
	/**
	 * Holds whichever image finished loading last in LoaderImage, which may be the teacher photo
	 * or any comment avatar.
	 */
	private Bitmap bitmap = null;
	/**
	 * Opens the full comment list, passing the teacher name under the key "teacherusername".
	 */
	OnClickListener ocl_review_more = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TeacherDetailActivity.this,
					CommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("teacherusername", teacher.getTeachername());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	/**
	 * Needs a logged-in user, otherwise it opens LoginActivity. The current iscollection flag
	 * picks the request: "0" sends a collect, "1" sends a cancel, and any other value does
	 * nothing.
	 */
	OnClickListener ocl_collection = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Config.checkLogin) {
				if (teacher.getIscollection().equals("0")) {
					SendCollection();
				} else if (teacher.getIscollection().equals("1")) {
					print.out("取消收藏");
					SendCancelCollection();
				} else {
					print.out("收藏按钮不做任何操作！");
				}
			} else {
				Intent intent = new Intent(TeacherDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	/**
	 * ACTION_CALL dials at once without the dialer asking first, so the app needs the CALL_PHONE
	 * permission. The number is read from the text shown in tv_telphone.
	 */
	OnClickListener ocl_call = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ tv_telphone.getText().toString()));
			startActivity(intent);

		}
	};
	OnClickListener ocl_back = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TeacherDetailActivity.this.finish();
		}
	};

	// 处理获取老师详情和收藏的结果
	Handler mTeacherDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// GetTeacherDetail posts 210003 or 210002, SendCollection posts 211001 or 211000, and
			// SendCancelCollection posts 211003 or 211002. A code with no case here only reaches
			// the trailing dismiss, which closes the loading dialog.
			switch (msg.what) {
			case 210002:
				print.out("获取数据失败失败失败？");
				break;
			case 210003:
				print.out("获取数据成功！");
				SetteacherDetail();// 设置老师详情
				break;
			// Collect succeeded, so the icon and the local flag switch at once and a refetch pulls
			// the new follower count. GetTeacherDetail reassigns dialog to its own loading dialog,
			// so the dismiss after the switch closes that dialog, while the "收藏成功" dialog stays
			// shown.
			case 211001:
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_s));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = load.createBackValueDialog("收藏成功");
				dialog.show();
				teacher.setIscollection("1");
				GetTeacherDetail();
				break;
			// Mirrors 211001 for an uncollect: empty icon, flag back to "0", then a refetch.
			case 211003:
				iv_collection.setImageDrawable(getResources().getDrawable(
						R.drawable.detail_collection_n));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = load.createBackValueDialog("已取消收藏");
				dialog.show();
				teacher.setIscollection("0");
				GetTeacherDetail();
				break;
			}
			// Runs after every code, so the dialog currently held in the field is closed whichever
			// request posted the message, failure codes included.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherdetail);
		// getExtras() must be non-null and must carry "tid" for the screen to know which teacher
		// to load.
		teacherid = getIntent().getExtras().getString("tid");

		// Views and listeners must be bound before GetTeacherDetail starts, because its handler
		// writes to those views. The popup, the WeChat API and the Tencent instance must all exist
		// before any share button can be tapped.
		initTeacherDetail();
		initShare();
		initWeixin();
		initTencent();
		GetTeacherDetail();
	}

	private void initWeixin() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	/**
	 * mtTencent is static, so each new instance of this screen replaces the Tencent object that
	 * every instance shares.
	 */
	private void initTencent() {
		mtTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
	}

	/**
	 * Called only from the 210003 case on the main thread, after teacher has been replaced by a
	 * successful fetch. Optional text fields fall back to "暂无" when null or empty. Sex shows "男"
	 * only for "1"; any other value shows "女".
	 */
	private void SetteacherDetail() {
		if (teacher.getIscollection().equals("0")) {
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_n));
		} else {// "1"收藏
			iv_collection.setImageDrawable(getResources().getDrawable(
					R.drawable.detail_collection_s));
		}
		// The teacher photo uses urlcode as the full address, unlike comment avatars, which
		// ShowReView prefixes with Config.HTTP_GetImgUrl.
		LoaderImage(teacher.getUrlcode().toString(), iv_pictures);
		tv_tname.setText(teacher.getName());// 老师名字

		// Both badges are checked again further down against "1", and that later pass decides. A
		// value other than "0" or "1" therefore ends up hidden.
		if (teacher.getTeducation().equals("0")) {// 是否验证学历
			tv_edu_verification.setVisibility(View.INVISIBLE);
		} else {
			tv_edu_verification.setVisibility(View.VISIBLE);
		}
		if (teacher.getTcard().equals("0")) {// 是否验证身份
			tv_authetication.setVisibility(View.INVISIBLE);
		} else {
			tv_authetication.setVisibility(View.VISIBLE);
		}

		// Overwritten further down by the single-digit "分" text.
		tv_score.setText(teacher.getScore());// 评分
		// For example, a stunum of 12 gives "12 人报名".
		tv_peoplenum.setText(new StringBuilder(String.valueOf(teacher
				.getStunum())).append(" 人报名").toString());// 人数
		// 性别
		if (teacher.getSex().equals("1")) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}
		// 年龄
		if (teacher.getAge() != null && !teacher.getAge().equals("")) {
			tv_age.setText(teacher.getAge());
		} else {
			tv_age.setText("暂无");
		}
		// 国籍
		if (teacher.getNationality() != null
				&& !teacher.getNationality().equals("")) {
			tv_nationality.setText(teacher.getNationality());
		} else {
			tv_nationality.setText("暂无");
		}
		// 民族
		if (teacher.getNation() != null && !teacher.getNation().equals("")) {
			tv_nation.setText(teacher.getNation());
		} else {
			tv_nation.setText("暂无");
		}
		// 电话
		if (teacher.getTel() != null && !teacher.getTel().equals("")) {
			tv_telphone.setText(teacher.getTel());
		} else {
			tv_telphone.setText("暂无");
		}
		// 所教科目
		if (teacher.getProfession() != null
				&& !teacher.getProfession().equals("")) {
			tv_professional.setText(teacher.getProfession());
		} else {
			tv_professional.setText("暂无");
		}
		// 身份证号
		if (teacher.getCard() != null && !teacher.getCard().equals("")) {
			tv_pid.setText(teacher.getCard());
		} else {
			tv_pid.setText("暂无");
		}
		if (teacher.getOrgname() != null && !teacher.getOrgname().equals("")) {
			tv_eduname.setText(teacher.getOrgname());// 所属教育机构
		} else {
			tv_eduname.setText("暂无");
		}
		if (teacher.getEducation() != null
				&& !teacher.getEducation().equals("")) {
			tv_edubgd.setText(teacher.getEducation());// 学历状态
		} else {
			tv_edubgd.setText("暂无");
		}
		if (teacher.getTeaching() != null && !teacher.getTeaching().equals("")) {
			tv_teachage.setText(teacher.getTeaching());// 教龄
		} else {
			tv_teachage.setText("暂无");
		}
		if (teacher.getArea() != null && !teacher.getArea().equals("")) {
			tv_area.setText(teacher.getArea());// 所在地区
		} else {
			tv_area.setText("暂无");
		}
		if (teacher.getResume() != null && !teacher.getResume().equals("")) {
			tv_summary.setText(teacher.getResume());// 简介
		} else {
			tv_summary.setText("暂无");
		}
		tv_c_num.setText(new StringBuilder(String.valueOf(teacher
				.getCollectedcounts())).append(" 人关注").toString());// 被关注数
		// 是否验证学历
		if (teacher.getTeducation().toString().equals("1")) {
			tv_edu_verification.setVisibility(View.VISIBLE);
		} else {
			tv_edu_verification.setVisibility(View.INVISIBLE);
		}
		// 是否验证身份
		if (teacher.getTcard().toString().equals("1")) {
			tv_authetication.setVisibility(View.VISIBLE);
		} else {
			tv_authetication.setVisibility(View.INVISIBLE);
		}
		// 评分星星显示（取评分的第一位）
		String Score = teacher.getScore().toString();
		// Only the first character is kept and parsed, so "4.5" becomes "4", shows "4分" and lights
		// four stars. That character must be a digit for Integer.valueOf to accept it. A digit
		// above 5 falls to default, which leaves all stars empty.
		if (Score.length() > 0) {
			Score = Score.substring(0, 1);
		}
		tv_score.setText(new StringBuilder(String.valueOf(Score)).append("分")
				.toString());
		if (Score.length() > 0) {
			switch (Integer.valueOf(Score)) {// 老师评分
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
			// An empty score string shows "0.0分" and five empty stars.
			tv_score.setText("0.0分");
			iv_star1.setImageResource(R.drawable.star_empty);
			iv_star2.setImageResource(R.drawable.star_empty);
			iv_star3.setImageResource(R.drawable.star_empty);
			iv_star4.setImageResource(R.drawable.star_empty);
			iv_star5.setImageResource(R.drawable.star_empty);
		}

		// 先隐藏"更多评论"，有评论时由ShowReView显示
		layout_review_more.setVisibility(View.GONE);
		// Draws the list after the hide above, so "更多评论" is visible only when at least one comment
		// exists.
		ShowReView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TeacherDetailActivity"); // 保持与onResume的参数一致
		MobclickAgent.onPause(this);
	}

	// 显示评论信息
	@SuppressLint("InflateParams")
	private void ShowReView() {
		// Each review hides the "no reviews" placeholder, so the placeholder stays only when the
		// list is empty. layout_review is cleared first, since a collection toggle reloads the
		// detail and calls this again.
		layout_review.removeAllViews();
		// Each pass inflates item_review, fills it from the i-th comment and appends it to
		// layout_review in list order.
		for (int i = 0; i < teacher.getList_reView().size(); i++) {
			layout_not_review.setVisibility(View.GONE);
			View view = new View(this);
			layout_review_more.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.item_review, null);
			ImageView iv = (ImageView) view.findViewById(R.id.item_review_img);
			TextView tv_name = (TextView) view
					.findViewById(R.id.item_review_name);
			TextView tv_content = (TextView) view
					.findViewById(R.id.item_review_content);
			TextView tv_time = (TextView) view
					.findViewById(R.id.item_review_time);
			// 星星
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

			// Avatar codes are joined to Config.HTTP_GetImgUrl with a slash to form the image
			// address.
			String urls = Config.HTTP_GetImgUrl + "/"
					+ teacher.getList_reView().get(i).getUrlcode().toString();
			String Scores_reView = teacher.getList_reView().get(i).getScore()
					.toString();
			print.out("Scores_reView==" + Scores_reView);
			// 等级（星星）
			if (Scores_reView.length() > 0) {
				// Same first-character rule as the teacher score: "3" or "3.8" gives three stars,
				// and an empty score gives five empty ones.
				switch (Integer
						.valueOf(Scores_reView.substring(0, 1).toString())) {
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

			LoaderImage(urls, iv);
			tv_name.setText(teacher.getList_reView().get(i).getNickname());
			tv_content.setText(teacher.getList_reView().get(i).getContent());
			tv_time.setText(teacher.getList_reView().get(i).getCreattime());
			layout_review.addView(view);
		}

	}

	/**
	 * Binds every view by id and wires the click listeners. If a user is already logged in, the
	 * collect button's visibility is set from the login type.
	 */
	private void initTeacherDetail() { // 初始化老师详情
		teacherdetail_layout = (LinearLayout) findViewById(R.id.teacherdetail_layout);
		iv_fenxiang = (ImageView) findViewById(R.id.teacherdetail_iv_fenxiang);
		iv_collection = (ImageView) findViewById(R.id.teacherdetail_iv_collection);
		tv_tname = (TextView) findViewById(R.id.teacherdetail_tv_tname);
		tv_score = (TextView) findViewById(R.id.teacherdetail_teacher_score);
		tv_c_num = (TextView) findViewById(R.id.teacherdetail_tv_c_num);
		iv_call = (ImageView) findViewById(R.id.teacherdetail_iv_call);
		iv_pictures = (ImageView) findViewById(R.id.couresdetail_pictures);
		tv_edu_verification = (TextView) findViewById(R.id.teacherdetail_edu_verification);
		tv_authetication = (TextView) findViewById(R.id.teacherdetail_authetication);
		tv_peoplenum = (TextView) findViewById(R.id.teacherdetail_tv_peoplenum);
		tv_creattime = (TextView) findViewById(R.id.teacherdetail_tv_creattime);
		tv_sex = (TextView) findViewById(R.id.teacherdetail_tv_sex);
		tv_age = (TextView) findViewById(R.id.teacherdetail_tv_age);
		tv_nationality = (TextView) findViewById(R.id.teacherdetail_tv_nationality);
		tv_nation = (TextView) findViewById(R.id.teacherdetail_tv_nation);
		tv_telphone = (TextView) findViewById(R.id.teacherdetail_tv_telphone);
		tv_professional = (TextView) findViewById(R.id.teacherdetail_tv_professional);
		tv_pid = (TextView) findViewById(R.id.teacherdetail_tv_pid);
		tv_eduname = (TextView) findViewById(R.id.teacherdetail_tv_eduname);
		tv_edubgd = (TextView) findViewById(R.id.teacherdetail_tv_edubgd);
		tv_teachage = (TextView) findViewById(R.id.teacherdetail_tv_teachage);
		tv_area = (TextView) findViewById(R.id.teacherdetail_tv_area);
		tv_summary = (TextView) findViewById(R.id.teacherdetail_tv_summary);

		iv_star1 = (ImageView) findViewById(R.id.teacherdetail_teacher_star1);
		iv_star2 = (ImageView) findViewById(R.id.teacherdetail_teacher_star2);
		iv_star3 = (ImageView) findViewById(R.id.teacherdetail_teacher_star3);
		iv_star4 = (ImageView) findViewById(R.id.teacherdetail_teacher_star4);
		iv_star5 = (ImageView) findViewById(R.id.teacherdetail_teacher_star5);
		layout_not_review = (LinearLayout) findViewById(R.id.teacherdetail_layout_not_review);
		layout_review_more = (LinearLayout) findViewById(R.id.teacherdetail_layout_review_more);
		layout_review = (LinearLayout) findViewById(R.id.teacherdetail_layout_review);
		layout_star = (LinearLayout) findViewById(R.id.teacherdetail_layout_star);
		layout_back = (LinearLayout) findViewById(R.id.teacherdetail_layout_back);
		layout_collection = (LinearLayout) findViewById(R.id.teacherdetail_layout_collection);
		// 设置点击处理事件
		layout_back.setOnClickListener(ocl_back);// 返回
		iv_call.setOnClickListener(ocl_call);// 拨打电话
		layout_collection.setOnClickListener(ocl_collection);// 收藏 取消收藏
		layout_review_more.setOnClickListener(ocl_review_more);// 更多评论
		// ocl_fenxiang is declared near the end of the class, but field initializers run when the
		// activity is constructed, so the listener is set before onCreate gets here.
		iv_fenxiang.setOnClickListener(ocl_fenxiang);// 打开分享到图标

		if (Config.checkLogin) {
			CheckLoginType(Config.user.getLogintype());
		}
	}

	/**
	 * The decision reads Config.user's login type: "0" shows the collect button, "1" hides it, and
	 * any other value leaves it unchanged.
	 */
	private void CheckLoginType(String Logintype) {
		if (Config.user.getLogintype().equals("0")) {// 收藏
			layout_collection.setVisibility(View.VISIBLE);
		} else if (Config.user.getLogintype().equals("1")) {// 不能收藏
			layout_collection.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("TeacherDetailActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// Checked again on every resume, so coming back from LoginActivity applies the new user's
		// login type.
		CheckLoginType(Config.user.getLogintype());
		super.onResume();
	}

	private void SendCollection() {
		// Shows a loading dialog that cannot be cancelled, then calls CollectionServer off the
		// main thread with the teacher id and username.
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在收藏老师.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				CollectionServer cserver = new CollectionServer();
				boolean result = cserver.CollectionTeacher(teacherid,
						teacher.getUsername());
				// The outcome goes back to the main thread only through the handler, as 211001 on
				// success or 211000 on failure.
				if (result) {
					mTeacherDetailHandler.sendEmptyMessage(211001);
				} else {
					mTeacherDetailHandler.sendEmptyMessage(211000);
				}
			}
		}).start();

	}

	protected void SendCancelCollection() {
		// Same pattern as SendCollection, but sends only the teacher id and posts 211003 or
		// 211002.
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在取消收藏老师.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				CollectionServer cserver = new CollectionServer();
				boolean result = cserver.CancelCollectionTeacher(teacherid);
				if (result) {
					mTeacherDetailHandler.sendEmptyMessage(211003);
				} else {
					mTeacherDetailHandler.sendEmptyMessage(211002);
				}
			}
		}).start();
	}

	private void GetTeacherDetail() { // 获取老师详情
		// Shows a loading dialog that cannot be cancelled; the handler closes it when the result
		// code arrives.
		load = new Loading(this);
		dialog = load.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				server = new TeacherServer();
				// Sends the current user's name and Config.Topcount along with the id, and assigns
				// the result straight to teacher from the worker thread.
				teacher = server.GetTeacherDetailByDefault(teacherid,
						Config.user.getUserName(), Config.Topcount);
				// A code of "0" posts 210003, which renders the page; any other code posts 210002,
				// which only logs and closes the dialog.
				if (teacher.getCode().equals("0")) {
					mTeacherDetailHandler.sendEmptyMessage(210003);// 成功
				} else {
					mTeacherDetailHandler.sendEmptyMessage(210002);// 失败
				}
			}
		}).start();
	}

	private void LoaderImage(String url, ImageView iv_img) {

		// Loads asynchronously through the global Universal Image Loader instance, which must have
		// been configured with init before displayImage is called.
		ImageLoader.getInstance().displayImage(url, iv_img, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
				case OUT_OF_MEMORY:
					message = "内存不足";
					// Asks the VM to collect garbage after an out-of-memory failure, before
					// showing the toast.
					System.gc();
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				default:
					break;
				}
				// 只有内存不足和未知错误才提示
				if (message != null) {
					Toast.makeText(TeacherDetailActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Runs for every successful load, so the field is overwritten by each photo or
				// avatar in turn.
				bitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	@SuppressLint("InflateParams")
	public void initShare() {
		LinearLayout layout_weixin;// 微信好友
		LinearLayout layout_moments;// 朋友圈
		LinearLayout layout_qzone;// QQ空间
		LinearLayout layout_qq;// QQ好友
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.pop_share, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.share_layout);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置允许在外点击消失
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// 设置布局的View
		pop.setContentView(view);

		// share_layout is the same view that ll_popup already holds.
		LinearLayout parent = (LinearLayout) view
				.findViewById(R.id.share_layout);
		layout_weixin = (LinearLayout) view
				.findViewById(R.id.share_layout_weixin);
		layout_moments = (LinearLayout) view
				.findViewById(R.id.share_layout_moments);
		layout_qq = (LinearLayout) view.findViewById(R.id.share_layout_qq);
		layout_qzone = (LinearLayout) view
				.findViewById(R.id.share_layout_qzone);
		// Tapping the panel outside the four share buttons also closes the popup.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 微信分享
		layout_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and description come from the loaded teacher, and the app icon is
				// converted to bytes as thumbData. This request differs from the Moments one only
				// in its scene.
				WXWebpageObject webpage = new WXWebpageObject();// 初始化一个WXWebpageObject，填写url
				webpage.webpageUrl = "http://www.teacher-share.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);// 用 WXWebpageObject
																	// 对象初始化一个
																	// WXMediaMessage
																	// 对象
				msg.title = teacher.getName().toString();// 老师名字
				msg.description = teacher.getResume().toString();// 老师简介
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);// 应用图标作为缩略图
				msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);// 缩略图
				SendMessageToWX.Req req = new SendMessageToWX.Req();// 构造一个Req
				// A type prefix plus the current time gives each request its own transaction
				// string.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;// 发送到对话
				api.sendReq(req);// 发送给微信客户端
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// 微信朋友圈分享
		layout_moments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same message as the WeChat friend share; only the scene differs, set to Timeline
				// below.
				WXWebpageObject webpage = new WXWebpageObject();// 初始化一个WXWebpageObject，填写url
				webpage.webpageUrl = "http://www.teacher-share.example";
				WXMediaMessage msg = new WXMediaMessage(webpage);// 用 WXWebpageObject
																	// 对象初始化一个
																	// WXMediaMessage
																	// 对象
				msg.title = teacher.getName().toString();// 老师名字
				msg.description = teacher.getResume().toString();// 老师简介
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);// 应用图标作为缩略图
				msg.thumbData = WeixinUtil.bmpToByteArray(thumb, true);// 缩略图
				SendMessageToWX.Req req = new SendMessageToWX.Req();// 构造一个Req
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送到朋友圈
				api.sendReq(req);// 发送给微信客户端
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// QQ好友分享
		layout_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final Bundle bundle = new Bundle();
				// 类型5为纯图片分享，不带标题、链接和简介
				if (QQshareType != 5) {
					bundle.putString("title", teacher.getName().toString());
					bundle.putString("targetUrl", teacher.getUrlcode()
							.toString());
					bundle.putString("summary", teacher.getResume()
							.toString());
				}

				// With QQshareType at 1, title, targetUrl and summary are set, and the photo
				// address goes under "imageUrl". The put after this if/else writes the same key
				// and value again.
				if (QQshareType == 5) {
					bundle.putString("imageLocalUrl", teacher.getUrlcode()
							.toString());

				} else {
					bundle.putString("imageUrl", teacher.getUrlcode()
							.toString());
				}

				bundle.putString(QQshareType == 5 ? "imageLocalUrl"
						: "imageUrl", teacher.getUrlcode().toString());
				// "appName" comes from the app_name string resource, and "cflag" carries
				// mExtarFlag.
				bundle.putString("appName", getResources()
						.getString(R.string.app_name).toString());
				bundle.putInt("req_type", QQshareType);
				bundle.putInt("cflag", mExtarFlag);
				// With mExtarFlag at 0 neither branch runs, so no hint toast appears.
				if ((mExtarFlag & 1) != 0) {
					ToastUtil.show(TeacherDetailActivity.this,
							"在好友选择列表会自动打开分享到qzone的弹窗~~~");
				} else if ((mExtarFlag & 2) != 0) {
					ToastUtil.show(TeacherDetailActivity.this,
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
				// Name, resume and photo address go into params, with QZONEshareType as req_type.
				final Bundle params = new Bundle();
				params.putInt("req_type", QZONEshareType);
				params.putString("title", teacher.getName().toString());
				params.putString("summary", teacher.getResume().toString());
				if (QZONEshareType != 6) {
					params.putString("targetUrl", teacher.getUrlcode().toString());
				}

				ArrayList<String> imageUrls = new ArrayList<String>();
				// The "imageUrl" key is written twice, first as a string and then as a list. A
				// Bundle keeps only the latest put for a key, so the list is what is sent.
				params.putString("imageUrl", teacher.getUrlcode());
				params.putStringArrayList("imageUrl", imageUrls);

				doShareToQzone(params);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

	}

	/** 把返回结果交给QQ SDK处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The QQ SDK needs the activity result in order to report share outcomes to
		// qqShareListener or qZoneShareListener.
		if (mtTencent != null) {
			mtTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static Tencent mtTencent;// QQ实例变量
	/**
	 * Both listeners have empty bodies, so a share's success, cancel or error changes nothing on
	 * screen.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};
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

	private void doShareToQQ(final Bundle params) {
		// Posts the share to the QQ SDK's main-thread handler. The null check skips sharing if
		// mtTencent has not been created.
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				if (null != mtTencent) {
					mtTencent.shareToQQ(TeacherDetailActivity.this, params,
							qqShareListener);
				}
			}
		});
	}

	private void doShareToQzone(final Bundle params) {
		// Same as doShareToQQ but calls shareToQzone with the zone listener.
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				if (null != mtTencent) {
					mtTencent.shareToQzone(TeacherDetailActivity.this, params,
							qZoneShareListener);
				}
			}
		});
	}

	/**
	 * Appends the current time in milliseconds to the type. For example, "webpage" at 123 ms gives
	 * "webpage123", and a null type gives just "123".
	 */
	private String buildTransaction(final String type) {// 微信分享
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	OnClickListener ocl_fenxiang = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Starts the slide-in animation on the panel first, then shows the popup at the bottom
			// of the screen layout with no offset.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					TeacherDetailActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(teacherdetail_layout, Gravity.BOTTOM, 0, 0);

		}
	};

}
