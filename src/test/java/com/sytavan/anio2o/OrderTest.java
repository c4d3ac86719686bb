/*
 * Robolectric tests for the orders screen and its course and need detail screens. Orders are
 * written straight into the backend's "order" table by `order`, and pay states are set on those
 * same objects to reach each stage. The list is reached through `orders`, and its status tabs
 * through `tab`. Details are opened either from a row (`open`) or by an intent built like the
 * list's (`detail`). Both wait in `shown` until the order id is filled in. `ok` and `cancel` walk
 * alert chains by waiting for a dialog different from the last one, and `actions` reports which
 * action views are visible.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sytavan.entity.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders. The orders are put into the stand-in's "order" table as the course screens
 * ("want to learn") and the need screens (a teacher takes a need) place them;
 * "paid" is set there too, as only a test can pay.
 */
public class OrderTest extends AppTest {
	/**
	 * Every order is between student S and teacher T.
	 */
	static final String S = "13800000001", T = "13900000002";

	@Test
	public void ordersByTypeAndStatus() throws Exception {
		// A course order unpaid, a course order at status "3" (awaiting confirmation) and an
		// unpaid need order.
		order("1", "钢琴课", "200");
		order("1", "英语课", "300").put("paystatus", "3");
		order("0", "数学辅导", "150");
		OrderActivity list = orders(0, S);
		// The opening tab shows the two course orders, and each status tab then narrows them down
		// to its own rows.
		assertEquals(2, rows(list));
		tab(list, R.id.order_layout_unpaid, 1);
		assertEquals("钢琴课", ((Order) row(list, 0)).getName());
		tab(list, R.id.order_layout_paid, 1);
		assertEquals("待确认", text(row(list), R.id.item_order_paystatus_name));
		tab(list, R.id.order_layout_completed, 0);
		tab(list, R.id.order_layout_orderneed, 1);
		// The teacher sees the same two course orders, and the need order under its tab.
		list = orders(1, T);
		assertEquals(2, rows(list));
		tab(list, R.id.order_layout_orderneed, 1);
	}

	@Test
	public void courseOrderPointsPayCancelConfirmComment() throws Exception {
		// 300 − 50 leaves 250 points, which at 100 to 1 are worth ¥2.5.
		backend.db.table("point").add(new JSONObject().put("username", S).put("score", "300"));
		backend.db.table("point").add(new JSONObject().put("username", S).put("score", "-50"));
		JSONObject piano = order("1", "钢琴课", "1200");
		JSONObject english = order("1", "英语课", "300");
		OrderActivity list = orders(0, S);
		// Row 1 is the piano order, the one created first, so the list shows the newest first.
		OrderDetailCourseActivity d = open(list, 1, OrderDetailCourseActivity.class);
		assertEquals("可用250积分抵￥2.5", text(d, R.id.ordetail_course_amount_point));
		assertEquals("1200", text(d, R.id.ordetail_course_amount_tvalue));
		click(d, R.id.mTogBtn);
		// Points on: 1200 − 2.5 = 1197.5; off again gives back 1200.
		assertEquals("1197.5", text(d, R.id.ordetail_course_amount_tvalue));
		click(d, R.id.mTogBtn);
		assertEquals("1200", text(d, R.id.ordetail_course_amount_tvalue));
		click(d, R.id.mTogBtn);
		assertEquals("￥1197.5", pay(d));
		// The payment is not completed, so the order stays unpaid ("1").
		assertEquals("1", piano.getString("paystatus"));
		// cancel the other one
		assertEquals("成功", cancel(open(list, 0, OrderDetailCourseActivity.class), R.id.ordetail_course_tv_cancel));
		assertTrue(!backend.db.table("order").contains(english));
		// paid (by the test): confirm done, then comment
		piano.put("paystatus", "3");
		tab(list, R.id.order_layout_paid, 1);
		d = open(list, 0, OrderDetailCourseActivity.class);
		assertEquals(View.GONE, d.findViewById(R.id.ordetail_course_btn_buy).getVisibility());
		click(d, R.id.ordetail_course_btn_confim);
		ok((AlertDialog) null);
		assertTrue(d.isFinishing());
		tab(list, R.id.order_layout_completed, 1);
		d = open(list, 0, OrderDetailCourseActivity.class);
		click(d, R.id.ordetail_course_tv_comment);
		SendCommentActivity c = next(d, SendCommentActivity.class);
		click(c, R.id.sendcomment_iv_star4);
		type(c, R.id.sendcomment_et_introduct, "老师很好");
		click(c, R.id.sendcomment_tv_send);
		// "老师很好" is too short, so the comment is refused with a toast.
		assertEquals("评论字数必须大于15字", ShadowToast.getTextOfLatestToast());
		type(c, R.id.sendcomment_et_introduct, "老师讲得很清楚，孩子进步很快，非常感谢！");
		click(c, R.id.sendcomment_tv_send);
		ok((AlertDialog) null);
		assertTrue(c.isFinishing());
		JSONObject review = backend.db.find("review", "teacher", T);
		assertEquals("4", review.getString("score"));
		assertEquals(S, review.getString("commentname"));
		// The four-star review is stored for the teacher, and commenting moves the order to status
		// "5".
		assertEquals("5", piano.getString("paystatus"));
	}

	@Test
	public void needOrderPayCancelConfirm() throws Exception {
		JSONObject maths = order("0", "数学辅导", "150");
		JSONObject physics = order("0", "物理辅导", "180");
		OrderActivity list = orders(0, S);
		// Both need orders are listed; row 0 is physics, the newer one.
		tab(list, R.id.order_layout_orderneed, 2);
		OrderDetailNeedActivity d = open(list, 0, OrderDetailNeedActivity.class);
		assertEquals("物理辅导", text(d, R.id.ordetail_need_needname_value));
		assertEquals("￥180", pay(d));
		assertEquals("1", physics.getString("paystatus"));
		assertEquals("成功", cancel(d, R.id.ordetail_need_tv_cancel));
		assertTrue(!backend.db.table("order").contains(physics));
		maths.put("paystatus", "3");
		tab(list, R.id.order_layout_paid, 1);
		d = open(list, 0, OrderDetailNeedActivity.class);
		assertEquals(View.GONE, d.findViewById(R.id.ordetail_need_tv_cancel).getVisibility());
		click(d, R.id.ordetail_need_btn_confim);
		ok((AlertDialog) null);
		assertTrue(d.isFinishing());
		// Confirming a paid need order moves it to status "4".
		assertEquals("4", maths.getString("paystatus"));
	}

	/** Points pay at 100 to 1; when they cover the price, the price in points and 0.01 are paid. */
	@Test
	public void pointsCoveringThePriceLeaveOneCent() throws Exception {
		login(0, S);
		backend.db.table("point").add(new JSONObject().put("username", S).put("score", "5000"));
		OrderDetailCourseActivity d = detail(OrderDetailCourseActivity.class, order("1", "钢琴课", "30"), 0);
		// 5000 points would cover ¥50, but only 3000 points (¥30) are offered, the price of the
		// order.
		assertEquals("可用3000积分抵￥30", text(d, R.id.ordetail_course_amount_point));
		click(d, R.id.mTogBtn);
		assertEquals("0.01", text(d, R.id.ordetail_course_amount_tvalue));
		click(d, R.id.ordetail_course_btn_buy);
		// The points passed on are the 3000 used, written as a double.
		assertEquals("3000.0", shadowOf(d).getNextStartedActivity().getStringExtra("canshu"));
		// a free order, points on then off: 0.01 is still paid
		d = detail(OrderDetailCourseActivity.class, order("1", "钢琴课", "0"), 0);
		click(d, R.id.mTogBtn);
		click(d, R.id.mTogBtn);
		click(d, R.id.ordetail_course_btn_buy);
		// Even at price 0, with points toggled on and off, 0.01 is what is paid.
		assertEquals("0.01", shadowOf(d).getNextStartedActivity().getStringExtra("amount"));
	}

	/** Which actions each pay status shows; the teacher of a course order only cancels. */
	@Test
	public void actionsFollowStatusAndRole() throws Exception {
		login(0, S);
		// Pairs of pay status and the course detail's visible actions for that status.
		String[] shown = { "1", "buy cancel", "3", "confim", "4", "comment", "5", "" };
		for (int i = 0; i < shown.length; i += 2) {
			JSONObject o = order("1", "钢琴课", "200").put("paystatus", shown[i]);
			assertEquals(shown[i + 1], actions(detail(OrderDetailCourseActivity.class, o, 0), "course"));
			// A need detail offers buy and cancel at "1" and confirm at "3", and nothing else.
			assertEquals(shown[i].equals("1") ? "buy cancel" : shown[i].equals("3") ? "confim" : "",
					actions(detail(OrderDetailNeedActivity.class, order("0", "数学辅导", "150").put("paystatus", shown[i]), 0), "need"));
		}
		login(1, T);
		JSONObject done = order("1", "钢琴课", "200").put("paystatus", "4");
		OrderDetailCourseActivity d = detail(OrderDetailCourseActivity.class, done, 1);
		assertEquals("cancel", actions(d, "course"));
		// The teacher can press cancel on a status "4" course order, but the server refuses, and
		// the screen stays.
		assertEquals("该订单不能取消", cancel(d, R.id.ordetail_course_tv_cancel));
		assertTrue(!d.isFinishing());
		assertEquals("", actions(detail(OrderDetailNeedActivity.class, order("0", "数学辅导", "150"), 1), "need"));
	}

	/** An order of the student S with the teacher T, placed as the course (type "1") or need ("0") screens do. */
	private JSONObject order(String type, String name, String amount) throws Exception {
		// Ids come from the backend so they don't collide with rows it creates itself.
		String id = backend.db.nextId();
		// The related course or need id is "9" plus the order id, stored under the key matching
		// the type.
		JSONObject o = new JSONObject().put("orderid", id).put("ordertypeid", "9" + id).put("type", type)
				.put("student", S).put("teacher", T).put("pubusername", T).put(type.equals("1") ? "courseid" : "needid", "9" + id)
				.put("name", name).put("ordername", name).put("coursename", name).put("needname", name)
				.put("amount", amount).put("paystatus", "1").put("ordertime", "2026-03-01 10:00").put("ordertype", type)
				.put("phone", T).put("nickname", "n" + T).put("firstcategory", "3").put("firsttypename", "音乐")
				.put("category", "301").put("typename", "钢琴").put("courseclass", "10").put("coursesummary", "基础")
				.put("videosummary", "").put("needcontent", "每周两次");
		backend.db.table("order").add(o);
		return o;
	}

	/** The orders screen opened from the home's entry by the account logged in, once its first page is shown. */
	private OrderActivity orders(int kind, String phone) throws Exception {
		MainActivity main = home();
		login(kind, phone);
		click(main, R.id.menu_order_layout);
		OrderActivity list = next(main, OrderActivity.class);
		loaded();
		return list;
	}

	private void tab(OrderActivity list, int tab, int rows) {
		click(list, tab);
		loaded();
		assertEquals(rows, rows(list));
	}

	private int rows(OrderActivity list) {
		ListView l = (ListView) list.findViewById(R.id.order_listview);
		// Before the first load the adapter is null, counted as no rows.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	private Object row(OrderActivity list, int i) {
		return ((ListView) list.findViewById(R.id.order_listview)).getAdapter().getItem(i);
	}

	private View row(OrderActivity list) {
		ListView l = (ListView) list.findViewById(R.id.order_listview);
		return l.getAdapter().getView(0, null, l);
	}

	/** Taps the list's row and waits for the detail it opens. */
	private <T extends Activity> T open(OrderActivity list, int i, Class<T> screen) {
		ListView l = (ListView) list.findViewById(R.id.order_listview);
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		return shown(next(list, screen));
	}

	/** A detail started as the list starts it, by an account of initial/now type kind. */
	private <T extends Activity> T detail(Class<T> screen, JSONObject o, int kind) throws Exception {
		Intent it = new Intent(app, screen).putExtra("orderid", o.getString("orderid"))
				.putExtra("ordertypeid", o.getString("ordertypeid")).putExtra("type", Integer.parseInt(o.getString("type")))
				.putExtra("status", o.getString("paystatus")).putExtra("initial_usertype", kind).putExtra("now_usertype", kind);
		return shown(start(screen, it));
	}

	private <T extends Activity> T shown(T d) {
		int id = d instanceof OrderDetailCourseActivity ? R.id.ordetail_course_orderid_value : R.id.ordetail_need_orderid_value;
		// An order id in the header means the detail's load has finished; `settle` then lets the
		// buttons take their final visibility.
		waitUntil(() -> text(d, id).length() > 0);
		settle();
		return d;
	}

	/** Pays through the confirm screen with Alipay; answers the total it showed (the stand-in answers unpaid). */
	private String pay(Activity detail) {
		click(detail, detail instanceof OrderDetailCourseActivity ? R.id.ordetail_course_btn_buy : R.id.ordetail_need_btn_buy);
		BuyCouresConfirmActivity buy = next(detail, BuyCouresConfirmActivity.class);
		((RadioButton) buy.findViewById(R.id.buyconfirm_rbtn_zfb)).setChecked(true);
		click(buy, R.id.buyconfirm_btn_buy);
		waitUntil(() -> "支付未成功，订单仍待付款".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!buy.isFinishing());
		return text(buy, R.id.buyconfirm_tv_count_price);
	}

	/** Cancels the order from its detail; answers the server's message. */
	private String cancel(Activity detail, int button) {
		click(detail, button);
		// The first `ok` answers the confirmation, the second the server's result; its message is
		// returned.
		return shadowOf(ok(ok((AlertDialog) null))).getMessage().toString();
	}

	/** Presses OK on the next alert shown after prev; answers that alert. */
	private AlertDialog ok(AlertDialog prev) {
		// Comparing against `prev` by identity keeps the loop from pressing the same dialog twice.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prev && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		return a;
	}

	/** The detail's actions that show. */
	private String actions(Activity d, String kind) {
		String out = "";
		for (String a : new String[] { "btn_buy", "tv_cancel", "btn_confim", "tv_comment" }) {
			View v = d.findViewById(d.getResources().getIdentifier("ordetail_" + kind + "_" + a, "id", d.getPackageName()));
			// The part after the underscore names the action, such as "btn_buy" → "buy", so the
			// result reads like "buy cancel".
			out += v != null && v.getVisibility() == View.VISIBLE ? " " + a.substring(a.indexOf('_') + 1) : "";
		}
		return out.trim();
	}
}
