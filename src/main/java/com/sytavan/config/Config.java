/*
 * Holds app-wide state as mutable public static fields shared by every screen: the signed-in user,
 * location, screen size, server addresses and lists. loadConfig resets the user and first-load
 * counters, sets the data, image and update URLs (optionally swapping their host for the
 * anio2o.server system property), and reads package name, version, app name and device model. The
 * URL builders join serverip with a stored path, collapse backslashes and repeated slashes, then
 * prepend a scheme, so serverip and the path fields must be set before they are called.
 */
package com.sytavan.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.sytavan.anio2o.R;
import com.sytavan.entity.City;
import com.sytavan.entity.Need;
import com.sytavan.entity.User;
import com.sytavan.update.Apk;
import com.sytavan.util.Hot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Config {
	public static final String DATABASE_NAME = "anio2o";// 数据库名称

	public static Apk apk = new Apk();// 服务器version
	/* 系统信息 */
	public static boolean debug = false;// 是否应用调试状态
	// 软件信息
	public static String packageName = "";
	/**
	 * Parsed from the versionName as a float; a name such as "1.2.3" throws in Float.parseFloat,
	 * the exception is caught, and the previous value (0 at start) is kept.
	 */
	public static float version = 0;
	public static String appName = "";
	public static String statInfo = "";

	// 手机型号
	public static String phoneType = "";
	// 路径
	public static String appPath = "";

	// 当前选择类型
	public static String name = "";
	// 入口地址
	public static String entrance_str = "";
	// 服务器端
	public static String serverip = "";
	public static String apk_url = "";
	public static String map_url = "";

	public static String pic_url = "";

	public static String dowload_apk_url = "";
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static String cityName = "";

	/* 系统设置设置 */
	public static boolean MediaplayerCheck = true; // 是否提示音开启
	public static boolean VibratorCheck = true; // 是否声音震动开启

	public static int DisplayWidth = 0;// 屏幕分辨率宽
	public static int DisplayHight = 0;// 屏幕分辨率高
	public static int MainMenuDisplayHight = 0;// 主菜单显示高度

	// 地理位置信息坐标
	public static double lcoLatitude = 0;
	public static double lcoLongitude = 0;
	public static String locationCtiy = ""; // 当前定位城市信息
	public static String locationCtiyID = "";
	public static String locationProvince = ""; // 当前定位省份信息
	public static String locationDistrict = ""; // 当前定位区域信息

	public static String defaultCtiy = ""; // 当前默认城市信息
	public static String defaultCtiyID = "";

	public static List<City> selectCityArea = new ArrayList<City>();

	// 签到相关 －是否签到
	public static boolean checksignLogin = false;
	/** 服务器相关 **/

	// 已经登陆
	public static boolean checkLogin = false;
	/**
	 * Replaced with an empty User by loadConfig; screens read it for sender details once
	 * checkLogin is true.
	 */
	public static User user = new User();
	public static Hot hot = new Hot();
	public static String HTTP_GetDataUrl = ""; // 请求网络数据地址
	public static String HTTP_GetImgUrl = ""; // 请求网络图片地址
	public static int GetMenuDataNum = 0;

	// 城市列表
	public static List<City> list_allcity = new ArrayList<City>();
	public static List<Need> list_need = new ArrayList<Need>();
	public static LinearLayout mianlayout = null;
	// 微信
	public static BaseResp resp = null;
	// 支付宝地址
	public static String buy_notify_url = "http://www.shopservice.example/resources/notify_url.jsp";
	public static String update_url = "http://www.shopservice.example/upload/APK/";
	public static List<City> list_need_area = new ArrayList<City>();
	public static List<City> list_need_city = new ArrayList<City>();

	// 顶端广告栏数量
	public static String Topcount = "5";
	/** 首次登入 **/
	public static int checkLodingNum = 0;
	public static int cityLodingNum = 0;

	/* 软件信息 */
	/**
	 * 
	 * @函数功能: 初始化预加载设置数据
	 * @输入参数: [Context mainContext]
	 * @返回类型: [void] 返回类型
	 * @异常 ： [无]
	 */
	public static void loadConfig(Context mainContext) {

		// 清空登陆用户
		user = new User();
		// 首次登入检测预加载
		checkLodingNum = 0;
		cityLodingNum = 0;
		// 初始化网络数据地址
		HTTP_GetImgUrl = "http://www.shopservice.example/upload";
		HTTP_GetDataUrl = "http://www.shopservice.example/management/system/InterfaceEntrance/receive";
		update_url = "http://www.shopservice.example/upload/APK/";
		// The system property anio2o.server (host:port) replaces the server's host.
		String server = System.getProperty("anio2o.server");
		if (server != null) {
			HTTP_GetImgUrl = HTTP_GetImgUrl.replace("www.shopservice.example", server);
			HTTP_GetDataUrl = HTTP_GetDataUrl.replace("www.shopservice.example", server);
			update_url = update_url.replace("www.shopservice.example", server);
		}
		PackageManager manager = mainContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(
					mainContext.getPackageName(), 0);
			// packageName is set before the version is parsed, so it survives a parse failure and
			// is then trimmed to its last segment below.
			packageName = info.packageName;
			version = Float.parseFloat(info.versionName.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		appName = mainContext.getResources().getString(R.string.app_name);
		/* 取得手机信息 */
		TelephonyManager tm = (TelephonyManager) mainContext
				.getSystemService(mainContext.TELEPHONY_SERVICE);
		// Keeps only the last package segment, so "com.sytavan.anio2o" becomes "anio2o"; an empty
		// name stays empty.
		packageName = packageName.substring(
				packageName.lastIndexOf(".") + 1, packageName.length());
		phoneType = Build.MODEL;
	}

	public static boolean checkSDKard() {
		String status = Environment.getExternalStorageState();
		// Only the fully mounted state counts; a read-only or removed card returns false.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	public static String getWebImage_url() {
		String url = serverip + "/" + "Image" + "/";
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		// String.replace works left to right, so "///" becomes "//" after one pass; the loop
		// repeats until no double slash is left.
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		url = "http://" + url;
		return url;
	}

	/**
	 * 
	 * @函数功能: 返回连接地址
	 * @输入参数: [无]
	 * @返回类型: [String] 返回类型
	 * @异常 ： [无]
	 */
	public static String getWebService_url() {
		String url = serverip + "/" + entrance_str;
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		url = "http://" + url;
		return url;
	}

	public static String getServerWebAppPath(String addr) {
		String url = Config.entrance_str;
		// Logs entrance_str through print.out on each call.
		print.out("entrance_str=" + Config.entrance_str);
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		while (url.indexOf("/") == 0) {
			url = url.substring(1, url.length());
		}
		if (url.indexOf("/") >= 0) {
			url = url.substring(0, url.indexOf("/"));
		}
		url = "/" + url + "/" + addr;
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		url = "http://" + serverip + url;
		return url;
	}

	public static String getUpdate_url() {
		String url = getWebService_url();
		url = url.substring(0, url.lastIndexOf("/"));
		url = url.substring(0, url.lastIndexOf("/"));
		url = url + "/" + "AnroidApk.xml";
		return url;
	}

	public static String getApkXml_url() {
		String url = serverip + "/" + apk_url;
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		url = "http://" + url;
		return url;
	}

	/**
	 * Unlike the other builders, this one uses the https scheme and adds a trailing slash.
	 */
	public static String getMap_url() {
		String url = serverip + "/" + map_url + "/";
		while (url.indexOf("\\") >= 0) {
			url = url.replace("\\", "/");
		}
		while (url.indexOf("//") >= 0) {
			url = url.replace("//", "/");
		}
		url = "https://" + url;
		return url;
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5
		// rather than 4.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5, which becomes 3.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * A flog of 0 formats the time ten days from now and 1 eleven days; any other value leaves
	 * every part 0, giving "0年00月0日 0:0".
	 */
	public static String getDataTime(int flog) {

		int year = 0, moth = 0, day = 0, hour = 0, minute = 0, second = 0;
		Calendar nowCalendar = Calendar.getInstance();
		if (flog == 0) {
			nowCalendar.add(nowCalendar.DAY_OF_MONTH, 10);
			year = nowCalendar.get(nowCalendar.YEAR);
			moth = nowCalendar.get(nowCalendar.MONTH) + 1;
			day = nowCalendar.get(nowCalendar.DAY_OF_MONTH);
			hour = nowCalendar.get(nowCalendar.HOUR_OF_DAY);
			minute = nowCalendar.get(nowCalendar.MINUTE);
			second = nowCalendar.get(nowCalendar.SECOND);
		} else if (flog == 1) {
			nowCalendar.add(nowCalendar.DAY_OF_MONTH, 11);
			year = nowCalendar.get(nowCalendar.YEAR);
			moth = nowCalendar.get(nowCalendar.MONTH) + 1;
			day = nowCalendar.get(nowCalendar.DAY_OF_MONTH);
			hour = nowCalendar.get(nowCalendar.HOUR_OF_DAY);
			minute = nowCalendar.get(nowCalendar.MINUTE);
			second = nowCalendar.get(nowCalendar.SECOND);
		}
		// Only the month is zero-padded; day, hour and minute are not, so five past nine prints as
		// "9:5".
		String moth_str = moth < 10 ? ("0" + moth) : (moth + "");
		String dateStr = year + "年" + moth_str + "月" + day + "日" + " " + hour
				+ ":" + minute;
		return dateStr;
	}
}
