/*
 * Drives MainActivity under Robolectric against the test backend, first on a first run that routes
 * through the guide, then on a normal start. The second test checks what start leaves behind: the
 * located city in Config, the city and menu tables, the ad gallery and the first menu entry with
 * the intent it starts. It then makes the backend's city and course-type handlers throw to check
 * that a failed fetch keeps the stored rows.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavan.config.Config;
import com.sytavan.mgr.CityMgr;
import com.sytavan.mgr.MainMgr;
import com.sytavan.server.MainServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start. */
public class StartTest extends AppTest {
	@Test
	public void firstRunShowsTheGuideOnceThenTheHome() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On a first run MainActivity finishes at once, so the guide is what the user gets.
		assertTrue(first.isFinishing());
		GuideActivity guide = next(first, GuideActivity.class);
		click(guide, R.id.guide_go_login);
		assertTrue(guide.isFinishing());
		MainActivity main = next(guide, MainActivity.class);
		// The MainActivity started from the guide stays open and starts nothing further, so the
		// guide is not shown again.
		assertTrue(!main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void startFillsTheTablesAndShowsMenuAndAds() {
		MainActivity main = home();
		// The located city's name, its id and its latitude, with 0.001 as the tolerance.
		assertEquals("上海市", Config.locationCtiy);
		assertEquals("310100", Config.locationCtiyID);
		assertEquals(31.23, Config.lcoLatitude, 0.001);
		assertEquals(9, new CityMgr(main).ReadAllCity());
		assertEquals(9, new MainMgr(main).ReadMainMenuByID(0).size());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.main_top_city)).getText().toString());
		// the two ads whose status is on
		assertEquals(2, ((Gallery) main.findViewById(R.id.gallery01)).getAdapter().getCount());
		LinearLayout first = (LinearLayout) main.findViewById(R.id.main_menu_layout_one);
		assertEquals("语言", ((TextView) first.getChildAt(1)).getText().toString());
		// a visitor's course type opens the course list of the located city
		first.performClick();
		android.content.Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(CTEListActivity.class.getName(), it.getComponent().getClassName());
		// The intent carries course type id "1" and the located city's id, the same 310100 held in
		// Config.
		assertEquals("1", it.getStringExtra("id"));
		assertEquals("310100", it.getStringExtra("area"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login_layout).getVisibility());
		// the next start can't get the cities: the stored ones are kept
		backend.on("dictionaryLogic", "dictionary", p -> { throw new Exception("down"); });
		// Starts the home again while the city dictionary handler throws.
		home();
		assertEquals(9, new CityMgr(main).ReadAllCity());
		assertEquals("310100", Config.locationCtiyID);
		// course types that can't be had are not reported as saved
		backend.on("courseTypeView", "courseTypeView", p -> { throw new Exception("down"); });
		assertFalse(new MainServer().GetCourseTypeView(main));
	}
}
