/*
 * Shows a full-width window pinned to the top of the screen that lists the current location city
 * and its areas as a grid of buttons, three per row, and lets the user pick one. When the shared
 * city list is empty, a worker thread loads every city and area from CityServer into
 * Config.list_allcity, sorts them by status into Config.list_need_city and Config.list_need_area,
 * and posts a result code to mSelectCityHandler. On success the handler copies the location city
 * and its child areas into Config.selectCityArea and builds the grid from that list. Tapping a
 * button marks that entry as selected in Config.selectCityArea and closes the screen, so the
 * opening screen reads the choice from there.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.City;
import com.sytavan.server.CityServer;
import com.sytavan.util.DensityUtil;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends Activity {
	
	private Dialog dialog = null;
	private Loading loading = null;
	private TextView now_city = null;
	private LinearLayout select_layout = null;
	private CityServer server = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because window features
		// cannot be changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.activity_alert_city);
		LinearLayout.LayoutParams allparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  
		// Full width and content height, with top gravity, make the window show as a strip at the
		// top of the screen rather than a full page.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		initAlertCityView();
		// Data already loaded on an earlier visit is reused and no fetch happens; in that case the
		// grid is not built here but in onResume, and only when some entry has selected "1".
		if(Config.list_allcity.size()<1)
		{
			GetCityData();
		}
	}
	/**
	 * Shows a loading dialog that cannot be cancelled, then does the network call off the UI
	 * thread; mSelectCityHandler dismisses the dialog for both the success code 130000 and the
	 * failure code 130001.
	 */
	private void GetCityData() {
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog(
				"正在获取城市区域,请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locking on Config.class and re-checking the size inside the lock stops two loads
				// running at once from both filling the shared lists.
				synchronized (Config.class) {
				server = new CityServer();
				if(Config.list_allcity.size()<1)
				{
					Config.list_allcity = server.GetCityData();	
				}		
				print.out("Config.list_allcity.size()=="+Config.list_allcity.size());
				if (Config.list_allcity.size() > 0) {
					// The split is skipped when both derived lists already hold entries, so
					// returning to this screen does not add every city again.
					if(Config.list_need_city.size()<1 || Config.list_need_area.size()<1){
						for (int i = 0; i < Config.list_allcity.size(); i++) {
							// 0 代表城市 1 代表地区
							if (Config.list_allcity.get(i).getStatus()
									.equals("0")) {
								Config.list_need_city.add(Config.list_allcity.get(i));
							} else if (Config.list_allcity.get(i).getStatus()
									.equals("1")) {
								Config.list_need_area.add(Config.list_allcity.get(i));
							}
						}
					}				
					// The worker thread does not touch views; it only posts a code, and the
					// handler does the UI work on the thread that created it.
					mSelectCityHandler.sendEmptyMessage(130000);

				} else {
					mSelectCityHandler.sendEmptyMessage(130001);
				}
				}

			}
		}).start();
	}
	/**
	 * Created as a field, so it is bound to the main thread's looper and its handleMessage may
	 * update views.
	 */
	Handler mSelectCityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取城市列表成功
			case 130000:
				print.out("获取城市和区域数据成功！");
				// 按定位城市整理默认区域
				SetDefault(Config.locationCtiyID);

				// 根据选中城市的区域生成菜单
				initAreaMenu();

				break;
			// 获取城市列表失败
			case 130001:
				print.out("获取城市和区域数据失败");
				break;
			default:
				break;
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Fills Config.selectCityArea only while it is empty, so a choice made on an earlier visit is
	 * kept. A City matches when its id is the location id or its parent id is; for location id
	 * "10" that gives the city "10" plus every area whose parentid is "10". Each match is copied
	 * into a new City, so setting selected on it leaves the entries in list_allcity unchanged. An
	 * entry with sstatus "0" starts as selected, and its name is shown in now_city.
	 */
	private void SetDefault(String locationCtiy) {
		print.out("SetDefault.locationCtiy=="+locationCtiy);
		if(Config.selectCityArea.size()<1) //如果只是第一次存储
		{			
			Config.selectCityArea.clear(); //再次清空保证没有多余的数据			
			for (City c : Config.list_allcity) {
				if ((c.getId().equals(locationCtiy))
						|| (c.getParentid().equals(locationCtiy))) {
					City area = new City();
					area.setId(c.getId());
					area.setName(c.getName());
					area.setParentid(c.getParentid());
					area.setPinyin(c.getPinyin());
					area.setStatus(c.getStatus());
					area.setSstatus(c.getSstatus());
					if(area.getSstatus().equals("0"))
					{
						area.setSelected("1");
						now_city.setText(area.getName().toString());
					}
					else
					{
						area.setSelected("0");
					}
					Config.selectCityArea.add(area);
				}
			}
		}	
	}

	/**
	 * Lays out Config.selectCityArea as rows of three buttons inside select_layout; callers must
	 * empty select_layout first or the rows are added twice.
	 */
	private void initAreaMenu() {		
		List<City> list = new ArrayList<City>();
		for(int i = 0;i<Config.selectCityArea.size();i++)
		{
			list.add(Config.selectCityArea.get(i));
		}
		if (list.size() > 0) {
			LinearLayout layout = null;
			int list_size = list.size(); // 获得所有菜单的大小 
			print.out("list==" + list);
			// The loop count is rounded up to a multiple of three: 7 entries give shang 2 and yu
			// 1, so size is 9, and indices 7 and 8 become padding cells that close the third row.
			int shang = list_size / 3;
			int yu = list_size - 3 * shang;
			int size = 0;
			// 控制for循环次数
			if (yu > 0) {
				size = (shang + 1) * 3;
			} else if (yu == 0) {
				size = shang * 3;
			}
			print.out("运算次数size==" + size);
			print.out("list_size==" + list_size);

			for (int i = 0; i < size; i++) {
				if (i < list_size) {
					// Index mod 3 picks the column: column 0 starts a new horizontal row, and
					// column 2 finishes the row and attaches it to select_layout, so a row only
					// appears once its third cell exists.
					if (i % 3 == 0) {
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layout = new LinearLayout(this);
						// 设置布局的宽高和布局参数同上
						layout.setLayoutParams(params);
						// 设置该布局的显示方式 水平显示
						layout.setOrientation(LinearLayout.HORIZONTAL);
						// 创建一个Button
						Button btn = new Button(this);
						btn.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.mainmenu_shape));

						// 设置btn的文本
						btn.setText(list.get(i).getName().toString());
						btn.setTextSize(18);
						btn.setTextColor(getResources()
								.getColor(R.color.black));
						// 设置btn的布局参数
						LinearLayout.LayoutParams btn_params = null;
						// Only the first row (i below 3) gets a top margin of 10 raw pixels; every
						// button is 40dp high with weight 1, so the three columns share the width
						// equally.
						if (i < 3) {
							btn_params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(this, 40), 1);
							btn_params.topMargin = 10;
						} else {
							btn_params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(this, 40), 1);
						}

						// 设置btn的布局参数
						btn.setLayoutParams(btn_params);
						btn.setGravity(Gravity.CENTER);
						// Integer.valueOf requires the City id to be a decimal integer, otherwise
						// it throws NumberFormatException while the grid is built.
						btn.setId(Integer.valueOf(list.get(i).getId()));
						// 为每个按钮设置监听器
						btn.setOnClickListener(new MyCityMenuClick(list.get(i)
								.getId(), list.get(i).getName()));
						// 将此控件添加到动态布局里面
						layout.addView(btn);
					} else if (i % 3 == 1) {
						// 创建第二个按钮并添加到动态布局中
						Button btn1 = new Button(this);
						btn1.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.mainmenu_shape));
						// 设置btn1的文本
						btn1.setText(list.get(i).getName().toString());
						btn1.setTextSize(18);
						btn1.setTextColor(getResources().getColor(R.color.black));
						// 设置btn的布局参数
						LinearLayout.LayoutParams btn1params = null;
						if (i < 3) {
							btn1params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40), 1);
							btn1params.topMargin = 10;
						} else {
							btn1params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40), 1);
						}
						// 设置btn1的布局参数
						btn1.setLayoutParams(btn1params);
						btn1.setGravity(Gravity.CENTER);
						btn1.setId(Integer.valueOf(list.get(i).getId()));
						// 为每个按钮设置监听器
						btn1.setOnClickListener(new MyCityMenuClick(list.get(i)
								.getId(), list.get(i).getName()));

						layout.addView(btn1);
					} else if (i % 3 == 2) {
						// 创建第三个按钮并添加到动态布局中
						Button btn2 = new Button(this);
						btn2.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.mainmenu_shape));
						// 设置btn2的文本
						btn2.setText(list.get(i).getName().toString());
						btn2.setTextSize(18);
						btn2.setTextColor(getResources()
								.getColor(R.color.black));
						// 设置btn的布局参数
						LinearLayout.LayoutParams btn2params = null;
						if (i < 3) {
							btn2params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(this, 40), 1);
							btn2params.topMargin = 10;
						} else {
							btn2params = new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(this, 40), 1);
						}
						// 设置btn2属性
						btn2.setLayoutParams(btn2params);
						btn2.setGravity(Gravity.CENTER);
						btn2.setId(Integer.valueOf(list.get(i).getId()));
						
						layout.addView(btn2);
						// 为每个按钮设置监听器
						btn2.setOnClickListener(new MyCityMenuClick(list.get(i)
								.getId(), list.get(i).getName()));
						select_layout.addView(layout);
					}
				} else {
					// 如果list_size小于所有循环总数
					// 用不可见的按钮补齐最后一行，保证每行三个
					Button btn1 = new Button(this);
					LinearLayout.LayoutParams btn1params = null;
					if (i < 3) {
						btn1params = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								DensityUtil.dip2px(this, 40), 1);
						btn1params.topMargin = 10;
					} else {
						btn1params = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								DensityUtil.dip2px(this, 40), 1);
					}
					
					btn1.setLayoutParams(btn1params);					
					btn1.setVisibility(View.INVISIBLE);

					layout.addView(btn1);
					if (i % 3 == 2) {
						select_layout.addView(layout);
					}
				}
			}

		}
	}
	/**
	 * On click, sets selected "1" on the entry whose id matches and "0" on all the others, then
	 * closes the screen.
	 */
	class MyCityMenuClick implements View.OnClickListener {
		private String ids = "";
		private String names = "";

		public MyCityMenuClick(String ID, String NAME) {
			this.ids = ID;
			this.names = NAME;
		}

		@Override
		public void onClick(View v) {
			for(City c:Config.selectCityArea)
			{
				if(ids.equals(c.getId()))
				{
					c.setSelected("1");
				}
				else
				{
					c.setSelected("0");
				}
			}
			finish();
		}
	}
	/**
	 * Row showing the current city; tapping it opens CityActivity on top of this screen.
	 */
	LinearLayout alertcity_layout = null;
	private void initAlertCityView() {
		now_city = (TextView) findViewById(R.id.alert_city_name);
		select_layout = (LinearLayout) findViewById(R.id.alert_city_layout);
		alertcity_layout = (LinearLayout) findViewById(R.id.alert_locationcity_layout);
		alertcity_layout.setOnClickListener(ocl_selectcity);

		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SelectCityActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		// Runs on every return from CityActivity as well as on first show: it refreshes now_city
		// from the entry with sstatus "0", and if any entry has selected "1" it clears and
		// rebuilds the grid. The rebuild may run once for each such entry, but each run clears
		// select_layout first, so only one grid remains.
		MobclickAgent.onPageStart("SelectCityActivity");
		MobclickAgent.onResume(this);
		for(int i = 0;i<Config.selectCityArea.size();i++)
		{
			if(Config.selectCityArea.get(i).getSstatus().equals("0"))
			{
				now_city.setText(Config.selectCityArea.get(i).getName());
			}
			//如果更改了城市区域则重新显示他
			if(Config.selectCityArea.get(i).getSelected().equals("1"))
			{
				select_layout.removeAllViews();
				initAreaMenu();
			}
		}
		
		super.onResume();
	}
	OnClickListener ocl_selectcity = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(SelectCityActivity.this, CityActivity.class);
			startActivity(it);		
		}
	};
	
	OnClickListener ocl_close = new OnClickListener() {
		@Override
		public void onClick(View v) {
			print.out("SelectCityActivity下关闭");
			finish();
			Config.mianlayout.setOnClickListener(null); 

		}
	};
	
}
