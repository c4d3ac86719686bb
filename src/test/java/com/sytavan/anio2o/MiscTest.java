/*
 * Robolectric tests that drive the app's screens against the `backend` held by AppTest, seeding
 * its `db` tables directly and then checking what the screens show or write back. The tests cover
 * messages, points and redeeming, the wallet, feedback, the update check and the WeChat
 * registration broadcast. Each test builds screens with the inherited helpers: `home`, `click` and
 * `next` follow a tap to the activity it starts, and `waitUntil` polls until asynchronous loads
 * land. The private `dialog` and `ok` helpers pair up. `dialog` waits for an alert with an exact
 * message, and `ok` presses its positive button and drains the main looper so that what the press
 * posts, such as finishing the screen, has run before the next assertion.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.sytavan.server.LoginServer;
import com.sytavan.update.CheckUpdateService;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, points, wallet, feedback, update, WeChat registration. */
public class MiscTest extends AppTest {
	/** Read and unread: the home's unread count, the list, two messages read and marked. */
	@Test
	public void messagesReadTwoAndSeeThemMarkedRead() throws Exception {
		// The login has to be saved before `home()` builds the main screen, because the start-up
		// login reads the saved account.
		savedLogin(0, "13800000008");
		MainActivity main = home();
		// `unread` waits for the badge to become visible, so this only compares once the count has
		// loaded: the three seeded messages, none yet read.
		assertEquals("3", unread(main));
		click(main, R.id.menu_message_layout);
		MsgListActivity list = next(main, MsgListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.activity_msglist_lv);
		// The adapter is set asynchronously; waiting for all three rows keeps the clicks below
		// from running against a half-loaded list.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		for (int i = 0; i < 2; i++) {
			lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
			// The row click is started for a result, so the shadow records the intent instead of
			// launching a screen; the test starts the detail from it by hand.
			Intent it = shadowOf(list).getNextStartedActivityForResult().intent;
			MsgDetailActivity detail = start(MsgDetailActivity.class, it);
			// Row i's text matches row i of the message table, so the list keeps the table's
			// order.
			assertEquals(backend.db.table("message").get(i).getString("content"),
					((TextView) detail.findViewById(R.id.msgdetail_tv_content)).getText().toString());
			// `isok` turns true once the detail's mark-as-read request has finished; pressing back
			// earlier could leave the message unread on the server.
			waitUntil(() -> detail.isok);
			click(detail, R.id.msgdetail_iv_back);
			// Handing the detail's result back to the list lets the list update that row's status,
			// which the assertions below read from `total`.
			shadowOf(list).receiveResult(it, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		}
		// A `sendstatus` of "0" marks the two opened messages as read, while the third, never
		// opened, keeps "1".
		assertEquals("0", list.total.get(0).get("sendstatus"));
		assertEquals("0", list.total.get(1).get("sendstatus"));
		assertEquals("1", list.total.get(2).get("sendstatus"));
		// A fresh home reloads the count: three unread less the two read gives 1.
		assertEquals("1", unread(home()));
	}

	/** The unread count and the list are the user's own, by its kind: a teacher's one message. */
	@Test
	public void teacherSeesOnlyItsOwnMessages() throws Exception {
		// Kind 1 is the teacher account, whose count and list hold only its own single message.
		savedLogin(1, "13900000009");
		MainActivity main = home();
		assertEquals("1", unread(main));
		click(main, R.id.menu_message_layout);
		ListView lv = (ListView) next(main, MsgListActivity.class).findViewById(R.id.activity_msglist_lv);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
	}

	/** Points after redeeming: total, history, store, two refusals, redeem, exchanges. */
	@Test
	public void pointsRedeemAGood() throws Exception {
		MainActivity main = home();
		login(0, "13700000001");
		// One seeded row of 100 points, so the screen's total starts at 100.
		backend.db.table("point").add(new JSONObject().put("username", "13700000001").put("integral_way", "注册赠送")
				.put("score", "100").put("thetime", "2026-03-01 09:00:00"));
		MyPointsActivity points = points(main, "100");
		click(points, R.id.mypoints_layout_pointstore);
		MyPointsStoreActivity store = next(points, MyPointsStoreActivity.class);
		waitUntil(() -> store.adapter != null);
		assertEquals(2, store.adapter.getCount());
		// The second good costs more than the 100 points held, so it is refused with a toast and
		// no screen is started.
		store.adapter.getView(1, null, store.listView).findViewById(R.id.item_pointstore_exchange).performClick();
		assertEquals("您的积分还未够兑换该物品！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(store).getNextStartedActivity());
		store.adapter.getView(0, null, store.listView).findViewById(R.id.item_pointstore_exchange).performClick();
		MyExchangeActivity exchange = next(store, MyExchangeActivity.class);
		type(exchange, R.id.myexchange_et_name, "张三");
		type(exchange, R.id.myexchange_et_telphone, "13700000001");
		click(exchange, R.id.myexchange_btn_exchange);
		// The address is the field still empty here, so the server is never asked.
		assertEquals("请输入收件人地址！", ShadowToast.getTextOfLatestToast());
		type(exchange, R.id.myexchange_et_address, "上海市徐汇区1号");
		click(exchange, R.id.myexchange_btn_exchange);
		ok(dialog("成功"));
		assertTrue(exchange.isFinishing());

		// The total fell from 100 to 50, so the redeemed good took 50 points; the history then
		// holds the seeded row and the redeem.
		points = points(main, "50");
		click(points, R.id.mypoints_layout_pointdetail);
		MyPointsDetailActivity history = next(points, MyPointsDetailActivity.class);
		waitUntil(() -> history.adapter != null);
		assertEquals(2, history.adapter.getCount());
		click(points, R.id.mypoints_layout_exchange);
		MyPointsExchangeActivity exchanges = next(points, MyPointsExchangeActivity.class);
		waitUntil(() -> exchanges.adapter != null);
		assertEquals(1, exchanges.adapter.getCount());
		assertEquals("未发货", text(exchanges.adapter.getView(0, null, exchanges.listView), R.id.item_pointexchange_need_status));
		// a refresh that fails keeps the last total for the store
		backend.on("integralInterface", "CalculateTotalScore", p -> Backend.reply("1", "忙", null));
		points.onResume();
		// After the failed refresh the screen still holds 50, and that value is passed to the
		// store as its `point` extra.
		loaded();
		click(points, R.id.mypoints_layout_pointstore);
		assertEquals("50", shadowOf(points).getNextStartedActivity().getStringExtra("point"));
	}

	/** A redeem the server refuses (too few points) shows its message and keeps the form open. */
	@Test
	public void refusedRedeemKeepsTheForm() throws Exception {
		home();
		login(0, "13700000002");
		// The form is opened directly with a `needscore` of 300 for an account that holds no
		// points, so the server refuses the redeem.
		Intent it = new Intent(app, MyExchangeActivity.class).putExtra("username", "13700000002")
				.putExtra("goodcode", "2").putExtra("needscore", "300");
		MyExchangeActivity exchange = start(MyExchangeActivity.class, it);
		type(exchange, R.id.myexchange_et_name, "李四");
		type(exchange, R.id.myexchange_et_telphone, "13700000002");
		type(exchange, R.id.myexchange_et_address, "北京市海淀区2号");
		click(exchange, R.id.myexchange_btn_exchange);
		ok(dialog("积分不足"));
		assertTrue(!exchange.isFinishing());
		// The refusal wrote no exchange row and the screen stayed open for another try.
		assertTrue(backend.db.table("exchange").isEmpty());
	}

	/** The wallet lists the user's paid orders; one entry's detail. */
	@Test
	public void walletEntriesAndOneDetail() throws Exception {
		MainActivity main = home();
		login(1, "13600000001");
		// Four orders vary type, pay status and teacher; only two of them are expected in the
		// wallet. 5003 is still unpaid ("1"), and 5004 belongs to another teacher.
		order("5001", "1", "3", "13600000001");
		order("5002", "0", "5", "13600000001");
		order("5003", "1", "1", "13600000001");
		order("5004", "1", "3", "13600000002");
		click(main, R.id.menu_money_layout);
		MyWalletActivity wallet = next(main, MyWalletActivity.class);
		waitUntil(() -> wallet.adapter != null);
		assertEquals(2, wallet.adapter.getCount());
		View row = wallet.adapter.getView(0, null, wallet.listView);
		// Row 0 is the type "1" order, which the wallet labels as a course order.
		assertEquals("课程订单", ((TextView) row.findViewById(R.id.item_wallet_tradingtype_name)).getText().toString());
		wallet.listView.performItemClick(row, 0, 0);
		MyWalletDetailActivity detail = next(wallet, MyWalletDetailActivity.class);
		TextView name = (TextView) detail.findViewById(R.id.mywalletdetail_tv_ordername);
		// The detail loads asynchronously; the name "课程5001" is the `ordername` that `order` built
		// from the id.
		waitUntil(() -> name.getText().toString().equals("课程5001"));
		// 200 is the amount `order` sets on every row.
		assertEquals("200", ((TextView) detail.findViewById(R.id.mywalletdetail_tv_amount)).getText().toString());
	}

	/** Feedback with an empty title is refused, then sent and stored. */
	@Test
	public void feedbackSent() throws Exception {
		SiteActivity site = site();
		login(0, "13700000003");
		click(site, R.id.site_layout_feedback);
		feedbackActivity f = next(site, feedbackActivity.class);
		type(f, R.id.feedback_et_content, "希望增加更多课程");
		click(f, R.id.feedback_btn_send);
		// The empty title is refused before any request, and no feedback row is written yet.
		assertEquals("请填写标题信息!", ShadowToast.getTextOfLatestToast());
		type(f, R.id.feedback_et_feedbacktitle, "建议");
		click(f, R.id.feedback_btn_send);
		ok(dialog("感谢您的反馈"));
		assertTrue(f.isFinishing());
		JSONObject row = backend.db.table("feedback").get(0);
		assertEquals("13700000003", row.getString("username"));
		assertEquals("希望增加更多课程", row.getString("content"));
	}

	/** The version comparison: same version, no update; newer one, downloaded. */
	@Test
	public void updateCheckAndDownload() throws Exception {
		SiteActivity site = site();
		// `downloaded` is static, so it is cleared first; otherwise a file left from an earlier
		// run would satisfy the wait below.
		CheckUpdateService.downloaded = null;
		click(site, R.id.site_layout_update);
		UpdateActivity update = next(site, UpdateActivity.class);
		click(update, R.id.update_btn_update);
		// With the server's version row unchanged, the check finds nothing newer and the screen
		// finishes after the dialog.
		ok(dialog("当前版本已是最新版本，无需更新！"));
		assertTrue(update.isFinishing());

		// The server's version row is raised so the second check finds a newer version.
		backend.db.table("version").get(0).put("version_code", "2.2");
		click(site, R.id.site_layout_update);
		update = next(site, UpdateActivity.class);
		click(update, R.id.update_btn_update);
		ok(dialog("发现新版本,建议立即更新使用."));
		// Robolectric only records started services, so the update service is built and given its
		// start command by hand from the recorded intent.
		Intent service = shadowOf((Application) app).getNextStartedService();
		Robolectric.buildService(CheckUpdateService.class, service).create().startCommand(0, 1);
		waitUntil(() -> CheckUpdateService.downloaded != null);
		// The file the service saved holds exactly the bytes the backend stores under that key.
		assertArrayEquals(backend.db.files.get("APK/anio2o"), Files.readAllBytes(CheckUpdateService.downloaded.toPath()));
	}

	/** WeChat's refresh broadcast registers the app with WeChat. */
	@Test
	public void appRegistersWithWeChat() {
		home();
		// `registeredAppId` is static; it is cleared so the assertion sees only what this
		// broadcast registers.
		WXAPIFactory.registeredAppId = null;
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		app.sendBroadcast(refresh);
		// Idling the main looper delivers the broadcast to the app's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}

	/** The settings screen, opened from the home. */
	private SiteActivity site() {
		MainActivity main = home();
		click(main, R.id.menu_site_layout);
		return next(main, SiteActivity.class);
	}

	/** A new account whose login is saved, so the app's start logs it in. */
	private void savedLogin(int kind, String phone) throws Exception {
		login(kind, phone);
		// `login` creates the account; `Login` with `true` then stores it, so the next `home()`
		// starts logged in.
		new LoginServer().Login(phone, "pw123456", true, app);
	}

	private String unread(MainActivity main) {
		TextView num = (TextView) main.findViewById(R.id.menu_message_tv_num);
		waitUntil(() -> num.getVisibility() == View.VISIBLE);
		return num.getText().toString();
	}

	private MyPointsActivity points(MainActivity main, String total) {
		click(main, R.id.menu_integral_layout);
		MyPointsActivity points = next(main, MyPointsActivity.class);
		TextView tv = (TextView) points.findViewById(R.id.mypoints_tv_point);
		waitUntil(() -> tv.getText().toString().equals(total));
		return points;
	}

	private void order(String id, String kind, String paystatus, String teacher) throws Exception {
		backend.db.table("order").add(new JSONObject().put("orderid", id).put("type", kind).put("paystatus", paystatus)
				.put("teacher", teacher).put("student", "13700000009").put("ordername", "课程" + id).put("amount", "200")
				.put("ordertime", "2026-03-05 10:00:00").put("nickname", "学生").put("phone", "13700000009"));
	}

	/** The alert dialog showing the message, once it is up. */
	private AlertDialog dialog(String message) {
		// `String.valueOf` turns a missing message into "null", so the wait keeps polling until
		// the alert carrying this exact text is the latest one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the button press posted, for example the dialog's listener finishing
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
