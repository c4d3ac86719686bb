/*
 * Shows the signed-in user's saved courses, teachers or training institutions in one ListView,
 * switching among the three through a drop-down popup menu. Each menu switch and each onResume
 * calls GetData, which shows a loading dialog and starts a CollectRunnable on a new thread. The
 * runnable fetches the chosen kind through CollectServer into the matching list field and posts a
 * result code to mCollectHandler. The handler runs on the main thread: it builds the adapter for
 * that list, sets the title and item-click listener, then closes the popup and the dialog.
 * ViewType holds the kind shown and is shared by the menu and onResume.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.CollectCourseAdapter;
import com.sytavan.adapter.CollectEduAdapter;
import com.sytavan.adapter.CollectTeacherAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Course;
import com.sytavan.entity.Edu;
import com.sytavan.entity.Teacher;
import com.sytavan.server.CollectServer;
import com.sytavan.server.CourseServer;
import com.sytavan.server.EduServer;
import com.sytavan.server.TeacherServer;
import com.sytavan.util.Loading;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends Activity {

	/**
	 * Loading dialog from the most recent GetData call; GetData dismisses an old one before
	 * replacing it, and the handler dismisses it once results are shown.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	private CollectServer server = null;
	private CourseServer couresServer = null;
	private TeacherServer teacherServer = null;
	private EduServer eduServer = null;
	private ListView listview;
	private CollectCourseAdapter cadapter = null;
	private CollectTeacherAdapter tadapter = null;
	private CollectEduAdapter eadapter = null;
	private LinearLayout layout_back;
	private LinearLayout layout_more;
	private ImageView iv_more;
	private boolean menushow_bool = false;
	PopupWindow mPopupWindow = null;
	View popupView = null;
	private LinearLayout menu_coures_layout;
	private LinearLayout menu_teacher_layout;
	private LinearLayout menu_edu_layout;
	private TextView title;
	/**
	 * Kind of collection shown: 0 courses, 1 teachers, 2 institutions. Set by the popup entries
	 * and reused by onResume, so returning to the screen reloads the last choice.
	 */
	private int ViewType = 0;
	/**
	 * Each list is replaced wholesale by the worker thread with the server's result, then read by
	 * the handler on the main thread to build an adapter. The course click listener also reads
	 * course_list by row position.
	 */
	private List<Course> course_list = new ArrayList<Course>();
	private List<Teacher> teacher_list = new ArrayList<Teacher>();
	private List<Edu> edu_list = new ArrayList<Edu>();
	private int listSize = 0;
	/**
	 * Nothing in this class changes it from 1, so every fetch asks for the first page.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		// No data is fetched here; onResume follows onCreate and triggers the first load.
		initPopupWindow();
		init();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.collect_listview);
		layout_back = (LinearLayout) findViewById(R.id.collect_layout_back);
		layout_back.setOnClickListener(ocl_back);
		iv_more = (ImageView) findViewById(R.id.collect_top_more);
		iv_more.setOnClickListener(ocl_more);
		layout_more = (LinearLayout) findViewById(R.id.collect_layout_more);
		layout_more.setOnClickListener(ocl_more);
		title = (TextView) findViewById(R.id.collect_top_title);
	}

	/**
	 * Each of the three entries reloads only when it picks a kind other than the one shown, so
	 * tapping the current kind does nothing.
	 */
	private void initPopupWindow() {
		popupView = getLayoutInflater().inflate(R.layout.pop_window, null, true);
		menu_coures_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_coures);
		menu_teacher_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_teacher);
		menu_edu_layout = (LinearLayout) popupView.findViewById(R.id.coureslist_poplayout_edu);
		menu_coures_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				print.out("menu_coures_layout的点击事件");
				if (ViewType != 0) {
					ViewType = 0;
					GetData(ViewType);
				}
			}
		});
		menu_teacher_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				print.out("menu_teacher_layout的点击事件");
				if (ViewType != 1) {
					ViewType = 1;
					GetData(ViewType);
				}
			}
		});
		menu_edu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				print.out("menu_edu_layout的点击事件");
				if (ViewType != 2) {
					ViewType = 2;
					GetData(ViewType);
				}
			}
		});
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}

	/**
	 * Shared by the more icon and its surrounding layout, so a tap on either acts the same.
	 */
	View.OnClickListener ocl_more = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (menushow_bool) {
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				menushow_bool = true;
			} else {
				showPopupWindow();
				menushow_bool = false;
			}
		}
	};

	private void showPopupWindow() {
		// Anchors the popup below the more icon, shifted 10 pixels right and 10 down.
		mPopupWindow.showAsDropDown(iv_more, 10, 10);
	}

	/**
	 * The course id comes from the row's id TextView, but the type comes from course_list at the
	 * same position, so the adapter must keep rows in list order.
	 */
	AdapterView.OnItemClickListener ocl_Course_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv_id = (TextView) view.findViewById(R.id.item_course_id);
			String cid = tv_id.getText().toString();
			print.out("Couresid =" + cid);
			Intent it = new Intent(CollectActivity.this, CollectCourseDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("cid", cid);
			b.putString("type", course_list.get(position).getType());
			it.putExtras(b);
			startActivity(it);
		}
	};

	/**
	 * Opens the teacher detail screen with the id read from the tapped row's id TextView.
	 */
	AdapterView.OnItemClickListener ocl_Teacher_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv_id = (TextView) view.findViewById(R.id.item_teacher_id);
			String tid = tv_id.getText().toString();
			print.out("teacherid =" + tid);
			Intent it = new Intent(CollectActivity.this, TeacherDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("tid", tid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	/**
	 * Opens the institution detail screen with the id read from the tapped row's id TextView.
	 */
	AdapterView.OnItemClickListener ocl_Edu_Item = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv_id = (TextView) view.findViewById(R.id.item_edu_id);
			String eid = tv_id.getText().toString();
			print.out("eduid =" + eid);
			Intent it = new Intent(CollectActivity.this, EduDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("eid", eid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	View.OnClickListener ocl_back = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			// Drops result messages already queued so they are not handled after the screen has
			// finished.
			mCollectHandler.removeCallbacksAndMessages(null);
		}
	};

	/**
	 * Runs off the main thread and only writes the list field for its type, leaving all view work
	 * to mCollectHandler. position receives the city id chosen in GetData.
	 */
	class CollectRunnable implements Runnable {
		int type = -1;
		String position = "";

		public CollectRunnable(int type, String position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public void run() {
			print.out("开始运行!");
			server = new CollectServer();
			if (type == 0) {
				// The second argument is type + 1, so courses pass 1; teachers pass type - 1 = 0
				// and institutions pass type = 2.
				course_list = server.GetCouresData(Config.user.getUsername(), type + 1, page);
				if (course_list.size() > 0) {
					print.out("收藏课程的列表获取成功!");
					// Success codes are 200000, 200002 and 200004; an empty result sends the next
					// code up, which leads to the no-data image.
					mCollectHandler.sendEmptyMessage(200000);
				} else {
					mCollectHandler.sendEmptyMessage(200001);
				}
			} else if (type == 1) {
				teacher_list = server.GetTeacherData(Config.user.getUsername(), type - 1, page);
				if (teacher_list.size() > 0) {
					print.out("收藏老师的列表获取成功!");
					mCollectHandler.sendEmptyMessage(200002);
				} else {
					mCollectHandler.sendEmptyMessage(200003);
				}
			} else if (type == 2) {
				edu_list = server.GetEduData(Config.user.getUsername(), type, page);
				if (edu_list.size() > 0) {
					print.out("收藏机构的列表获取成功!");
					mCollectHandler.sendEmptyMessage(200004);
				} else {
					mCollectHandler.sendEmptyMessage(200005);
				}
			}
		}
	}

	/**
	 * Used when the course list came back empty. A hidden no-data image is added to the list's
	 * parent and set as the empty view, so the ListView shows it while the adapter has no rows.
	 * Each call replaces the image an earlier call added.
	 */
	private void shownoneCouresList() {
		cadapter = new CollectCourseAdapter(this, course_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(cadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Course_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-课程");
	}

	/**
	 * Used when rows came back; an empty view left from an earlier empty result stays attached but
	 * hidden while the adapter has rows.
	 */
	private void showCouresList() {
		cadapter = new CollectCourseAdapter(this, course_list);
		listview.setAdapter(cadapter);
		listview.setOnItemClickListener(ocl_Course_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-课程");
	}

	/**
	 * Teacher counterpart of showCouresList, with the teacher adapter, click listener and title.
	 */
	private void showTeacherList() {
		tadapter = new CollectTeacherAdapter(this, teacher_list);
		listview.setAdapter(tadapter);
		listview.setOnItemClickListener(ocl_Teacher_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-老师");
	}

	/**
	 * Teacher counterpart of shownoneCouresList: same no-data image swap, with the teacher
	 * adapter, listener and title.
	 */
	private void shownoneTeacherList() {
		tadapter = new CollectTeacherAdapter(this, teacher_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(tadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Teacher_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-老师");
	}

	/**
	 * Institution counterpart of showCouresList.
	 */
	private void showEduList() {
		eadapter = new CollectEduAdapter(this, edu_list);
		listview.setAdapter(eadapter);
		listview.setOnItemClickListener(ocl_Edu_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-培训机构");
	}

	/**
	 * Institution counterpart of shownoneCouresList.
	 */
	private void shownoneEduList() {
		eadapter = new CollectEduAdapter(this, edu_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_notdata));
		imageView.setVisibility(View.GONE);
		if (listview.getEmptyView() != null) ((ViewGroup) listview.getParent()).removeView(listview.getEmptyView());
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(eadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Edu_Item);
		listSize = listview.getCount();
		title.setText("我的收藏-培训机构");
	}

	/**
	 * Created on the main thread with no looper argument, so handleMessage runs there and can
	 * touch views. After any code, including one outside the six cases, it closes the popup and
	 * the loading dialog.
	 */
	Handler mCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200000:
				print.out("获取--课程--列表数据成功！");
				showCouresList();
				break;
			case 200001:
				print.out("获取--课程--列表数据失败");
				shownoneCouresList();
				break;
			case 200002:
				print.out("获取--老师--列表数据成功！");
				showTeacherList();
				break;
			case 200003:
				print.out("获取--老师--列表数据失败");
				shownoneTeacherList();
				break;
			case 200004:
				print.out("获取--机构--列表数据成功！");
				showEduList();
				break;
			case 200005:
				print.out("获取--机构--列表数据失败");
				shownoneEduList();
				break;
			}

			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
	};

	/**
	 * Picks a city id: the last entry of Config.selectCityArea whose selected flag is "1",
	 * otherwise Config.locationCtiyID when none is flagged or the list is empty. For example, with
	 * three areas where only the second is flagged, id is the second entry's id.
	 */
	private void GetData(int type) {

		String id = "";
		if (Config.selectCityArea.size() > 0) {
			for (int i = 0; i < Config.selectCityArea.size(); i++) {
				if (Config.selectCityArea.get(i).getSelected().equals("1")) {
					id = Config.selectCityArea.get(i).getId();
				}
			}
			if (id.equals("")) {
				id = Config.locationCtiyID;
			}
		} else {
			id = Config.locationCtiyID;
		}

		// The dialog field is about to be overwritten, so a visible old dialog is closed first;
		// otherwise nothing would be left to dismiss it.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		loading = new Loading(CollectActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		// Each call starts its own thread, so quick successive calls can run at once and whichever
		// posts last decides what the list shows.
		new Thread(new CollectRunnable(type, id)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectActivity");
		MobclickAgent.onResume(this);
		// Runs on every return to the screen, including right after onCreate, so the list is
		// fetched again after coming back from a detail screen.
		GetData(ViewType);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart and onResume in onResume for the analytics page timing.
		MobclickAgent.onPageEnd("CollectActivity");
		MobclickAgent.onPause(this);
	}

}
