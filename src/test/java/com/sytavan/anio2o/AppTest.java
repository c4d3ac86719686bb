package com.sytavan.anio2o;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.sytavan.config.Config;
import com.sytavan.entity.User;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: a fresh backend stand-in on 127.0.0.1 for each test, the server setting
 * pointed at it, the device's position, and ways to drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend(0).start();
		System.setProperty("anio2o.server", "127.0.0.1:" + backend.port());
		Config.user = new User();
		Config.checkLogin = false;
		Config.locationCtiy = "";
		Config.locationCtiyID = "";
		Config.selectCityArea.clear();
		Config.list_allcity.clear();
		Config.list_need.clear();
		app = RuntimeEnvironment.getApplication();
		shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Marks the guide as seen, as Fragment3 does. */
	protected void guideSeen() {
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/** The app's start with the guide seen, once its start work has shown the home. */
	protected MainActivity home() {
		guideSeen();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> ((android.widget.Gallery) main.findViewById(R.id.gallery01)).getAdapter() != null);
		return main;
	}

	/**
	 * A new account of the kind (0 student, 1 teacher) in the stand-in's tables, logged in through
	 * LoginServer as the login screen does; its user name is its phone. Call it after home():
	 * the start's Config.loadConfig clears Config.user.
	 */
	protected User login(int kind, String phone) throws Exception {
		backend.db.table("user").add(new org.json.JSONObject().put("USERNAME", phone).put("username", phone)
				.put("PHONE", phone).put("TEL", phone).put("LOGINTYPE", String.valueOf(kind))
				.put("nickname", "n" + phone).put("REALNAME", "r" + phone).put("password", "pw123456"));
		Config.loadConfig(app);
		Config.user = new com.sytavan.server.LoginServer().Login(phone, "pw123456", false, app);
		Config.checkLogin = Config.user.getCode().equals("0");
		assertTrue(Config.checkLogin);
		return Config.user;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity opened last, started with the intent it was given. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen opened", it != null);
		assertTrue("opened " + it.getComponent(), it.getComponent().getClassName().equals(screen.getName()));
		return start(screen, it);
	}

	/** Runs what the background threads post to the UI until the condition holds (15 s at most). */
	protected void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the background threads run for a while and posts what they sent. */
	protected void settle() {
		long end = System.currentTimeMillis() + 600;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The text of the view with the id, in a screen or a row. */
	protected static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The list of the screen once its adapter holds n rows. */
	protected ListView list(Activity a, int id, int n) {
		ListView lv = (ListView) a.findViewById(id);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return lv;
	}

	/** Whether a no-data image beside the list shows (ListView shows its empty view alone). */
	protected static boolean emptyImageShown(ListView lv) {
		ViewGroup parent = (ViewGroup) lv.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			if (v instanceof ImageView && v.getId() == View.NO_ID && v.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/** Scrolls the list to its last row and lets the scroll settle there, until it holds n rows. */
	protected void pageDown(ListView lv, int n) {
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100000, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 100000);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> lv.getAdapter().getCount() == n);
	}

	protected static void open(ListView lv, int row) {
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	/** Picks the item of the list dialog the view opens, and waits for what it loads. */
	protected void pick(Activity a, int view, int item) {
		click(a, view);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		loaded();
	}

	/** Waits for the screen's loading dialog to close. */
	protected void loaded() {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && !d.isShowing();
		});
	}

	/** Waits for an alert (with the message, when one is given) and presses its OK. */
	protected void ok(String message) {
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && (message == null || message.equals(String.valueOf(shadowOf(d).getMessage())));
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Fills the need form (category 语言 and its small category item, 上海市 徐汇区) and sends it. */
	protected void publishNeed(NewMyNeedActivity form, String theme, int small) {
		type(form, R.id.newneed_et_theme, theme);
		pick(form, R.id.newneed_layout_firstcategory, 0);
		pick(form, R.id.newneed_layout_category, small - 1);
		pick(form, R.id.newneed_layout_city, 0);
		pick(form, R.id.newneed_layout_area, 1);
		type(form, R.id.newneed_et_price, "80");
		type(form, R.id.newneed_et_content, "每周两次");
		click(form, R.id.newneed_tv_send);
		ok("发布成功");
	}
}
