/*
 * Shows one need for editing or viewing, depending on the status passed in. onCreate starts
 * NeedDataRunable on a worker thread to load the need and the first-category list. Its result
 * message makes the handler call GetCityData, which splits the cached or fetched Config city list
 * into cities and areas. Then setVelue fills the form and chains setCategory and setArea to load
 * the dependent pick lists. Worker threads talk to the UI only by sending numbered messages to
 * mNeedEditHandler, and codes the handler has no case for only close the loading dialog.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.City;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Need;
import com.sytavan.mgr.MainMgr;
import com.sytavan.server.CityServer;
import com.sytavan.server.NeedServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyNeedEditActivity extends Activity {
	private TextView tv_area,tv_category,tv_city,tv_firstcategory;
	/**
	 * The *_id views hold the ids of the current selections, and the save handler reads them. Each
	 * *_site view is hidden once its value is set and shown again when a parent choice clears that
	 * value.
	 */
	private TextView tv_city_id,tv_area_id,tv_category_id,tv_firstcategory_id,
	tv_area_site,tv_city_site,tv_category_site,tv_firstcategory_site;
	private EditText et_theme,et_price,et_address,et_content,et_remark;
	private Button btn_save;
	private LinearLayout layout_area,layout_city,layout_category,layout_firstcategory;
	/**
	 * Loading dialog for the city step; it is kept apart from dialog so the handler's closing of
	 * dialog after every message does not close it.
	 */
	private Dialog dialogCity=null;
	private Dialog dialog=null;
	private Loading loading=null;
	private Loading loadingCity=null;
	/**
	 * Result of the last save or delete call; it is written by the worker thread and read by the
	 * handler and by the OK button of showDialog.
	 */
	private ErrorInfo info = null;
	NeedServer server=null;
	List<Choose> category_list = new ArrayList<Choose>();
	List<Choose> firstcategory_list = new ArrayList<Choose>();
	List<Choose> city_list = new ArrayList<Choose>();
	List<Choose> area_list = new ArrayList<Choose>();
	/**
	 * Each *_arr holds display names in the same order as its list, so a dialog index also indexes
	 * the list that supplies the id.
	 */
	private String[] category_arr = null;
	private String[] firstcategory_arr = null;
	private String[] city_arr = null;
	private String[] area_arr = null;
	private ImageView iv_delete;
	private ImageView iv_back;
	/**
	 * Areas of the current city, rebuilt by setArea; area_arr is built in the same order, so
	 * ocl_area takes its id from here.
	 */
	private List<City> list_area = new ArrayList<City>();
	private TextView tv_title;
	/**
	 * "2" makes the screen read-only and hides delete; only "1" lets the delete button act.
	 */
	String statusid = "";
	String needid = "";
	Need need = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myneededit);
		
		Bundle b = this.getIntent().getExtras();
		needid=b.getString("nid");
		statusid=b.getString("statusid");
		// initView must come after statusid is read, because it enables or disables the form from
		// that value.
		initView();
		GetNeedData(needid);
	}
	
	//获取需求数据
	private void GetNeedData(String needid){
		// Kept in the dialog field so the handler dismisses it when 360011 arrives; GetCityData
		// also dismisses it before showing its own dialog.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new NeedDataRunable(needid)).start();
	}
	
	/**
	 * Closes the need-loading dialog and opens a separate city dialog. It then rebuilds city_list,
	 * area_list and the Config city and area lists off the UI thread. If Config.list_allcity
	 * already has entries they are reused; otherwise the server is asked for them. On success
	 * 370009 makes the handler run setVelue.
	 */
	private void GetCityData() {
		if(this.dialog!=null&&this.dialog.isShowing()){
			this.dialog.dismiss();
		}
		loadingCity = new Loading(MyNeedEditActivity.this);
		dialogCity = loadingCity.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialogCity.show();
		new Thread(new Runnable() {
			public void run() {
				// Locks on Config.class so the shared Config lists are cleared and refilled by one
				// thread at a time among threads that take the same lock.
				synchronized (Config.class) {
				CityServer server=new CityServer();
				firstcategory_list = new ArrayList<Choose>();
				firstcategory_list = server.MyNeedGetCategory();
				print.out("GetCityData().firstcategory_list.size()=="+firstcategory_list.size());
				
				if(Config.list_allcity.size()>=1){
					area_list = new ArrayList<Choose>();
					city_list = new ArrayList<Choose>();
					Config.list_need_city.clear();
					Config.list_need_area.clear();
					for(int i=0;i<Config.list_allcity.size();i++){
						// Status "0" marks a city and "1" an area; entries with any other status
						// go to neither list.
						if(Config.list_allcity.get(i).getStatus().equals("0")){//城市
							Choose choose = new Choose();
							choose.setId(Config.list_allcity.get(i).getId());
							choose.setValue(Config.list_allcity.get(i).getName());
							city_list.add(choose);
							// city_list and Config.list_need_city are appended in the same step,
							// so index i names the same city in both; setVelue builds city_arr
							// from one and ocl_city reads ids from the other.
							Config.list_need_city.add(Config.list_allcity.get(i));
						}else if(Config.list_allcity.get(i).getStatus().equals("1")){//区域
							Choose choose = new Choose();
							choose.setId(Config.list_allcity.get(i).getId());
							choose.setValue(Config.list_allcity.get(i).getName());
							area_list.add(choose);
							Config.list_need_area.add(Config.list_allcity.get(i));
						}
					}
					
					print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
					mNeedEditHandler.sendEmptyMessage(370009);
				}else{
					Config.list_allcity.clear();
					// The cache branch above is taken when at least one city is already loaded;
					// only an empty cache reaches this server call.
					Config.list_allcity = server.GetCityData();
					
					if(Config.list_allcity.size()>0){
						area_list = new ArrayList<Choose>();
						city_list = new ArrayList<Choose>();
						Config.list_need_city.clear();
						Config.list_need_area.clear();
						for(int i=0;i<Config.list_allcity.size();i++){
							if(Config.list_allcity.get(i).getStatus().equals("0")){//城市
								Choose choose = new Choose();
								choose.setId(Config.list_allcity.get(i).getId());
								choose.setValue(Config.list_allcity.get(i).getName());
								city_list.add(choose);
								Config.list_need_city.add(Config.list_allcity.get(i));
							}else if(Config.list_allcity.get(i).getStatus().equals("1")){//区域
								Choose choose = new Choose();
								choose.setId(Config.list_allcity.get(i).getId());
								choose.setValue(Config.list_allcity.get(i).getName());
								area_list.add(choose);
								Config.list_need_area.add(Config.list_allcity.get(i));
							}
						}
						
						print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
						mNeedEditHandler.sendEmptyMessage(370009);
					}else{
						// An empty server result posts 370008, which only closes the city loading dialog.
						mNeedEditHandler.sendEmptyMessage(370008);
					}
				}
				}
			}
		}).start();
	}
	
	//给控件赋值
	private void setVelue(){
		// Runs on the UI thread after 370009, when need, firstcategory_list and the Config lists
		// are all filled by the worker threads.
		et_theme.setText(need.getTheme());
		et_price.setText(need.getPrice());
		et_address.setText(need.getAddress());
		et_content.setText(need.getContent());
		et_remark.setText(need.getRemark());
		tv_firstcategory_id.setText(need.getFirstcategory());
		tv_category_id.setText(need.getCategory());
		tv_city_id.setText(need.getCityid());
		tv_area_id.setText(need.getPosition());
		
		tv_city.setText(need.getCityname());
		tv_area.setText(need.getPositionname());
		tv_firstcategory.setText(need.getFirstcategoryname());
		tv_category.setText(need.getCategoryname());
		// The hint views are hidden because every field now shows the need's stored value.
		tv_area_site.setVisibility(View.GONE);
		tv_city_site.setVisibility(View.GONE);
		tv_category_site.setVisibility(View.GONE);
		tv_firstcategory_site.setVisibility(View.GONE);
		
		firstcategory_arr = new String[firstcategory_list.size()];
		city_arr = new String[Config.list_need_city.size()];
		
		print.out("GetCityData().firstcategory_list.size()=="+firstcategory_list.size());
		print.out("firstcategory_arr.size()=="+firstcategory_arr.length);
		
		for(int i=0;i<firstcategory_list.size();i++){
			firstcategory_arr[i]=firstcategory_list.get(i).getValue();
		}
		for(int i=0;i<Config.list_need_city.size();i++){
			city_arr[i]=Config.list_need_city.get(i).getName();
		}
		// Starts the second-category query for the stored first category and filters areas by the
		// stored city, so both dependent pickers match the loaded need.
		setCategory(need.getFirstcategory());
		setArea(need.getCityid());
	}
	//控件赋值

	// 设置控件
	private void initView() {
		tv_title=(TextView) findViewById(R.id.myneededit_tv_title);
		et_theme=(EditText) findViewById(R.id.myneededit_et_theme);
		et_price=(EditText) findViewById(R.id.myneededit_et_price);
		et_address=(EditText) findViewById(R.id.myneededit_et_address);
		et_content=(EditText) findViewById(R.id.myneededit_et_content);
		et_remark=(EditText) findViewById(R.id.myneededit_et_remark);
		iv_back=(ImageView) findViewById(R.id.myneededit_iv_back);
		iv_delete=(ImageView) findViewById(R.id.myneededit_iv_delete);
		btn_save=(Button) findViewById(R.id.myneededit_btn_save);
		iv_back.setOnClickListener(ocl_back);
		btn_save.setOnClickListener(ocl_save);
		
		layout_category=(LinearLayout) findViewById(R.id.myneededit_layout_category);
		layout_firstcategory=(LinearLayout) findViewById(R.id.myneededit_layout_firstcategory);
		layout_city=(LinearLayout) findViewById(R.id.myneededit_layout_city);
		layout_area=(LinearLayout) findViewById(R.id.myneededit_layout_area);
		
		tv_city=(TextView) findViewById(R.id.myneededit_tv_city);
		tv_area=(TextView) findViewById(R.id.myneededit_tv_area);
		tv_firstcategory=(TextView) findViewById(R.id.myneededit_tv_firstcategory);
		tv_category=(TextView) findViewById(R.id.myneededit_tv_category);
		tv_city_id=(TextView) findViewById(R.id.myneededit_tv_cityid);
		tv_area_id=(TextView) findViewById(R.id.myneededit_tv_areaid);
		tv_firstcategory_id=(TextView) findViewById(R.id.myneededit_tv_firstcategoryid);
		tv_category_id=(TextView) findViewById(R.id.myneededit_tv_categoryid);
		
		tv_city_site=(TextView) findViewById(R.id.myneededit_tv_city_site);
		tv_area_site=(TextView) findViewById(R.id.myneededit_tv_area_site);
		tv_firstcategory_site=(TextView) findViewById(R.id.myneededit_tv_firstcategory_site);
		tv_category_site=(TextView) findViewById(R.id.myneededit_tv_category_site);
		
		layout_firstcategory.setOnClickListener(ocl_firstcategory);
		
		layout_category.setOnClickListener(ocl_category);
		layout_city.setOnClickListener(ocl_city);
		layout_area.setOnClickListener(ocl_area);
		
		// Status "2" hides delete; every other status shows it, but ocl_delete acts only for "1".
		if(statusid.equals("2")){
			iv_delete.setVisibility(View.GONE);
		}else{
			iv_delete.setVisibility(View.VISIBLE);
		}
		iv_delete.setOnClickListener(ocl_delete);
		
		if(statusid.equals("2")){
			tv_title.setText("查看我的需求");
			et_theme.setEnabled(false);
			et_price.setEnabled(false);
			et_address.setEnabled(false);
			et_content.setEnabled(false);
			et_remark.setEnabled(false);
			// INVISIBLE keeps the button's space in the layout, and the layouts are disabled so no
			// picker dialog opens.
			btn_save.setVisibility(View.INVISIBLE);
			layout_category.setEnabled(false);
			layout_firstcategory.setEnabled(false);
			layout_city.setEnabled(false);
			layout_area.setEnabled(false);
		}
	}
	// 设置控件

	// 选择区域事件
	OnClickListener ocl_area = new OnClickListener() {
		// Lists area_arr; which indexes list_area, the per-city areas that setArea built in the
		// same order.
		public void onClick(View v) {
			print.out("选择区域");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyNeedEditActivity.this);
			builder.setTitle("选择区域");
			builder.setItems(area_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					print.out("你选择的是："+ area_arr[which] + ";id="
							+ area_list.get(which).getId()+";name="+area_list.get(which).getValue());
					
					print.out("你选择的是："+ area_arr[which] + ";id="
							+ list_area.get(which).getId()+";name="+list_area.get(which).getName());
					
					// Choosing an area hides its hint and stores the name for display and the id
					// for saving.
					tv_area_site.setVisibility(View.GONE);
					tv_area.setText(area_arr[which]);
					tv_area_id.setText(list_area.get(which).getId());
				}
			});
			builder.create().show();
		}
	};
	// 选择区域事件

	// 选择城市事件
	OnClickListener ocl_city = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择城市");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyNeedEditActivity.this);
			builder.setTitle("选择城市");
			builder.setItems(city_arr, new DialogInterface.OnClickListener() {
				// Choosing a city clears the area name and id and shows the area hint again. Save
				// then refuses until a new area is picked, because tv_area_id is empty. setArea
				// rebuilds the area list for the new city id.
				public void onClick(DialogInterface dialog, int which) {
					print.out("你选择的是：" + city_arr[which] + ";id="
							+ city_list.get(which).getId());
					tv_city_site.setVisibility(View.GONE);
					tv_city.setText(city_arr[which]);
					tv_city_id.setText(city_list.get(which).getId());
					
					tv_area_site.setVisibility(View.VISIBLE);
					tv_area.setText("");
					tv_area_id.setText("");
					setArea(city_list.get(which).getId());
				}
			});
			builder.create().show();
		}
	};
	// 选择城市事件

	// 选择小类事件
	OnClickListener ocl_category = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择小类");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyNeedEditActivity.this);
			builder.setTitle("小类");
			builder.setItems(category_arr, new DialogInterface.OnClickListener() {
				// which indexes category_list, because the handler built category_arr from it in
				// the same order on 370001.
				public void onClick(DialogInterface dialog, int which) {
					print.out("你选择的是："+ category_arr[which] + ";id="
							+ category_list.get(which).getId());
					tv_category_site.setVisibility(View.GONE);
					tv_category.setText(category_arr[which]);
					tv_category_id.setText(category_list.get(which).getId());
				}
			});
			builder.create().show();
		}
	};
	// 选择小类事件

	// 选择大类事件
	OnClickListener ocl_firstcategory = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择大类");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyNeedEditActivity.this);
			builder.setTitle("大类");
			builder.setItems(firstcategory_arr, new DialogInterface.OnClickListener() {
				// Picking a first category clears the second category and calls setCategory. That
				// empties category_arr at once and starts a new query, so the second-category
				// dialog is empty until 370001 arrives.
				public void onClick(DialogInterface dialog, int which) {
					print.out("你选择的是："+ firstcategory_arr[which] + ";id="
							+ firstcategory_list.get(which).getId());
					tv_firstcategory_site.setVisibility(View.GONE);
					tv_firstcategory.setText(firstcategory_arr[which]);
					tv_firstcategory_id.setText(firstcategory_list.get(which).getId());
					
					tv_category_site.setVisibility(View.VISIBLE);
					tv_category.setText("");
					tv_category_id.setText("");
					setCategory(firstcategory_list.get(which).getId());
				}
			});
			builder.create().show();
		}
	};
	// 选择大类事件
	
	//删除
	OnClickListener ocl_delete = new OnClickListener() {
		public void onClick(View v) {
			// Only status "1" opens the confirmation; for other statuses a tap does nothing.
			if(statusid.equals("1")){
				showDialogByCancel();
			}
		}
	};
	//删除
	
	// 点击返回事件
	OnClickListener ocl_back = new OnClickListener() {
		public void onClick(View v) {
			MyNeedEditActivity.this.finish();
		}
	};
	// 点击返回事件
	
	// 点击保存事件
	OnClickListener ocl_save = new OnClickListener() {
		public void onClick(View v) {
			// For status "2" the button is already invisible, so this branch is reached only if
			// the button is shown again elsewhere.
			if(statusid.equals("2")){
				ToastUtil.show(MyNeedEditActivity.this, "提示:您的需求已被接单！");
			}else{
				// Checks run in order and only the first missing field is reported: theme, first
				// category, second category, city, area, price, content. Remark and address may be
				// empty.
				if(et_theme.getText().length()<=0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:需求名称必须填写！");
				}else if(tv_firstcategory_id.getText().length()==0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:请选择大类！");
				}else if(tv_category_id.getText().length()==0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:请选择小类！");
				}else if(tv_city_id.getText().length()==0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:请选择城市！");
				}else if(tv_area_id.getText().length()==0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:请选择区域！");
				}else if(et_price.getText().length()<=0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:价格必须填写！");
				}else if(et_content.getText().length()<=0){
					ToastUtil.show(MyNeedEditActivity.this, "提示:内容必须填写！");
				}else{
					print.out("area_id=="+tv_area_id.getText().toString());
					
					// x and y are passed through unchanged from the loaded need. position carries
					// the area id; the address is sent as edited.
					SendEditNeed(needid,et_theme.getText().toString(),et_content.getText().toString(),tv_area_id.getText().toString()
							,et_remark.getText().toString(),tv_firstcategory_id.getText().toString(),tv_category_id.getText().toString(),need.getX(), need.getY(),et_price.getText().toString(),et_address.getText().toString());
				}
			}
		}
	};
	// 点击保存事件

	// Handler处理消息
	Handler mNeedEditHandler = new Handler() {
		// Runs on the UI thread. After any message, including codes with no case here (360010,
		// 370000, 222000, 222004), the shared loading dialog is dismissed at the end.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 360011://需求数据读取成功
				GetCityData();
				break;
			case 370009://城市接口 成功
				// setVelue runs before the city dialog is closed, so the form is filled before the
				// user can touch it.
				setVelue();
				if (dialogCity != null && dialogCity.isShowing()) {
					dialogCity.dismiss();
				}
				break;
			case 370008://城市接口 无数据
				if (dialogCity != null && dialogCity.isShowing()) {
					dialogCity.dismiss();
				}
				break;
			// Names are rebuilt in category_list order, so a dialog index picks the matching id.
			// Only this message fills category_arr; an empty or failed query leaves it empty as
			// setCategory set it.
			case 370001://查询小类   成功 
				category_list = (List<Choose>) msg.obj;
				category_arr = new String[category_list.size()];
				for(int i=0;i<category_list.size();i++){
					category_arr[i]=category_list.get(i).getValue();
				}
				break;
			case 222001://保存结果  提示 
				// info was set by SendEditNeedRunable before it posted 222001. The OK button
				// closes the screen only when its code is "0".
				showDialog(info.getMessage());
				break;
			case 222005://删除成功  提示 
				showDialog(info.getMessage());
				break;
	
			default:
				break;
			}
			// For 360011 GetCityData has already dismissed this dialog, so this check finds it
			// closed. For 370001 and the save or delete results it closes that step's loading
			// dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};
	// Handler处理消息

	// 初始化需求数据
	class NeedDataRunable implements Runnable {
		String needid="";

		public NeedDataRunable(String needid) {
			this.needid=needid;
		}
		/**
		 * Loads the need and also fills firstcategory_list, which setVelue later reads. A code of
		 * "0" moves on to the city step; any other code posts 360010, which only closes the
		 * loading dialog.
		 */
		public void run() {
			need=new Need();
			NeedServer server = new NeedServer();
			need=server.GetNeedDataByEdit(needid);
			
			CityServer cserver = new CityServer();
			firstcategory_list = new ArrayList<Choose>();
			firstcategory_list = cserver.MyNeedGetCategory();
			if (need.getCode().equals("0")) {
				mNeedEditHandler.sendEmptyMessage(360011);
			} else {
				mNeedEditHandler.sendEmptyMessage(360010);
			}
		}
	}
	// 初始化需求数据

	// 保存后提交给服务器
	protected void SendEditNeed(String needid,String theme,String content,String position,String remark,
			String firstcategory,String category,String x,String y,String price,String address){
		// Closes any open loading dialog first, so the dialog field always refers to the one now
		// shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", false);
		dialog.show();
		new Thread(new SendEditNeedRunable(needid,theme,content,position,remark,firstcategory,category,x,y,price,address)).start();
	}

	/**
	 * Carries the form values captured on the UI thread to the worker, so the server call does not
	 * read the views.
	 */
	class SendEditNeedRunable implements Runnable {
		String needid="";
		String theme="";
		String content="";
		String position="";
		String remark="";
		String firstcategory="";
		String category="";
		String x="";
		String y="";
		String price="";
		String address="";

		public SendEditNeedRunable(String needid,String theme,String content,String position,String remark,
				String firstcategory,String category,String x,String y,String price,String address) {
			this.needid=needid;
			this.theme=theme;
			this.content=content;
			this.position=position;
			this.remark=remark;
			this.firstcategory=firstcategory;
			this.category=category;
			this.x=x;
			this.y=y;
			this.price=price;
			this.address=address;
		}

		public void run() {
			NeedServer server = new NeedServer();
			info = new ErrorInfo();
			info = server.SendEditNeed(needid,theme,content,position,remark,
					firstcategory,category,x,y,price,address);
			// "-1" posts 222000, which has no case in the handler, so the user sees only the
			// loading dialog close. Every other code shows info's message through 222001.
			if (info.getCode().equals("-1")) {
				mNeedEditHandler.sendEmptyMessage(222000);
			} else {
				mNeedEditHandler.sendEmptyMessage(222001);
			}
		}
	}
	// 保存后提交给服务器

	// 对话框
	private void showDialog(String message) {
		// Non-cancelable, so the user must press OK; the screen closes only if info's code is "0",
		// and otherwise stays open for another try.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyNeedEditActivity.this);
		builder.setMessage(message)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (info.getCode().equals("0")) {
									MyNeedEditActivity.this.finish();
								}
							}
						}).create().show();
	}
	// 对话框

	// 设置下拉列表
	public static void setSpinnerItemSelectedByValue(Spinner spinner,String value) {
		// Compares value with each item's toString from first to last and selects the first match.
		// If nothing matches, the selection stays as it was.
		SpinnerAdapter apsAdapter = spinner.getAdapter();
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			if (value.equals(apsAdapter.getItem(i).toString())) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}
	// 设置下拉列表
	
	//确认取消
	private void showDialogByCancel() {
		// Confirms before deleting; OK calls CancelNeed and the negative button only closes the
		// prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(MyNeedEditActivity.this);
		builder.setMessage("确定取消需求?").setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						CancelNeed();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {//取消按钮
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭
                        dialog.dismiss();
                    }
               }).create().show();
	}
	//确认取消
	
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking; onPageStart here pairs with onPageEnd in onPause under
		// the same page name.
		MobclickAgent.onPageStart("MyNeedEditActivity");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyNeedEditActivity");
		MobclickAgent.onPause(this);
	}
	
	//取消需求
	private void CancelNeed(){
		// Reuses the dialog field so the handler closes this dialog when the result message
		// arrives.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在删除.请稍后...", false);
		dialog.show();
		new Thread(new Runnable(){
			public void run() {
				server = new NeedServer();
				info = new ErrorInfo();
				info = server.DeleteNeed(needid);
				// Code "0" posts 222005. The handler shows info's message, and since the code is
				// "0" its OK button closes the screen. Any other code posts 222004, which only
				// closes the loading dialog.
				if (info.getCode().equals("0")) {
					mNeedEditHandler.sendEmptyMessage(222005);
				} else {
					mNeedEditHandler.sendEmptyMessage(222004);
				}
			}
		}).start();
	}
	//取消需求
	
	//设置小类
	private void setCategory(String firstcategoryID){
		// Emptied first so the second-category dialog cannot show the old list while the query
		// runs. The id text is parsed as an int: "12" becomes 12, and QueryCategoryRunable queries
		// for it.
		category_arr = new String[0];
		QueryCategoryData(Integer.valueOf(firstcategoryID));
	}
	//设置小类
	
	//设置区域
	private void setArea(String cityID){
		// Keeps only the areas whose parent id equals cityID. For example, with cityID "5" and two
		// areas whose parentid is "5", list_area and area_arr both get length 2, and picking index
		// 1 stores list_area.get(1).getId().
		list_area.clear();
		for(int i=0;i<Config.list_need_area.size();i++){
			if(cityID.equals(Config.list_need_area.get(i).getParentid())){
				list_area.add(Config.list_need_area.get(i));
			}
		}
		
		area_arr = new String[list_area.size()];
		for(int i=0;i<list_area.size();i++){
			print.out("Name=="+list_area.get(i).getName());
			area_arr[i]=list_area.get(i).getName();
		}
		
		layout_area.setOnClickListener(ocl_area);
	}
	//设置区域

	// 根据大类类目ID查询分类
	class InquiryInitialRunable implements Runnable {
		private int id = -1;

		public InquiryInitialRunable(int id) {
			this.id = id;
		}

		/**
		 * Ids of zero or below skip the lookup and post 360100. Otherwise category_list is
		 * replaced with the MainMgr result, and 360201 or 360100 reports whether it has entries.
		 * The handler has no case for either code.
		 */
		public void run() {
			if (id < 0) {
				mNeedEditHandler.sendEmptyMessage(360100);
			} else {
				if (id == 0) {
					mNeedEditHandler.sendEmptyMessage(360100);
				} else if (id > 0) {
					category_list = new ArrayList<Choose>();
					MainMgr mgr = new MainMgr(MyNeedEditActivity.this);
					category_list = mgr.MyNeedReadTypeMenuByID(id);
					if (category_list.size() > 0) {
						mNeedEditHandler.sendEmptyMessage(360201);
					} else {
						mNeedEditHandler.sendEmptyMessage(360100);
					}
				}
			}
		}
	}
	// 根据大类类目ID查询分类
	
	// 根据大类ID查询小类
	private void QueryCategoryData(int id) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		// The second argument is true here, while the other loading dialogs pass false.
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", true);
		dialog.show();
		new Thread(new QueryCategoryRunable(id)).start();
	}

	class QueryCategoryRunable implements Runnable {
		private int id = -1;

		public QueryCategoryRunable(int id) {
			this.id = id;
		}

		/**
		 * Ids of zero or below post 370000 without a query. For a positive id the MainMgr result
		 * is sent in the message itself, 370001 only when it has entries, so the handler swaps
		 * category_list on the UI thread.
		 */
		public void run() {
			print.out("正在查询小类");
			if (id < 0) {
				mNeedEditHandler.sendEmptyMessage(370000);
			} else {
				if (id == 0) {
					mNeedEditHandler.sendEmptyMessage(370000);
				} else if (id > 0) {
					List<Choose> list = new ArrayList<Choose>();
					MainMgr mgr = new MainMgr(MyNeedEditActivity.this);
					list = mgr.MyNeedReadTypeMenuByID(id);
					if (list.size() > 0) {
						mNeedEditHandler.obtainMessage(370001, list).sendToTarget();
					} else {
						mNeedEditHandler.sendEmptyMessage(370000);
					}
				}
			}
		}
	}
	// 根据大类ID查询小类

	// 根据城市ID显示区域
	private void QueryAreaData(String id) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", true);
		dialog.show();
		new Thread(new QueryAreaRunable(id)).start();
	}

	class QueryAreaRunable implements Runnable {
		private String id = "";

		public QueryAreaRunable(String id) {
			this.id = id;
		}

		/**
		 * Clears area_list and refills it from Config.list_need_area with the areas whose parent
		 * id equals id. It posts 370005 if any were found, else 370004, and the handler has no
		 * case for either.
		 */
		public void run() {
			area_list.clear();
			print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
			for (int i = 0; i < Config.list_need_area.size(); i++) {
				print.out("QueryArea.id=="+id);
				if (id.equals(Config.list_need_area.get(i).getParentid())) {//区域
					print.out("Parentid=="+Config.list_need_area.get(i).getParentid());
					Choose item = new Choose();
					item.setId(Config.list_need_area.get(i).getId());
					item.setValue(Config.list_need_area.get(i).getName());
					area_list.add(item);
				}
			}
			if (area_list.size() > 0) {
				mNeedEditHandler.sendEmptyMessage(370005);
			} else {
				mNeedEditHandler.sendEmptyMessage(370004);
			}
		}
	}
	// 根据城市ID显示区域

	// 设置EditText的Drawable
	protected void setETDrawable(EditText et, int type) {
		// Type 0 sets the plain background and type 1 the yellow one; any other type leaves the
		// background unchanged.
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg));
		} else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg_yellow));
		}
	}
	// 设置EditText的Drawable
}
