package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytavan.config.Config;
import com.sytavan.server.LoginServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The areas joined as the app joins them, only through the screens from the home: a course
 * published, found, ordered, done and reviewed; a need published, taken, cancelled and taken
 * again, paid into the teacher's wallet. Only paying is done by the test, in the order row.
 */
public class FlowTest extends AppTest {
	static final String S = "13800000009", T = "13900000009";

	@Test
	public void aCourseIsPublishedFoundOrderedDoneAndReviewed() throws Exception {
		MainActivity main = home();
		click(main, R.id.menu_login_layout);
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.login_tv_register);
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.regist_et_phone, S);
		click(reg, R.id.regist_btn_validate);
		type(reg, R.id.regist_et_phone_validate, code(S));
		type(reg, R.id.regist_et_pwd, "pw123456");
		type(reg, R.id.regist_et_true_pwd, "pw123456");
		((CheckBox) reg.findViewById(R.id.regist_cb_ok)).setChecked(true);
		click(reg, R.id.regist_btn_ok);
		ok("注册成功!赠送积分:100");

		// the teacher, in 徐汇区 with an Alipay account, publishes a course, then moves to 北京 海淀区
		login(1, T);
		alipay(profile(main, 0, 1));
		click(main, R.id.menu_course_layout);
		MyCourseListActivity mine = next(main, MyCourseListActivity.class);
		loaded();
		click(mine, R.id.mycourse_list_iv_add);
		NewMyCourseActivity form = next(mine, NewMyCourseActivity.class);
		loaded();
		type(form, R.id.newcourse_et_coursename, "钢琴入门");
		pick(form, R.id.newcourse_layout_category, 2);
		pick(form, R.id.newcourse_layout_type, 0);
		type(form, R.id.newcourse_et_price, "200");
		type(form, R.id.newcourse_et_classes, "10");
		type(form, R.id.newcourse_et_address, "漕溪路1号");
		pick(form, R.id.newcourse_layout_starttime, 0);
		form.findViewById(R.id.newcourse_et_starttime).requestFocus();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pick(form, R.id.newcourse_layout_deadline, 1);
		click(form, R.id.newcourse_tv_send);
		ok("发布成功");
		profile(main, 1, 1);

		// the student finds it under 音乐 in the located city 上海, orders it and sees the order
		as(0, S);
		click(main, R.id.main_menu_layout_three);
		CTEListActivity cte = next(main, CTEListActivity.class);
		ListView lv = list(cte, R.id.coureslist_listview, 1);
		open(lv, 0);
		CourseDetailActivity d = next(cte, CourseDetailActivity.class);
		waitUntil(() -> text(d, R.id.couresdetail_tv_cname).equals("钢琴入门"));
		click(d, R.id.couresdetail_btn_wanto);
		waitUntil(d::isFinishing);
		OrderActivity orders = orders(main);
		open(list(orders, R.id.order_listview, 1), 0);
		OrderDetailCourseActivity od = detail(next(orders, OrderDetailCourseActivity.class));
		assertEquals("钢琴入门", text(od, R.id.ordetail_course_ordername_value));
		assertEquals("可用100积分抵￥1.0", text(od, R.id.ordetail_course_amount_point));

		// the teacher sees one learner on the course and the order
		as(1, T);
		click(main, R.id.menu_course_layout);
		mine = next(main, MyCourseListActivity.class);
		open(list(mine, R.id.mycourse_list_listview, 1), 0);
		MyCourseViewActivity view = next(mine, MyCourseViewActivity.class);
		waitUntil(() -> text(view, R.id.couresview_tv_cname).equals("钢琴入门"));
		assertEquals("报名人数:1", text(view, R.id.couresview_tv_peoplenum));
		list(orders(main), R.id.order_listview, 1);

		// paid; the student confirms it done and reviews it
		backend.db.table("order").get(0).put("paystatus", "3");
		as(0, S);
		orders = orders(main);
		open(list(orders, R.id.order_listview, 1), 0);
		od = detail(next(orders, OrderDetailCourseActivity.class));
		click(od, R.id.ordetail_course_btn_confim);
		ok(null);
		open(list(orders = orders(main), R.id.order_listview, 1), 0);
		od = detail(next(orders, OrderDetailCourseActivity.class));
		click(od, R.id.ordetail_course_tv_comment);
		SendCommentActivity c = next(od, SendCommentActivity.class);
		click(c, R.id.sendcomment_iv_star4);
		type(c, R.id.sendcomment_et_introduct, "老师讲得很清楚，孩子进步很快，非常感谢！");
		click(c, R.id.sendcomment_tv_send);
		ok(null);
		open(lv, 0);
		CourseDetailActivity again = next(cte, CourseDetailActivity.class);
		waitUntil(() -> text(again, R.id.couresdetail_course_score).equals("4.0分"));
		assertEquals(1, ((LinearLayout) again.findViewById(R.id.couresdetail_layout_review)).getChildCount());
	}

	@Test
	public void aNeedIsPublishedTakenCancelledTakenAgainAndPaidIntoTheWallet() throws Exception {
		MainActivity main = home();
		login(0, S);
		click(main, R.id.menu_release_layout);
		MyPublishersListActivity mine = next(main, MyPublishersListActivity.class);
		loaded();
		click(mine, R.id.mypublisgers_list_iv_add);
		NewMyNeedActivity form = next(mine, NewMyNeedActivity.class);
		loaded();
		publishNeed(form, "英语口语", 1);

		// the teacher finds it under 语言 and takes it; the student cancels, the teacher takes it again
		login(1, T);
		alipay(profile(main, 0, 1));
		for (int i = 0; i < 2; i++) {
			click(main, R.id.main_menu_layout_one);
			NeedListActivity needs = next(main, NeedListActivity.class);
			open(list(needs, R.id.needlist_listview, 1), 0);
			NeedDetailActivity d = next(needs, NeedDetailActivity.class);
			waitUntil(() -> text(d, R.id.nedetail_tv_theme).equals("英语口语"));
			click(d, R.id.nedetail_btn_wanto);
			ok("接单成功!");
			if (i == 0) {
				needOrders(main);
				as(0, S);
				OrderActivity orders = needOrders(main);
				open((ListView) orders.findViewById(R.id.order_listview), 0);
				OrderDetailNeedActivity od = detail(next(orders, OrderDetailNeedActivity.class));
				click(od, R.id.ordetail_need_tv_cancel);
				ok(null);
				ok(null);
				as(1, T);
			}
		}

		// paid: it shows in the teacher's wallet
		backend.db.table("order").get(0).put("paystatus", "3");
		click(main, R.id.menu_money_layout);
		MyWalletActivity wallet = next(main, MyWalletActivity.class);
		open(list(wallet, R.id.mywallet_listview, 1), 0);
		MyWalletDetailActivity w = next(wallet, MyWalletDetailActivity.class);
		waitUntil(() -> text(w, R.id.mywalletdetail_tv_ordername).equals("英语口语"));
		assertEquals("80", text(w, R.id.mywalletdetail_tv_amount));
	}

	/** The orders screen on its need orders, which hold one order. */
	private OrderActivity needOrders(MainActivity main) {
		OrderActivity orders = orders(main);
		loaded();
		click(orders, R.id.order_layout_orderneed);
		list(orders, R.id.order_listview, 1);
		return orders;
	}

	/** The teacher's profile saved from the home's user entry, in the city and area picked. */
	private TeacherInfoActivity profile(MainActivity main, int city, int area) {
		click(main, R.id.menu_user_layout);
		TeacherInfoActivity info = next(main, TeacherInfoActivity.class);
		loaded();
		type(info, R.id.teacherinfo_et_nikename, "李老师");
		type(info, R.id.teacherinfo_et_name, "李华");
		type(info, R.id.teacherinfo_et_profession, "钢琴");
		type(info, R.id.teacherinfo_et_teaching, "5");
		type(info, R.id.teacherinfo_et_card, "310101199001011234");
		for (int row : new int[] { R.id.teacherinfo_layout_sex, R.id.teacherinfo_layout_country,
				R.id.teacherinfo_layout_nation, R.id.teacherinfo_layout_education }) {
			pick(info, row, 0);
		}
		pick(info, R.id.teacherinfo_layout_city, city);
		pick(info, R.id.teacherinfo_layout_area, area);
		click(info, R.id.teacherinfo_tv_save);
		ok("保存成功");
		return info;
	}

	/** The Alipay account set from the teacher's profile. */
	private void alipay(TeacherInfoActivity info) {
		click(info, R.id.teacherinfo_layout_zfb);
		ModZfbActivity zfb = next(info, ModZfbActivity.class);
		click(zfb, R.id.modzfb_btn_validate);
		type(zfb, R.id.modzfb_et_validate, code(T));
		type(zfb, R.id.modzfb_et_nzfb, "pay@example.com");
		click(zfb, R.id.modzfb_btn_ok);
		ok("修改支付宝账号成功");
	}

	/** The SMS code the stand-in sent to the phone. */
	private String code(String phone) {
		waitUntil(() -> backend.db.find("sms", "phone", phone) != null);
		return backend.db.find("sms", "phone", phone).optString("code");
	}

	/** Logs the account in again, as the login screen does. */
	private void as(int kind, String phone) {
		Config.user = new LoginServer().Login(phone, "pw123456", false, app);
		assertEquals(kind, Config.user.getIusertype());
	}

	private OrderActivity orders(MainActivity main) {
		click(main, R.id.menu_order_layout);
		return next(main, OrderActivity.class);
	}

	private <T extends Activity> T detail(T d) {
		int id = d instanceof OrderDetailCourseActivity ? R.id.ordetail_course_orderid_value : R.id.ordetail_need_orderid_value;
		waitUntil(() -> text(d, id).length() > 0);
		settle();
		return d;
	}
}
