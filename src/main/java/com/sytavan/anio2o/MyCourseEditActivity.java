/*
 * Loads one of the user's courses by the id in the launching intent, fills an edit form with it,
 * and lets the owner change and resubmit it or delete it; when the course already has learners the
 * same screen becomes read-only. onCreate binds the views, then GetCouresDetail fetches the course
 * and the category list on a background thread and posts an integer code to mMyCouresEditHandler,
 * which fills the form on the main thread and starts the subcategory lookup. Every network or data
 * call runs on a new thread, writes its result into a shared field (course, category_list,
 * type_list or info) and only then posts its code, because the handler reads that field. One
 * dialog field holds the current loading dialog, and the handler dismisses it after every message.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.Course;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.mgr.MainMgr;
import com.sytavan.server.CityServer;
import com.sytavan.server.CourseServer;
import com.sytavan.util.DateTimePickDialogUtil;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the views themselves: pickers write labels into TextViews and ids into
 * hidden TextViews, and the save handler reads them back from there.
 */
public class MyCourseEditActivity extends Activity
{

	Button btn_save;
	EditText et_coursename;
	EditText et_price;
	EditText et_classes;
	EditText et_address;
	EditText et_starttime;
	EditText et_deadline;
	EditText et_introduct;
	EditText et_one;
	EditText et_two;
	EditText et_three;
	ImageView iv_back;
	ImageView iv_delete;
	private LinearLayout layout_et_deadline;
	private LinearLayout layout_et_starttime;
	private LinearLayout layout_et_price;
	private LinearLayout layout_category;
	private LinearLayout layout_type;
	private LinearLayout layout_price;
	private LinearLayout layout_teach;
	private LinearLayout layout_starttime;
	private LinearLayout layout_deadline;
	private LinearLayout layout_address;
	private TextView tv_title;
	private TextView tv_category;// 回显大类
	private TextView tv_type;// 回显小类
	private TextView tv_price;// 回显价格方式
	private TextView tv_teach;// 回显授课方式
	private TextView tv_starttime;
	private TextView tv_deadline;
	private TextView tv_category_site;// 大类未选择提示
	private TextView tv_type_site;// 小类未选择提示
	private TextView tv_price_site;// 价格未选择提示
	private TextView tv_teach_site;// 授课方式未选择提示
	private TextView tv_starttime_site;// 开课时间未选择提示
	private TextView tv_deadline_site;// 截止日期未选择提示
	private TextView tv_type_id;// 小类id，回显
	private TextView tv_category_id;// 大类id，回显
	
	private String price;//价格
	private String teaching_way;//授课方式
	private String time1;//开课
	private String time2;///限制
	
	private Spinner spprice;
	private Spinner spteach;
	private Spinner spstart;
	private Spinner spdead;
	
	/**
	 * The single loading dialog; each request dismisses the one showing before it replaces this
	 * field.
	 */
	private Dialog dialog = null;
	private Loading loading = null;
	private String initStartDateTime = "";// 初始化开始时间
	private String initEndDateTime = "";// 初始化结束时间

	private ErrorInfo info = null;

	/**
	 * Learner count from the intent, as text; only "0" allows editing and deletion.
	 */
	private String Peonum = "";
	/**
	 * Course id from the intent extra "cid", used to fetch, edit and delete the course.
	 */
	private String Couresid = "";
	private String code = "";
	/**
	 * The save handler, the pickers and SetCouresDetail compare TextView text with these exact
	 * labels, so changing a label changes which branch runs.
	 */
	private String []prices={"面议","在线支付"};
	private String []teachs={"老师上门","学员上门","双方协商"};
	private String []starttimes={"限制","不受限制"};
	private String []deadlines={"限制","不受限制"};

	/**
	 * Replaced by the fetched course; until the fetch ends it is a blank Course.
	 */
	Course course = new Course();
	CourseServer server = null;
	List<Choose> category_list = new ArrayList<Choose>();
	List<Choose> type_list = new ArrayList<Choose>();

	/**
	 * Picker labels kept parallel to category_list and type_list: index i here names element i
	 * there, so a picker's index also selects the id.
	 */
	private String[] category_arr = null;
	private String[] type_arr = null;
	/**
	 * Teaching-way code sent on save: the index in teachs plus one, 0 until a way is chosen or
	 * loaded.
	 */
	int code1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycouresedit);

		// The intent must carry "cid" and "peonum"; initCouresDetail calls Peonum.equals, so a
		// missing "peonum" throws there.
		Bundle b = getIntent().getExtras();
		Couresid = b.getString("cid");
		Peonum = b.getString("peonum");
		// Views must be bound first, because the fetch result is written into them by the handler.
		initCouresDetail();
		GetCouresDetail();
	}

	View.OnClickListener ocl_save = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Checks run in order and the first failed rule shows its toast and stops, so only one
			// problem is reported per tap.
			if (et_coursename.getText().length() <= 0)
			{

				ToastUtil.show(MyCourseEditActivity.this, "提示:课程名称必须填写！");
			} else if (tv_category_id.getText().length() <= 0)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:请选择大类！");
			} else if (tv_type_id.getText().length() <= 0)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:请选择小类！");
			} else if(!tv_price.getText().toString().equals("面议") && et_price.getText().length() <= 0)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:课程价格必须填写！");
		    } else if (et_classes.getText().length() <= 0)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:课时必须填写！");
			} 
			 else if (!tv_teach.getText().toString().equals("老师上门") && !tv_teach.getText().toString().equals("双方协商") && et_address.getText().length() <= 0){
				 ToastUtil.show(MyCourseEditActivity.this, "提示:地址必须填写！");
			 }
			  else if (!tv_starttime.getText().toString().equals("不受限制") && et_starttime.getText().length() <= 9)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:开课时间必须填写！");
			} else if (!tv_deadline.getText().toString().equals("不受限制") && et_deadline.getText().length() <= 9)
			{
				ToastUtil.show(MyCourseEditActivity.this, "提示:报名截止日期必须填写！");
			} else
			{
				// The parsed dates are not kept; a parse failure is only printed and the
				// submission goes on with the strings as built.
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				// Turns the picker text into a server form: "Y年M月D日 H:m" becomes "Y-M-D H:m:00".
				String start = et_starttime.getText().toString() + ":00";
				String end = et_deadline.getText().toString() + ":00";
				start = start.replace("年", "-");
				start = start.replace("月", "-");
				start = start.replace("日", "");
				end = end.replace("年", "-");
				end = end.replace("月", "-");
				end = end.replace("日", "");
				try
				{
					start = et_starttime.getText().toString() + ":00";
					end = et_deadline.getText().toString() + ":00";
					start = start.replace("年", "-");
					start = start.replace("月", "-");
					start = start.replace("日", "");
					end = end.replace("年", "-");
					end = end.replace("月", "-");
					end = end.replace("日", "");
					sdf1.parse(start);
					sdf2.parse(end);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				// As for a new course, 面议 sends no price and 不受限制 no time.
				// code1 is the teaching way: 1 老师上门, 2 学员上门, 3 双方协商.
				String price = tv_price.getText().toString().equals("面议") ? "" : et_price.getText().toString();
				if (tv_starttime.getText().toString().equals("不受限制")) start = "";
				if (tv_deadline.getText().toString().equals("不受限制")) end = "";
				// code1 here is the activity field, set by ocl_teach or recovered in
				// SetCouresDetail.
				SendEditCourse(Couresid, et_coursename.getText().toString(), tv_category_id.getText().toString(), tv_type_id.getText().toString(), price, et_classes.getText().toString(), et_address.getText().toString(), start, end, et_introduct.getText().toString(), et_one.getText().toString(), et_two.getText().toString(), et_three.getText().toString(), code1);

			}
		}
	};
	// 选择大类
	View.OnClickListener ocl_category = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			print.out("选择大类");
			// category_arr is built in SetCouresDetail, so the list reflects the categories
			// fetched with the course.
			AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
			builder.setTitle("大类");
			builder.setItems(category_arr, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// which indexes both category_arr and category_list, relying on their parallel
					// order.
					print.out("你选择的是：" + category_arr[which] + ";id=" + category_list.get(which).getId());

					// A new category clears the subcategory label and id and shows its hint, so
					// save refuses until a subcategory from the new list is picked.
					tv_category_site.setVisibility(View.GONE);
					tv_category.setText(category_arr[which]);
					tv_category_id.setText(category_list.get(which).getId());
					tv_type_site.setVisibility(View.VISIBLE);
					tv_type.setText("");// 大类选择后清空小类
					tv_type_id.setText("");// 大类选择后清空小类
					type_arr = new String[0];
					// The type list loads asynchronously. The type picker offers nothing until
					// 360001 rebuilds it.
					setType(category_list.get(which).getId());
				}
			});
			builder.create().show();

		}
	};

	// 选择小类
	View.OnClickListener ocl_type = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			print.out("选择小类");
			AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
			builder.setTitle("小类");
			// Right after a category change this array is empty, so the dialog lists nothing until
			// the handler rebuilds it.
			builder.setItems(type_arr, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					print.out("你选择的是：" + type_arr[which] + ";id=" + type_list.get(which).getId());

					tv_type_site.setVisibility(View.GONE);
					tv_type.setText(type_arr[which]);
					tv_type_id.setText(type_list.get(which).getId());
				}
			});
			builder.create().show();

		}
	};
	 // 选择价格
	View.OnClickListener ocl_price = new View.OnClickListener()
		{
		
			@Override
			public void onClick(View v)
			{
				print.out("选择价格");
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
				builder.setTitle("价格");
				builder.setItems(prices, new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						tv_price_site.setVisibility(View.GONE);
						tv_price.setText(prices[which]);
						// Hiding the price row for 面议 matches save, which then ignores et_price.
						if(prices[which].equals("面议")){
							layout_et_price.setVisibility(View.GONE);
						}else{
							layout_et_price.setVisibility(View.VISIBLE);
						}
					}
				});
				builder.create().show();
		
			}
		};
		
		
		View.OnClickListener ocl_teach = new View.OnClickListener()
		{
		
			@Override
			public void onClick(View v)
			{
				print.out("选择授课方式");
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
				builder.setTitle("授课方式");
				builder.setItems(teachs, new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						tv_teach_site.setVisibility(View.GONE);
						tv_teach.setText(teachs[which]);
						// Example: 学员上门 is index 1, so code1 becomes 2.
						code1 = which + 1;
						if(teachs[which].equals("老师上门") || teachs[which].equals("双方协商")){
							layout_address.setVisibility(View.GONE);
						}else{
							layout_address.setVisibility(View.VISIBLE);
						}
					}
				});
				builder.create().show();
		
			}
		};
		
		
		View.OnClickListener ocl_starttimes = new View.OnClickListener()
		{
		
			@Override
			public void onClick(View v)
			{
				print.out("选择开课时间");
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
				builder.setTitle("开课时间");
				builder.setItems(starttimes, new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						tv_starttime_site.setVisibility(View.GONE);
						tv_starttime.setText(starttimes[which]);
						// For 不受限制 the time row hides and save sends an empty start time.
						if(starttimes[which].equals("不受限制")){
							layout_et_starttime.setVisibility(View.GONE);
						}else{
							layout_et_starttime.setVisibility(View.VISIBLE);
						}
					}
				});
				builder.create().show();
		
			}
		};
		
		
		
		View.OnClickListener ocl_deadlines = new View.OnClickListener()
		{
		
			@Override
			public void onClick(View v)
			{
				print.out("选择截止日期");
				AlertDialog.Builder builder = new AlertDialog.Builder(MyCourseEditActivity.this);
				builder.setTitle("截止日期");
				builder.setItems(deadlines, new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						tv_deadline_site.setVisibility(View.GONE);
						tv_deadline.setText(deadlines[which]);
						// Same rule as the start time: 不受限制 hides the row and save sends an empty
						// deadline.
						if(deadlines[which].equals("不受限制")){
							layout_et_deadline.setVisibility(View.GONE);
						}else{
							layout_et_deadline.setVisibility(View.VISIBLE);
						}
					}
				});
				builder.create().show();
		
			}
		};

	View.OnClickListener ocl_delete = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Deletion is offered only while no one has joined the course; otherwise only a toast
			// appears.
			if (Peonum.equals("0"))
			{
				showDialogByCancel();
			} else
			{
				ToastUtil.show(MyCourseEditActivity.this, "课程已有人学习!");
			}

		}
	};

	View.OnClickListener ocl_startime = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			print.out("ocl_startime");
			// Each tap builds a new picker for et_starttime; the focus listener set in
			// initCouresDetail opens one too, so a tap on an unfocused field can raise both.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyCourseEditActivity.this, initStartDateTime);
			dateTimePicKDialog.dateTimePicKDialog(et_starttime);

		}
	};

	View.OnClickListener ocl_deadline = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			print.out("ocl_startime");
			// Same as the start time, for et_deadline and its initial value.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyCourseEditActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(et_deadline);

		}
	};

	View.OnClickListener ocl_back = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			MyCourseEditActivity.this.finish();
		}
	};

	/**
	 * Created as a field of the activity, so it handles messages on the main thread, where views
	 * may be touched.
	 */
	Handler mMyCouresEditHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Fetch failure is only logged; the form stays unfilled.
			case 360010:
				print.out("获取数据失败失败失败？");
				break;
			case 360011:
				print.out("获取数据成功！");

				// SetCouresDetail runs first because it also builds category_arr and starts a type
				// query through setType; InquiryInitialRunable then dismisses that query's dialog
				// and starts a second load of type_list, and whichever thread ends last sets it.
				SetCouresDetail();

				// Integer.valueOf throws NumberFormatException if the category is not numeric.
				InquiryInitialRunable(Integer.valueOf(course.getCategory()));
				break;

			// Failure codes show the server message and keep the screen open so the user can
			// retry.
			case 361000:
				showDialogFailure(info.getMessage());
				break;
			// Success codes show the server message; its OK button finishes the activity.
			case 361001:
				showDialogSuccess(info.getMessage());
				break;

			case 361002:
				showDialogFailure(info.getMessage());
				break;
			case 361003:
				showDialogSuccess(info.getMessage());
				break;
			// Rebuilds the subcategory labels from the list a worker thread just stored; codes
			// without a case here, such as 360000, 360100 and 360201, only reach the dismissal
			// below.
			case 360001:
				type_arr = new String[type_list.size()];
				for (int i = 0; i < type_list.size(); i++)
				{
					type_arr[i] = type_list.get(i).getValue();
				}
				break;
			}
			// Runs after every message, so each worker's reply closes the loading dialog whatever
			// its code.
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	};

	private void SetCouresDetail()
	{
		et_coursename.setText(course.getCoursename());
		// An empty price is read as 面议, the same form save sends for 面议.
		if(course.getPrice().equals("")){
			tv_price.setText("面议");
			layout_et_price.setVisibility(View.GONE);
		}else{
			tv_price.setText("在线支付");
			et_price.setText(course.getPrice());
		}
		et_classes.setText(course.getClasses());
		et_address.setText(course.getAddress());
		// The stored marker for no limit is 不限制 while the picker label is 不受限制, so the text is
		// translated here.
		if(course.getStarttime().equals("不限制")){
			tv_starttime.setText("不受限制");
			layout_et_starttime.setVisibility(View.GONE);
		}else{
			tv_starttime.setText("限制");
			et_starttime.setText(course.getStarttime());
		}
		if(course.getDeadline().equals("不限制")){
			tv_deadline.setText("不受限制");
			layout_et_deadline.setVisibility(View.GONE);
		}else{
			tv_deadline.setText("限制");
			et_deadline.setText(course.getDeadline());
		}
		et_introduct.setText(course.getSummary());
		et_one.setText(course.getKeyword1());
		et_two.setText(course.getKeyword2());
		et_three.setText(course.getKeyword3());
		tv_category_id.setText(course.getCategory());
		tv_type_id.setText(course.getType());

		tv_category.setText(course.getCategoryname());
		tv_type.setText(course.getTypename());
		// Server value "1" maps to 老师上门, "2" to 学员上门 and any other value to 双方协商; the address row
		// stays visible only for 学员上门.
		if(course.getTeaching_way().equals("1")){
			tv_teach.setText("老师上门");
			layout_address.setVisibility(View.GONE);
		}else if(course.getTeaching_way().equals("2")){
			tv_teach.setText("学员上门");
		}else{
			tv_teach.setText("双方协商");
			layout_address.setVisibility(View.GONE);
		}
		// Recovers the code from the label's index: 双方协商 is index 2, giving 3, so any value other
		// than "1" or "2" is resubmitted as 3.
		code1 = java.util.Arrays.asList(teachs).indexOf(tv_teach.getText().toString()) + 1;
		
		// Every field now has a value, so all "not chosen" hints are hidden.
		tv_category_site.setVisibility(View.GONE);
		tv_type_site.setVisibility(View.GONE);
		tv_price_site.setVisibility(View.GONE);
		tv_teach_site.setVisibility(View.GONE);
		tv_starttime_site.setVisibility(View.GONE);
		tv_deadline_site.setVisibility(View.GONE);

		// category_list was fetched in the same thread as the course, so it is ready by the time
		// this runs.
		category_arr = new String[category_list.size()];
		for (int i = 0; i < category_list.size(); i++)
		{
			category_arr[i] = category_list.get(i).getValue();
		}

		// Loads the subcategories of the saved category so the subcategory picker has choices.
		setType(course.getCategory());

	}

	/**
	 * Shows a non-cancelable loading dialog and loads subcategories on a new thread, which replies
	 * with 360001 or 360000.
	 */
	private void InquiryInitialRunable(int id)
	{

		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", false);
		dialog.show();
		new Thread(new InquiryRunable(id)).start();
	}

	private void initCouresDetail()
	{
		btn_save = (Button) findViewById(R.id.mycouresedit_btn_save);
		tv_title = (TextView) findViewById(R.id.mycouresedit_tv_title);
		et_coursename = (EditText) findViewById(R.id.mycouresedit_et_coursename);
		et_price = (EditText) findViewById(R.id.mycouresedit_et_price);
		et_classes = (EditText) findViewById(R.id.mycouresedit_et_classes);
		et_address = (EditText) findViewById(R.id.mycouresedit_et_address);
		et_starttime = (EditText) findViewById(R.id.mycouresedit_et_starttime);
		et_deadline = (EditText) findViewById(R.id.mycouresedit_et_deadline);
		et_introduct = (EditText) findViewById(R.id.mycouresedit_et_introduct);
		et_one = (EditText) findViewById(R.id.mycouresedit_et_one);
		et_two = (EditText) findViewById(R.id.mycouresedit_et_two);
		et_three = (EditText) findViewById(R.id.mycouresedit_et_three);
		// The time fields start with the same values the pickers are seeded with.
		et_starttime.setText(initStartDateTime);// 开始时间
		et_deadline.setText(initEndDateTime);// 结束时间
		// Opens the picker only when the field gains focus.
		et_starttime.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus) {
					return;
				}
				print.out("ofc_startime");
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyCourseEditActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(et_starttime);

			}
		});
		
		et_deadline.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus) {
					return;
				}
				print.out("ofc_deadline");
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyCourseEditActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(et_deadline);

			}
		});
		et_starttime.setOnClickListener(ocl_startime);
		et_deadline.setOnClickListener(ocl_deadline);
		et_introduct = (EditText) findViewById(R.id.mycouresedit_et_introduct);
		iv_delete = (ImageView) findViewById(R.id.mycouresedit_iv_delete);
		iv_back = (ImageView) findViewById(R.id.mycouresedit_iv_back);
		iv_back.setOnClickListener(ocl_back);
		iv_delete.setOnClickListener(ocl_delete);
		btn_save.setOnClickListener(ocl_save);
		layout_category = (LinearLayout) findViewById(R.id.mycouresedit_layout_category);
		layout_type = (LinearLayout) findViewById(R.id.mycouresedit_layout_type);
		layout_price = (LinearLayout) findViewById(R.id.mycouresedit_layout_price);
		layout_teach = (LinearLayout) findViewById(R.id.mycouresedit_layout_teach);
		layout_starttime = (LinearLayout) findViewById(R.id.mycouresedit_layout_starttime);
		layout_deadline = (LinearLayout) findViewById(R.id.mycouresedit_layout_deadline);
		layout_address = (LinearLayout) findViewById(R.id.mycouresedit_layout_address);
		layout_et_deadline = (LinearLayout) findViewById(R.id.mycouresedit_layout_et_deadline);
		layout_et_starttime = (LinearLayout) findViewById(R.id.mycouresedit_layout_et_starttime);
		layout_et_price = (LinearLayout) findViewById(R.id.mycouresedit_layout_et_price);
		tv_type = (TextView) findViewById(R.id.mycouresedit_tv_type);
		tv_category = (TextView) findViewById(R.id.mycouresedit_tv_category);
		tv_price = (TextView) findViewById(R.id.mycouresedit_tv_price);
		tv_teach = (TextView) findViewById(R.id.mycouresedit_tv_teach);
		tv_starttime = (TextView) findViewById(R.id.mycouresedit_tv_starttime);
		tv_deadline = (TextView) findViewById(R.id.mycouresedit_tv_deadline);
		tv_type_id = (TextView) findViewById(R.id.mycouresedit_tv_typeid);
		tv_category_id = (TextView) findViewById(R.id.mycouresedit_tv_categoryid);
		tv_type_site = (TextView) findViewById(R.id.mycouresedit_tv_type_site);
		tv_category_site = (TextView) findViewById(R.id.mycouresedit_tv_category_site);
		tv_price_site = (TextView) findViewById(R.id.mycouresedit_tv_price_site);
		tv_teach_site = (TextView) findViewById(R.id.mycouresedit_tv_teach_site);
		tv_starttime_site = (TextView) findViewById(R.id.mycouresedit_tv_starttime_site);
		tv_deadline_site = (TextView) findViewById(R.id.mycouresedit_tv_deadline_site);
		layout_type.setOnClickListener(ocl_type);
		layout_category.setOnClickListener(ocl_category);
		layout_price.setOnClickListener(ocl_price);
		layout_teach.setOnClickListener(ocl_teach);
		layout_starttime.setOnClickListener(ocl_starttimes);
		layout_deadline.setOnClickListener(ocl_deadlines);
		
		// Read-only mode: hides delete and save, and disables the text fields and the category,
		// subcategory, price and teaching pickers.
		if (!Peonum.equals("0"))
		{
			tv_title.setText("查看我的课程");
			iv_delete.setVisibility(View.INVISIBLE);
			btn_save.setVisibility(View.INVISIBLE);

			et_coursename.setEnabled(false);
			et_price.setEnabled(false);
			et_classes.setEnabled(false);
			et_address.setEnabled(false);
			et_starttime.setEnabled(false);
			et_deadline.setEnabled(false);
			et_introduct.setEnabled(false);
			et_starttime.setEnabled(false);
			et_deadline.setEnabled(false);
			layout_type.setEnabled(false);
			layout_category.setEnabled(false);
			layout_price.setEnabled(false);
			layout_teach.setEnabled(false);

		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException for a non-numeric id.
	 */
	private void setType(String firstcategoryID)
	{
		QueryTypeData(Integer.valueOf(firstcategoryID));
	}

	private void QueryTypeData(int id)
	{

		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		loading = new Loading(this);
		// Unlike the other loading dialogs this one is cancelable, so the user may close it before
		// the list arrives.
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", true);
		dialog.show();
		new Thread(new QueryTypeRunable(id)).start();

	}

	// 取消课程
	private void CancelCourse()
	{

		// The worker stores the server reply in info before posting, since the handler shows
		// info's message.
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在收藏课程.请稍后...", false);
		dialog.show();
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				server = new CourseServer();
				info = new ErrorInfo();
				info = server.DeleteCourse(Couresid);
				// Code "0" posts 361003, whose dialog closes the screen; any other code posts
				// 361002 and the screen stays.
				if (info.getCode().equals("0"))
				{
					mMyCouresEditHandler.sendEmptyMessage(361003);
				} else
				{
					mMyCouresEditHandler.sendEmptyMessage(361002);
				}
			}
		}).start();

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page start and end calls are paired in onResume and onPause under the same page name so
		// the page time is measured.
		MobclickAgent.onPageStart("MyCourseEditActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MyCourseEditActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs the edit request on a new thread through the SendEditCourse runnable, after swapping in
	 * a non-cancelable loading dialog.
	 */
	private void SendEditCourse(final String courseid, final String coursename, final String category, final String type, final String price, final String classes, final String address, final String starttime, final String deadline, final String introduct, final String one, final String two, final String three, final int code1)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new SendEditCourse(courseid, coursename, category, type, price, classes, address, starttime, deadline, introduct, one, two, three, code1)).start();
	}

	private void GetCouresDetail()
	{
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				server = new CourseServer();
				// Both course and category_list are written before a code is posted, so the
				// handler sees both.
				course = server.GetCouresDetailByEdit(Couresid, "1");

				category_list = new ArrayList<Choose>();
				// A local CityServer shadows the activity's server field for the category fetch.
				CityServer server = new CityServer();
				category_list = server.MyNeedGetCategory();

				// The outcome depends only on the course's code; category_list is used as fetched
				// either way.
				if (course.getCode().equals("0"))
				{
					mMyCouresEditHandler.sendEmptyMessage(360011);
				} else
				{
					mMyCouresEditHandler.sendEmptyMessage(360010);
				}

			}
		}).start();
	}

	/**
	 * Holds copies of the form values taken on the main thread, so the worker never reads views.
	 */
	class SendEditCourse implements Runnable
	{
		String courseid = "";
		String coursename = "";
		String category = "";
		String type = "";
		String price = "";
		String classes = "";
		String address = "";
		String starttime = "";
		String deadline = "";
		String introduct = "";
		String one = "";
		String two = "";
		String three = "";
		int code1 = 0;

		public SendEditCourse(String courseid, String coursename, String category, String type, String price, String classes, String address, String starttime, String deadline, String introduct, String one, String two, String three, int code1)
		{
			this.courseid = courseid;
			this.coursename = coursename;
			this.category = category;
			this.type = type;
			this.price = price;
			this.classes = classes;
			this.address = address;
			this.starttime = starttime;
			this.deadline = deadline;
			this.introduct = introduct;
			this.one = one;
			this.two = two;
			this.three = three;
			this.code1 = code1;
		}

		@Override
		public void run()
		{
			server = new CourseServer();
			info = server.SendEditCourse(courseid, coursename, category, type, price, classes, address, starttime, deadline, introduct, one, two, three, code1);
			// Code "0" posts 361001; "1" and "-1" both post 361000; any other code posts no
			// message.
			if (info.getCode().equals("0"))
			{
				print.out("编辑数据成功!");
				mMyCouresEditHandler.sendEmptyMessage(361001);

			} else if (info.getCode().equals("1"))
			{
				mMyCouresEditHandler.sendEmptyMessage(361000);
			} else if (info.getCode().equals("-1"))
			{
				mMyCouresEditHandler.sendEmptyMessage(361000);
			}
		}

	}

	/**
	 * Loads subcategories for a category id; ids of 0 or less skip the lookup and post 360000.
	 */
	class InquiryRunable implements Runnable
	{
		private int id = -1;

		public InquiryRunable(int id)
		{
			this.id = id;
		}

		@Override
		public void run()
		{

			if (id < 0 || id == 0)
			{
				mMyCouresEditHandler.sendEmptyMessage(360000);

			} else if (id > 0)
			{

				type_list = new ArrayList<Choose>();
				MainMgr mgr = new MainMgr(MyCourseEditActivity.this);
				type_list = mgr.MyNeedReadTypeMenuByID(id);

				// A non-empty list posts 360001 so the handler rebuilds type_arr; an empty one
				// posts 360000.
				if (type_list.size() > 0)
				{
					mMyCouresEditHandler.sendEmptyMessage(360001);
				} else
				{
					mMyCouresEditHandler.sendEmptyMessage(360000);
				}
			}
		}
	}

	/**
	 * Same lookup as InquiryRunable but posts 360201 or 360100, which the handler has no case for,
	 * so its reply only dismisses the loading dialog.
	 */
	class InquiryInitialRunable implements Runnable
	{
		private int id = -1;

		public InquiryInitialRunable(int id)
		{
			this.id = id;
		}

		@Override
		public void run()
		{
			if (id < 0 || id == 0)
			{
				mMyCouresEditHandler.sendEmptyMessage(360100);

			} else if (id > 0)
			{
				type_list = new ArrayList<Choose>();
				MainMgr mgr = new MainMgr(MyCourseEditActivity.this);
				type_list = mgr.MyNeedReadTypeMenuByID(id);

				if (type_list.size() > 0)
				{
					mMyCouresEditHandler.sendEmptyMessage(360201);
				} else
				{
					mMyCouresEditHandler.sendEmptyMessage(360100);
				}
			}
		}
	}

	class QueryTypeRunable implements Runnable
	{
		private int id = -1;

		public QueryTypeRunable(int id)
		{
			this.id = id;
		}

		@Override
		public void run()
		{
			print.out("正在查询小类");
			// For an id of 0 or less it still posts 360001 without loading, so type_arr is rebuilt
			// from whatever type_list already holds.
			if (id < 0 || id == 0)
			{
				mMyCouresEditHandler.sendEmptyMessage(360001);

			} else if (id > 0)
			{
				type_list = new ArrayList<Choose>();
				MainMgr mgr = new MainMgr(MyCourseEditActivity.this);
				type_list = mgr.MyNeedReadTypeMenuByID(id);

				if (type_list.size() > 0)
				{
					mMyCouresEditHandler.sendEmptyMessage(360001);
				} else
				{
					mMyCouresEditHandler.sendEmptyMessage(360000);
				}
			}
		}
	}

	// 成功弹出窗口
	private void showDialogSuccess(String str)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must press OK, which also finishes the activity.
		builder.setMessage(str).setTitle("提示").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				MyCourseEditActivity.this.finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showDialogFailure(String str)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// OK only closes the dialog, leaving the form open for another try.
		builder.setMessage(str).setTitle("提示").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 确认取消课程
	private void showDialogByCancel()
	{
		// Asks for confirmation before CancelCourse sends the delete request.
		new AlertDialog.Builder(this).setMessage("确定取消课程?").setTitle("提示").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				CancelCourse();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}
}
