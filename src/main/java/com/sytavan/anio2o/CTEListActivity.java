/*
 * Lists courses, teachers or training institutions for a location passed in the launching Intent,
 * switching between the three through a popup menu and, for courses only, sorting by time, score
 * or price. Each load shows a loading dialog and starts a new thread running CTERunnable (first
 * page) or CTEAddRunnable (a later page), which posts a numeric message code back to mCTEHandler.
 * The handler rebuilds or extends the list view on the UI thread and dismisses the dialog.
 * ViewType, the three page counters, the per-type list fields and the sort fields ordertype and
 * orderstatus are shared by the click listeners, the worker threads and the scroll listener.
 * CTE_OnScroll asks for the next page when scrolling stops at the bottom row, and a failed page
 * request moves its counter back.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.CourseAdapter;
import com.sytavan.adapter.EduAdapter;
import com.sytavan.adapter.TeacherAdapter;
import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.Edu;
import com.sytavan.entity.Teacher;
import com.sytavan.server.CourseServer;
import com.sytavan.server.EduServer;
import com.sytavan.server.TeacherServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class CTEListActivity extends Activity {
	private Dialog dialog = null;
	private Loading loading = null;
	/**
	 * Sent with every server request and passed on to the course detail screen.
	 */
	private String coid = "";//负责接收位置id属性
	/**
	 * Handed to the worker threads as their position argument.
	 */
	private String area = "";//负责接收位置区域属性
	private String name = "";//负责接收位置名字（主要用于隐形标题）
	/**
	 * Passed unchanged to every server request.
	 */
	private String sstatus = "";//负责接收是否推荐属性
	private ListView listview;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_score;
	private TextView tv_price;
	private TextView tv_address;
	private ImageView iv_time_sort;
	private ImageView iv_score_sort;
	private ImageView iv_price_sort;
	private ImageView iv_time;
	private ImageView iv_score;
	private ImageView iv_price;
	private ImageView iv_top_more;
	private LinearLayout layout_sort;
	private LinearLayout layout_time;
	private LinearLayout layout_score;
	private LinearLayout layout_price;
	private LinearLayout tv_fulltext;
	private LinearLayout menu_coures_layout;
	private LinearLayout menu_teacher_layout;
	private LinearLayout menu_edu_layout;
	/**
	 * A new server object is created on each worker run, so these only hold the one used most
	 * recently.
	 */
	private CourseServer couresServer = null;
	private TeacherServer teacherServer = null;
	private EduServer eduServer = null;
	private CourseAdapter cadapter = null;
	private TeacherAdapter tadapter = null;
	private EduAdapter eadapter = null;
	/**
	 * A first-page thread replaces these list fields with the server's result, and the handler
	 * appends later pages to them. An adapter keeps the list instance it was built with, which is
	 * why each first load builds a new adapter.
	 */
	private List<Course> course_list = new ArrayList<Course>();
	private List<Teacher> teacher_list = new ArrayList<Teacher>();
	private List<Edu> edu_list = new ArrayList<Edu>();
	private LinearLayout layout_more;
	private LinearLayout layout_back;
	private boolean menushow_bool = false;
	PopupWindow mPopupWindow = null;
	View popupView = null;
	/**
	 * Also tells the handler-driven show methods and each new CTE_OnScroll which type is on
	 * screen.
	 */
	private int ViewType = 0; // 标记是哪个请求：// 0:couresServer  //1:teacherServer  //2:eduServer
	/**
	 * Page counters start at 1. The scroll listener increments one before a page request, a failed
	 * request decrements it, and every first-page load resets all three to 1.
	 */
	private int course_page = 1;
	private int teacher_page = 1;
	private int edu_page = 1;
	/**
	 * Size is the list view's item count and Item is the last visible position plus one. When they
	 * are equal, the last row is on screen.
	 */
	private int courseSize = 0;
	private int courseItem = 0;
	private int teacherSize = 0;
	private int teacherItem = 0;
	private int eduSize = 0;
	private int eduItem = 0;
	/**
	 * Only course requests use these values at the server. The sort bar is hidden for the other
	 * two types.
	 */
	private int ordertype = 1;//		Int			排序（1（默认）为时间，2为评分，3为价格）
	private int orderstatus = 0;//	Int			排序状态（0为升序，1为降序）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ctelist);
		// The launching Intent must carry extras with id, area, name and sstatus. Without extras,
		// b is null and the getString calls throw.
		Bundle b = this.getIntent().getExtras();
		coid = b.getString("id");
		area = b.getString("area");
		name = b.getString("name");
		sstatus = b.getString("sstatus");
		print.out("接收到的ID为===="+coid);
		print.out("接收到的area为===="+area);
		print.out("接收到的name为===="+name);
		print.out("接收到的sstatus为===="+sstatus);
		initPopupWindow();
		init();//初始化界面
		// The first load is always courses, sorted by time in ascending order (ordertype 1,
		// orderstatus 0).
		GetData(ViewType,ordertype,orderstatus);//获取数据
	}

	//初始化
	private void initValues() {
		//判断是否是高级推荐信息  如果是就显示隐藏控件
		if(course_list.get(0).getIsrec().equals("1")){
			// This method runs only after code 200000, which is sent only when course_list is
			// non-empty, so get(0) has an element. Only the first course's isrec flag decides
			// whether the header is shown.
			tv_fulltext.setVisibility(View.VISIBLE);
			tv_address.setText("附近区域");
		}else{
			tv_fulltext.setVisibility(View.GONE);
		}
		

	}
	//时间排序的点击事件
	OnClickListener ocl_time = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows only the time sort arrow and underline and colours only the time label orange,
			// so exactly one sort key looks active.
			iv_time_sort.setVisibility(View.VISIBLE);
			iv_score_sort.setVisibility(View.GONE);
			iv_price_sort.setVisibility(View.GONE);
			tv_time.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_orange_color));
			tv_score.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));
			tv_price.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));
			iv_time.setVisibility(View.VISIBLE);
			iv_score.setVisibility(View.INVISIBLE);
			iv_price.setVisibility(View.INVISIBLE);
			// Tapping the key already in use flips the direction and reloads. Starting from the
			// defaults (1, 0), the first tap gives descending (1, 1) and the next gives ascending
			// (1, 0).
			if(ordertype==1){
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_time_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}else if(orderstatus==1){
					orderstatus=0;
					iv_time_sort.setImageResource(R.drawable.icon_ascending);//升序
					GetData(ViewType,ordertype,orderstatus);
				}
			}else{//说明是第一次或者是从其他排序方式切换而来
				// Switching from another key resets the status to 0 and then immediately sets it
				// to 1. A newly chosen key therefore always starts in descending order.
				ordertype=1;
				orderstatus=0;
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_time_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}
			}
		}
	};
	//评分排序的点击事件
	OnClickListener ocl_score = new OnClickListener() {
		@Override
		public void onClick(View v) {
			iv_time_sort.setVisibility(View.GONE);
			iv_score_sort.setVisibility(View.VISIBLE);
			iv_price_sort.setVisibility(View.GONE);
			iv_time.setVisibility(View.INVISIBLE);
			iv_score.setVisibility(View.VISIBLE);
			iv_price.setVisibility(View.INVISIBLE);
			tv_time.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));
			tv_score.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_orange_color));
			tv_price.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));
			// The underline images are coloured by passing a colour resource as their image.
			iv_time.setImageResource(R.color.coureslist_menu_tv_gray_color);
			iv_score.setImageResource(R.color.coureslist_menu_tv_orange_color);
			iv_price.setImageResource(R.color.coureslist_menu_tv_gray_color);
			// Same toggle as the time listener, using ordertype 2. From time with status 1, a tap
			// on score gives (2, 1), descending.
			if(ordertype==2){
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_score_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}else if(orderstatus==1){
					orderstatus=0;
					iv_score_sort.setImageResource(R.drawable.icon_ascending);//升序
					GetData(ViewType,ordertype,orderstatus);
				}
			}else{//说明是第一次或者是从其他排序方式切换而来
				ordertype=2;
				orderstatus=0;
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_score_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}
			
			}
		}
	};
	//价格排序的点击事件
	OnClickListener ocl_price = new OnClickListener() {
		@Override
		public void onClick(View v) {
			iv_time_sort.setVisibility(View.GONE);
			iv_score_sort.setVisibility(View.GONE);
			iv_price_sort.setVisibility(View.VISIBLE);
			iv_time.setVisibility(View.INVISIBLE);
			iv_score.setVisibility(View.INVISIBLE);
			iv_price.setVisibility(View.VISIBLE);
			tv_time.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));// 时间
			tv_score.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_gray_color));// 评分
			tv_price.setTextColor(getResources().getColor(R.color.coureslist_menu_tv_orange_color));// 价格
			iv_time.setImageResource(R.color.coureslist_menu_tv_gray_color);
			iv_score.setImageResource(R.color.coureslist_menu_tv_gray_color);
			iv_price.setImageResource(R.color.coureslist_menu_tv_orange_color);
			// Same toggle using ordertype 3. Each reload passes the current ViewType, which is 0
			// whenever the sort bar is visible.
			if(ordertype==3){
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_price_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}else if(orderstatus==1){
					orderstatus=0;
					iv_price_sort.setImageResource(R.drawable.icon_ascending);//升序
					GetData(ViewType,ordertype,orderstatus);
				}
			}else{//说明是第一次或者是从其他排序方式切换而来
				ordertype=3;
				orderstatus=0;
				if(orderstatus==0){//说明是第一次，将状态变为1进行切换
					orderstatus=1;
					iv_price_sort.setImageResource(R.drawable.icon_descending);//降序
					GetData(ViewType,ordertype,orderstatus);
				}
			}
			
		}
	};

	//初始化界面
	private void init() {
		// Binds the views of the activity layout and wires the listeners. All later list updates
		// from the handler use listview and tv_title found here.
		iv_time_sort = (ImageView) findViewById(R.id.coureslist_iv_time_sort);
		iv_score_sort = (ImageView) findViewById(R.id.coureslist_iv_score_sort);
		iv_price_sort = (ImageView) findViewById(R.id.coureslist_iv_price_sort);
		listview = (ListView) findViewById(R.id.coureslist_listview);
		tv_title = (TextView) findViewById(R.id.coureslist_top_title);
		layout_sort = (LinearLayout) findViewById(R.id.coureslist_layout_sort_menu);
		layout_time = (LinearLayout) findViewById(R.id.coureslist_layout_time);
		layout_score = (LinearLayout) findViewById(R.id.coureslist_layout_score);
		layout_price = (LinearLayout) findViewById(R.id.coureslist_layout_distance);
		tv_time = (TextView) findViewById(R.id.coureslist_tv_time);
		tv_score = (TextView) findViewById(R.id.coureslist_tv_score);
		tv_price = (TextView) findViewById(R.id.coureslist_tv_distance);
		iv_time = (ImageView) findViewById(R.id.coureslist_iv_time_line);
		iv_score = (ImageView) findViewById(R.id.coureslist_iv_score_line);
		iv_price = (ImageView) findViewById(R.id.coureslist_tv_price_line);
		tv_fulltext=(LinearLayout)findViewById(R.id.coureslist_head_layout1);
		tv_address=(TextView)findViewById(R.id.coureslist_tv_address);
		iv_top_more=(ImageView)findViewById(R.id.coureslist_top_more);
		// The more icon and its surrounding layout share one listener, so a tap on either opens
		// the menu.
		iv_top_more.setOnClickListener(ocl_more);
		layout_more=(LinearLayout)findViewById(R.id.coureslist_layout_more);
		layout_more.setOnClickListener(ocl_more);
		layout_back=(LinearLayout)findViewById(R.id.coureslist_layout_back);
		layout_back.setOnClickListener(ocl_back);
		// The three sort areas are the only entry points that change ordertype and orderstatus.
		layout_time.setOnClickListener(ocl_time);
		layout_score.setOnClickListener(ocl_score);
		layout_price.setOnClickListener(ocl_price);
	}
	
	//返回按钮的点击事件
	OnClickListener ocl_back=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// After finishing, messages already queued on the handler are dropped, so queued
			// results are not applied to this finishing screen.
			CTEListActivity.this.finish();
			mCTEHandler.removeCallbacksAndMessages(null);
		}
	};
	
	//点击更多时响应事件  用于弹出更多
	OnClickListener ocl_more=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(menushow_bool){//如果为true就是显示，false就是隐藏
				if(mPopupWindow!=null&&mPopupWindow.isShowing()){
					mPopupWindow.dismiss(); // 关闭
				}
				menushow_bool=true;
			}else{
				showPopupWindow();
				menushow_bool=false;
			}
		}
	};
	//初始化 浮动窗口
	private void initPopupWindow() {
		// 获取自定义布局文件pop_window.xml的视图
        popupView = getLayoutInflater().inflate(R.layout.pop_window, null,true);
        // The three menu entries each switch ViewType and reload. A menu tap closes the popup
        // because GetData dismisses it.
        menu_coures_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_coures);
        menu_teacher_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_teacher);
        menu_edu_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_edu);
        menu_coures_layout.setOnClickListener(new OnClickListener(){ 
        	//课程点击事件
			@Override
			public void onClick(View v) {
				print.out("menu_coures_layout的点击事件");
				// Re-selecting the type already shown does nothing. Switching back asks for the sort
				// the bar shows, as the later pages do.
				if(ViewType!=0){
					ViewType=0;
					layout_sort.setVisibility(View.VISIBLE);
					GetData(ViewType,ordertype,orderstatus); //初始化
				}
			}});
        menu_teacher_layout.setOnClickListener(new OnClickListener(){
        	//教师点击事件
			@Override
			public void onClick(View v) {
				print.out("menu_teacher_layout的点击事件");
				// The teacher list takes no sort, so the sort bar is hidden. The one-argument
				// GetData leaves the runnable's ordertype and orderstatus at -1.
				if(ViewType!=1){
					ViewType=1;
					layout_sort.setVisibility(View.GONE);
					GetData(ViewType); //初始化
				}
			}});
        menu_edu_layout.setOnClickListener(new OnClickListener(){
        	//培训点击事件
			@Override
			public void onClick(View v) {
				print.out("menu_edu_layout的点击事件");
				// Same as the teacher entry, for training institutions.
				if(ViewType!=2){
					ViewType=2;
					layout_sort.setVisibility(View.GONE);
					GetData(ViewType); //初始化
				}
			}});

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，
        // 第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度
        mPopupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        mPopupWindow.update();
	}

	//点击更多的响应事件
	private void showPopupWindow() {
        // 设置PopupWindow显示在More图标的下方
		mPopupWindow.showAsDropDown(iv_top_more, 10, 10);
	}

	/**
	 * 获取数据 并且执行相应的操作
	 * */
	private void GetData(int type,int ordertype,int orderstatus) {
		// Closes the menu so that choosing a type or sort does not leave it open over the loading
		// dialog.
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		// An open dialog is dismissed before the field is overwritten. Otherwise the old dialog
		// could no longer be reached and would stay on screen.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		// A new Loading helper and dialog are made for every request. The handler dismisses
		// whichever dialog is current when its message arrives.
		loading=new Loading(this);
		dialog =loading.CreateLoadingDialog("正在获取数据.请稍后...",false);
		dialog.show();
		// The fetch runs off the UI thread. The result reaches the screen only through
		// mCTEHandler.
		new Thread(new CTERunnable(type, area, sstatus,ordertype,orderstatus)).start();
	}

	/**
	 * 获取数据 （重载方法）
	 * */
	private void GetData(int type) {
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		loading=new Loading(this);
		dialog =loading.CreateLoadingDialog("正在获取数据.请稍后...",false);
		dialog.show();
		// Uses the three-argument runnable, so no sort values are sent.
		new Thread(new CTERunnable(type, area, sstatus)).start();
	}
	
	/**
	 * 切换 条目时调用
	 * */
	private void showList2(int viewType) {
		// Sets the type and builds that type's adapter, but does not attach it to the list view or
		// change the title.
		ViewType=viewType;
		if(viewType==0){//显示课程
			cadapter=new CourseAdapter(this, course_list);
		}else if(viewType==1){//显示老师
			tadapter=new TeacherAdapter(this, teacher_list);
		}else if(viewType==2){//显示培训机构
			eadapter=new EduAdapter(this, edu_list);
		}
	}
	
	/**
	 * 课程列表
	 * */
	private void showCouresList() {
		// A new adapter is needed because the worker thread replaced course_list with a new
		// instance that the old adapter does not see.
		cadapter=new CourseAdapter(this, course_list);
		listview.setAdapter(cadapter);
		listview.setOnItemClickListener(ocl_Course_Item);
		// Stores the starting item count that CTE_OnScroll compares against to detect the bottom.
		courseSize=listview.getCount();//记录数量
		// A new scroll listener per load starts with its isLastRow and cro flags cleared and
		// records the current ViewType.
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"课程");
	}
	
	/**
	 * 课程列表  当无数据时用此方法 显示无数据
	 * */
	private void showNoneCouresList() {
		cadapter=new CourseAdapter(this, course_list);
		// Builds a placeholder image shown by the list view when its adapter is empty. It starts
		// GONE, and setEmptyView controls its visibility from then on.
		ImageView imageView=new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		// Removes the previous empty view from the parent before adding a new one, so repeated
		// empty loads do not stack placeholders. The list view's parent must be a ViewGroup.
		if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup)listview.getParent()).addView(imageView);
		// The adapter is set before the empty view, and the empty list leaves the placeholder
		// visible.
		listview.setAdapter(cadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Course_Item);
		// With no items the count is 0, so CTE_OnScroll never sees a last row and no further page
		// is requested.
		courseSize=listview.getCount();//记录数量
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"课程");
	}

	/**
	 * 老师列表
	 * */
	private void showTeacherList() {
		// Like showCouresList, but for teachers, with the teacher item listener and title.
		tadapter=new TeacherAdapter(this, teacher_list);
		listview.setAdapter(tadapter);
		listview.setOnItemClickListener(ocl_Teacher_Item);
		teacherSize=listview.getCount();//记录数量
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"老师");
	}
	/**
	 * 老师列表 当无数据时用此方法 显示无数据
	 * */
	private void showNoneTeacherList() {
		// Like showNoneCouresList, but for teachers. A new placeholder replaces whichever empty
		// view the list had before.
		tadapter=new TeacherAdapter(this, teacher_list);
		ImageView imageView=new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup)listview.getParent()).addView(imageView);
		listview.setAdapter(tadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Teacher_Item);
		teacherSize=listview.getCount();//记录数量
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"老师");
	}

	/**
	 * 培训列表
	 * */
	private void showEduList() {
		// Like showCouresList, but for training institutions.
		eadapter=new EduAdapter(this, edu_list);
		listview.setAdapter(eadapter);
		listview.setOnItemClickListener(ocl_Edu_Item);
		eduSize=listview.getCount();//记录数量
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"培训机构");
	}
	/**
	 * 培训列表 当无数据时用此方法 显示无数据
	 * */
	private void showNoneEduList() {
		// Like showNoneCouresList, but for training institutions.
		eadapter=new EduAdapter(this, edu_list);
		ImageView imageView=new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		if(listview.getEmptyView()!=null) ((ViewGroup)listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup)listview.getParent()).addView(imageView);
		listview.setAdapter(eadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Edu_Item);
		eduSize=listview.getCount();//记录数量
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
		tv_title.setText(name+"-"+"培训机构");
	}

	//处理线程返回的消息
	Handler mCTEHandler = new Handler() {
		// The handler is created with the activity on the main thread, so handleMessage runs on
		// the UI thread and may touch views.
		@Override
		public void handleMessage(Message msg) {
			// 200000, 200002 and 200004 are first-page successes and 200001, 200003 and 200005 are
			// empty first pages for course, teacher and institution. 200006, 200008 and 200010
			// carry an extra page, and 200007, 200009 and 200011 report a failed page.
			switch (msg.what) {
			case 200000://课程
				print.out("获取数据成功！");
				showCouresList();//初始化
				initValues();
				break;
			case 200001://课程
				print.out("获取数据失败失败失败？");
				showNoneCouresList();
				break;
			case 200002://老师
				print.out("获取数据成功！");
				showTeacherList();//初始化
				break;
			case 200003://老师
				print.out("获取数据失败失败失败？");
				showNoneTeacherList();
				break;
			case 200004://培训机构
				print.out("获取数据成功！");
				showEduList();//初始化
				break;
			case 200005://培训机构
				print.out("获取数据失败失败失败？");
				showNoneEduList();
				break;
			case 200006://刷新课程数据列表
				// msg.obj is the page list built by CTEAddRunnable. It is appended to course_list,
				// which is the list the current adapter was built with.
				course_list.addAll((List<Course>) msg.obj);
				cadapter.notifyDataSetChanged();
				// setSelection moves the row that was last visible before loading to the top. For
				// example, with courseItem 10, row index 9 is placed at the top and the new rows
				// follow below it.
				listview.setSelection(courseItem-1);
				break;
			case 200007://刷新后出错
				print.out("添加数据失败？");
				// Moves the counter back so the next scroll to the bottom asks for the same page
				// again. For example, a failed page 3 leaves course_page at 2, and the next
				// request is page 3 again.
				course_page-=1;
				break;
			case 200008://刷新老师数据列表
				print.out("添加数据成功！");
				teacher_list.addAll((List<Teacher>) msg.obj);
				tadapter.notifyDataSetChanged();
				listview.setSelection(teacherItem-1);
				break;
			case 200009://刷新后出错
				print.out("添加数据失败？");
				teacher_page-=1;
				break;
			case 200010://刷新培训机构列表
				edu_list.addAll((List<Edu>) msg.obj);
				eadapter.notifyDataSetChanged();
				listview.setSelection(eduItem-1);
				break;
			case 200011://刷新后出错
				print.out("添加数据失败？");
				edu_page-=1;
				break;
			}
			// Every message, whether success or failure, closes the loading dialog.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			} 

		}
	};

	/**
	 * 点击课程 条目时的响应事件
	 * @int position 选中条目的标志
	 * @long id      当前条目的id
	 * */
	OnItemClickListener ocl_Course_Item=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The course id is read from a TextView inside the tapped row, while the type comes
			// from course_list at the same position. This relies on row positions matching list
			// indices.
			TextView tv_id=(TextView)view.findViewById(R.id.item_course_id);
			String cid=tv_id.getText().toString();
			print.out("Couresid ="+cid);
			Intent it=new Intent(CTEListActivity.this,CourseDetailActivity.class);
			Bundle b=new Bundle();
			// The location id goes along with the course id and type to CourseDetailActivity.
			b.putString("coid",coid);//区域id
			b.putString("cid", cid);//课程的id值
			b.putString("type",course_list.get(position).getType());//课程的类型
			it.putExtras(b);
			startActivity(it);
		}
	};
	
	/**
	 * 点击老师条目时的相应事件
	 * @int position 选中条目的标志
	 * @long id      当前条目的id
	 * */
	OnItemClickListener ocl_Teacher_Item=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tv_score=(TextView)view.findViewById(R.id.item_teacher_score);
			// The displayed score has its 分 suffix removed before being passed on. For example,
			// "4.5分" becomes "4.5".
			String score=tv_score.getText().toString().replace("分", "");
			TextView tv_id=(TextView)view.findViewById(R.id.item_teacher_id);
			String tid=tv_id.getText().toString();
			print.out("teacherid ="+tid);
			Intent it=new Intent(CTEListActivity.this,TeacherDetailActivity.class);
			Bundle b=new Bundle();
			b.putString("score", score);
			b.putString("tid",tid);
			it.putExtras(b);
			startActivity(it);
		}
	};
	
	/**
	 * 点击培训机构 条目时的响应事件
	 * @int position 选中条目的标志
	 * @long id      当前条目的id
	 * */
	OnItemClickListener ocl_Edu_Item=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the institution id from the tapped row is passed to EduDetailActivity.
			TextView tv_id=(TextView)view.findViewById(R.id.item_edu_id);
			String eid=tv_id.getText().toString();
			print.out("eduid ="+eid);
			Intent it=new Intent(CTEListActivity.this,EduDetailActivity.class);
			Bundle b=new Bundle();
			b.putString("eid", eid);
			it.putExtras(b);
			startActivity(it);
		}
	};
	
	/**
	 * 线程（获取第一页数据）
	 * */
	class CTERunnable implements Runnable{
		/**
		 * When the three-argument constructor is used, ordertype and orderstatus keep their -1
		 * defaults.
		 */
		int type=-1;//不同线程区别
		String position="";
		String sstatus="";
		int ordertype=-1;		//Int						排序（1（默认）为时间，2为评分，3为价格）
		int orderstatus=-1;	//Int							排序状态（0为升序，1为降序）
		//构造
		public CTERunnable(int type,String position,String sstatus) {
			this.type=type;
			this.position=position;
			this.sstatus=sstatus;
		}
		//构造
		public CTERunnable(int type,String position,String sstatus,int ordertype,int orderstatus) {
			this.type=type;
			this.position=position;
			this.sstatus=sstatus;
			this.ordertype=ordertype;
			this.orderstatus=orderstatus;
		}
		public void run() {
			// A first-page load replaces the whole list for its type rather than appending, so
			// the page counters start again at 1.
			course_page = teacher_page = edu_page = 1;
			if(type==0){//课程
				couresServer=new CourseServer();
				// The field is assigned the list the server returns, which must not be null
				// because size() is called on it. An empty result sends the "no data" code, which
				// shows the placeholder.
				course_list=new ArrayList<Course>();
				course_list=couresServer.GetCouresData(coid,position,sstatus,course_page,ordertype,orderstatus);//拿到数据
				if(course_list.size()>0){
					mCTEHandler.sendEmptyMessage(200000);
				}else{
					mCTEHandler.sendEmptyMessage(200001);
				}
			}else if(type==1){//老师
				teacherServer=new TeacherServer();
				teacher_list=new ArrayList<Teacher>();
				// The teacher request takes no sort arguments.
				teacher_list=teacherServer.GetTeacherData(coid,position,sstatus,teacher_page);//拿到数据
				print.out("teacher_list=="+teacher_list.size());
				if(teacher_list.size()>0){
					mCTEHandler.sendEmptyMessage(200002);
				}else{
					mCTEHandler.sendEmptyMessage(200003);
				}
			}else if(type==2){//培训机构
				eduServer=new EduServer();
				edu_list=new ArrayList<Edu>();
				// The institution request also takes no sort arguments.
				edu_list=eduServer.GetEduData(coid,position,sstatus,edu_page);//拿到数据
				if(edu_list.size()>0){
					mCTEHandler.sendEmptyMessage(200004);
				}else{
					mCTEHandler.sendEmptyMessage(200005);
				}
			}
		}
	}
	
	/**
	 * 线程（分页）
	 * */
	class CTEAddRunnable implements Runnable{
		int page=0;
		int type=-1;//不同线程区别
		String position="";
		String sstatus="";
		int ordertype=-1;
		int orderstatus=-1;
		//构造
		public CTEAddRunnable(int type,String position,String sstatus,int page) {
			this.type=type;
			this.position=position;
			this.sstatus=sstatus;
			this.page=page;
		}
		//构造
		public CTEAddRunnable(int type,String position,String sstatus,int page,int ordertype,int orderstatus) {
			this.type=type;
			this.position=position;
			this.sstatus=sstatus;
			this.page=page;
			this.ordertype=ordertype;
			this.orderstatus=orderstatus;
		}
		/**
		 * Fetches one later page into a local list, so the list on screen changes only when the
		 * handler appends. A page counts as a success only if it is non-empty and its first item
		 * has code "0"; anything else sends that type's failure code.
		 */
		public void run() {
			if(type==0){//课程
				couresServer=new CourseServer();
				List<Course> list_course=new ArrayList<Course>();
				list_course=couresServer.GetCouresData(coid,position,sstatus,page,ordertype,orderstatus);//拿到数据
					if(list_course.size()>0){
					if(list_course.get(0).getCode().equals("0")){
						// The handler appends the new items to the list the adapter already holds,
						// so it only needs notifyDataSetChanged rather than a new adapter.
						mCTEHandler.obtainMessage(200006, list_course).sendToTarget();//添加数据
					}else{
						mCTEHandler.sendEmptyMessage(200007);//添加出错
					}
				}else{
					mCTEHandler.sendEmptyMessage(200007); //添加出错
				}
			}else if(type==1){//老师
				teacherServer=new TeacherServer();
				List<Teacher> list_teacher=new ArrayList<Teacher>();
				// ordertype and orderstatus are stored by the constructor but are not sent for
				// teachers.
				list_teacher=teacherServer.GetTeacherData(coid,position,sstatus,page);//拿到数据
				if(list_teacher.size()>0){
					if(list_teacher.get(0).getCode().equals("0")){
						mCTEHandler.obtainMessage(200008, list_teacher).sendToTarget();//添加数据
					}else{
						mCTEHandler.sendEmptyMessage(200009);//添加出错
					}
				}else{
					mCTEHandler.sendEmptyMessage(200009); //添加出错
				}
			}else if(type==2){//培训机构
				eduServer=new EduServer();
				List<Edu> list_edu=new ArrayList<Edu>();
				// Same success test as courses, keyed on the first institution's code.
				list_edu=eduServer.GetEduData(coid,position,sstatus,page);//拿到数据
				if(list_edu.size()>0){
					if(list_edu.get(0).getCode().equals("0")){
						mCTEHandler.obtainMessage(200010, list_edu).sendToTarget();//添加数据
					}else{
						mCTEHandler.sendEmptyMessage(200011);//添加出错
					}
				}else{
					mCTEHandler.sendEmptyMessage(200011); //添加出错
				}
			}
		}
	}
	
	/**
	 * 监听滚动到底部的时候加载更多数据
	 * */
	class CTE_OnScroll implements OnScrollListener{
		/**
		 * isLastRow marks that the bottom row has come into view. cro becomes 1 once a page
		 * request is made and goes back to 0 only after the list is scrolled away from the bottom,
		 * so one bottom arrival triggers at most one request.
		 */
		boolean isLastRow = false;
		int cro =0;
		/**
		 * Hides the activity's ViewType and keeps the type current when this listener was created.
		 */
		int ViewType = 0;
		//构造成员标志等
		public CTE_OnScroll(int type){
			this.ViewType=type;
		}
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// For example, first visible item 5 with 5 visible rows and 10 items in total gives 5
			// + 5 == 10, so the last row is visible.
			if (firstVisibleItem + visibleItemCount == totalItemCount&&totalItemCount > 0){
				isLastRow = true;
			}else{
				cro=0;
			}
			// Records the count and last visible position for the active type.
			// onScrollStateChanged compares these two values.
			if(ViewType==0){//课程
				courseSize=listview.getCount();//记录数量
				courseItem=listview.getLastVisiblePosition()+1;//获取当前列表最后一个可见条目的位置+1
			}else if(ViewType==1){//老师
				teacherSize=listview.getCount();//记录数量
				teacherItem=listview.getLastVisiblePosition()+1;//获取当前列表最后一个可见条目的位置+1
			}else if(ViewType==2){//教育机构
				eduSize=listview.getCount();//记录数量
				eduItem=listview.getLastVisiblePosition()+1;//获取当前列表最后一个可见条目的位置+1
			}
		}

		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			if(ViewType==0){//课程
				// A request is made only when the last visible position plus one equals the item
				// count, the bottom has been reached, and no request is pending from this arrival.
				// For example, 10 items with the last visible position at 9 gives courseItem 10 ==
				// courseSize 10.
				if(courseItem == courseSize && isLastRow && cro == 0){
					print.out("**************");
					// The counter moves forward before the request. If the request fails, the
					// failure message moves it back.
					course_page+=1;
					GetAddData(ViewType ,area,sstatus ,course_page,ordertype,orderstatus);
					cro = 1;
					courseSize=listview.getCount();//记录数量
					isLastRow = false;
				}
			}else if(ViewType==1){//老师
				if(teacherItem == teacherSize && isLastRow && cro == 0){
					print.out("**************");
					teacher_page+=1;
					// Sort values are passed for teachers too, but CTEAddRunnable does not send
					// them for this type.
					GetAddData(ViewType ,area,sstatus ,teacher_page,ordertype,orderstatus);
					cro = 1;
					teacherSize=listview.getCount();//记录数量
					isLastRow = false;
				}
			}else if(ViewType==2){//教育机构
				if(eduItem == eduSize && isLastRow && cro == 0){
					print.out("**************");
					edu_page+=1;
					// Institution paging uses the same rule as courses, with its own counter and
					// sizes.
					GetAddData(ViewType ,area,sstatus ,edu_page,ordertype,orderstatus);
					cro = 1;
					eduSize=listview.getCount();//记录数量
					isLastRow = false;
				}
			}
		}
	}
	
	/**
	 * 刷新数据集合
	 * */
	private void GetAddData(int type,String area,String sstatus,int page,int ordertype,int orderstatus) {
		// Mirrors GetData, but starts CTEAddRunnable for one page with a different loading
		// message.
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		loading=new Loading(this);
		dialog =loading.CreateLoadingDialog("正在载入更多数据,请稍后...",false);
		dialog.show();
		// The page number, sort values, area and sstatus are captured at construction, so later
		// changes do not affect this request.
		new Thread(new CTEAddRunnable(type, area, sstatus,page,ordertype,orderstatus)).start();
	}
	
	
	
	
	@Override 
    public void onResume() { 
		super.onResume(); 
		// Page tracking starts here and is ended in onPause, together with the analytics agent's
		// resume and pause calls.
		MobclickAgent.onPageStart("CTEListActivity");
		MobclickAgent.onResume(this);
	} 
	@Override 
	public void onPause() { 
		super.onPause(); 
		MobclickAgent.onPageEnd("CTEListActivity");
		MobclickAgent.onPause(this);
	} 
	/**
	 * 释放数据集合
	 * **/
	@Override
	protected void onDestroy() {
		print.out("CTEListActivity.onDestroy()");
		// Replaces the list fields with empty lists, so the fields no longer refer to the loaded
		// data.
		course_list = new ArrayList<Course>(); // 课程集合
		teacher_list = new ArrayList<Teacher>(); // 老师集合
		edu_list = new ArrayList<Edu>();// 培训机构集合
		// Drops any queued handler messages before the activity is torn down, so no queued result
		// updates views afterwards.
		mCTEHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
