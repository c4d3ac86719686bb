/*
 * Drives the class-group screens for teacher T and student S, starting each test from the home
 * screen. Setup that the screens would also do, such as making groups, applying and approving, is
 * done by calling GroupServer directly and reading ids from the test backend's tables. Screens are
 * then opened by clicks, and the test waits on their lists, toasts and dialogs. The as helper
 * swaps Config.user between the accounts without going through the login screen. rows waits for a
 * count and for no loading dialog, and reply presses OK on the newest alert, so two reply calls in
 * a row read two dialogs in order.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sytavan.config.Config;
import com.sytavan.server.GroupServer;
import com.sytavan.server.LoginServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Class groups, for teacher T and student S. */
public class GroupTest extends AppTest {
	/**
	 * Phones of the two accounts; assertions also expect the student's real name to be "r"
	 * followed by the phone.
	 */
	static final String T = "13900000001", S = "13900000002";

	@Test
	public void teacherCreatesGroups() throws Exception {
		MainActivity main = home();
		login(1, T);
		GroupListActivity list = groups(main);
		// An empty view being attached is taken as the first load having finished with no groups.
		waitUntil(() -> list(list, R.id.glist_listview).getEmptyView() != null);
		// empty again when the screen comes back
		list.onResume();
		loaded();
		String[][] made = { { "Math", "30" }, { "Art", "20" } };
		for (String[] g : made) {
			click(list, R.id.glist_iv_add);
			GroupAddActivity add = next(list, GroupAddActivity.class);
			type(add, R.id.gadd_et_name, g[0]);
			type(add, R.id.gadd_et_remark, "weekly");
			click(add, R.id.gadd_btn_create);
			// With no limit typed, the screen rejects the input with a toast before any request is
			// sent.
			assertEquals("请输入群组上限！", ShadowToast.getTextOfLatestToast());
			// A limit of 0 passes the screen's own check but is refused by the server, which the
			// next lines assert.
			type(add, R.id.gadd_et_most, "0");
			click(add, R.id.gadd_btn_create);
			// the server refuses the limit: the screen says so and closes its loading dialog
			assertEquals("创建失败!", reply());
			// The screen must stay open after a refusal so the next loop step can type a valid
			// limit into it.
			assertFalse(loading() || add.isFinishing());
			type(add, R.id.gadd_et_most, g[1]);
			click(add, R.id.gadd_btn_create);
			assertEquals("创建成功!", reply());
			assertTrue(add.isFinishing());
		}
		// back on the list that was empty twice: the groups, and no empty image over them
		list.onResume();
		// After two empty loads the two new rows show, and the empty image must not cover them.
		assertFalse(emptyImageShown(rows(list, R.id.glist_listview, 2)));
		ListView lv = rows(groups(main), R.id.glist_listview, 2);
		View art = row(lv, 1);
		assertEquals("Art", text(art, R.id.item_group_groupname));
		// The member count shows as "0/", and the limit is in a separate view.
		assertEquals("0/", text(art, R.id.item_group_actualnum));
		assertEquals("20", text(art, R.id.item_group_grouplimit));
		assertEquals(T, text(art, R.id.item_group_tel));
		// the list can't be had: its loading dialog still closes
		backend.on("classgroup", "getClassgroupByPager", p -> { throw new Exception("down"); });
		groups(main);
		waitUntil(() -> !loading());
	}

	@Test
	public void studentFindsAndAppliesToGroups() throws Exception {
		MainActivity main = home();
		// teacherGroups leaves T logged in, so the student login comes after it.
		String[] gid = teacherGroups();
		login(0, S);
		GroupListActivity list = groups(main);
		waitUntil(() -> list(list, R.id.glist_listview).getEmptyView() != null);
		click(list, R.id.glist_iv_add);
		GroupJoinActivity join = next(list, GroupJoinActivity.class);
		ListView lv = rows(join, R.id.gjoin_listview, 2);
		assertEquals("可以申请加入", text(row(lv, 0), R.id.item_joingroup_allowadd));
		assertEquals("rT", text(row(lv, 0), R.id.item_joingroup_creatorrealname));
		// a search with no match, then the box cleared: the groups loaded on opening are back
		type(join, R.id.gjoin_et_search, "书");
		click(join, R.id.gjoin_btn_search);
		loaded();
		type(join, R.id.gjoin_et_search, "");
		waitUntil(() -> lv.getCount() == 2);
		type(join, R.id.gjoin_et_search, "Ar");
		click(join, R.id.gjoin_btn_search);
		waitUntil(() -> lv.getCount() == 1);
		// "Ar" matches only Art, which is the second group created.
		assertEquals(gid[1], text(row(lv, 0), R.id.item_joingroup_id));
		clickRow(lv, 0);
		assertEquals("申请已提交, 请等待老师审核", reply());
		// Applying removes the group from the join list, so its count drops from 1 to 0.
		assertEquals(0, lv.getCount());
		// a group applied to is no longer offered
		click(list, R.id.glist_iv_add);
		ListView left = rows(next(list, GroupJoinActivity.class), R.id.gjoin_listview, 1);
		assertEquals("Math", text(row(left, 0), R.id.item_joingroup_groupname));
		clickRow(left, 0);
		assertEquals("申请已提交, 请等待老师审核", reply());
		ListView mine = rows(groups(main), R.id.glist_listview, 2);
		assertEquals("Art", text(row(mine, 0), R.id.item_group_groupname));
		// The student's own list shows Art first, and Math, applied to just before, as waiting.
		assertEquals("未审核", text(row(mine, 1), R.id.item_group_status));
		// a search paged to its end, then a new search: only the new search's matches
		for (int i = 1; i <= 12; i++) {
			assertTrue(new GroupServer().SendNewGroup(T, "rT", String.format("数学班%02d", i), "30", "r"));
		}
		click(list, R.id.glist_iv_add);
		GroupJoinActivity find = next(list, GroupJoinActivity.class);
		ListView found = rows(find, R.id.gjoin_listview, 10);
		type(find, R.id.gjoin_et_search, "数学");
		click(find, R.id.gjoin_btn_search);
		loaded();
		// After paging through all 12 matches, the narrower search must replace them: only the
		// groups numbered 10, 11 and 12 match it, giving 3 rows.
		pageDown(found, 12);
		type(find, R.id.gjoin_et_search, "数学班1");
		click(find, R.id.gjoin_btn_search);
		waitUntil(() -> found.getCount() == 3);
		assertEquals("数学班10", text(row(found, 0), R.id.item_joingroup_groupname));
	}

	@Test
	public void teacherReviewsBothSeeMembersStudentLeavesTeacherDeletes() throws Exception {
		MainActivity main = home();
		String[] gid = teacherGroups();
		login(0, S);
		apply(gid);
		// Switches account directly; the screens read Config.user when they next load.
		as(T);
		GroupListActivity list = groups(main);
		ListView lv = rows(list, R.id.glist_listview, 2);
		// refuses Math from the detail's applicants
		clickRow(lv, 0);
		GroupDetailActivity math = next(list, GroupDetailActivity.class);
		ListView applicants = rows(math, R.id.gdetail_t_listview, 1);
		assertEquals("r" + S, text(row(applicants, 0), R.id.item_grouptgm_studentname));
		clickRow(applicants, 0);
		GroupTStudentDetailActivity st = next(math, GroupTStudentDetailActivity.class);
		waitUntil(() -> text(st, R.id.tstudentdetail_tv_name).equals("r" + S));
		assertEquals(S, text(st, R.id.tstudentdetail_tv_tel));
		click(st, R.id.tstudentdetail_btn_not);
		assertEquals("已拒绝该申请", reply());
		// approves Art from its member list
		clickRow(lv, 1);
		GroupDetailActivity art = next(list, GroupDetailActivity.class);
		click(art, R.id.gdetail_layout_people);
		GroupTGMActivity tgm = next(art, GroupTGMActivity.class);
		ListView members = rows(tgm, R.id.gtgm_listview, 1);
		assertEquals("未审核", text(row(members, 0), R.id.item_grouptgm_statusvalue));
		clickRow(members, 0);
		GroupTStudentDetailActivity st2 = next(tgm, GroupTStudentDetailActivity.class);
		// Waits for the member detail to load, because the review buttons are checked only
		// afterwards.
		waitUntil(() -> !loading());
		assertEquals(View.VISIBLE, st2.findViewById(R.id.tstudentdetail_btn_layout).getVisibility());
		click(st2, R.id.tstudentdetail_btn_ok);
		assertEquals("审核通过", reply());
		click(art, R.id.gdetail_layout_people);
		members = rows(next(art, GroupTGMActivity.class), R.id.gtgm_listview, 1);
		assertEquals("审核通过", text(row(members, 0), R.id.item_grouptgm_statusvalue));
		// the student sees the members, then leaves
		as(S);
		GroupListActivity slist = groups(main);
		ListView mine = rows(slist, R.id.glist_listview, 2);
		// The refusal of Math now shows in the student's list.
		assertEquals("审核不通过", text(row(mine, 0), R.id.item_group_status));
		clickRow(mine, 1);
		GroupDetailActivity sart = next(slist, GroupDetailActivity.class);
		click(sart, R.id.gdetail_layout_people);
		ListView smembers = rows(next(sart, GroupSGMActivity.class), R.id.gsgm_listview, 1);
		assertEquals("r" + S, text(row(smembers, 0), R.id.item_groupsgm_studentname));
		// Leaving asks first, then confirms, so two dialogs are answered in turn.
		click(sart, R.id.gdetail_iv_out);
		assertEquals("确定退出群组？", reply());
		assertEquals("已退出群组", reply());
		assertTrue(sart.isFinishing());
		// Only Math is left on the student's list, its refusal still shown.
		rows(groups(main), R.id.glist_listview, 1);
		// the teacher deletes Math
		as(T);
		GroupListActivity tlist = groups(main);
		clickRow(rows(tlist, R.id.glist_listview, 2), 0);
		GroupDetailActivity del = next(tlist, GroupDetailActivity.class);
		// the members' loading dialog covers the screen until they arrive
		waitUntil(() -> !loading());
		click(del, R.id.gdetail_btn_delete);
		assertEquals("是否删除", reply());
		assertEquals("群组已删除", reply());
		// Only Art remains on the teacher's list after Math is deleted.
		assertEquals("Art", text(row(rows(groups(main), R.id.glist_listview, 1), 0), R.id.item_group_groupname));
	}

	@Test
	public void teacherPostsAnnouncementsStudentReadsThem() throws Exception {
		MainActivity main = home();
		String[] gid = teacherGroups();
		login(0, S);
		apply(gid);
		as(T);
		// Approves Math only; Art stays waiting for S.
		approve(gid[0]);
		GroupDetailActivity detail = detail(main, 0);
		click(detail, R.id.gdetail_layout_announcement);
		GroupMessageActivity msgs = next(detail, GroupMessageActivity.class);
		// As in the group list test, the screen is reloaded while empty before anything is posted.
		waitUntil(() -> list(msgs, R.id.gm_listview).getEmptyView() != null);
		msgs.onResume();
		loaded();
		String[] titles = { "Exam", "Trip" };
		for (String title : titles) {
			click(msgs, R.id.gm_iv_add);
			GroupMessageAddActivity add = next(msgs, GroupMessageAddActivity.class);
			type(add, R.id.gmsgadd_et_content, "on Friday");
			click(add, R.id.gmsgadd_btn_send);
			// Missing title: the screen refuses with a toast and sends nothing.
			assertEquals("请填写标题信息!", ShadowToast.getTextOfLatestToast());
			type(add, R.id.gmsgadd_et_title, title);
			click(add, R.id.gmsgadd_btn_send);
			assertEquals("发布成功", reply());
		}
		msgs.onResume();
		assertFalse(emptyImageShown(rows(msgs, R.id.gm_listview, 2)));
		as(S);
		GroupDetailActivity sdetail = detail(main, 0);
		click(sdetail, R.id.gdetail_layout_announcement);
		GroupMessageActivity smsgs = next(sdetail, GroupMessageActivity.class);
		ListView lv = rows(smsgs, R.id.gm_listview, 2);
		// Newest first: Trip, posted second, is row 0.
		assertEquals("Trip", text(row(lv, 0), R.id.item_gm_title));
		assertEquals("on Friday", text(row(lv, 1), R.id.item_gm_content));
		// The add button is hidden for a student.
		assertEquals(View.INVISIBLE, smsgs.findViewById(R.id.gm_iv_add).getVisibility());
	}

	@Test
	public void approvalOpensTheGroupToTheStudentAndCountsForTheTeacher() throws Exception {
		MainActivity main = home();
		String[] gid = teacherGroups();
		login(0, S);
		apply(gid);
		as(T);
		// The single-argument check call on Art's membership leaves Art as the refused group,
		// while Math stays waiting.
		new GroupServer().SendGroupTStudentCheck(stugroid(gid[1]));
		GroupDetailActivity before = detail(main, 0);
		// Before approval Math counts no members and lists S as its one applicant.
		assertEquals("0人", text(before, R.id.gdetail_tv_actualnum));
		rows(before, R.id.gdetail_t_listview, 1);
		// the student enters neither the waiting nor the refused group
		as(S);
		GroupListActivity slist = groups(main);
		ListView mine = rows(slist, R.id.glist_listview, 2);
		for (int i = 0; i < 2; i++) {
			clickRow(mine, i);
			// Clicking a waiting or refused group must start no screen.
			assertNull(shadowOf(slist).getNextStartedActivity());
		}
		as(T);
		approve(gid[0]);
		GroupDetailActivity after = detail(main, 0);
		// After approval Math counts one member and has no applicants left.
		assertEquals("1人", text(after, R.id.gdetail_tv_actualnum));
		waitUntil(() -> list(after, R.id.gdetail_t_listview).getAdapter() != null
				&& list(after, R.id.gdetail_t_listview).getCount() == 0);
		as(S);
		GroupDetailActivity sdetail = detail(main, 0);
		assertEquals("Math", text(sdetail, R.id.gdetail_tv_groupname));
		assertEquals(View.VISIBLE, sdetail.findViewById(R.id.gdetail_iv_out).getVisibility());
		// A member sees the leave button and no applicant list.
		assertEquals(View.GONE, sdetail.findViewById(R.id.gdetail_t_listview).getVisibility());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		MainActivity main = home();
		String[] gid = teacherGroups();
		// Eleven announcements: one more than the first page of 10 rows.
		for (int i = 0; i < 11; i++) {
			assertEquals("0", new GroupServer().SendNewMessage(T, "教师", gid[0], "t" + i, "c").getCode());
		}
		GroupDetailActivity detail = detail(main, 0);
		click(detail, R.id.gdetail_layout_announcement);
		GroupMessageActivity msgs = next(detail, GroupMessageActivity.class);
		ListView lv = rows(msgs, R.id.gm_listview, 10);
		// Gives the list a laid-out size before the scroll callbacks are fed to it by hand.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		// First row 0 with 10 visible out of 10 reports the end of the list; state 0 is the idle
		// scroll state, which lets the screen load the next page.
		msgs.onscrolistener.onScroll(lv, 0, 10, 10);
		msgs.onscrolistener.onScrollStateChanged(lv, 0);
		rows(msgs, R.id.gm_listview, 11);
		// The eleventh row is t0, the oldest, which shows the list is ordered newest first.
		assertEquals("t0", text(row(lv, 10), R.id.item_gm_title));
	}

	/** Teacher T's groups Math (limit 30) and Art, made as GroupAddActivity sends them; their ids. */
	private String[] teacherGroups() throws Exception {
		login(1, T);
		assertTrue(new GroupServer().SendNewGroup(T, "rT", "Math", "30", "r"));
		assertTrue(new GroupServer().SendNewGroup(T, "rT", "Art", "20", "r"));
		// Ids are read from the first two classgroup rows, in creation order.
		return new String[] { backend.db.table("classgroup").get(0).optString("groupid"),
				backend.db.table("classgroup").get(1).optString("groupid") };
	}

	/** The logged-in student applies to the groups, as GroupJoinActivity does. */
	private void apply(String... gid) {
		for (String g : gid) {
			// A code of "0" is the success reply.
			assertEquals("0", new GroupServer().SendJoinGroup(g, Config.user.getUsername()).getCode());
		}
	}

	private String stugroid(String gid) {
		// Takes the first membership row of the group; each test has only one applicant per group,
		// so this is S's.
		return backend.db.where("classmember", "groupid", gid).get(0).optString("studentgroupid");
	}

	private void approve(String gid) {
		assertEquals("0", new GroupServer().SendGroupTStudentCheck(stugroid(gid), gid).getCode());
	}

	/** Logs in again as an account the test made. */
	private void as(String phone) {
		Config.user = new LoginServer().Login(phone, "pw123456", false, app);
	}

	private GroupListActivity groups(MainActivity main) {
		click(main, R.id.menu_groups_layout);
		return next(main, GroupListActivity.class);
	}

	/** The detail of the i-th group of the user's list. */
	private GroupDetailActivity detail(MainActivity main, int i) {
		GroupListActivity list = groups(main);
		clickRow(rows(list, R.id.glist_listview, 2), i);
		return next(list, GroupDetailActivity.class);
	}

	private ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The list once it shows n rows. */
	private ListView rows(Activity a, int id, int n) {
		ListView lv = list(a, id);
		// Also waits for the loading dialog to close, so a later click is not covered by it.
		waitUntil(() -> lv.getAdapter() != null && lv.getCount() == n && !loading());
		return lv;
	}

	private View row(ListView lv, int i) {
		// Builds a fresh row view from the adapter, so rows can be read without the list being
		// laid out.
		return lv.getAdapter().getView(i, null, lv);
	}

	private void clickRow(ListView lv, int i) {
		// Passes i as both position and id, then runs the main looper so the posted click work
		// finishes.
		lv.performItemClick(row(lv, i), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen's answer dialog, presses its OK and returns its message. */
	private String reply() {
		// The previous answer was dismissed by its OK button, so this waits until a new dialog is
		// showing.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** Whether a screen's loading dialog is still up. */
	private boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Alert dialogs are the screens' answers; any other dialog still showing counts as
			// loading.
			if (!(d instanceof AlertDialog) && d.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
