/*
 * Shows a city picker. Cities from Config.list_need_city are copied, sorted by the first letter of
 * their pinyin, given a fixed first entry, and listed in a ListView. The ListView's MyCityAdapter
 * also builds the letter-to-position index used by the side letter bar. Touching a letter scrolls
 * the list and flashes that letter in an overlay TextView added directly to the WindowManager, and
 * a delayed Runnable hides it again. Tapping a row fills Config.selectCityArea, removes the
 * overlay and asks MainServer for the city's id on a worker thread. mCityHandler gets the result
 * back on the main thread, closes the activity on success and dismisses the loading dialog.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.City;
import com.sytavan.server.MainServer;
import com.sytavan.util.Loading;
import com.sytavan.util.MyLetterListView;
import com.sytavan.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityActivity extends Activity {
	
	/**
	 * The list the adapter is built on. onCreate fills it once, through hotCityInit, before the
	 * adapter is created.
	 */
	private List<City> allCity_lists;
	List<City> all_list = new ArrayList<City>();
	private List<City> city_lists;
	List<City> list = new ArrayList<City>();

	private String lngCityName = Config.locationCtiy;
	private ListView personList;
	private TextView overlay;
	// 悬浮窗口用线程类
	private OverlayThread overlayThread;
	// 存放存在的汉语拼音首字母和与之对应的列表位置
	private HashMap<String, Integer> alphaIndexer;
	// 快速索引条
	private MyLetterListView letterListView;
	// 汉语拼音首字母数组，与快速索引条 上的字母相对应
	private String[] sections;
	// 悬浮式选择的handler对象
	private Handler handler;
	// 悬浮式选择要用到的显示窗口对象
	private WindowManager windowManager;
	// 返回按钮
	private LinearLayout layou_back;
	/**
	 * MyTextWatcher2 appends its matches here. The list is cleared only when the watched text
	 * becomes empty, so matches from earlier edits stay in it.
	 */
	private ArrayList<City> serch_city = new ArrayList<City>();
	PinyinUtil py = new PinyinUtil();
	private MyCityAdapter adapter = null;
	
	/**
	 * A copy of Config.list_need_city. getCityList sorts this list and inserts into it, so the
	 * shared config list keeps its own order and size, and that size check in getCityList still
	 * works.
	 */
	private List<City> listC = new ArrayList<City>();
	
	private Dialog dialogMenu = null;
	private Loading loading = null;

	/**
	 * The overlay is attached to the WindowManager rather than to this activity's layout, so it is
	 * removed before the activity finishes.
	 */
	View.OnClickListener ocl_back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			removeOverlay();
			finish();

		}
	};

	// listview监听
	AdapterView.OnItemClickListener ocl_item = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			print.out("item.position==" + position);
			TextView item_city_id = null;
			TextView item_city_name = null;

			// Position 0 is the location row, inflated from item_city_location, so its id and name
			// are read from different view ids than the city rows.
			if (position > 0) {
				// 此时为列表
				print.out("position==" + position);
				item_city_id = (TextView) view.findViewById(R.id.item_city_id);
				item_city_name = (TextView) view
						.findViewById(R.id.item_city_name);

			} else if (position == 0) {
				// 此时为定位
				print.out("position==" + position);
			item_city_id = (TextView) view.findViewById(R.id.item_city_location_id);
			item_city_name = (TextView) view
					.findViewById(R.id.item_city_location_city);
			print.out("Config.locationCtiyID==" + Config.locationCtiyID);
			print.out("Config.locationCtiy==" + Config.locationCtiy);
			}
			print.out("item.name==" + item_city_name.getText());
			print.out("item.id==" + item_city_id.getText());
			City city = null;

			// selectCityArea is rebuilt from scratch. It gets a copy of every entry in
			// Config.list_allcity whose id equals the tapped id, or whose parentid equals it. For
			// a tapped id "5", that is the city with id "5" plus every area with parentid "5".
			Config.selectCityArea.clear();
			for (int i = 0; i < Config.list_allcity.size(); i++) {
				if (Config.list_allcity.get(i).getId()
						.equals(item_city_id.getText().toString())
						|| Config.list_allcity.get(i).getParentid()
								.equals(item_city_id.getText().toString())) {
					city = new City();
					city.setId(Config.list_allcity.get(i).getId());
					city.setName(Config.list_allcity.get(i).getName());
					city.setParentid(Config.list_allcity.get(i).getParentid());
					city.setPinyin(Config.list_allcity.get(i).getPinyin());
					city.setStatus(Config.list_allcity.get(i).getStatus());
					city.setSstatus(Config.list_allcity.get(i).getSstatus());
					// The selected flag is derived from sstatus: "0" gives "1", and any other
					// value gives "0". getSstatus must not return null here.
					if (city.getSstatus().equals("0")) {
						city.setSelected("1");
					} else {
						city.setSelected("0");
					}
					Config.selectCityArea.add(city);
				}
			}
			removeOverlay();

			// The city is switched by its displayed name. The server call in SelectRunable turns
			// the name back into an id.
			SwitchCity(item_city_name.getText().toString());

		}
	};

	/**
	 * beforeTextChanged keeps the text as it was before the edit, plus its pinyin initials, and
	 * afterTextChanged matches against those saved values rather than against the new Editable.
	 */
	TextWatcher MyTextWatcher2 = new TextWatcher() {
		private String edit;
		private String pinyin;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			String t = s.toString();
			edit = t;
			print.out("t==" + t);
			pinyin = py.getStringInitial(t);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			print.out("CharSequence s==" + s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
			print.out("Editable s==" + s.toString());
			print.out("temp==" + edit.toString());
			if (edit.toString().length() > 0) {
				for (int i = 0; i < allCity_lists.size(); i++) {
					String match = all_list.get(i).getName().toString();
					if (match.indexOf(edit) > 0) {
						serch_city.add(all_list.get(i));
					} else if (pinyin.indexOf(edit) > 0) {
						serch_city.add(all_list.get(i));
					} else {
						print.out("不添加");
					}
				}
				setAdapter(serch_city);
			} else {
				serch_city.clear();
				setAdapter(allCity_lists);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		layou_back = (LinearLayout) findViewById(R.id.city_layout_back);
		layou_back.setOnClickListener(ocl_back);

		personList = (ListView) findViewById(R.id.city_listview);
		allCity_lists = new ArrayList<City>();

		letterListView = (MyLetterListView) findViewById(R.id.city_MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		// Created on the main thread. It is only used to post and cancel the delayed overlay hide.
		handler = new Handler();
		overlayThread = new OverlayThread();
		personList.setOnItemClickListener(ocl_item);
		initOverlay();
		
		
		for (int i =0;i < Config.list_need_city.size();i++) {
		}
		// The copy happens only when there are cities. Otherwise listC stays empty and getCityList
		// adds no fixed entry.
		if (Config.list_need_city.size() > 0) {
			listC.clear();
			listC.addAll(Config.list_need_city);
		}
		
		hotCityInit(listC);

		adapter = new MyCityAdapter(this, allCity_lists);
		personList.setAdapter(adapter);

		
	}

	/**
	 * Appends the sorted list, fixed entry included, to allCity_lists; it does not replace the
	 * contents.
	 */
	public void hotCityInit(List<City> list) {
		city_lists = getCityList(list);

		allCity_lists.addAll(city_lists);
		

	}

	/**
	 * Sorts the given list in place and returns the same list object, with the fixed entry
	 * inserted at index 0 when the size check passes.
	 */
	private List<City> getCityList(List<City> list) {
		PinyinUtil util = new PinyinUtil();
		print.out("获取原始城市数量为:");
		print.out(Config.list_need_city.size());
		print.out("获取城市数量为:");
		print.out(list.size());
		print.out("获取城市分别为:");
		for (int i = 0; i < list.size(); i++) {
			print.out(list.get(i).getName());
		}

		// Only the first pinyin character is compared, and Collections.sort is stable. Cities
		// sharing a letter therefore keep their input order: "bj", "sh", "bd" becomes "bj", "bd",
		// "sh".
		Collections.sort(list, comparator);

		// The fixed entry is added only while the list still has the size of
		// Config.list_need_city, so a list that already holds it (one longer) gets no second copy,
		// and an empty list gets none. It goes first, the row the location row stands on.
		if (list.size() > 0 && Config.list_need_city.size() == list.size()) {
			City city = new City();
			String name = "星河学苑";
			city.setId("0");
			city.setName(name);
			city.setParentid("0");
			city.setStatus("0");
			city.setSstatus("0");

			// 获取姓名首字母
			city.setPinyin(util.getStringInitial(name));
			list.add(0, city);
		}
		
		print.out("添加一条数据后获取城市数量为:");
		print.out(list.size());
		print.out("添加一条数据后获取城市分别为:");
		for (int i = 0; i < list.size(); i++) {
			print.out(list.get(i).getName());
		}

		return list;
	}

	/*
	 * 按拼音首字母排序
	 */
	Comparator comparator = new Comparator<City>() {
		public int compare(City o1, City o2) {
			String sl = o1.getPinyin().substring(0, 1);
			String sr = o2.getPinyin().substring(0, 1);
			int flage = sl.compareTo(sr);
			if (flage == 0) {
				flage = sl.compareTo(sr);
			}
			return flage;
		}
	};




	private void setAdapter(List<City> list) {
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * Maps a pinyin string to its section key. "-" gives "&", a blank string gives "#", a leading
	 * ASCII letter gives that letter in upper case, and anything else gives "#". For example, "bj"
	 * gives "B" and "1x" gives "#". str must be non-null, since equals is called on it first.
	 */
	private String getAlpha(String str) {
		String ret = "";
		if (str.equals("-")) {
			ret = "&";
		} else if (str == null) {
			ret = "#";
		} else if (str.trim().length() == 0) {
			ret = "#";
		} else {
			// 截取首字母
			char head = str.trim().substring(0, 1).charAt(0);
			// 根据正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(head + "").matches()) {
				// 存在，就转换成大写字母
				ret = (head + "").toUpperCase();
			} else {
				// 不存在，就用#代替
				ret = "#";
			}
		}
		return ret;
	}

	/**
	 * Reacts only to letters that appear in alphaIndexer. The stored index both scrolls the list
	 * and looks up the letter in sections, which holds it exactly at that start index.
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			print.out("onTouchingLetterChanged");
			if (alphaIndexer.get(s) != null) {
				print.out("alphaIndexer.get(s) != null");
				int position = alphaIndexer.get(s);
				personList.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// The pending hide is cancelled before a new one is posted, so the 1.5 seconds
				// always count from the most recent touch.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Has three view types: getItemViewType returns 1 for the location row at position 0, and 0
	 * for every other position.
	 */
	public class MyCityAdapter extends BaseAdapter {
		PinyinUtil py = new PinyinUtil();
		private LayoutInflater inflater;
		private List<City> list;

		private List<City> save_list;

		final int VIEW_TYPE = 3;

		/**
		 * Replaces the activity's alphaIndexer and sections. sections has one slot per row, filled
		 * only at the first row of each letter run. Pinyins "bj", "bd", "sh" give B→0 and S→2, and
		 * sections = {"B", null, "S"}.
		 */
		public MyCityAdapter(Context context, List<City> list2) {
			this.inflater = LayoutInflater.from(context);
			this.list = list2;
			// save_list and list hold the same list object, which is also the allCity_lists
			// instance passed in from onCreate.
			save_list = list2;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list2.size()];

			for (int index = 0; index < list2.size(); index++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(list2.get(index).getPinyin());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (index - 1) >= 0 ? getAlpha(list2
						.get(index - 1).getPinyin()) : " ";
				print.out("currentStr==" + currentStr);
				print.out("previewStr==" + previewStr);
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list2.get(index).getPinyin());
					alphaIndexer.put(name, index);
					sections[index] = name;
					print.out("CityAdapter(载入加载)previewStr != currentStr");
					print.out("(载入加载)name==" + name);
				}
			}
		}

		private String getAlpha(String str) {
			print.out("getAlpha下str==" + str);
			String ret = "";

			if (str.equals("-")) {
				ret = "&";
			} else if (str == null) {
				ret = "#";
			} else if (str.trim().length() == 0) {
				ret = "#";
			} else {
				// 截取首字母
				char head = str.trim().substring(0, 1).charAt(0);
				// 根据正则表达式，判断首字母是否是英文字母
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(head + "").matches()) {
					// 存在，就转换成大写字母
					ret = (head + "").toUpperCase();
				} else {
					// 不存在，就用#代替
					ret = "#";
				}
			}
			return ret;
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			if (position == 0) {
				// 第一项为定位城市
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		/**
		 * A single holder field is reused for the location row and re-read from the view's tag on
		 * recycling.
		 */
		LocViewHolder locViewHolder = null;
		/**
		 * Filters by removing entries from list. Because list is the same object as save_list and
		 * allCity_lists, every removal shows in all three.
		 */
		TextWatcher MyTextWatcher = new TextWatcher() {
			private String edit;
			private String pinyin;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				print.out("CharSequence s==" + s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				String t = s.toString();
				edit = t;
				print.out("t==" + t);
				pinyin = py.getStringInitial(t);

			}

			@Override
			public void afterTextChanged(Editable s) {
				print.out("Editable s==" + s.toString());
				print.out("temp==" + edit.toString());
				if (edit.toString().length() > 0) {
					for (int i = 0; i < list.size(); i++) {
						String match = list.get(i).getName().toString();
						if (match.indexOf(edit) > 0) {
						} else if (pinyin.indexOf(edit) > 0) {

						} else {
							print.out("不添加");
							list.remove(i);
						}

					}
					notifyDataSetChanged();
				} else {
					list.clear();
					list = save_list;
				}
			}

		};

		/**
		 * Each branch inflates its layout only when convertView is null. Otherwise it takes the
		 * holder from the view's tag, so a recycled view must come from the same view type.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			final int viewType = getItemViewType(position);
			if (viewType == 1) {
				if (convertView == null) {
					locViewHolder = new LocViewHolder();
					convertView = inflater.inflate(R.layout.item_city_location,
							null);
					locViewHolder.locid = (TextView) convertView
							.findViewById(R.id.item_city_location_id);
					locViewHolder.localpha = (TextView) convertView
							.findViewById(R.id.item_city_location_bg);
					locViewHolder.locname = (TextView) convertView
							.findViewById(R.id.item_city_location_city);
					convertView.setTag(locViewHolder);
				} else {
					locViewHolder = (LocViewHolder) convertView.getTag();

				}
				// The location row shows Config.locationCtiyID and Config.locationCtiy, not
				// list.get(0). A tap on position 0 therefore switches to the current location
				// city.
				locViewHolder.locid.setText(Config.locationCtiyID);
				locViewHolder.locname.setText(Config.locationCtiy);
				locViewHolder.localpha.setVisibility(View.VISIBLE);
				locViewHolder.localpha.setText("定位城市");

			} else if (viewType == 2) {
				if (convertView == null) {
					ShViewHolder shViewHolder = new ShViewHolder();
					convertView = inflater.inflate(R.layout.item_city_search,
							null);
					shViewHolder.editText = (EditText) convertView
							.findViewById(R.id.sh);
					convertView.setTag(shViewHolder);
					shViewHolder.editText.addTextChangedListener(MyTextWatcher);
				} else {
					ShViewHolder shViewHolder = (ShViewHolder) convertView
							.getTag();
				}
			} else {

				CityViewHolder cityViewHolder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_city_name,
							null);
					cityViewHolder = new CityViewHolder();
					cityViewHolder.alpha = (TextView) convertView
							.findViewById(R.id.item_city_alpha);
					cityViewHolder.name = (TextView) convertView
							.findViewById(R.id.item_city_name);
					cityViewHolder.id = (TextView) convertView
							.findViewById(R.id.item_city_id);
					convertView.setTag(cityViewHolder);
				} else {
					cityViewHolder = (CityViewHolder) convertView.getTag();
				}

				// City rows start at position 1, and each reads its previous row's pinyin to
				// decide whether to show a letter header.
				if (position >= 1) {
					print.out("position ==" + position);
					print.out("position >= 1");
					cityViewHolder.id.setText(list.get(position).getId());
					cityViewHolder.name.setText(list.get(position).getName());
					// 当前汉语拼音首字母
					String currentStr = getAlpha(list.get(position).getPinyin());
					// 上一个汉语拼音首字母，如果不存在为" "
					String previewStr = (position - 1) >= 0 ? getAlpha(list
							.get(position - 1).getPinyin()) : " ";
					print.out("未经过getAlpha处理" + list.get(position - 1).getPinyin());
					print.out("经过getAlpha处理"
							+ getAlpha(list.get(position - 1).getPinyin()));
					print.out("currentStr==" + currentStr);
					print.out("previewStr==" + previewStr);
					// A header shows when the letter changes or at position 1, the first city row,
					// whose neighbour is the location row. For pinyins "bj", "bd", "sh" at
					// positions 1 to 3, rows 1 and 3 show B and S, and row 2 hides its header.
					if (!previewStr.equals(currentStr) || position == 1) {
						print.out("previewStr != currentStr");
						cityViewHolder.alpha.setVisibility(View.VISIBLE);
						// The "#" key is shown with the hot-city label text instead of the symbol.
						if(currentStr.equals("#")){
							currentStr = "热门城市";
						}
						cityViewHolder.alpha.setText(currentStr);
					} else {
						print.out("previewStr == currentStr");
						cityViewHolder.alpha.setVisibility(View.GONE);
					}

				} else {
					print.out("position < 1");
				}
			}
			return convertView;

		}

		private class ShViewHolder {
			EditText editText;
		}

		private class LocViewHolder {
			TextView locid;
			TextView localpha;
			TextView locname;
		}

		private class CityViewHolder {
			// 首字母
			TextView alpha;
			// 城市ID
			TextView id;
			// 城市名
			TextView name;
		}

	}

	/**
	 * Starts MobclickAgent page tracking for this screen; onPause ends it with the matching calls.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CityActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CityActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending hide before the overlay is removed, so nothing is left queued on the
		// handler after destruction.
		handler.removeCallbacks(overlayThread);
		removeOverlay();
		super.onDestroy();
	}

	/**
	 * The getParent check makes repeated calls harmless. Back, item click and onDestroy all call
	 * this method, and only the first call removes the view.
	 */
	private void removeOverlay() {
		if (overlay != null && overlay.getParent() != null) {
			windowManager.removeView(overlay);
		}
	}
	/**
	 * Shows the loading dialog on the main thread, then runs the server lookup on a new thread so
	 * the UI is not blocked.
	 */
	private void SwitchCity(String city) {
		loading = new Loading(this);
		dialogMenu = new Dialog(this);
		dialogMenu = loading.CreateLoadingDialog("正在切换城市，请稍后...", true);
		dialogMenu.show();
		new Thread(new SelectRunable(city)).start();
	}

	/**
	 * This field is created during construction on the main thread, so handleMessage runs there.
	 * 100100 finishes the activity, other codes such as 100101 only close the dialog, and the
	 * dialog is dismissed in either case if it is showing.
	 */
	Handler mCityHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100100:
				print.out("获取小类数据成功！");
				CityActivity.this.finish();
				break;
			default:
				break;
			}
			if ((dialogMenu != null) && (dialogMenu.isShowing())) {
				dialogMenu.dismiss();
			}
		}

	};
	class SelectRunable implements Runnable {
		String city = "";

		public SelectRunable(String city) {
			this.city = city;
		}

		@Override
		public void run() {
			MainServer server = new MainServer();
			// Runs on the worker thread: the chosen city becomes the current one (its id from the
			// server result); a non-empty result counts as success and bumps Config.GetMenuDataNum.
			String id = server.GetCourseTypeViewAndCityID(CityActivity.this, city);
			// An empty id counts as failure: Config is left unchanged and only the dialog is
			// closed. The Config fields are written on this worker thread before the success
			// message is sent.
			if (id.length() > 0) {
				Config.locationCtiyID = id;
				Config.locationCtiy = city;
				Config.GetMenuDataNum = Config.GetMenuDataNum + 1;
				print.out("GetMenuData()中 Num++后 =="
						+ Config.GetMenuDataNum);
				mCityHandler.sendEmptyMessage(100100);
			} else {
				mCityHandler.sendEmptyMessage(100101);
			}
		}
	}
}
