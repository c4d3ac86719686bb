/*
 * Drives the browsing screens through Robolectric against the backend that AppTest starts for each
 * test. The helpers write user, course, review, org, need and collection rows straight into the
 * backend's tables. Each test then opens the home, moves through the screens with clicks, list
 * taps and popup entries, and checks list rows, detail texts, started intents and the rows the
 * backend holds afterwards. The screens show new results by installing a new adapter, so reload
 * and search wait for a different adapter before reading rows. pageDown forces a layout and an
 * idle scroll event to load the next page.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavan.config.Config;
import com.sytavan.entity.City;
import com.sytavan.entity.Course;
import com.sytavan.entity.Edu;
import com.sytavan.entity.Need;
import com.sytavan.entity.ReView;
import com.sytavan.entity.Teacher;
import com.sytavan.fragment.FlowLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Area and city, the courses, teachers and institutions of an area, search,
 * the details with collecting and sharing, a teacher's reviews, my collections. Courses, needs and
 * reviews are filled straight into the stand-in's tables, as the publishing screens would leave them.
 */
public class BrowseTest extends AppTest {

	/** A course of type 1 (语言) published by the teacher, who is made with the area if new. */
	private void course(String id, String teacher, String area, String name, String price, String time, String score)
			throws Exception {
		// Several courses can share a teacher, so the teacher's user row is added only the first
		// time that name is seen, and its AREA is the area of that first course.
		if (backend.db.find("user", "USERNAME", teacher) == null) {
			backend.db.table("user").add(new JSONObject().put("USERNAME", teacher).put("username", teacher)
					.put("PHONE", teacher).put("LOGINTYPE", "1").put("REALNAME", "老师" + teacher).put("AREA", area)
					.put("RESUME", "简历" + teacher).put("password", "pw123456"));
		}
		// Every course gets category 1 and classes 10, so an order for a course priced 80 comes to
		// 80 × 10 = 800.0, which courseDetailReviewsCollectShareAndWantToLearn checks; position
		// carries the area code passed in.
		backend.db.table("course").add(new JSONObject().put("courseid", id).put("coursename", name)
				.put("username", teacher).put("category", "1").put("type", "101").put("price", price)
				.put("classes", "10").put("creattime", time).put("starttime", "2026-09-01").put("deadline", "2026-08-25")
				.put("address", "上课地址").put("summary", "简介" + name).put("urlcode", "").put("score", score)
				.put("rec_status", "0").put("isrec", "0").put("orgname", "").put("teaching_way", "1").put("position", area));
	}

	/**
	 * The review points at a teacher and a course; two reviews scored 4 and 5 give the course
	 * detail "4.5分", their mean, even though the course row's own score is 0.
	 */
	private void review(String teacher, String courseid, String score, String content) throws Exception {
		backend.db.table("review").add(new JSONObject().put("content", content).put("commentname", "s")
				.put("creattime", "2026-02-01").put("score", score).put("level", "").put("rolename", "学生")
				.put("nickname", "学员").put("phone", "").put("urlcode", "").put("teacher", teacher).put("courseid", courseid));
	}

	/**
	 * Returns the adapter's data object rather than its row view, so the tests can cast it to
	 * Course, Teacher, Edu, Need or ReView.
	 */
	private Object item(ListView lv, int i) {
		return lv.getAdapter().getItem(i);
	}

	/** Runs the action and waits for the list to get its new adapter. */
	private void reload(ListView lv, Runnable action) {
		// The adapters are compared by identity, so an action that only refills the current
		// adapter never ends the wait, and waitUntil fails after 15 s.
		final Adapter before = lv.getAdapter();
		action.run();
		waitUntil(() -> lv.getAdapter() != before);
	}

	/**
	 * Builds the row view with a null convertView and passes the position as both the position and
	 * the id, as open in AppTest does.
	 */
	private void tap(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Taps the entry of the popup the view opens (the type menu, the share menu). */
	private void menu(Activity a, int opener, int entry) {
		// The entry is looked up in the latest popup window of the application shadow, so it must
		// be the popup this click just opened.
		click(a, opener);
		shadowOf((Application) app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		// Runs what the entry's click posted to the main looper before the caller reads the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent of the screen the activity opened last, which must be the given one. */
	private Intent opened(Activity from, Class<?> screen) {
		// getNextStartedActivity takes the intent off the queue, so a second check after the same
		// click finds nothing; unlike next, the screen is not started.
		Intent it = shadowOf(from).getNextStartedActivity();
		// A null intent, meaning nothing was opened, fails here with a NullPointerException rather
		// than an assertion message.
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Searches for the words from the keyboard; the results come in a new adapter. */
	private ListView search(SearchActivity s, String words) {
		final ListView lv = (ListView) s.findViewById(R.id.search_listview);
		type(s, R.id.search_et_search, words);
		((EditText) s.findViewById(R.id.search_et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The adapter is read after the editor action, so the wait is for the one that replaces
		// it; with empty words the wait ends at once, because only a toast is expected then.
		final Adapter cleared = lv.getAdapter();
		waitUntil(() -> words.isEmpty() || lv.getAdapter() != cleared);
		return lv;
	}

	/** The screen the home's first course-type entry (语言) opens: the courses of the chosen area. */
	private Intent coursesEntry(MainActivity main) {
		// performClick is called without idling the looper, and the started intent is read
		// straight away.
		main.findViewById(R.id.main_menu_layout_one).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private CTEListActivity courses(MainActivity main) {
		// The list screen gets exactly the intent the home built, so its area and sstatus extras
		// reach the list.
		return start(CTEListActivity.class, coursesEntry(main));
	}

	@Test
	public void pickAnAreaThenSwitchCity() {
		MainActivity main = home();
		click(main, R.id.main_top_city);
		SelectCityActivity select = next(main, SelectCityActivity.class);
		LinearLayout grid = (LinearLayout) select.findViewById(R.id.alert_city_layout);
		waitUntil(() -> grid.getChildCount() == 2);
		assertEquals("上海市", text(select, R.id.alert_city_name));
		// The area buttons carry their area code as view id, so 310104 is both the id clicked and
		// the "area" extra expected next; picking one finishes the select screen.
		select.findViewById(310104).performClick();
		assertTrue(select.isFinishing());
		Intent it = coursesEntry(main);
		assertEquals("310104", it.getStringExtra("area"));
		assertEquals("1", it.getStringExtra("sstatus"));

		click(main, R.id.main_top_city);
		select = next(main, SelectCityActivity.class);
		click(select, R.id.alert_locationcity_layout);
		CityActivity city = next(select, CityActivity.class);
		ListView lv = (ListView) city.findViewById(R.id.city_listview);
		// the location row, then every city in letter order
		assertEquals("上海市", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_city_location_city))
				.getText().toString());
		// Row 0 is the location row, so the first city is at index 1; the count of 4 is that row
		// plus three cities.
		assertEquals("北京市", ((City) item(lv, 1)).getName());
		assertEquals(4, lv.getAdapter().getCount());
		tap(lv, 1);
		waitUntil(city::isFinishing);
		// Tapping the city finishes the screen and writes the city id and name into Config, which
		// the later asserts read.
		assertEquals("110100", Config.locationCtiyID);
		assertEquals("北京市", Config.locationCtiy);
		// onResume is called by hand, so each screen re-reads Config and redraws the city name and
		// its area grid without going through the lifecycle.
		select.onResume();
		assertEquals("北京市", text(select, R.id.alert_city_name));
		assertEquals("海淀区", ((TextView) ((LinearLayout) ((LinearLayout) select.findViewById(R.id.alert_city_layout))
				.getChildAt(0)).getChildAt(2)).getText().toString());
		main.onResume();
		assertEquals("北京市", text(main, R.id.main_top_city));
		assertEquals("110100", coursesEntry(main).getStringExtra("area"));
		// with the server down the switch fails and the screen stays; then back
		click(main, R.id.main_top_city);
		select = next(main, SelectCityActivity.class);
		click(select, R.id.alert_locationcity_layout);
		CityActivity again = next(select, CityActivity.class);
		// With the backend stopped the switch request fails; loaded only waits for the loading
		// dialog to close, and the screen stays open until its back button is pressed.
		backend.stop();
		tap((ListView) again.findViewById(R.id.city_listview), 2);
		loaded();
		click(again, R.id.city_layout_back);
		assertTrue(again.isFinishing());
	}

	@Test
	public void coursesTeachersAndInstitutionsOfAnAreaSortPageAndOpen() throws Exception {
		for (int i = 0; i < 11; i++) {
			// The price is 30 + 7 × (3i mod 11); since 3 has an inverse mod 11 each course gets a
			// different price, from 30 at i = 0 to 100 at i = 7 (21 mod 11 = 10). The scores run 0
			// to 4 and the creation day rises with i, so course 10 is the newest.
			course("c" + i, "139000000" + (10 + i), i % 2 == 0 ? "310101" : "310104", "课程" + i,
					String.valueOf(30 + 7 * (i * 3 % 11)), String.format("2026-01-%02d", i + 1), String.valueOf(i % 5));
			// Eleven institutions are seeded in area 310104 with type 1.
			backend.db.table("org").add(new JSONObject().put("orgid", "o" + i).put("orgname", "机构" + i).put("urlcode", "")
					.put("iscard", "0").put("islicense", "0").put("area", "310104").put("types", "1"));
		}
		// This course lies in a third area; the list later pages only to 11 of the 12 seeded
		// courses, so it is not among them.
		course("bj", "13900000099", "110108", "北京课程", "10", "2026-03-01", "5");
		CTEListActivity cte = courses(home());
		ListView lv = list(cte, R.id.coureslist_listview, 10);
		assertEquals("语言-课程", text(cte, R.id.coureslist_top_title));
		assertEquals("课程0", ((Course) item(lv, 0)).getCoursename());
		// time, then the same again the other way; score and price start descending
		String[][] sorts = { { "time", "课程10" }, { "time", "课程0" }, { "score", "4" }, { "score", "0" },
				{ "price", "100" }, { "price", "30" } };
		// Each pair names the button to press and what the first row must then show: time twice
		// gives the newest and then the oldest course, score gives 4 and then 0, and price gives
		// 100 and then 30, the ends of the price formula.
		for (String[] s : sorts) {
			// No price button is named here: anything that is not time or score presses
			// coureslist_layout_distance, and that press sorts by price.
			int id = s[0].equals("time") ? R.id.coureslist_layout_time
					: s[0].equals("score") ? R.id.coureslist_layout_score : R.id.coureslist_layout_distance;
			reload(lv, () -> click(cte, id));
			Course first = (Course) item(lv, 0);
			assertEquals(s[1], s[0].equals("time") ? first.getCoursename()
					: s[0].equals("score") ? first.getScore() : first.getPrice());
		}
		// The second page holds the one course left over from the first ten.
		pageDown(lv, 11);
		tap(lv, 0);
		assertEquals("c0", opened(cte, CourseDetailActivity.class).getStringExtra("cid"));
		// a new sort starts again at the first page
		reload(lv, () -> click(cte, R.id.coureslist_layout_distance));
		// A new sort reloads from page 1, so the 11 rows fall back to 10.
		assertEquals(10, lv.getAdapter().getCount());

		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_teacher));
		assertEquals("语言-老师", text(cte, R.id.coureslist_top_title));
		assertEquals(10, lv.getAdapter().getCount());
		pageDown(lv, 11);
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_edu));
		assertEquals(10, lv.getAdapter().getCount());
		// After paging the institution list holds 12 rows, and its first name, 启明外语学校, is not one
		// seeded here, so the backend already holds institution rows of its own.
		pageDown(lv, 12);
		assertEquals("启明外语学校", ((Edu) item(lv, 0)).getOrgname());
		// back to courses: in the sort chosen before, as the pages after it
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_coures));
		// The price button was pressed a third time at the distance reload, so its order is
		// descending again and the first course is the one priced 100.
		assertEquals("100", ((Course) item(lv, 0)).getPrice());
	}

	@Test
	public void searchCoursesTeachersInstitutionsAndNeeds() throws Exception {
		for (int i = 0; i < 11; i++) {
			// Eleven courses matching 英语 belong to a single teacher, enough to fill a first page
			// of 10 and a second page of 1.
			course("e" + i, "13900000020", "310101", "英语课" + i, "50", "2026-01-01", "3");
		}
		course("p", "13900000021", "310104", "钢琴课", "90", "2026-01-02", "4");
		MainActivity main = home();
		click(main, R.id.main_iv_serch);
		SearchActivity s = next(main, SearchActivity.class);
		FlowLayout hot = (FlowLayout) s.findViewById(R.id.id_flowlayout);
		// The four hot terms come from the backend; the wait confirms the flow layout has drawn
		// all of them before any is clicked.
		waitUntil(() -> hot.getChildCount() == 4);
		search(s, "");
		assertEquals("请输入搜索信息", ShadowToast.getTextOfLatestToast());

		ListView lv = search(s, "英语");
		assertEquals(10, lv.getAdapter().getCount());
		pageDown(lv, 11);
		// a new search starts again at the first page
		search(s, "英语");
		assertEquals(10, lv.getAdapter().getCount());
		// The second hot term lists the piano course first; tapping that row opens the detail with
		// its id "p".
		reload(lv, () -> hot.getChildAt(1).performClick());
		assertEquals("钢琴课", ((Course) item(lv, 0)).getCoursename());
		tap(lv, 0);
		assertEquals("p", opened(s, CourseDetailActivity.class).getStringExtra("cid"));

		menu(s, R.id.search_iv_more, R.id.coureslist_poplayout_teacher);
		// a hot term's courses page on as courses, with its term
		type(s, R.id.search_et_search, "");
		// The search box is emptied first, so the hot term's own words drive the query and its
		// results page on as courses to 11 rows.
		reload(lv, () -> hot.getChildAt(0).performClick());
		pageDown(lv, 11);
		// Only one teacher has this real name, so exactly one row comes back, and tapping it
		// passes the phone as the teacher id.
		search(s, "老师13900000021");
		assertEquals(1, lv.getAdapter().getCount());
		tap(lv, 0);
		assertEquals("13900000021", opened(s, TeacherDetailActivity.class).getStringExtra("tid"));
		menu(s, R.id.search_iv_more, R.id.coureslist_poplayout_edu);
		search(s, "琴行");
		tap(lv, 0);
		// The institution id "2" is not seeded here, so it comes from the backend's own
		// institution rows.
		assertEquals("2", opened(s, EduDetailActivity.class).getStringExtra("eid"));

		// a teacher searches the needs of the area
		backend.db.table("need").add(new JSONObject().put("needid", "n1").put("theme", "英语家教").put("pubtime", "2026-01-05")
				.put("price", "100").put("urlcode", "").put("position", "310101").put("publisher", "13800000001"));
		// This need lies in area 110108, so only n1, in 310101, is returned to the teacher.
		backend.db.table("need").add(new JSONObject().put("needid", "n2").put("theme", "英语陪练").put("pubtime", "2026-01-06")
				.put("price", "60").put("urlcode", "").put("position", "110108").put("publisher", "13800000001"));
		login(1, "13900000022");
		click(main, R.id.main_iv_serch);
		SearchActivity t = next(main, SearchActivity.class);
		// Logged in as a teacher (kind 1), the type menu button is hidden and a search returns
		// needs instead of courses.
		assertEquals(View.INVISIBLE, t.findViewById(R.id.search_iv_more).getVisibility());
		ListView needs = search(t, "英语");
		assertEquals(1, needs.getAdapter().getCount());
		assertEquals("n1", ((Need) item(needs, 0)).getNeedid());
	}

	@Test
	public void courseDetailReviewsCollectShareAndWantToLearn() throws Exception {
		course("c1", "13900000030", "310101", "英语口语", "80", "2026-01-01", "0");
		review("13900000030", "c1", "4", "讲得好");
		review("13900000030", "c1", "5", "很耐心");
		MainActivity main = home();
		login(0, "13800000030");
		CTEListActivity cte = courses(main);
		tap(list(cte, R.id.coureslist_listview, 1), 0);
		CourseDetailActivity d = next(cte, CourseDetailActivity.class);
		waitUntil(() -> text(d, R.id.couresdetail_tv_cname).equals("英语口语"));
		assertEquals("4.5分", text(d, R.id.couresdetail_course_score));
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.couresdetail_layout_review)).getChildCount());

		// Collecting and uncollecting are checked through the follower count text, the course's
		// collected flag and, at the end, an empty collection table.
		click(d, R.id.couresdetail_layout_collection);
		waitUntil(() -> text(d, R.id.couresdetail_tv_c_num).equals("1人关注"));
		assertEquals("1", d.course.getCollected());
		click(d, R.id.couresdetail_layout_collection);
		waitUntil(() -> text(d, R.id.couresdetail_tv_c_num).equals("0人关注"));
		assertEquals(0, backend.db.table("collection").size());

		// The share entries are read back from the last request WXAPIFactory and Tencent recorded;
		// the QQ summary is the course's summary field.
		menu(d, R.id.couresdetail_iv_fenxiang, R.id.share_layout_weixin);
		assertEquals("英语口语", WXAPIFactory.lastReq.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		menu(d, R.id.couresdetail_iv_fenxiang, R.id.share_layout_qq);
		assertEquals("qq", Tencent.lastShareTarget);
		assertEquals("简介英语口语", Tencent.lastShare.getString("summary"));

		click(d, R.id.couresdetail_btn_wanto);
		waitUntil(d::isFinishing);
		// The single order carries price × classes, the logged-in student and the course's
		// teacher, and the detail finishes as it opens the order screen with type 1.
		JSONObject order = backend.db.table("order").get(0);
		assertEquals("800.0", order.getString("amount"));
		assertEquals("13800000030", order.getString("student"));
		assertEquals("13900000030", order.getString("teacher"));
		Intent it = opened(d, OrderDetailCourseActivity.class);
		assertEquals(order.getString("orderid"), it.getStringExtra("orderid"));
		assertEquals(1, it.getIntExtra("type", 0));
	}

	@Test
	public void teacherDetailCollectAndShare() throws Exception {
		course("c1", "13900000040", "310101", "英语口语", "80", "2026-01-01", "0");
		review("13900000040", "c1", "3", "不错");
		MainActivity main = home();
		login(0, "13800000040");
		CTEListActivity cte = courses(main);
		ListView lv = list(cte, R.id.coureslist_listview, 1);
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_teacher));
		tap(lv, 0);
		TeacherDetailActivity d = next(cte, TeacherDetailActivity.class);
		waitUntil(() -> text(d, R.id.teacherdetail_tv_tname).equals("老师13900000040"));
		// The teacher's score "3分" comes from its one review; its follower text has a space before
		// 人, unlike the course detail's.
		assertEquals("3分", text(d, R.id.teacherdetail_teacher_score));
		click(d, R.id.teacherdetail_layout_collection);
		waitUntil(() -> text(d, R.id.teacherdetail_tv_c_num).equals("1 人关注"));
		assertEquals("1", d.teacher.getIscollection());
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.teacherdetail_layout_review)).getChildCount());
		// The moments entry sends to the timeline scene, while the weixin entry of the course
		// detail used the session scene.
		menu(d, R.id.teacherdetail_iv_fenxiang, R.id.share_layout_moments);
		assertEquals("老师13900000040", WXAPIFactory.lastReq.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
		menu(d, R.id.teacherdetail_iv_fenxiang, R.id.share_layout_qq);
		assertEquals("老师13900000040", Tencent.lastShare.getString("title"));
		menu(d, R.id.teacherdetail_iv_fenxiang, R.id.share_layout_qzone);
		assertEquals("老师13900000040", Tencent.lastShare.getString("title"));
	}

	@Test
	public void institutionDetailCollectAndUncollect() throws Exception {
		course("c1", "13900000050", "310101", "英语口语", "80", "2026-01-01", "0");
		MainActivity main = home();
		login(0, "13800000050");
		CTEListActivity cte = courses(main);
		ListView lv = list(cte, R.id.coureslist_listview, 1);
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_edu));
		tap(lv, 0);
		EduDetailActivity d = next(cte, EduDetailActivity.class);
		// No institution is seeded in this test, so the detail shows one of the backend's own
		// institutions, whose collection row gets id "1".
		waitUntil(() -> text(d, R.id.edudetail_tv_businessname).equals("启明外语学校"));
		assertEquals("021-63210001", text(d, R.id.edudetail_tv_tel));
		click(d, R.id.edudetail_layout_collection);
		waitUntil(() -> d.edu.getIscollection().equals("1"));
		assertEquals("1", backend.db.table("collection").get(0).getString("id"));
		click(d, R.id.edudetail_layout_collection);
		waitUntil(() -> d.edu.getIscollection().equals("0"));
		assertEquals(0, backend.db.table("collection").size());
	}

	@Test
	public void aTeachersReviewsPageByPage() throws Exception {
		course("c1", "13900000060", "310101", "英语口语", "80", "2026-01-01", "0");
		for (int i = 0; i < 12; i++) {
			// Twelve reviews give a first page of 10 and a second of 2, so the more button on the
			// teacher detail is shown.
			review("13900000060", "c1", "4", "评论" + i);
		}
		CTEListActivity cte = courses(home());
		ListView lv = list(cte, R.id.coureslist_listview, 1);
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_teacher));
		tap(lv, 0);
		TeacherDetailActivity d = next(cte, TeacherDetailActivity.class);
		waitUntil(() -> text(d, R.id.teacherdetail_tv_tname).equals("老师13900000060"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.teacherdetail_layout_review_more).getVisibility());
		click(d, R.id.teacherdetail_layout_review_more);
		CommentActivity c = next(d, CommentActivity.class);
		ListView reviews = list(c, R.id.comment_listview, 10);
		// The newest review comes first: 评论11 heads page 1 and 评论0 ends page 2.
		assertEquals("评论11", ((ReView) item(reviews, 0)).getContent());
		pageDown(reviews, 12);
		assertEquals("评论0", ((ReView) item(reviews, 11)).getContent());
		// back on the screen: the reviews start again from page 1
		c.onResume();
		list(c, R.id.comment_listview, 10);
	}

	@Test
	public void myCollectionsAndACollectedCourse() throws Exception {
		course("c1", "13900000070", "310101", "英语口语", "80", "2026-01-01", "4.0");
		MainActivity main = home();
		login(0, "13800000070");
		// Each pair is a collection type and an id: type 1 is the course, 0 the teacher and 2 an
		// institution, as the three menu views below show.
		String[][] kept = { { "1", "c1" }, { "0", "13900000070" }, { "2", "2" } };
		for (String[] k : kept) {
			backend.db.table("collection").add(new JSONObject().put("username", "13800000070").put("type", k[0]).put("id", k[1]));
		}
		click(main, R.id.menu_collect_layout);
		CollectActivity c = next(main, CollectActivity.class);
		ListView lv = list(c, R.id.collect_listview, 1);
		assertEquals("我的收藏-课程", text(c, R.id.collect_top_title));
		reload(lv, () -> menu(c, R.id.collect_top_more, R.id.coureslist_poplayout_teacher));
		assertEquals("老师13900000070", ((Teacher) item(lv, 0)).getTeachername());
		reload(lv, () -> menu(c, R.id.collect_top_more, R.id.coureslist_poplayout_edu));
		assertEquals("徐汇琴行艺术中心", ((Edu) item(lv, 0)).getOrgname());
		reload(lv, () -> menu(c, R.id.collect_top_more, R.id.coureslist_poplayout_coures));
		Course kept0 = (Course) item(lv, 0);
		// The collected course's teacher name and its score, kept as "4.0", are read from the
		// collection list row.
		assertEquals("老师13900000070 4.0", kept0.getTeachername() + " " + kept0.getScore());
		tap(lv, 0);
		CollectCourseDetailActivity d = next(c, CollectCourseDetailActivity.class);
		waitUntil(() -> text(d, R.id.collectcouresdetail_tv_cname).equals("英语口语"));
		assertEquals("1", d.course.getCollected());
	}

	@Test
	public void aNoDataImageGoesOnceTheListHasRows() throws Exception {
		MainActivity main = home();
		login(0, "13800000100");
		CTEListActivity cte = courses(main);
		loaded();
		// With nothing seeded, the course list loads with 0 rows; the institution view then shows
		// the backend's own rows, and the no-data image must no longer be visible.
		ListView lv = list(cte, R.id.coureslist_listview, 0);
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_teacher));
		reload(lv, () -> menu(cte, R.id.coureslist_top_more, R.id.coureslist_poplayout_edu));
		assertTrue(lv.getCount() > 0 && !emptyImageShown(lv));

		click(main, R.id.menu_collect_layout);
		CollectActivity c = next(main, CollectActivity.class);
		loaded();
		ListView kept = list(c, R.id.collect_listview, 0);
		reload(kept, () -> menu(c, R.id.collect_top_more, R.id.coureslist_poplayout_teacher));
		// The institution collection is added only after the list has loaded empty, so the switch
		// to institutions must take the new row and hide the no-data image.
		backend.db.table("collection").add(new JSONObject().put("username", "13800000100").put("type", "2").put("id", "2"));
		reload(kept, () -> menu(c, R.id.collect_top_more, R.id.coureslist_poplayout_edu));
		assertTrue(kept.getCount() > 0 && !emptyImageShown(kept));
	}

	@Test
	public void visitorsAreSentToLogInToCollectOrOrder() throws Exception {
		course("c1", "13900000080", "310101", "英语口语", "80", "2026-01-01", "0");
		CTEListActivity cte = courses(home());
		tap(list(cte, R.id.coureslist_listview, 1), 0);
		CourseDetailActivity d = next(cte, CourseDetailActivity.class);
		waitUntil(() -> text(d, R.id.couresdetail_tv_cname).equals("英语口语"));
		// Without a login both collecting and ordering open the login screen, and neither writes a
		// row.
		click(d, R.id.couresdetail_layout_collection);
		opened(d, LoginActivity.class);
		click(d, R.id.couresdetail_btn_wanto);
		opened(d, LoginActivity.class);
		assertEquals(0, backend.db.table("collection").size() + backend.db.table("order").size());
	}

	@Test
	public void anOrderCostsThePriceOfAllClassesAndIsPlacedOnce() throws Exception {
		course("c1", "13900000090", "310101", "英语口语", "80", "2026-01-01", "0");
		// An empty class count makes the order amount the unit price alone, 80.0, rather than 80 ×
		// 10.
		backend.db.table("course").get(0).put("classes", "");
		MainActivity main = home();
		login(0, "13800000090");
		CTEListActivity cte = courses(main);
		ListView lv = list(cte, R.id.coureslist_listview, 1);
		tap(lv, 0);
		CourseDetailActivity d = next(cte, CourseDetailActivity.class);
		waitUntil(() -> text(d, R.id.couresdetail_tv_cname).equals("英语口语"));
		click(d, R.id.couresdetail_btn_wanto);
		waitUntil(d::isFinishing);
		// no class count: the unit price alone
		assertEquals("80.0", backend.db.table("order").get(0).getString("amount"));
		tap(lv, 0);
		CourseDetailActivity again = next(cte, CourseDetailActivity.class);
		// The second detail shows one signup, and a second order is refused with an alert, leaving
		// a single order row.
		waitUntil(() -> text(again, R.id.couresdetail_tv_peoplenum).equals("报名人数:1"));
		click(again, R.id.couresdetail_btn_wanto);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该课程已报名成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, backend.db.table("order").size());
		// a refusal that holds no result: its own answer
		backend.on("courseAndNeedInterface", "saveCourseOrderResult",
				p -> new JSONObject().put("errorInfo", new JSONObject().put("code", "2").put("message", "该课程已报名")));
		// The overridden reply holds only errorInfo with code 2, yet the screen shows the same
		// already-signed-up message.
		click(again, R.id.couresdetail_btn_wanto);
		ok("该课程已报名成功!");
		// with the server down the request fails: said so, and the loading dialog closed
		backend.stop();
		click(again, R.id.couresdetail_btn_wanto);
		ok("提交失败!");
		// After the failure no dialog other than an alert is still showing, so the loading dialog
		// was closed.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(x -> x.isShowing() && !(x instanceof AlertDialog)));
	}
}
