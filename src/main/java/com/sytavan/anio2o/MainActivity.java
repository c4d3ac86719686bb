package com.sytavan.anio2o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sytavan.adapter.AdAdapter;
import com.sytavan.config.Config;
import com.sytavan.entity.Ad;
import com.sytavan.entity.City;
import com.sytavan.entity.SubMenu;
import com.sytavan.entity.User;
import com.sytavan.mgr.CityMgr;
import com.sytavan.mgr.MainMgr;
import com.sytavan.server.AdServer;
import com.sytavan.server.CityServer;
import com.sytavan.server.LoginServer;
import com.sytavan.server.MainServer;
import com.sytavan.server.MessageServer;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's start and home: loads the settings, shows the guide on the first run, logs the saved
 * account in, fills the local city and course-type tables, sets the located city, and shows the
 * ads, the course-type menu and the home entries. RegistActivity extends it and builds its own
 * screen, so the home is set up only for MainActivity itself.
 */
public class MainActivity extends Activity {
	private static final int[] MENU_LAYOUTS = { R.id.main_menu_layout_one, R.id.main_menu_layout_two,
			R.id.main_menu_layout_three, R.id.main_menu_layout_four, R.id.main_menu_layout_fives,
			R.id.main_menu_layout_six, R.id.main_menu_layout_seven, R.id.main_menu_layout_eight,
			R.id.main_menu_layout_nine };

	private TextView tv_city;
	private TextView tv_login;
	private TextView tv_message_num;
	private Gallery gallery;
	private List<Ad> ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getClass() != MainActivity.class) {
			return;
		}
		Config.loadConfig(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
		if (pref.getBoolean("isFirstIn", true)) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		Config.mianlayout = (LinearLayout) findViewById(R.id.main_select_layout);
		tv_city = (TextView) findViewById(R.id.main_top_city);
		tv_login = (TextView) findViewById(R.id.main_tv_toplogin);
		tv_message_num = (TextView) findViewById(R.id.menu_message_tv_num);
		gallery = (Gallery) findViewById(R.id.gallery01);
		tv_city.setOnClickListener(open(SelectCityActivity.class, false));
		findViewById(R.id.main_iv_serch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(MainActivity.this, SearchActivity.class);
				it.putExtra("SearchCityID", area()[0]);
				it.putExtra("Searchsstatus", area()[1]);
				startActivity(it);
			}
		});
		tv_login.setOnClickListener(open(LoginActivity.class, false));
		findViewById(R.id.menu_login_layout).setOnClickListener(open(LoginActivity.class, false));
		findViewById(R.id.menu_collect_layout).setOnClickListener(open(CollectActivity.class, true));
		findViewById(R.id.menu_release_layout).setOnClickListener(open(MyPublishersListActivity.class, true));
		findViewById(R.id.menu_course_layout).setOnClickListener(open(MyCourseListActivity.class, true));
		findViewById(R.id.menu_integral_layout).setOnClickListener(open(MyPointsActivity.class, true));
		findViewById(R.id.menu_money_layout).setOnClickListener(open(MyWalletActivity.class, true));
		findViewById(R.id.menu_site_layout).setOnClickListener(open(SiteActivity.class, false));
		findViewById(R.id.menu_user_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(Config.user.getIusertype() == 1 ? TeacherInfoActivity.class : StudentInfoActivity.class, true)
						.onClick(v);
			}
		});
		findViewById(R.id.menu_order_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = loginOr(OrderActivity.class);
				it.putExtra("initial_usertype", Config.user.getIusertype());
				it.putExtra("now_usertype", Config.user.getNusertype());
				it.putExtra("username", Config.user.getUserName());
				startActivity(it);
			}
		});
		findViewById(R.id.menu_groups_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = loginOr(GroupListActivity.class);
				it.putExtra("usertype", String.valueOf(Config.user.getIusertype()));
				it.putExtra("username", Config.user.getUserName());
				startActivity(it);
			}
		});
		findViewById(R.id.menu_message_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = loginOr(MsgListActivity.class);
				it.putExtra("type", Config.user.getIusertype());
				it.putExtra("username", Config.user.getUserName());
				startActivity(it);
			}
		});
		findViewById(R.id.menu_out_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MainServer().RemoveAccount(MainActivity.this);
				Config.user = new User();
				Config.checkLogin = false;
				showUser();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				start(MainActivity.this);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getClass() == MainActivity.class && tv_login != null) {
			tv_city.setText(Config.locationCtiy);
			showUser();
		}
	}

	/** The start's work off the UI thread: account, located city, tables and ads. */
	private void start(Context context) {
		User user = new LoginServer().Login(context);
		if (user.getCode().equals("0")) {
			Config.user = user;
			Config.checkLogin = true;
		}
		locate();
		if (Config.locationCtiy.length() > 0 && new CityServer().GetCityData(context)) {
			City city = new CityMgr(context).ReadSelectedCity();
			Config.locationCtiyID = city.getId();
		}
		new MainServer().GetCourseTypeView(context);
		ads = new AdServer().GetAdList();
	}

	/**
	 * The located position and city from the device (LocationManager and Geocoder); when the
	 * device can't name the city, the first city the server lists.
	 */
	private void locate() {
		try {
			LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : lm.getProviders(true)) {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc == null) {
					continue;
				}
				Config.lcoLatitude = loc.getLatitude();
				Config.lcoLongitude = loc.getLongitude();
				List<Address> found = new Geocoder(this, Locale.CHINA).getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
				if (found != null && found.size() > 0 && found.get(0).getLocality() != null) {
					Config.locationCtiy = found.get(0).getLocality();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (City c : new CityServer().GetCityData()) {
			if (c.getParentid().equals("0")) {
				Config.locationCtiy = c.getName();
				return;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tv_city.setText(Config.locationCtiy);
			gallery.setAdapter(new AdAdapter(MainActivity.this, ads));
			List<SubMenu> types = new MainMgr(MainActivity.this).ReadMainMenuByID(0);
			for (int i = 0; i < MENU_LAYOUTS.length; i++) {
				LinearLayout layout = (LinearLayout) findViewById(MENU_LAYOUTS[i]);
				if (i < types.size()) {
					final SubMenu type = types.get(i);
					((TextView) layout.getChildAt(1)).setText(type.getName());
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent it = new Intent(MainActivity.this,
									Config.user.getIusertype() == 1 ? NeedListActivity.class : CTEListActivity.class);
							it.putExtra("id", type.getId());
							it.putExtra("name", type.getName());
							it.putExtra("area", area()[0]);
							it.putExtra("sstatus", area()[1]);
							startActivity(it);
						}
					});
				} else {
					layout.setVisibility(View.INVISIBLE);
				}
			}
			showUser();
		}
	};

	/** The chosen area's id and sstatus, or the located city's when none is chosen. */
	private String[] area() {
		for (City c : Config.selectCityArea) {
			if (c.getSelected().equals("1")) {
				return new String[] { c.getId(), c.getSstatus() };
			}
		}
		return new String[] { Config.locationCtiyID, "0" };
	}

	/** The login entry or the user's name, the entries of the account's kind, the unread count. */
	private void showUser() {
		boolean in = Config.checkLogin;
		tv_login.setText(in ? Config.user.getNickname().length() > 0 ? Config.user.getNickname()
				: Config.user.getUserName() : "登录");
		findViewById(R.id.menu_login_layout).setVisibility(in ? View.GONE : View.VISIBLE);
		findViewById(R.id.menu_out_layout).setVisibility(in ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_release_layout).setVisibility(Config.user.getIusertype() == 1 ? View.GONE : View.VISIBLE);
		findViewById(R.id.menu_course_layout).setVisibility(Config.user.getIusertype() == 1 ? View.VISIBLE : View.GONE);
		tv_message_num.setVisibility(View.GONE);
		if (in) {
			new Thread(new Runnable() {
				public void run() {
					final Map<String, Object> num = new MessageServer().getMessageNum(Config.user.getUserName(),
							Config.user.getIusertype());
					runOnUiThread(new Runnable() {
						public void run() {
							String n = String.valueOf(num.get("unreadcount"));
							if (n.matches("[1-9][0-9]*")) {
								tv_message_num.setText(n);
								tv_message_num.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}).start();
		}
	}

	/** Opens the screen; one that needs an account opens LoginActivity when nobody is logged in. */
	private View.OnClickListener open(final Class<?> screen, final boolean needLogin) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(needLogin ? loginOr(screen) : new Intent(MainActivity.this, screen));
			}
		};
	}

	private Intent loginOr(Class<?> screen) {
		return new Intent(this, Config.checkLogin ? screen : LoginActivity.class);
	}
}
