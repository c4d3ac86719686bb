/*
 * Runs a keyword search screen that lists courses, teachers or institutions, or needs for a
 * logged-in user whose type is 1, and loads more pages as the list reaches its end. A search from
 * the keyboard or from a tapped hot term shows a loading dialog and starts a worker Runnable that
 * calls a server class. The Runnable posts a numeric code to mSearchCTEHandler, with appended rows
 * in msg.obj, and the handler builds or extends the list on the main thread and then dismisses the
 * dialog. Each result type keeps its own list, page counter, row count and last visible row, and
 * the scroll listeners read and update these. The popup menu sets ViewType, which picks the type
 * of the next keyboard search, while hot terms are fetched by an AsyncTask at creation and always
 * search courses.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.adapter.CourseAdapter;
import com.sytavan.adapter.EduAdapter;
import com.sytavan.adapter.NeedAdapter;
import com.sytavan.adapter.TeacherAdapter;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.Course;
import com.sytavan.entity.Edu;
import com.sytavan.entity.Need;
import com.sytavan.entity.Teacher;
import com.sytavan.fragment.FlowLayout;
import com.sytavan.server.CourseServer;
import com.sytavan.server.EduServer;
import com.sytavan.server.HotTeamServer;
import com.sytavan.server.NeedServer;
import com.sytavan.server.SelectServer;
import com.sytavan.server.TeacherServer;
import com.sytavan.util.Hot;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类
 *
 */
public class SearchActivity extends Activity {

	/**
	 * Holds one tag view per hot search term, added in MyTask.onPostExecute.
	 */
	private FlowLayout mFlowLayout;
	LinearLayout mKeywordsLayout;
	private EditText et_search = null;
	private ImageView iv_back = null;
	private ImageView iv_more = null;
	private ListView listview = null;
	private LinearLayout menu_coures_layout;
	private LinearLayout menu_teacher_layout;
	private LinearLayout menu_edu_layout;
	private Dialog dialog = null;
	private Loading loading = null;
	/**
	 * City id and status read from the launching Intent's extras; every course, teacher,
	 * institution and need request sends both unchanged.
	 */
	private String SearchCityID = "";
	private String Searchsstatus = "";
	private boolean menushow_bool = false;
	private PopupWindow mPopupWindow = null;
	private View popupView = null;
	private int ViewType = 0;// ViewType:0:课程,1:教师,2:机构
	/**
	 * Each result type keeps four values: the list bound to its adapter, a Size holding the row
	 * count last read from the ListView, an Item holding the last visible position plus one, and a
	 * 1-based page counter; the scroll listeners treat Item == Size as reaching the end.
	 */
	private List<Need> need_list = new ArrayList<Need>();
	private int needSize = 0;
	private int needItem = 0;
	private int need_page = 1;
	private NeedAdapter nadapter = null;
	/**
	 * Course state: the runnable replaces course_list on a first page, and the handler appends to
	 * it on later pages.
	 */
	private List<Course> course_list = new ArrayList<Course>();
	private int courseSize = 0;
	private int courseItem = 0;
	private int course_page = 1;
	private CourseAdapter cadapter = null;
	/**
	 * Teacher state, used in the same way as the course fields, with view type 1.
	 */
	private List<Teacher> teacher_list = new ArrayList<Teacher>();
	private int teacherSize = 0;
	private int teacherItem = 0;
	private int teacher_page = 1;
	private TeacherAdapter tadapter = null;
	/**
	 * Institution state, used in the same way as the course fields, with view type 2.
	 */
	private List<Edu> edu_list = new ArrayList<Edu>();
	private int eduSize = 0;
	private int eduItem = 0;
	private int edu_page = 1;
	private EduAdapter eadapter = null;
	private ImageView iv_clear = null;
	private SelectServer selectServer = null;
	private List<Choose> keysearch = new ArrayList<Choose>();
	private static final int MARGIN_TOP_BOTTOM = 10;
	private static final int MARGIN_LEFT_RIGHT = 15;
	private static final int PADING_TOP_BOTTOM = 15;
	private static final int PADING_LEFT_RIGHT = 10;
	private ArrayList<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Expects the launching Intent to carry extras, because b.getString is called on the
		// Bundle without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		Bundle b = this.getIntent().getExtras();
		SearchCityID = b.getString("SearchCityID");
		Searchsstatus = b.getString("Searchsstatus");
		initPopupWindow();
		initSearch();
		// The URL is passed to the task, but doInBackground never reads its parameters; the terms
		// come from HotTeamServer.GetHotTerm.
		new MyTask().execute(Config.HTTP_GetDataUrl);
	}
	

	private void initSearch() {
		iv_clear = (ImageView) findViewById(R.id.search_iv_search_clear);
		iv_clear.setOnClickListener(ocl_clear);
		listview = (ListView) findViewById(R.id.search_listview);
		et_search = (EditText) findViewById(R.id.search_et_search);
		et_search.addTextChangedListener(txtwatcher);
		iv_back = (ImageView) findViewById(R.id.search_iv_back);
		iv_more = (ImageView) findViewById(R.id.search_iv_more);
		iv_back.setOnClickListener(ocl_back);
		iv_more.setOnClickListener(ocl_more);

		// The type menu is hidden for logged-in users of type 1, because their keyboard searches
		// always go to needs whatever ViewType holds.
		if (Config.checkLogin) {
			if (Config.user.getNusertype() == 1) {
				iv_more.setVisibility(View.INVISIBLE);
			} else {
				iv_more.setVisibility(View.VISIBLE);
			}
		} else {
			iv_more.setVisibility(View.VISIBLE);
		}

		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean bool = false;
				// Any editor action, search or not, first binds an empty need adapter, so the old
				// rows disappear before new results arrive.
				NeedAdapter adapter = new NeedAdapter(SearchActivity.this,
						new ArrayList<Need>());
				listview.setAdapter(adapter);
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (et_search.getText().toString().length() == 0) {
						ToastUtil.show(SearchActivity.this, "请输入搜索信息");
					} else {
						print.out("点击搜索true");
						// A new search starts every list at its first page.
						course_page = teacher_page = edu_page = need_page = 1;
						// Only a logged-in user whose type is 1 searches needs, and that search
						// sends the username; everyone else searches the type chosen in the popup
						// menu.
						if (Config.checkLogin) {
							if (Config.user.getNusertype() == 1) {
								SearchNeed(et_search.getText().toString(),
										SearchCityID, Searchsstatus,
										Config.user.getUsername(), need_page, 0);
							} else {
								SearchCTEByViewType(ViewType);
							}
						} else {
							SearchCTEByViewType(ViewType);
						}
					}
					// Returning true consumes only the search action; other actions are left to
					// the default handling.
					bool = true;
				} else {
					print.out("点击搜索false");
				}
				return bool;
			}

		});
	}

	/**
	 * The parameter shadows the ViewType field, and a value outside 0 to 2 starts no search. Each
	 * type asks for its own page counter, which is 1 when called from the editor listener.
	 */
	protected void SearchCTEByViewType(int ViewType) {
		if (ViewType == 0) {
			SearchCTE(et_search.getText().toString(), SearchCityID,
					Searchsstatus, ViewType, course_page, 0);
		} else if (ViewType == 1) {
			SearchCTE(et_search.getText().toString(), SearchCityID,
					Searchsstatus, ViewType, teacher_page, 0);
		} else if (ViewType == 2) {
			SearchCTE(et_search.getText().toString(), SearchCityID,
					Searchsstatus, ViewType, edu_page, 0);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}

	protected void SearchNeed(String theme, String position, String sstatus,
			String username, int page, int type) {

		// The previous loading dialog is dismissed before the field is overwritten, because the
		// handler can only dismiss the dialog the field points to when the result arrives.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		loading = new Loading(SearchActivity.this);
		dialog = loading.CreateLoadingDialog("正在搜索,请稍后...", false);
		dialog.show();
		new Thread(new SearchNeedRunable(theme, position, sstatus, username,
				page, type)).start();
	}

	private void initPopupWindow() {
		// 加载弹出框的布局
		popupView = getLayoutInflater().inflate(R.layout.pop_window, null, true);
		// 搜索课程
		menu_coures_layout = (LinearLayout) popupView
				.findViewById(R.id.coureslist_poplayout_coures);
		// 搜索教师
		menu_teacher_layout = (LinearLayout) popupView
				.findViewById(R.id.coureslist_poplayout_teacher);
		// 搜索机构
		menu_edu_layout = (LinearLayout) popupView
				.findViewById(R.id.coureslist_poplayout_edu);
		// 点击事件

		menu_coures_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				print.out("menu_coures_layout的点击事件");
				// Choosing a menu entry only changes ViewType and the button icon; nothing is
				// searched until the next keyboard search.
				ViewType = 0;
				mPopupWindow.dismiss();
				iv_more.setImageDrawable(getResources().getDrawable(
						R.drawable.coureslist_more8));
			}
		});
		menu_teacher_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				print.out("menu_teacher_layout的点击事件");
				ViewType = 1;
				mPopupWindow.dismiss();
				iv_more.setImageDrawable(getResources().getDrawable(
						R.drawable.coureslist_more9));
			}
		});
		menu_edu_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				print.out("menu_edu_layout的点击事件");
				ViewType = 2;
				mPopupWindow.dismiss();
				iv_more.setImageDrawable(getResources().getDrawable(
						R.drawable.coureslist_more10));
			}
		});
		// The popup sizes itself to the three menu entries.
		mPopupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击其他地方返回界面
		mPopupWindow.setOutsideTouchable(true);
		// 更新
		mPopupWindow.update();
	}

	private void showPopupWindow() {
		// 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		mPopupWindow.showAsDropDown(iv_more, 10, 10);
	}

	protected void SearchCTE(String text, String area, String sstatus,
			int viewtype, int page, int type) {
		// Hides the type menu so it does not cover the list while results load.
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		loading = new Loading(SearchActivity.this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new SearchCTERunnable(text, area, sstatus, viewtype, page,
				type)).start();
	}

	/**
	 * Binds need_list, the object the worker last stored, to a new adapter. Each call adds another
	 * hidden ImageView to the list's parent as the empty view, and installs the shared need scroll
	 * listener.
	 */
	private void showNeedList() {
		nadapter = new NeedAdapter(SearchActivity.this, need_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(nadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Need_Item);
		// Counted right after binding, so the end-of-list check starts from the current row count.
		needSize = listview.getCount();
		listview.setOnScrollListener(onscro_need_listener);
	}

	private void showCouresList() {
		// Same steps as showNeedList, with course rows and the course item click listener.
		cadapter = new CourseAdapter(SearchActivity.this, course_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(cadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Course_Item);
		courseSize = listview.getCount();
		// Courses page as courses, whatever type the menu shows (a hot term always lists courses).
		listview.setOnScrollListener(new CTE_OnScroll(0));
	}

	private void showTeacherList() {
		// Same steps as showCouresList, for teacher rows.
		tadapter = new TeacherAdapter(SearchActivity.this, teacher_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(tadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Teacher_Item);
		teacherSize = listview.getCount();
		// Passes the outer ViewType as it stands when the result arrives, which chooses the
		// counters this listener pages with.
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
	}

	private void showEduList() {
		// Same steps as showTeacherList, for institution rows.
		eadapter = new EduAdapter(SearchActivity.this, edu_list);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		imageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(imageView);
		listview.setAdapter(eadapter);
		listview.setEmptyView(imageView);
		listview.setOnItemClickListener(ocl_Edu_Item);
		eduSize = listview.getCount();
		listview.setOnScrollListener(new CTE_OnScroll(ViewType));
	}

	/**
	 * Pages the course, teacher or institution list. A new instance is made each time a first page
	 * is shown, so isLastRow and cro start cleared for every new list. Its own ViewType field
	 * shadows the activity's.
	 */
	class CTE_OnScroll implements OnScrollListener {
		boolean isLastRow = false;
		int cro = 0;
		int ViewType = 0;

		public CTE_OnScroll(int type) {
			ViewType = type;
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible 15, 5 visible, 20 total gives 15 + 5 == 20, so the last row
			// is on screen.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				// Moving away from the bottom clears the cro latch so another page may be
				// requested later; isLastRow stays true until a request fires.
				cro = 0;
			}
			if (ViewType == 0) {
				courseSize = listview.getCount();
				// Example: with 20 rows and last visible position 19, Item becomes 20 and equals
				// Size 20, which onScrollStateChanged needs in order to fire.
				courseItem = listview.getLastVisiblePosition() + 1;
			} else if (ViewType == 1) {
				teacherSize = listview.getCount();
				teacherItem = listview.getLastVisiblePosition() + 1;
			} else if (ViewType == 2) {
				eduSize = listview.getCount();
				eduItem = listview.getLastVisiblePosition() + 1;
			}

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (ViewType == 0) {
				// Fires on any scroll state change while the last row is shown. Setting cro to 1
				// stops repeat requests until the user leaves the bottom.
				if (courseItem == courseSize && isLastRow && cro == 0) {
					print.out("**************");

					// The page goes up before the request; the matching failure code in the
					// handler takes it back down so that page is asked again later, e.g. 3 fails,
					// returns to 2, next attempt asks 3.
					course_page++;
					SearchCTE(et_search.getText().toString(), SearchCityID,
							Searchsstatus, ViewType, course_page, 1);
					cro = 1;
					courseSize = listview.getCount();
					isLastRow = false;
				}
			} else if (ViewType == 1) {
				if (teacherItem == teacherSize && isLastRow && cro == 0) {
					print.out("**************");
					teacher_page++;
					SearchCTE(et_search.getText().toString(), SearchCityID,
							Searchsstatus, ViewType, teacher_page, 1);
					cro = 1;
					teacherSize = listview.getCount();
					isLastRow = false;
				}
			} else if (ViewType == 2) {
				if (eduItem == eduSize && isLastRow && cro == 0) {
					print.out("**************");

					edu_page++;
					SearchCTE(et_search.getText().toString(), SearchCityID,
							Searchsstatus, ViewType, edu_page, 1);
					cro = 1;
					eduSize = listview.getCount();
					isLastRow = false;
				}
			}

		}

	}

	Handler mSearchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	Handler mSearchCTEHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread. Codes 200000 to 200005 are first pages (even for rows, odd
			// for none) and always rebuild the list; 200006 to 200011 are appended pages for
			// courses, teachers and institutions in turn.
			int what = msg.what;
			switch (what) {
			case 200000:
				print.out("获取数据成功！");
				showCouresList();
				break;
			case 200001:
				// On no rows the list is still rebuilt from course_list as the worker left it, so
				// old rows are replaced and the empty view can show.
				showCouresList();
				print.out("获取数据失败失败失败？");
				break;
			case 200002:
				print.out("获取数据成功！");
				showTeacherList();
				break;
			case 200003:
				showTeacherList();
				print.out("获取数据失败失败失败？");
				break;
			case 200004:
				print.out("获取数据成功！");
				showEduList();
				break;
			case 200005:
				showEduList();
				print.out("获取数据失败失败失败？");
				break;
			case 200006:
				// Appends the page carried in msg.obj; selecting courseItem - 1 keeps the row that
				// was last visible on screen, e.g. Item 20 selects position 19.
				course_list.addAll((List<Course>) msg.obj);
				cadapter.notifyDataSetChanged();
				listview.setSelection(courseItem - 1);
				break;
			case 200007:
				print.out("添加数据失败？");
				// Undoes the increment made by the scroll listener.
				course_page = course_page - 1;
				break;
			case 200008:
				print.out("添加数据成功！");
				// Same append steps as code 200006, for teachers.
				teacher_list.addAll((List<Teacher>) msg.obj);
				tadapter.notifyDataSetChanged();
				listview.setSelection(teacherItem - 1);
				break;
			case 200009:
				print.out("添加数据失败？");
				teacher_page = teacher_page - 1;
				break;
			case 200010:
				// Same append steps as code 200006, for institutions.
				edu_list.addAll((List<Edu>) msg.obj);
				eadapter.notifyDataSetChanged();
				listview.setSelection(eduItem - 1);
				break;
			case 200011:
				print.out("添加数据失败？");
				edu_page = edu_page - 1;
				break;
			// Need SearchNeedRunable
			case 212001:
				// No needs came back; the list is rebuilt anyway, so earlier rows are cleared.
				showNeedList();
				print.out("获取数据失败失败失败？");
				break;
			case 212002:
				print.out("获取需求数据成功！");
				showNeedList();
				break;
			case 212003:
				print.out("获取数据失败失败失败？");
				// Undoes the increment made by onscro_need_listener.
				need_page = need_page - 1;
				break;
			case 212004:
				// Appends the next page of needs and keeps the last seen row in view.
				need_list.addAll((List<Need>) msg.obj);
				nadapter.notifyDataSetChanged();
				listview.setSelection(needItem - 1);
				break;
			default:
				break;
			}
			// Every code, including unknown ones, ends by dismissing the loading dialog shown by
			// SearchCTE or SearchNeed.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	};

	TextWatcher txtwatcher = new TextWatcher() {
		// Set in onTextChanged and read in afterTextChanged, which the framework calls afterwards
		// for the same edit.
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			if (temp.length() > 0) {
				iv_clear.setVisibility(View.VISIBLE);
			} else {
				iv_clear.setVisibility(View.GONE);
			}
		}
	};

	OnClickListener ocl_clear = new OnClickListener() {
		public void onClick(View v) {
			// Emptying the box also runs the watcher, which hides this clear icon.
			et_search.setText("");
			// Only the current type's list and page are reset; need_list and the other types keep
			// their rows.
			if (ViewType == 0) {
				course_list.clear();
				course_page = 1;
				if (cadapter != null)
					cadapter.notifyDataSetChanged();
			} else if (ViewType == 1) {
				teacher_list.clear();
				teacher_page = 1;
				if (tadapter != null)
					tadapter.notifyDataSetChanged();
			} else if (ViewType == 2) {
				edu_list.clear();
				edu_page = 1;
				if (eadapter != null)
					eadapter.notifyDataSetChanged();
			}
		}
	};

	OnClickListener ocl_back = new OnClickListener() {
		public void onClick(View v) {
			SearchActivity.this.finish();
		}
	};

	OnClickListener ocl_more = new OnClickListener() {
		public void onClick(View v) {
			// 显示popupWindow
			if (menushow_bool) {
				// 关闭
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				menushow_bool = true;
			} else {
				// 打开
				showPopupWindow();
				menushow_bool = false;
			}
		}

	};

	OnItemClickListener ocl_Course_Item = new OnItemClickListener() {
		// Opens the detail screen for the tapped row.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The id comes from a TextView inside the row view, so the adapter's row layout must
			// contain item_course_id holding the course id.
			TextView tv_id = (TextView) view.findViewById(R.id.item_course_id);
			String cid = tv_id.getText().toString();
			print.out("Couresid =" + cid);
			Intent it = new Intent(SearchActivity.this,
					CourseDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("cid", cid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	OnItemClickListener ocl_Teacher_Item = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as the course click, with the teacher id in item_teacher_id passed as tid.
			TextView tv_id = (TextView) view.findViewById(R.id.item_teacher_id);
			String tid = tv_id.getText().toString();
			print.out("teacherid =" + tid);
			Intent it = new Intent(SearchActivity.this,
					TeacherDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("tid", tid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	OnItemClickListener ocl_Edu_Item = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as the course click, with the institution id in item_edu_id passed as eid.
			TextView tv_id = (TextView) view.findViewById(R.id.item_edu_id);
			String eid = tv_id.getText().toString();
			print.out("eduid =" + eid);
			Intent it = new Intent(SearchActivity.this, EduDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("eid", eid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	/**
	 * 需求列表的点击事件
	 */
	OnItemClickListener ocl_Need_Item = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as the course click, with the need id in item_need_id passed as nid.
			TextView tv_id = (TextView) view.findViewById(R.id.item_need_id);
			String nid = tv_id.getText().toString();
			print.out("needid =" + nid);
			Intent it = new Intent(SearchActivity.this, NeedDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("nid", nid);
			it.putExtras(b);
			startActivity(it);
		}
	};

	/**
	 * Same end-of-list latch as CTE_OnScroll, but this single instance is reused by every
	 * showNeedList call, so its isLastRow and cro carry over from one search to the next.
	 */
	OnScrollListener onscro_need_listener = new OnScrollListener() {
		boolean isLastRow = false;
		int cro = 0;

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0) {
				isLastRow = true;
			} else {
				cro = 0;
			}
			needItem = listview.getLastVisiblePosition() + 1;
			needSize = listview.getCount();
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (needItem == needSize && isLastRow && cro == 0) {
				print.out("**************");
				need_page++;
				SearchNeed(et_search.getText().toString(), SearchCityID,
						Searchsstatus, Config.user.getUsername(), need_page, 1);
				cro = 1;
				needSize = listview.getCount();
				isLastRow = false;
			}
		}
	};

	/**
	 * Captures the search values when the request starts, so a later edit of the box or menu does
	 * not change the request in flight.
	 */
	class SearchCTERunnable implements Runnable {
		int viewtype = -1;
		int page = -1;
		int type = -1;
		String area = "";
		String sstatus = "";
		String text = "";

		public SearchCTERunnable(String text, String area, String sstatus,
				int viewtype, int page, int type) {
			this.text = text;
			this.type = type;
			this.area = area;
			this.sstatus = sstatus;
			this.page = page;
			this.viewtype = viewtype;
		}

		/**
		 * Runs on a worker thread. type 0 fetches a first page and replaces the list object for
		 * the chosen view type; type 1 fetches a further page, which the handler appends to the
		 * existing list.
		 * Results reach the UI only through mSearchCTEHandler codes: for each view type an even
		 * code means success and the next odd code means an empty or refused result.
		 */
		public void run() {
			if (viewtype == 0) {
				CourseServer couresServer = new CourseServer();
				if (type == 0) {
					// The worker replaces the field with the server result before posting, and
					// showCouresList then binds whatever object the field holds.
					course_list = new ArrayList<Course>();
					course_list = couresServer.SearchCouresData(text, area,
							page, sstatus);
					if (course_list.size() > 0) {
						mSearchCTEHandler.sendEmptyMessage(200000);
					} else {
						mSearchCTEHandler.sendEmptyMessage(200001);
					}
				} else if (type == 1) {
					List<Course> couresdetailList = new ArrayList<Course>();
					couresdetailList = couresServer.SearchCouresData(text,
							area, page, sstatus);
					if (couresdetailList.size() > 0) {
						// For appended pages the first row's code must be "0"; first pages are
						// judged by row count alone.
						if (couresdetailList.get(0).getCode().equals("0")) {
							// The list travels in msg.obj, and the handler appends it to
							// course_list on the main thread.
							mSearchCTEHandler.obtainMessage(200006, couresdetailList).sendToTarget();
						} else {
							mSearchCTEHandler.sendEmptyMessage(200007);
						}
					} else {
						mSearchCTEHandler.sendEmptyMessage(200007);
					}
				}
			} else if (viewtype == 1) {
				TeacherServer teacherServer = new TeacherServer();
				if (type == 0) {
					// Same replacement as for courses, for the teacher list.
					teacher_list = new ArrayList<Teacher>();
					teacher_list = teacherServer.SearchTeacherData(text, area,
							page, sstatus);
					if (teacher_list.size() > 0) {
						mSearchCTEHandler.sendEmptyMessage(200002);
					} else {
						mSearchCTEHandler.sendEmptyMessage(200003);
					}
				} else if (type == 1) {
					List<Teacher> teacher_detailList = new ArrayList<Teacher>();
					teacher_detailList = teacherServer.SearchTeacherData(text,
							area, page, sstatus);
					if (teacher_detailList.size() > 0) {
						// Same check on the first row's code as for courses.
						if (teacher_detailList.get(0).getCode().equals("0")) {
							mSearchCTEHandler.obtainMessage(200008, teacher_detailList).sendToTarget();
						} else {
							mSearchCTEHandler.sendEmptyMessage(200009);
						}
					} else {
						mSearchCTEHandler.sendEmptyMessage(200009);
					}
				}
			} else if (viewtype == 2) {
				EduServer eduServer = new EduServer();
				if (type == 0) {
					// Same replacement as for courses, for the institution list.
					edu_list = new ArrayList<Edu>();
					edu_list = eduServer.SearchduData(text, area, page, sstatus);
					if (edu_list.size() > 0) {
						mSearchCTEHandler.sendEmptyMessage(200004);
					} else {
						mSearchCTEHandler.sendEmptyMessage(200005);
					}
				} else if (type == 1) {
					List<Edu> edu_detailList = new ArrayList<Edu>();
					edu_detailList = eduServer.SearchduData(text, area, page,
							sstatus);
					if (edu_detailList.size() > 0) {
						// Same check on the first row's code as for courses.
						if (edu_detailList.get(0).getCode().equals("0")) {
							mSearchCTEHandler.obtainMessage(200010, edu_detailList).sendToTarget();
						} else {
							mSearchCTEHandler.sendEmptyMessage(200011);
						}
					} else {
						mSearchCTEHandler.sendEmptyMessage(200011);
					}
				}
			}
		}
	}

	/**
	 * Same flow as SearchCTERunnable for needs. It sends the username, and its codes are 212002 or
	 * 212001 for a first page and 212004 or 212003 for an appended page.
	 */
	class SearchNeedRunable implements Runnable {
		private int page = -1;
		private int type = -1;
		private String theme = "";
		private String position = "";
		private String sstatus = "";
		private String username = "";

		public SearchNeedRunable(String theme, String position, String sstatus,
				String username, int page, int type) {
			this.type = type;
			this.theme = theme;
			this.position = position;
			this.sstatus = sstatus;
			this.username = username;
			this.page = page;
		}

		public void run() {
			NeedServer couresServer = new NeedServer();
			if (type == 0) {
				// The field is replaced on this worker thread; showNeedList later binds the
				// server's list.
				need_list = new ArrayList<Need>();
				need_list = couresServer.SearchNeedData(theme, position,
						sstatus, page, username);
				if (need_list.size() > 0) {
					mSearchCTEHandler.sendEmptyMessage(212002);
				} else {
					mSearchCTEHandler.sendEmptyMessage(212001);
				}
			} else if (type == 1) {
				List<Need> couresdetailList = new ArrayList<Need>();
				couresdetailList = couresServer.SearchNeedData(theme, position,
						sstatus, page, username);
				if (couresdetailList.size() > 0) {
					// A further page counts only when its first row's code is "0"; otherwise the
					// handler lowers need_page.
					if (couresdetailList.get(0).getCode().equals("0")) {
						mSearchCTEHandler.obtainMessage(212004, couresdetailList).sendToTarget();
					} else {
						mSearchCTEHandler.sendEmptyMessage(212003);
					}
				} else {
					mSearchCTEHandler.sendEmptyMessage(212003);
				}
			}
		}
	}

	class MyTask extends AsyncTask<String, Void, List<Hot>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Hot> doInBackground(String... params) {
			// Runs off the main thread and ignores the URL parameter.
			List<Hot> recommendCoureseDatas = new ArrayList<Hot>();
			// 获取热门搜索词
			HotTeamServer server = new HotTeamServer();
			recommendCoureseDatas = server.GetHotTerm();
			return recommendCoureseDatas;
		}

		@Override
		protected void onPostExecute(List<Hot> result) {
			// Runs on the main thread, so it may add views to mFlowLayout directly.
			super.onPostExecute(result);
			LayoutInflater mInflater = LayoutInflater.from(SearchActivity.this);
			// Each hot term becomes a tag in the flow layout. Tapping one searches courses with
			// that term, whatever type is selected in the menu; the term goes in the search box,
			// which the next pages are asked with.
			for (Hot string : result) {
				// Inflated against the flow layout for its layout params, but not attached,
				// because addView attaches it next.
				final TextView tv = (TextView) mInflater.inflate(R.layout.tv,
						mFlowLayout, false);
				tv.setText(string.getName());
				mFlowLayout.addView(tv);
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the course counter is reset, and this first-page request replaces
						// course_list.
						course_page = 1;
						et_search.setText(tv.getText());
						SearchCTE(tv.getText().toString(), SearchCityID,
								Searchsstatus, 0, course_page, 0);
					}
				});
			}
		}
	}
	
}
