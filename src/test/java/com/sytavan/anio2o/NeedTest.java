/*
 * Robolectric tests for needs published by a student and for courses published by a teacher,
 * driven through the screens and through `NeedServer` calls against the backend in AppTest. Needs
 * are created mostly by `need`, which calls the server directly with fixed type, area and latitude
 * so that only theme and longitude vary. Most tests log in one account, seed data, then log in the
 * other. `alipay` fills in the teacher's payment account and refreshes `Config.user`, which the
 * course form and the take-a-need button both check. `backFromPageTwo` checks that a list shown
 * again after paging resets to its first ten rows.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.sytavan.config.Config;
import com.sytavan.entity.Need;
import com.sytavan.server.LoginServer;
import com.sytavan.server.NeedServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Needs listed, mapped, taken, published, edited and cancelled; a teacher's courses. */
public class NeedTest extends AppTest {
	/**
	 * The two accounts every test uses: the student publishes needs, and the teacher takes them
	 * and publishes courses.
	 */
	static final String STUDENT = "13900000001", TEACHER = "13900000002";

	@Test
	public void studentPublishesNeeds() throws Exception {
		MainActivity main = home();
		login(0, STUDENT);
		click(main, R.id.menu_release_layout);
		MyPublishersListActivity list = next(main, MyPublishersListActivity.class);
		loaded();
		click(list, R.id.mypublisgers_list_iv_add);
		NewMyNeedActivity form = next(list, NewMyNeedActivity.class);
		loaded();
		// the theme left empty: refused before any request
		click(form, R.id.newneed_tv_send);
		assertEquals("提示:需求名称必须填写！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.db.table("need").size());
		publishNeed(form, "英语口语", 1);
		assertTrue(form.isFinishing());
		click(list, R.id.mypublisgers_list_iv_add);
		form = next(list, NewMyNeedActivity.class);
		loaded();
		publishNeed(form, "日语入门", 2);
		List<JSONObject> needs = backend.db.table("need");
		assertEquals(2, needs.size());
		JSONObject n = needs.get(1);
		assertEquals("日语入门", n.getString("theme"));
		assertEquals(STUDENT, n.getString("publisher"));
		// The category name, area name and city code are stored as the server resolved them from
		// the codes the form sent.
		assertEquals("日语", n.getString("categoryname"));
		assertEquals("徐汇区", n.getString("positionname"));
		assertEquals("310100", n.getString("cityid"));
		assertEquals("1", n.getString("status"));
		// 12 needs: back on the list after page 2, it starts again from page 1
		for (int i = 0; i < 10; i++) {
			need("需求" + i, 121.47);
		}
		backFromPageTwo(list, R.id.mypublisgers_list_listview, list::onResume);
		// back on the list again, scrolled while it reloads
		ListView lv = list(list, R.id.mypublisgers_list_listview, 10);
		// A fixed 480x400 size gives the list real rows on screen; without a layout,
		// `scrollListBy` would have nothing to move.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 400);
		list.onResume();
		// Scrolling while the resumed list is still reloading must not load another page on top,
		// so it still shows ten rows.
		lv.scrollListBy(390);
		list(list, R.id.mypublisgers_list_listview, 10);
	}

	@Test
	public void studentEditsOneNeedAndCancelsTheOther() throws Exception {
		MainActivity main = home();
		login(0, STUDENT);
		need("钢琴陪练", 121.47);
		need("数学辅导", 121.47);
		click(main, R.id.menu_release_layout);
		MyPublishersListActivity list = next(main, MyPublishersListActivity.class);
		loaded();
		ListView lv = (ListView) list.findViewById(R.id.mypublisgers_list_listview);
		assertEquals(2, lv.getCount());
		// Row 1 is "钢琴陪练", the need created first, so the list shows the newest first.
		open(lv, 1);
		MyNeedEditActivity edit = next(list, MyNeedEditActivity.class);
		waitUntil(() -> text(edit, R.id.myneededit_et_theme).equals("钢琴陪练"));
		// `settle` lets the form finish filling from the loaded need; typing earlier could be
		// overwritten by that load.
		settle();
		type(edit, R.id.myneededit_et_address, "漕溪路1号");
		type(edit, R.id.myneededit_et_price, "120");
		click(edit, R.id.myneededit_btn_save);
		ok("修改成功");
		assertTrue(edit.isFinishing());
		JSONObject n = backend.db.find("need", "theme", "钢琴陪练");
		assertEquals("漕溪路1号", n.getString("address"));
		assertEquals("120", n.getString("price"));
		open(lv, 0);
		MyNeedEditActivity other = next(list, MyNeedEditActivity.class);
		waitUntil(() -> text(other, R.id.myneededit_et_theme).equals("数学辅导"));
		settle();
		click(other, R.id.myneededit_iv_delete);
		// Cancelling shows two alerts in turn: a confirmation, then the server's result.
		ok("确定取消需求?");
		ok("取消成功");
		assertTrue(other.isFinishing());
		assertEquals(1, backend.db.table("need").size());
	}

	@Test
	public void teacherListsNeedsOfAnAreaPagesAndOpensOneFromTheMap() throws Exception {
		MainActivity main = home();
		login(0, STUDENT);
		for (int i = 0; i < 12; i++) {
			// Each need sits 0.001 degrees further east, so all twelve stay inside the listed
			// area.
			need("英语" + i, 121.47 + i * 0.001);
		}
		// a need of another type is not listed under 语言
		assertEquals("0", new NeedServer().SendNewNeed(STUDENT, "钢琴", "c", "310104", "", "3", "301", "学生",
				"121.47", "31.23", "", "90").getCode());
		login(1, TEACHER);
		click(main, R.id.main_menu_layout_one);
		NeedListActivity list = next(main, NeedListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.needlist_listview);
		waitUntil(() -> lv.getAdapter() != null);
		// Only the first page of ten is listed at first.
		assertEquals(10, lv.getCount());
		// scrolled to the last row: the next page is added to the list
		lv.setSelection(9);
		settle();
		// With the last row selected, an idle scroll event makes the listener load page two,
		// adding the remaining two of the twelve.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> lv.getCount() == 12);
		// Row 0 is "英语0", so this list puts the oldest first, unlike the student's own list.
		assertEquals("英语0", ((Need) lv.getAdapter().getItem(0)).getTheme());
		click(list, R.id.needlist_layout_map);
		NeedMapActivity map = next(list, NeedMapActivity.class);
		BaiduMap bm = ((MapView) map.findViewById(R.id.bd_map)).getMap();
		// One marker for each listed need; the other type's need has none.
		assertEquals(12, bm.getMarkers().size());
		// Marker 11 opens "英语11", so the markers follow the list's order.
		bm.performMarkerClick(bm.getMarkers().get(11));
		bm.performInfoWindowClick();
		NeedDetailActivity detail = next(map, NeedDetailActivity.class);
		waitUntil(() -> text(detail, R.id.nedetail_tv_theme).equals("英语11"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.nedetail_btn_wanto).getVisibility());
	}

	@Test
	public void teacherTakesANeedOnceTheAlipayAccountIsSet() throws Exception {
		MainActivity main = home();
		login(0, STUDENT);
		need("英语口语", 121.48);
		login(1, TEACHER);
		click(main, R.id.main_menu_layout_one);
		NeedListActivity list = next(main, NeedListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.needlist_listview);
		waitUntil(() -> lv.getAdapter() != null);
		open(lv, 0);
		NeedDetailActivity detail = next(list, NeedDetailActivity.class);
		waitUntil(() -> text(detail, R.id.nedetail_tv_theme).equals("英语口语"));
		assertEquals("发布人: r" + STUDENT, text(detail, R.id.nedetail_tv_publisher));
		// no Alipay account yet: sent to the profile first
		click(detail, R.id.nedetail_btn_wanto);
		// a photo that fails to load may toast too, at any time
		assertTrue(ShadowToast.showedToast("提示:请先完善信息！"));
		assertEquals(TeacherInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The payment account is set, and the account logged in again so the screen sees it on the
		// second tap.
		alipay(TEACHER);
		click(detail, R.id.nedetail_btn_wanto);
		ok("接单成功!");
		Intent it = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderDetailNeedActivity.class.getName(), it.getComponent().getClassName());
		JSONObject order = backend.db.table("order").get(0);
		assertEquals(order.getString("orderid"), it.getStringExtra("orderid"));
		// Type 0 is the order type for needs; the detail is opened with it.
		assertEquals(0, it.getIntExtra("type", -1));
		assertEquals("1", order.getString("paystatus"));
		assertEquals(STUDENT, order.getString("student"));
		assertEquals(TEACHER, order.getString("teacher"));
		// Taking the need creates an unpaid order ("1") between the two accounts and moves the
		// need to status "2".
		assertEquals("2", backend.db.table("need").get(0).getString("status"));
	}

	@Test
	public void aTakenNeedIsNotTakenAgainNorEditedNorCancelled() throws Exception {
		MainActivity main = home();
		login(1, TEACHER);
		login(0, STUDENT);
		need("钢琴陪练", 121.47);
		String id = backend.db.table("need").get(0).getString("needid");
		NeedServer server = new NeedServer();
		// The first take succeeds with "0"; taking the same need again is refused with "2".
		assertEquals("0", server.SendNeedOrder(TEACHER, STUDENT, id, "钢琴陪练", "100").getCode());
		assertEquals("2", server.SendNeedOrder(TEACHER, STUDENT, id, "钢琴陪练", "100").getCode());
		// a refusal that holds no result still gives its code
		backend.on("courseAndNeedInterface", "saveNeedOrderResult",
				p -> new JSONObject().put("errorInfo", new JSONObject().put("code", "2").put("message", "该需求已被下单")));
		assertEquals("2", server.SendNeedOrder(TEACHER, STUDENT, id, "钢琴陪练", "100").getCode());
		click(main, R.id.menu_release_layout);
		MyPublishersListActivity list = next(main, MyPublishersListActivity.class);
		loaded();
		ListView lv = (ListView) list.findViewById(R.id.mypublisgers_list_listview);
		assertEquals("已接单", text(lv.getAdapter().getView(0, null, lv), R.id.item_pneed_status));
		open(lv, 0);
		MyNeedEditActivity edit = next(list, MyNeedEditActivity.class);
		waitUntil(() -> text(edit, R.id.myneededit_et_theme).equals("钢琴陪练"));
		// A taken need opens read-only: view title, no cancel icon, theme disabled, and saving
		// only toasts.
		assertEquals("查看我的需求", text(edit, R.id.myneededit_tv_title));
		assertEquals(View.GONE, edit.findViewById(R.id.myneededit_iv_delete).getVisibility());
		assertTrue(!edit.findViewById(R.id.myneededit_et_theme).isEnabled());
		click(edit, R.id.myneededit_btn_save);
		assertEquals("提示:您的需求已被接单！", ShadowToast.getTextOfLatestToast());
		// the server refuses both as well
		assertEquals("1", server.SendEditNeed(id, "t", "c", "310104", "", "1", "101", "121.47", "31.23", "1", "").getCode());
		assertEquals("1", server.DeleteNeed(id).getCode());
		assertEquals("钢琴陪练", backend.db.table("need").get(0).getString("theme"));
		// opened as the search opens it, with no "isown"
		Intent it = new Intent(app, NeedDetailActivity.class).putExtra("nid", id);
		NeedDetailActivity detail = start(NeedDetailActivity.class, it);
		waitUntil(() -> text(detail, R.id.nedetail_tv_theme).equals("钢琴陪练"));
	}

	@Test
	public void needsNearAPoint() throws Exception {
		login(0, STUDENT);
		// At latitude 31.23, 0.001 degrees of longitude is about 111.32 km × cos(31.23°) × 0.001 ≈
		// 95 m. That gives "近" ≈ 0.1 km, "中" (0.02 degrees) ≈ 1.9 km and "远" (0.13 degrees) ≈ 12.4
		// km.
		need("近", 121.471);
		need("中", 121.49);
		need("远", 121.6);
		List<Need> near = new NeedServer().GetNeedDataByRaidus(TEACHER, 31.23, 121.47, "3000", "", "1");
		// With a 3000 radius only the two nearer needs come back, nearest first, and their lengths
		// are rounded to one decimal in km.
		assertEquals(2, near.size());
		assertEquals("近", near.get(0).getTheme());
		assertEquals("0.1km", near.get(0).getLength());
		assertEquals("中", near.get(1).getTheme());
		assertEquals("1.9km", near.get(1).getLength());
		// Filtering by "3", a type none of the three needs has, returns nothing.
		assertEquals(0, new NeedServer().GetNeedDataByRaidus(TEACHER, 31.23, 121.47, "3000", "3", "1").size());
	}

	@Test
	public void teacherPublishesViewsEditsAndCancelsCourses() throws Exception {
		MainActivity main = home();
		login(1, TEACHER);
		// The course form fills position and city from the user's `AREA` and `CITY`, as the
		// assertions on `position` and `cityid` below show.
		backend.db.find("user", "USERNAME", TEACHER).put("AREA", "310104").put("CITY", "310100");
		alipay(TEACHER);
		click(main, R.id.menu_course_layout);
		MyCourseListActivity list = next(main, MyCourseListActivity.class);
		loaded();
		for (String name : new String[] { "钢琴入门", "钢琴进阶" }) {
			click(list, R.id.mycourse_list_iv_add);
			NewMyCourseActivity form = next(list, NewMyCourseActivity.class);
			loaded();
			fillCourse(form, name);
			click(form, R.id.newcourse_tv_send);
			ok("发布成功");
			assertTrue(form.isFinishing());
		}
		JSONObject c = backend.db.find("course", "coursename", "钢琴入门");
		assertEquals("2", c.getString("teaching_way"));
		assertTrue(c.getString("starttime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		assertEquals("不限制", c.getString("deadline"));
		assertEquals("钢琴", c.getString("typename"));
		assertEquals("310104", c.getString("position"));
		assertEquals("310100", c.getString("cityid"));
		click(main, R.id.menu_course_layout);
		list = next(main, MyCourseListActivity.class);
		loaded();
		ListView lv = (ListView) list.findViewById(R.id.mycourse_list_listview);
		assertEquals(2, lv.getCount());
		// Row 1 is "钢琴入门", the first published; its price 200 per lesson comes from `fillCourse`.
		assertEquals("每节课/200元", text(lv.getAdapter().getView(1, null, lv), R.id.item_mycourse_price));
		open(lv, 1);
		MyCourseViewActivity view = next(list, MyCourseViewActivity.class);
		loaded();
		click(view, R.id.couresview_iv_edit);
		MyCourseEditActivity edit = next(view, MyCourseEditActivity.class);
		waitUntil(() -> text(edit, R.id.mycouresedit_et_coursename).equals("钢琴入门"));
		settle();
		// Teach option 1 from `fillCourse` shows as this label and was stored as `teaching_way`
		// "2".
		assertEquals("学员上门", text(edit, R.id.mycouresedit_tv_teach));
		type(edit, R.id.mycouresedit_et_coursename, "钢琴入门班");
		// Picking option 0 for teach, price type and start time: `teaching_way` becomes "1", price
		// empty, and start time "不限制".
		pick(edit, R.id.mycouresedit_layout_teach, 0);
		pick(edit, R.id.mycouresedit_layout_price, 0);
		pick(edit, R.id.mycouresedit_layout_starttime, 1);
		click(edit, R.id.mycouresedit_btn_save);
		ok("修改成功");
		// `c` is the same object the backend holds, so the saved edit shows in it without another
		// lookup.
		assertEquals("钢琴入门班", c.getString("coursename"));
		assertEquals("1", c.getString("teaching_way"));
		// Both values checked at once: "" + " " + "不限制" gives " 不限制".
		assertEquals(" 不限制", c.getString("price") + " " + c.getString("starttime"));
		open(lv, 0);
		view = next(list, MyCourseViewActivity.class);
		loaded();
		click(view, R.id.couresview_iv_delete);
		ok("确定取消课程?");
		ok("取消成功");
		assertEquals(1, backend.db.table("course").size());
		// 12 courses: back on the list after page 2, it starts again from page 1
		for (int i = 0; i < 11; i++) {
			backend.db.table("course").add(new JSONObject(c.toString()).put("id", "k" + i).put("courseid", "k" + i));
		}
		backFromPageTwo(list, R.id.mycourse_list_listview, list::onResume);
	}

	@Test
	public void courseFormChecksItsFieldsBeforeSending() throws Exception {
		// An extra top-level category with no children, used at the end to check an empty sub-type
		// picker.
		backend.db.table("coursetype").add(new JSONObject().put("ID", "10").put("NAME", "舞蹈").put("PARENTID", "0").put("SORT", "10"));
		MainActivity main = home();
		login(1, TEACHER);
		click(main, R.id.menu_course_layout);
		MyCourseListActivity list = next(main, MyCourseListActivity.class);
		loaded();
		// no Alipay account: no form
		click(list, R.id.mycourse_list_iv_add);
		// Without a payment account the add button toasts and opens no form.
		assertEquals("请先完善个人信息及支付宝信息!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		alipay(TEACHER);
		click(list, R.id.mycourse_list_iv_add);
		NewMyCourseActivity form = next(list, NewMyCourseActivity.class);
		loaded();
		fillCourse(form, "钢琴入门");
		// Each required field is blanked in turn, sending is refused with that field's toast, and
		// the field is refilled. The next gap is then the only one missing.
		String[][] gaps = { { "newcourse_et_price", "提示:课程价格必须填写！" }, { "newcourse_et_classes", "提示:课时必须填写！" },
				{ "newcourse_et_address", "提示:地址必须填写！" }, { "newcourse_et_starttime", "提示:开课时间必须填写！" } };
		for (String[] gap : gaps) {
			// Ids are looked up by name because the table holds them as strings.
			int id = form.getResources().getIdentifier(gap[0], "id", form.getPackageName());
			String was = text(form, id);
			type(form, id, "");
			click(form, R.id.newcourse_tv_send);
			assertEquals(gap[1], ShadowToast.getTextOfLatestToast());
			type(form, id, was);
		}
		// None of the refused sends stored a course.
		assertEquals(0, backend.db.table("course").size());
		// a category with no small categories: the picker offers none of the last category's
		pick(form, R.id.newcourse_layout_category, 9);
		click(form, R.id.newcourse_layout_type);
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	/** 12 rows on the server: the list, shown again after paging down to them all, starts from page 1 again. */
	private void backFromPageTwo(Activity a, int id, Runnable resume) {
		// The first resume loads page one, `pageDown` scrolls until all 12 rows show, and the
		// second resume must bring it back to ten.
		resume.run();
		pageDown(list(a, id, 10), 12);
		resume.run();
		list(a, id, 10);
	}

	/** A need of type 语言/英语 in 徐汇区 published by the student through the app's NeedServer, at the longitude given. */
	private void need(String theme, double lng) {
		// Type "1", category "101" and area "310104" are fixed, so the needs differ only in theme
		// and longitude.
		assertEquals("0", new NeedServer().SendNewNeed(STUDENT, theme, "每周两次", "310104", "", "1", "101", "学生",
				String.valueOf(lng), "31.23", "", "100").getCode());
	}

	/** Sets an Alipay account on the account's row and logs it in again. */
	private void alipay(String phone) throws Exception {
		backend.db.find("user", "USERNAME", phone).put("pay", phone + "@alipay");
		// Logging in again refreshes `Config.user`, which the screens read for the payment
		// account.
		Config.user = new LoginServer().Login(phone, "pw123456", false, app);
	}

	/** Fills the course form: 音乐/钢琴, 200 a lesson online, 10 lessons, at the teacher's, a start time picked, no deadline. */
	private void fillCourse(NewMyCourseActivity form, String name) {
		type(form, R.id.newcourse_et_coursename, name);
		pick(form, R.id.newcourse_layout_category, 2);
		pick(form, R.id.newcourse_layout_type, 0);
		pick(form, R.id.newcourse_layout_price, 1);
		type(form, R.id.newcourse_et_price, "200");
		type(form, R.id.newcourse_et_classes, "10");
		pick(form, R.id.newcourse_layout_teach, 1);
		type(form, R.id.newcourse_et_address, "漕溪路1号");
		pick(form, R.id.newcourse_layout_starttime, 0);
		// Focusing the start-time field opens its picker; pressing the positive button sets the
		// time, and `settle` lets the field update.
		form.findViewById(R.id.newcourse_et_starttime).requestFocus();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(text(form, R.id.newcourse_et_starttime).matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
		pick(form, R.id.newcourse_layout_deadline, 1);
	}
}
