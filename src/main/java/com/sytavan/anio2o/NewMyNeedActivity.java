/*
 * Screen for posting a new need: it loads big categories and the city/area list on a worker
 * thread, then wires pickers and the send button on the main thread. Workers never touch views;
 * they write fields (category_list, info) or the static Config lists and post a code to
 * mNewMyNeedHandler, which applies the result and closes the loading dialog. Picking a big
 * category starts a small-category query, and picking a city filters its areas locally. Listeners
 * are attached only inside initView, which runs on code 370009, so the form does not react until
 * city data has arrived.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.City;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.mgr.MainMgr;
import com.sytavan.server.CityServer;
import com.sytavan.server.NeedServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewMyNeedActivity extends Activity {

	/**
	 * The one loading dialog in use; each operation dismisses the previous one before replacing
	 * it, and the handler dismisses it after every message.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	
	private EditText et_theme = null;			//主题
	private EditText et_price = null;			//价格
	private EditText et_address = null;			//地点
	private EditText et_content = null;			//内容
	private EditText et_remark = null;			//备注
	
	private TextView tv_send = null;			//发布按钮
	private TextView tv_city = null;			//城市
	private TextView tv_area = null;			//区域
	private TextView tv_firstcategory = null;	//大类
	private TextView tv_category = null;		//小类
	
	private ImageView iv_back = null;
	
	private LinearLayout layout_city = null;	//城市点击事件
	private LinearLayout layout_area = null;	//区域点击事件
	private LinearLayout layout_firstcategory = null;	//大类点击事件
	private LinearLayout layout_category = null;		//小类点击事件
	
	/**
	 * Hidden holders for the chosen ids; the send check reads their text length, so an empty text
	 * means nothing has been picked.
	 */
	private TextView tv_city_id = null;			//城市id
	private TextView tv_area_id = null;			//区域id
	private TextView tv_firstcategory_id = null;	//大类id
	private TextView tv_category_id = null;
	
	/**
	 * Shown or hidden by the pickers: choosing an item hides its own, and choosing a parent (big
	 * category or city) shows the child's again.
	 */
	private TextView tv_city_site = null;
	private TextView tv_area_site = null;
	private TextView tv_firstcategory_site = null;
	private TextView tv_category_site = null;
	
	
	private String selected_category_id = ""; 
	private String selected_type_id = "";
	
	/**
	 * Result of the last send, written on the worker thread and read later by the handler (370007)
	 * and by the dialog's OK button.
	 */
	private ErrorInfo info = null;
	
	/**
	 * Each Choose pairs an id with a display value; index i here matches index i of the *_arr
	 * label array built from the same source.
	 */
	private List<Choose> city_list = new ArrayList<Choose>();
	private List<Choose> area_list = new ArrayList<Choose>();
	private List<Choose> category_list = new ArrayList<Choose>();
	private List<Choose> firstcategory_list = new ArrayList<Choose>();
	
	/**
	 * Label arrays passed to the picker dialogs; category_arr and area_arr stay null until the
	 * first query result or city pick rebuilds them.
	 */
	private String[] category_arr = null;
	private String[] firstcategory_arr = null;
	private String[] city_arr = null;
	private String[] area_arr = null;
	/**
	 * list_area is refilled by setArea and is the list area_arr and the area picker's ids are read
	 * from.
	 */
	private List<City> list_city = new ArrayList<City>();
	private List<City> list_area = new ArrayList<City>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmyneed);
		
		// initView is not called here; it waits for the 370009 message this load sends.
		GetCityData();
	}
	
	/**
	 * Shows a non-cancelable loading dialog and fills the category and city lists off the main
	 * thread, ending with 370009 when city data exists or 370008 when none could be obtained.
	 */
	private void GetCityData(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Locks on Config.class because the static city lists are cleared and refilled
				// here.
				synchronized (Config.class) {
				
				CityServer server = new CityServer();
				
				//更新大类
				firstcategory_list = new ArrayList<Choose>();
				// Big categories are fetched from the server on every call, even when the city
				// data is already cached.
				firstcategory_list = server.MyNeedGetCategory();
				print.out("GetCityData().firstcategory_list.size()=="+firstcategory_list.size());
				
				// Cached path: when Config.list_allcity already holds entries, no network call is
				// made for cities and the list is only split.
				if (Config.list_allcity.size()>=1) {
					
					area_list = new ArrayList<Choose>();
					city_list = new ArrayList<Choose>();
					// Cleared first so that opening the screen again does not append duplicates to
					// the shared lists.
					Config.list_need_city.clear();
					Config.list_need_area.clear();
					
					// Status "0" goes to the city lists, "1" to the area lists, and any other
					// status is dropped; e.g. statuses 0,1,1,2 give one city and two areas.
					for (int i = 0; i < Config.list_allcity.size(); i++) {
						
						if (Config.list_allcity.get(i).getStatus().equals("0")) {//城市
							Choose tmp = new Choose();
							tmp.setId(Config.list_allcity.get(i).getId());
							tmp.setValue(Config.list_allcity.get(i).getName());
							city_list.add(tmp);
							
							Config.list_need_city.add(Config.list_allcity.get(i));
						}else if (Config.list_allcity.get(i).getStatus().equals("1")) {//区域
							Choose tmp = new Choose();
							tmp.setId(Config.list_allcity.get(i).getId());
							tmp.setValue(Config.list_allcity.get(i).getName());
							area_list.add(tmp);
							
							Config.list_need_area.add(Config.list_allcity.get(i));
						}
					}
					
					print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
					mNewMyNeedHandler.sendEmptyMessage(370009);
					// Returning here stops the cached path from falling through to the server
					// fetch below.
					return;
				}
				Config.list_allcity.clear();
				// The static reference is replaced by whatever list the server returns, so the
				// size check below reads the fresh result.
				Config.list_allcity = server.GetCityData();
				
				if (Config.list_allcity.size()>0) {
					
					area_list = new ArrayList<Choose>();
					city_list = new ArrayList<Choose>();
					Config.list_need_city.clear();
					Config.list_need_area.clear();
					
					for (int i = 0; i < Config.list_allcity.size(); i++) {
						
						if (Config.list_allcity.get(i).getStatus().equals("0")) {//城市
							Choose tmp = new Choose();
							tmp.setId(Config.list_allcity.get(i).getId());
							tmp.setValue(Config.list_allcity.get(i).getName());
							city_list.add(tmp);
							
							Config.list_need_city.add(Config.list_allcity.get(i));
						}else if (Config.list_allcity.get(i).getStatus().equals("1")) {//区域
							Choose tmp = new Choose();
							tmp.setId(Config.list_allcity.get(i).getId());
							tmp.setValue(Config.list_allcity.get(i).getName());
							area_list.add(tmp);
							
							Config.list_need_area.add(Config.list_allcity.get(i));
						}
					}
					
					print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
					mNewMyNeedHandler.sendEmptyMessage(370009);
					return;
				}
				
				// No city data: the handler has no case for this code, so only the loading dialog
				// closes and the views stay unwired.
				mNewMyNeedHandler.sendEmptyMessage(370008);
				}
			}
		}).start();
		
		
	}
	/**
	 * Runs on the main thread from the 370009 case; it sizes the label arrays from the lists at
	 * that moment, so later list changes need a rebuild.
	 */
	private void initView() {
		
		tv_city = (TextView) findViewById(R.id.newneed_tv_city);
		tv_area = (TextView) findViewById(R.id.newneed_tv_area);
		tv_firstcategory = (TextView) findViewById(R.id.newneed_tv_firstcategory);
		tv_category = (TextView) findViewById(R.id.newneed_tv_category);
		
		et_theme = (EditText) findViewById(R.id.newneed_et_theme);
		et_price = (EditText) findViewById(R.id.newneed_et_price);
		et_address = (EditText) findViewById(R.id.newneed_et_address);
		et_content = (EditText) findViewById(R.id.newneed_et_content);
		et_remark = (EditText) findViewById(R.id.newneed_et_remark);
		
		tv_send = (TextView) findViewById(R.id.newneed_tv_send);
		iv_back = (ImageView) findViewById(R.id.newneed_iv_back);
		
		layout_category = (LinearLayout) findViewById(R.id.newneed_layout_category);
		layout_firstcategory = (LinearLayout) findViewById(R.id.newneed_layout_firstcategory);
		layout_city = (LinearLayout) findViewById(R.id.newneed_layout_city);
		layout_area = (LinearLayout) findViewById(R.id.newneed_layout_area);
		
		tv_city_id = (TextView) findViewById(R.id.newneed_tv_cityid);
		tv_area_id = (TextView) findViewById(R.id.newneed_tv_areaid);
		tv_firstcategory_id = (TextView) findViewById(R.id.newneed_tv_firstcategoryid);
		tv_category_id = (TextView) findViewById(R.id.newneed_tv_categoryid);
		
		tv_city_site = (TextView) findViewById(R.id.newneed_tv_city_site);
		tv_area_site = (TextView) findViewById(R.id.newneed_tv_area_site);
		tv_firstcategory_site = (TextView) findViewById(R.id.newneed_tv_firstcategory_site);
		tv_category_site = (TextView) findViewById(R.id.newneed_tv_category_site);
		
		iv_back.setOnClickListener(ocl_back);
		tv_send.setOnClickListener(ocl_send);
		
		// Array lengths are fixed now; e.g. three big categories give a length-3 array filled by
		// the loop below.
		firstcategory_arr = new String[firstcategory_list.size()];
		city_arr = new String[Config.list_need_city.size()];
		
		print.out("GetCityData().firstcategory_list.size()=="+firstcategory_list.size());
		
		print.out("firstcategory_arr.size()=="+firstcategory_arr.length);
		for (int i = 0; i < firstcategory_list.size(); i++) {//大类
			firstcategory_arr[i] = firstcategory_list.get(i).getValue();
		}
		// city_arr is built from Config.list_need_city, while the picker reads ids from city_list;
		// both were filled in the same loop over status "0", so indexes line up.
		for (int i = 0; i < Config.list_need_city.size(); i++) {//城市
			city_arr[i] = Config.list_need_city.get(i).getName();
		}
		
		layout_firstcategory.setOnClickListener(ocl_firstcategory);
		layout_category.setOnClickListener(ocl_category);
		layout_city.setOnClickListener(ocl_city);
		layout_area.setOnClickListener(ocl_area);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/** 友盟统计 1/2，以便正确统计用户数据 */
		MobclickAgent.onPageStart("NewMyNeedActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 友盟统计 2/2，以便正确统计用户数据 */
		MobclickAgent.onPageEnd("NewMyNeedActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Unlike the other loaders, this dialog is cancelable, so the user can dismiss it before the
	 * query result arrives.
	 */
	private void QueryCategoryData(int id){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", true);
		dialog.show();
		new Thread(new QueryCategoryRunable(id)).start();
	}
	
	class QueryCategoryRunable implements Runnable{

		private int id = -1;
		
		public QueryCategoryRunable(int id) {
			this.id = id;
		}
		@Override
		public void run() {
			print.out("正在查询小类");
			// Only ids above zero pass; zero or a negative id sends 370000 at once, which leaves
			// the small-category picker empty.
			if (id>=0&&id!=0) {
				
			}else{
				mNewMyNeedHandler.sendEmptyMessage(370000);
				return;
			}
			if (id>0) {
				category_list = new ArrayList<Choose>();
				
				MainMgr mgr = new MainMgr(NewMyNeedActivity.this);
				
				// The small categories come from MainMgr's lookup by id and replace category_list,
				// which the handler then reads.
				category_list = mgr.MyNeedReadTypeMenuByID(id);
				// An empty result is treated like an invalid id and sends 370000.
				if (category_list.size()>0) {
					mNewMyNeedHandler.sendEmptyMessage(370001);
				}else{
					mNewMyNeedHandler.sendEmptyMessage(370000);
				}
			}
		}
		
	}
	
	/**
	 * Rebuilds area_list with entries of Config.list_need_area whose parent id equals the given
	 * id; codes 370005 and 370004 have no handler case, so they only close the loading dialog.
	 */
	class QueryAreaRunable implements Runnable{

		private String id = "";
		
		public QueryAreaRunable(String id) {
			this.id = id;
		}
		@Override
		public void run() {
			area_list.clear();
			
			print.out("Config.list_need_area.size()=="+Config.list_need_area.size());
			for (int i = 0; i < Config.list_need_area.size(); i++) {
				
				print.out("QueryArea.id=="+id);
				if (id.equals(Config.list_need_area.get(i).getParentid())) {
					print.out("Parentid=="+Config.list_need_area.get(i).getParentid());
					Choose item = new Choose();
					item.setId(Config.list_need_area.get(i).getId());
					item.setValue(Config.list_need_area.get(i).getName());
					area_list.add(item);
				}
			}
			
			if (area_list.size()>0) {
				mNewMyNeedHandler.sendEmptyMessage(370005);
			}else{
				mNewMyNeedHandler.sendEmptyMessage(370004);
			}
			
		}
		
	}
	
	/**
	 * Created on the main thread, so it is the point where worker results touch views. Whatever
	 * the message code, the loading dialog is closed afterwards. Codes without a case here, such
	 * as 370006 and 370008, do nothing else.
	 */
	Handler mNewMyNeedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 370000:
				// No small categories for this big category, so the picker offers none.
				category_arr = new String[0];
				break;
			// Rebuilds the labels from category_list; e.g. two small categories give a two-entry
			// array whose indexes match category_list.
			case 370001:
				category_arr = new String[category_list.size()];
				for (int i = 0; i < category_list.size(); i++) {
					category_arr[i] = category_list.get(i).getValue();
				}
				
				// Re-attaches the same listener, so the small-category picker opens with the new
				// array.
				layout_category.setOnClickListener(ocl_category);
				
				break;
			case 370007:
				// info was set by the send worker before this message was posted.
				showDialog(info.getMessage());
				break;
			case 370009:
				// First point where views are looked up and listeners attached, after the city and
				// category data exist.
				initView();
				break;
			default:
				break;
			}
			
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			
		}
	};
	
	
	View.OnClickListener ocl_back = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Checks run in order and the first failure shows its toast and stops; the request is sent
	 * only when every check passes.
	 */
	View.OnClickListener ocl_send = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			if (et_theme.getText().length()<=0) {
				ToastUtil.show(NewMyNeedActivity.this, "提示:需求名称必须填写！");
				
			}else if (tv_firstcategory_id.length()==0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:请选择大类！");
				
			}else if (tv_category_id.length()==0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:请选择小类！");
				
			}else if (tv_city_id.length()==0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:请选择城市！");
				
			}else if (tv_area_id.length()==0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:请选择区域！");
				
			}else if (et_price.getText().length()<=0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:价格必须填写！");
				
			}else if (et_content.getText().length()<=0) {
				
				ToastUtil.show(NewMyNeedActivity.this, "提示:内容必须填写！");
				
			}else{
				
				print.out("area_id=="+tv_area_id.getText().toString());
				// The area id is sent as the position, the user role is a fixed string, and the
				// coordinates come from Config as strings.
				SendNewNeed(
						Config.user.getUsername(),et_theme.getText().toString(),et_content.getText().toString()
						,tv_area_id.getText().toString(),et_remark.getText().toString(),tv_firstcategory_id.getText().toString()
						,tv_category_id.getText().toString(),"学生",String.valueOf(Config.lcoLongitude),String.valueOf(Config.lcoLatitude)
						,et_address.getText().toString(),et_price.getText().toString()
						);
			}
		}
	};
	
	/**
	 * Shows a non-cancelable loading dialog and hands every value, already read from the views on
	 * the main thread, to a worker.
	 */
	protected void SendNewNeed(String username,String theme,String content,String position,String remark,String firstcategory,
			String category,String userrole,String x,String y,String address,String price) {
//		username	用户名
//		theme	主题
//		content	内容
//		position	地区ID
//		remark	备注
//		firstcategory	大类ID
//		category	小类ID
//		userrole	用户角色
//		x	经度
//		y	纬度
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", false);
		dialog.show();
		new Thread(new SendNewNeedRunable(username,theme,content,position,remark,firstcategory
				,category,userrole,x,y,address,price)).start();
	}

	/**
	 * Keeps its own copies of the form values so the worker never reads views.
	 */
	class SendNewNeedRunable implements Runnable{
		String username="";
		String theme="";
		String content="";
		String position="";
		String remark="";
		String firstcategory="";
		String category="";
		String userrole="";
		String x="";
		String y="";
		String address="";
		String price="";
		
		public SendNewNeedRunable(String username,String theme,String content,String position,String remark,String firstcategory,
					String category,String userrole,String x,String y,String address,String price) {
			this.username=username;
			this.theme=theme;
			this.content=content;
			this.position=position;
			this.remark=remark;
			this.firstcategory=firstcategory;
			this.category=category;
			this.userrole=userrole;
			this.x=x;
			this.y=y;
			this.address=address;
			this.price=price;
		}

		@Override
		public void run() {
			NeedServer server = new NeedServer();
			
			print.out(username+","+theme+","+content+","+position+","+remark+","+firstcategory+","+category+","+userrole
					+","+x+","+y+","+address+","+price);
			
			info = new ErrorInfo();
			info = server.SendNewNeed(username,theme,content,position, 
					remark, firstcategory, category, userrole, x, y,address,price);
			
			// Code "-1" sends 370006, which only closes the dialog; any other code sends 370007
			// and shows the server message.
			if (info.getCode().equals("-1")) {
				mNewMyNeedHandler.sendEmptyMessage(370006);
			}else{
				mNewMyNeedHandler.sendEmptyMessage(370007);
			}
		}
		
	}
	
	/**
	 * Blocking message dialog; its OK button closes the screen only when the last send returned
	 * code "0", so a code such as "1" shows the message and keeps the form open.
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (info.getCode().equals("0")) {
							finish();
						}
					}
				}).create().show();
	}
	/**
	 * 大类
	 */
	View.OnClickListener ocl_firstcategory = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			print.out("选择大类");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyNeedActivity.this);
			builder.setTitle("大类");
			// Item index which picks the same position in firstcategory_arr and
			// firstcategory_list, since one was built from the other in order.
			builder.setItems(firstcategory_arr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							print.out("你选择的是：" + firstcategory_arr[which] 
									+ ";id=" + firstcategory_list.get(which).getId()
									+ ";name=" + firstcategory_list.get(which).getValue());
							
							tv_firstcategory_site.setVisibility(android.view.View.GONE);
							tv_firstcategory.setText(firstcategory_arr[which]);
							tv_firstcategory_id.setText(firstcategory_list.get(which).getId());
							
							// The small-category choice is cleared so an id from the previous big
							// category cannot be sent with the new one.
							tv_category_site.setVisibility(android.view.View.VISIBLE);
							tv_category.setText("");
							tv_category_id.setText("");
							
							// This starts the small-category query; category_arr is replaced when
							// message 370001 or 370000 arrives.
							setCategory2(firstcategory_list.get(which).getId());
						}
					});
			builder.create().show();
		}
	};
	/**
	 * Category2 小类
	 */
	View.OnClickListener ocl_category = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			print.out("选择小类");
			
			// The picker opens only after a big category has been chosen and shown in this text
			// view.
			tv_firstcategory = (TextView) findViewById(R.id.newneed_tv_firstcategory); 
			
			if (tv_firstcategory.getText()!=null&&!tv_firstcategory.getText().equals("")) {
				
			}else{
				new AlertDialog.Builder(NewMyNeedActivity.this).setTitle("提示")
				.setMessage("请先选择大类").setPositiveButton("是", null).show();
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyNeedActivity.this);
			builder.setTitle("小类");
			// category_arr comes from the last 370001 or 370000 message, and its indexes match
			// category_list.
			builder.setItems(category_arr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							print.out("你选择的是：" + category_arr[which] 
									+ ";id=" + category_list.get(which).getId()
									+ ";name=" + category_list.get(which).getValue());
							
							tv_category_site.setVisibility(android.view.View.GONE);
							tv_category.setText(category_arr[which]);
							tv_category_id.setText(category_list.get(which).getId());
							
						}
					});
			builder.create().show();
			
		}
	};
	
	/**
	 * 城市
	 */
	View.OnClickListener ocl_city = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			print.out("选择城市");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyNeedActivity.this);
			builder.setTitle("选择城市");
			// Item index which maps to the same position in city_arr and city_list.
			builder.setItems(city_arr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							print.out("你选择的是：" + city_arr[which] 
									+ ";id=" + city_list.get(which).getId()
									+ ";name=" + city_list.get(which).getValue());
							
							tv_city_site.setVisibility(android.view.View.GONE);
							tv_city.setText(city_arr[which]);
							tv_city_id.setText(city_list.get(which).getId());
							
							// The area choice is cleared so an area of the previous city cannot be
							// sent with the new one.
							tv_area_site.setVisibility(android.view.View.VISIBLE);
							tv_area.setText("");
							tv_area_id.setText("");
							
							// Area filtering happens right away on the main thread, with no worker
							// or loading dialog.
							setArea(city_list.get(which).getId());
						}
					});
			builder.create().show();
		}
	};
	
	/**
	 * 区域
	 */
	View.OnClickListener ocl_area = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			print.out("选择区域");
			
			// The area picker opens only after a city has been chosen.
			tv_city = (TextView) findViewById(R.id.newneed_tv_city); 
			
			if (tv_city.getText()!=null&&!tv_city.getText().equals("")) {
				
			}else{
				new AlertDialog.Builder(NewMyNeedActivity.this).setTitle("提示")
				.setMessage("请先选择城市").setPositiveButton("是", null).show();
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyNeedActivity.this);
			builder.setTitle("选择区域");
			// area_arr was built by setArea from list_area, so the chosen index takes its id from
			// list_area.
			builder.setItems(area_arr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							print.out("你选择的是：" + area_arr[which] 
									+ ";id=" + area_list.get(which).getId()
									+ ";name=" + area_list.get(which).getValue());
							print.out("你选择的是：" + area_arr[which] 
									+ ";id=" + list_area.get(which).getId()
									+ ";name=" + list_area.get(which).getName());
							
							tv_area_site.setVisibility(android.view.View.GONE);
							tv_area.setText(area_arr[which]);
							tv_area_id.setText(list_area.get(which).getId());
							
						}
					});
			builder.create().show();
		}
	};
	/**
	 * 大类点击 加载 小类
	 * @param firstcategoryID
	 */
	private void setCategory2(String firstcategoryID) {
		
		// The id is parsed as an int; a value that is not a whole number makes Integer.valueOf
		// throw NumberFormatException on the main thread.
		QueryCategoryData(Integer.valueOf(firstcategoryID));
		
	}
	/**
	 * 城市点击更新区域
	 * @param cityID
	 */
	private void setArea(String cityID) {
		// Keeps the areas whose parent id equals cityID; e.g. cityID "5" keeps only the areas with
		// parent id "5", in their original order.
		list_area.clear();
		for (int i = 0; i < Config.list_need_area.size(); i++) {
			if (cityID.equals(Config.list_need_area.get(i).getParentid())) {
				list_area.add(Config.list_need_area.get(i));
			}
		}
		// area_arr is rebuilt to the filtered size, so a city with no areas gives an empty picker.
		area_arr = new String[list_area.size()];
		for (int i = 0; i < list_area.size(); i++) {
			
			print.out("Name=="+list_area.get(i).getName()+"id="+list_area.get(i).getId());
			area_arr[i] = list_area.get(i).getName();
		}
		// Re-attaches the area listener so the next click uses the arrays built here.
		layout_area.setOnClickListener(ocl_area);
	}
	
	/**
	 * Type 0 and type 1 each set their own rounded background; any other value leaves the
	 * background unchanged.
	 */
	protected void setETDrawable(EditText et,int type){
		
		//0为黑底圆角边框，1为黄底圆角边框
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg));
		}else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_et_bg_yellow));
		}
	}

}
