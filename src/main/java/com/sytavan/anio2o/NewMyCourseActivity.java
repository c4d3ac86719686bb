/*
 * Collects a new course from a form and posts it to the server for the current user. On creation,
 * the category list is loaded on a worker thread. Each category pick loads its subtypes the same
 * way. Workers report back through message codes to mNewMyCourseHandler, which fills the dialog
 * item arrays or shows the server's reply, and closes the loading dialog after every message.
 * Choice dialogs for price, teaching mode, start time and deadline set label text and show or hide
 * the matching input rows. The send button checks fields in a fixed order, then hands copies of
 * the values to a worker that calls CourseServer.
 */
package com.sytavan.anio2o;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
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
import java.util.Date;
import java.util.List;

public class NewMyCourseActivity extends Activity {
	private EditText et_coursename, et_price, et_classes, et_address,
			et_starttime, et_deadline, et_introduct;

	private TextView tv_category, tv_type, tv_starttime, tv_deadline,
			tv_price, tv_teach, tv_send, tv_type_id, tv_category_id,
			tv_price_id, tv_teach_id, tv_start_id, tv_dead_id;
	private TextView tv_type_site, tv_category_site, tv_price_site,
			tv_teach_site, tv_starttime_site, tv_deadline_site;

	private LinearLayout layout_category, layout_type, layout_price,
			layout_teach, layout_address, layout_start, layout_dead;
	private LinearLayout layout_et_deadline, layout_et_starttime,
			layout_et_price;
	private String price;
	private Spinner spprice, spteach, spstart, spdead;

	private String time1, time2;
	private Dialog dialog = null;
	private Loading loading = null;
	private ImageView iv_back;
	/**
	 * Seeds both date pickers and the initial field text. Because the text starts empty, an
	 * untouched start or deadline field fails the length check in ocl_send.
	 */
	private String initStartDateTime = "";
	private String initEndDateTime = "";
	private ErrorInfo info = null;
	/**
	 * Replaced wholesale by CategoryRunable on a worker thread. category_arr is rebuilt from it on
	 * the UI thread, so index which in the dialog maps to the same index here.
	 */
	private List<Choose> category_list = new ArrayList<Choose>();
	private List<Choose> type_list = new ArrayList<Choose>();
	/**
	 * Stays null until message 360006 arrives, and stays null if the category list comes back
	 * empty.
	 */
	private String[] category_arr = null;
	private String[] type_arr = null;
	EditText et_one, et_two, et_three;
	/**
	 * Stays 0 until a teaching mode is picked, and is then sent as is.
	 */
	int code = 0;
	/**
	 * ocl_price and ocl_send compare labels against these exact strings, so changing a string
	 * means changing those comparisons too.
	 */
	private String[] prices = new String[] { "面议", "在线支付" };
	private String[] teachs = new String[] { "老师上门", "学员上门", "双方协商" };
	/**
	 * Index 1 is the unlimited option; picking it hides the date entry row and makes ocl_send skip
	 * that date.
	 */
	private String[] starttimes = new String[] { "限制", "不受限制" };
	private String[] deadlines = new String[] { "限制", "不受限制" };
	private String teaching_way;

	View.OnClickListener ocl_category = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择大类");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("大类");
			builder.setItems(category_arr,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							print.out("你选择的是："
									+ category_arr[which]
									+ ";id="
									+ category_list.get(which)
											.getId());
							// Hides the hint and stores the chosen name and id; the id label is
							// what ocl_send checks and sends.
							tv_category_site.setVisibility(View.GONE);
							tv_category.setText(category_arr[which]);

							tv_category_id.setText(category_list
									.get(which).getId());

							// Clears any earlier subtype, which belonged to the old category.
							// Emptying type_arr keeps the type dialog blank until the new query
							// returns.
							tv_type_site.setVisibility(View.VISIBLE);
							tv_type.setText("");
							tv_type_id.setText("");
							type_arr = new String[0];

							// setType parses the id with Integer.valueOf, so an id that is not a
							// number throws NumberFormatException here on the UI thread.
							setType(category_list.get(which).getId());

						}
					});
			builder.create().show();
		}
	};
	View.OnClickListener ocl_type = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择小类");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("小类");
			builder.setItems(type_arr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The id label, not type_arr, decides whether a subtype may be taken, so the
					// pick is refused with a toast until a category is chosen.
					if (tv_category_id.getText().length() > 0) {

						print.out("你选择的是："
								+ type_arr[which]
								+ ";id="
								+ type_list
										.get(which).getId());
						tv_type_site.setVisibility(View.GONE);
						tv_type.setText(type_arr[which]);
						tv_type_id.setText(type_list.get(which)
								.getId());

					} else {
						ToastUtil.show(NewMyCourseActivity.this, "请先选择大类!");
					}

				}
			});
			builder.create().show();
		}
	};
	View.OnClickListener ocl_price = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择价格");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("价格");
			builder.setItems(prices, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_price_site.setVisibility(View.GONE);
					tv_price.setText(prices[which]);
					// Only 面议 hides the amount row; ocl_send likewise requires an amount unless
					// the label reads exactly 面议.
					if (prices[which].equals("面议")) {
						layout_et_price.setVisibility(View.GONE);
					} else {
						layout_et_price.setVisibility(View.VISIBLE);
					}
				}
			});
			builder.create().show();
		}
	};
	View.OnClickListener ocl_teach = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择授课方式");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("授课方式");
			builder.setItems(teachs, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_teach_site.setVisibility(View.GONE);
					tv_teach.setText(teachs[which]);
					// Sent as teaching_way: 1 老师上门, 2 学员上门, 3 双方协商.
					code = which + 1;
					// 老师上门 and 双方协商 hide the address row; only 学员上门 shows it.
					if (teachs[which].equals("老师上门")
							|| teachs[which].equals("双方协商")) {
						layout_address.setVisibility(View.GONE);
					} else {
						layout_address.setVisibility(View.VISIBLE);
					}

				}
			});
			builder.create().show();
		}
	};

	View.OnClickListener ocl_starttimes = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择开课时间");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("开课时间");
			builder.setItems(starttimes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_starttime_site.setVisibility(View.GONE);
					tv_starttime.setText(starttimes[which]);
					// Hiding the row does not clear et_starttime; ocl_send decides by the label
					// text instead.
					if (starttimes[which].equals("不受限制")) {
						layout_et_starttime.setVisibility(View.GONE);
					} else {
						layout_et_starttime.setVisibility(View.VISIBLE);
					}

				}
			});
			builder.create().show();
		}
	};
	View.OnClickListener ocl_deadlines = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择截止日期");
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMyCourseActivity.this);
			builder.setTitle("截止日期");
			builder.setItems(deadlines, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_deadline_site.setVisibility(View.GONE);
					tv_deadline.setText(deadlines[which]);
					if (deadlines[which].equals("不受限制")) {
						layout_et_deadline.setVisibility(View.GONE);
					} else {
						layout_et_deadline.setVisibility(View.VISIBLE);
					}
				}
			});
			builder.create().show();
		}
	};

	View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener ocl_send = new View.OnClickListener() {
		// s and d are set on every send: the start time from its field on both paths ("" when it is
		// unlimited), the deadline only when it is limited ("" otherwise).
		String s = "", d = "";

		@Override
		public void onClick(View v) {

			// The checks run top to bottom and stop at the first failure, so only one toast shows.
			// Missing pay info sends the user to TeacherInfoActivity before any field is checked.
			if (Config.user.getPay().length() <= 0) {
				ToastUtil.show(NewMyCourseActivity.this, "提示:请先完善信息！");

				Intent it = new Intent(NewMyCourseActivity.this,
						TeacherInfoActivity.class);
				startActivity(it);
			} else if (et_coursename.getText().length() <= 0) {
				// setETDrawable with 1 paints the field yellow to mark it; nothing in this class
				// paints it back.
				setETDrawable(et_coursename, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:课程名称必须填写！");
			} else if (tv_category_id.getText().length() <= 0) {
				setETDrawable(et_coursename, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:请选择大类！");
			} else if (tv_type_id.getText().length() <= 0) {
				setETDrawable(et_coursename, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:请选择小类！");
			} else if (!tv_price.getText().toString().equals("面议")
					&& et_price.getText().length() <= 0) {
				setETDrawable(et_price, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:课程价格必须填写！");
			} else if (et_classes.getText().length() <= 0) {
				setETDrawable(et_classes, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:课时必须填写！");
			}
			// The address is only required when the student travels to the teacher
			else if (!tv_teach.getText().toString().equals("老师上门")
					&& !tv_teach.getText().toString().equals("双方协商")
					&& et_address.getText().length() <= 0) {
				setETDrawable(et_address, 1);
				ToastUtil.show(NewMyCourseActivity.this, "提示:地址必须填写！");
			} else if (!tv_starttime.getText().toString().equals("不受限制")
					&& et_starttime.getText().length() <= 13) {
				ToastUtil.show(NewMyCourseActivity.this, "提示:开课时间必须填写！");
			} else if (!tv_deadline.getText().toString().equals("不受限制")) {
				if (et_deadline.getText().length() <= 13) {
					ToastUtil.show(NewMyCourseActivity.this, "提示:报名截止日期必须填写！");
					return;
				} else {

					SimpleDateFormat sdf1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date starttime = null;
					Date deadline = null;
					try {
						// Converts picker text into the parser's pattern: yyyy年MM月dd日 HH:mm plus
						// :00 becomes yyyy-MM-dd HH:mm:ss once 年 and 月 become dashes and 日 is
						// dropped.
						s = et_starttime.getText().toString() + ":00";
						s = s.replace("年", "-").replace("月", "-")
								.replace("日", "");
						d = et_deadline.getText().toString() + ":00";
						d = d.replace("年", "-").replace("月", "-")
								.replace("日", "");
						starttime = sdf1.parse(s);
						deadline = sdf2.parse(d);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (starttime != null && deadline != null) {
						// The integer division truncates. A 36-hour gap gives 129600000 / 86400000
						// = 1, and a 23-hour gap gives 0. The result is only logged and never
						// blocks the send.
						long between_days = (deadline.getTime() - starttime
								.getTime()) / (1000 * 3600 * 24);
						if (Math.abs(between_days) >= 1) {
							System.out.println("大于一天");
						} else {
							System.out.println("小于一天");
						}
					}
				}
				// s was built from the field even when the start is unlimited, so it is reset here
				// to send an empty start.
				if (tv_starttime.getText().toString().equals("不受限制")) s = "";
				// Hidden rows still send whatever text they hold, for example the amount when 面议
				// was chosen or the address for 老师上门.
				Senddata(Config.user.getUsername(), et_coursename.getText()
						.toString(), tv_category_id.getText().toString(),
						tv_type_id.getText().toString(), et_price.getText()
								.toString(), et_classes.getText().toString(),
						et_address.getText().toString(), s, d, et_introduct
								.getText().toString(),
						et_one.getText().toString(), et_two.getText()
								.toString(), et_three.getText().toString(),
						code);
			} else {
				// Reached only when every check passed and the deadline is unlimited, so the
				// deadline is always sent empty on this path.
				s = (et_starttime.getText().toString() + ":00").replace("年", "-").replace("月", "-").replace("日", "");
				if (tv_starttime.getText().toString().equals("不受限制")) s = "";
				d = "";
				Senddata(Config.user.getUsername(), et_coursename.getText()
						.toString(), tv_category_id.getText().toString(),
						tv_type_id.getText().toString(), et_price.getText()
								.toString(), et_classes.getText().toString(),
						et_address.getText().toString(), s, d, et_introduct
								.getText().toString(),
						et_one.getText().toString(), et_two.getText()
								.toString(), et_three.getText().toString(),
						code);
			}

		}
	};
	View.OnClickListener ocl_start = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("ocl_startime");
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					NewMyCourseActivity.this, initStartDateTime);
			dateTimePicKDialog.dateTimePicKDialog(et_starttime);
		}
	};
	View.OnClickListener ocl_dead = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("ocl_startime");
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					NewMyCourseActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(et_deadline);
		}
	};
	/**
	 * The handler is built while the activity is constructed, so it binds to that thread's looper
	 * and handleMessage runs on the UI thread. Workers write category_list, type_list and info
	 * before sending a code, and the handler reads them afterwards.
	 */
	Handler mNewMyCourseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The category load succeeded; build the dialog items from the list.
			case 360006:
				setValue();
				break;
			// Rebuilds type_arr from type_list index by index so a pick in ocl_type maps to the
			// matching id. QueryTypeRunable also sends this for ids of 0 or below without
			// reloading, which re-derives the array from the current list.
			case 360001:
				type_arr = new String[type_list.size()];
				for (int i = 0; i < type_list.size(); i++) {
					type_arr[i] = type_list.get(i).getValue();
				}
				break;
			// The send returned a code other than -1; show its message.
			case 360003:
				showDialog(info.getMessage());
				break;

			// Codes 360000, 360002 and 360005 land here. They only close the loading dialog, so
			// after 360000 type_arr stays empty.
			default:
				break;
			}
			// Runs after every code, closing whichever loading dialog was shown last.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmycourse);
		// Views and listeners are bound before the category load starts, so the handler's dialog
		// and array fields exist when its message arrives.
		initView();

		CategoryData();
	}

	private void initView() {
		et_coursename = (EditText) findViewById(R.id.newcourse_et_coursename);
		et_price = (EditText) findViewById(R.id.newcourse_et_price);
		et_classes = (EditText) findViewById(R.id.newcourse_et_classes);
		et_address = (EditText) findViewById(R.id.newcourse_et_address);

		et_starttime = (EditText) findViewById(R.id.newcourse_et_starttime);
		et_deadline = (EditText) findViewById(R.id.newcourse_et_deadline);
		tv_deadline = (TextView) findViewById(R.id.newcourse_tv_deadline);
		tv_deadline_site = (TextView) findViewById(R.id.newcourse_tv_deadline_site);
		tv_starttime_site = (TextView) findViewById(R.id.newcourse_tv_starttime_site);
		tv_starttime = (TextView) findViewById(R.id.newcourse_tv_starttime);
		tv_price = (TextView) findViewById(R.id.newcourse_tv_price);
		tv_teach = (TextView) findViewById(R.id.newcourse_tv_teach);

		layout_start = (LinearLayout) findViewById(R.id.newcourse_layout_starttime);
		layout_dead = (LinearLayout) findViewById(R.id.newcourse_layout_deadline);
		layout_price = (LinearLayout) findViewById(R.id.newcourse_layout_price);
		layout_teach = (LinearLayout) findViewById(R.id.newcourse_layout_teach);
		layout_address = (LinearLayout) findViewById(R.id.newcourse_layout_address);

		layout_et_deadline = (LinearLayout) findViewById(R.id.newcourse_layout_et_deadline);
		layout_et_starttime = (LinearLayout) findViewById(R.id.newcourse_layout_et_starttime);
		layout_et_price = (LinearLayout) findViewById(R.id.newcourse_layout_et_price);
		System.out.println(".......................price" + price);
		// Both fields start empty, so the length checks in ocl_send reject them until a date is
		// picked.
		et_starttime.setText(initStartDateTime);
		et_deadline.setText(initEndDateTime);
		// Opens the picker only when the field gains focus.
		et_starttime.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					return;
				}
				print.out("ofc_startime");
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						NewMyCourseActivity.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(et_starttime);
			}
		});
		et_deadline.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					return;
				}
				print.out("ofc_deadline");
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						NewMyCourseActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(et_deadline);
			}
		});
		et_introduct = (EditText) findViewById(R.id.newcourse_et_introduct);
		tv_send = (TextView) findViewById(R.id.newcourse_tv_send);
		iv_back = (ImageView) findViewById(R.id.newcourse_iv_back);
		iv_back.setOnClickListener(ocl_back);
		tv_send.setOnClickListener(ocl_send);
		layout_category = (LinearLayout) findViewById(R.id.newcourse_layout_category);
		layout_type = (LinearLayout) findViewById(R.id.newcourse_layout_type);
		tv_type = (TextView) findViewById(R.id.newcourse_tv_type);
		tv_category = (TextView) findViewById(R.id.newcourse_tv_category);
		tv_starttime = (TextView) findViewById(R.id.newcourse_tv_starttime);
		tv_deadline = (TextView) findViewById(R.id.newcourse_tv_deadline);
		tv_type_id = (TextView) findViewById(R.id.newcourse_tv_typeid);
		tv_category_id = (TextView) findViewById(R.id.newcourse_tv_categoryid);
		tv_price_id = (TextView) findViewById(R.id.newcourse_tv_priceid);
		tv_teach_id = (TextView) findViewById(R.id.newcourse_tv_teachid);
		tv_start_id = (TextView) findViewById(R.id.newcourse_tv_starttimeid);
		tv_dead_id = (TextView) findViewById(R.id.newcourse_tv_deadlineid);

		tv_type_site = (TextView) findViewById(R.id.newcourse_tv_type_site);
		tv_category_site = (TextView) findViewById(R.id.newcourse_tv_category_site);
		tv_price_site = (TextView) findViewById(R.id.newcourse_tv_price_site);
		tv_teach_site = (TextView) findViewById(R.id.newcourse_tv_teach_site);
		tv_starttime_site = (TextView) findViewById(R.id.newcourse_tv_starttime_site);
		tv_deadline_site = (TextView) findViewById(R.id.newcourse_tv_deadline_site);
		// Each row opens its choice dialog. The category dialog has no items to show until the
		// category load finishes.
		layout_type.setOnClickListener(ocl_type);
		layout_category.setOnClickListener(ocl_category);
		layout_price.setOnClickListener(ocl_price);
		layout_teach.setOnClickListener(ocl_teach);
		layout_start.setOnClickListener(ocl_starttimes);
		layout_dead.setOnClickListener(ocl_deadlines);

		et_one = (EditText) findViewById(R.id.newcourse_et_one);
		et_two = (EditText) findViewById(R.id.newcourse_et_two);
		et_three = (EditText) findViewById(R.id.newcourse_et_three);
	}

	/**
	 * Copies each Choose value into category_arr at the same index, keeping the array parallel to
	 * category_list.
	 */
	private void setValue() {
		category_arr = new String[category_list.size()];
		print.out("GetCityData().firstcategory_list.size()=="
				+ category_list.size());
		print.out("firstcategory_arr.size()==" + category_arr.length);
		for (int i = 0; i < category_list.size(); i++) {
			category_arr[i] = category_list.get(i).getValue();
		}
	}

	/**
	 * Starts the subtype query for the chosen category; the result arrives later as message 360001
	 * or 360000.
	 */
	private void setType(String firstcategoryID) {
		QueryTypeData(Integer.valueOf(firstcategoryID));
	}

	/*************** 友盟统计 begin ***************/
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so the analytics page
		// timing opens here and closes there.
		MobclickAgent.onPageStart("NewMyCourseActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewMyCourseActivity");
		MobclickAgent.onPause(this);
	}

	/*************** 友盟统计 end ***************/
	private void QueryTypeData(int id) {
		// Any earlier loading dialog is closed before the field is replaced. Otherwise it would
		// stay on screen, because the handler only dismisses the newest one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", true);
		dialog.show();
		new Thread(new QueryTypeRunable(id)).start();
	}

	/**
	 * Type 1 paints the yellow warning background and type 0 the normal one; any other value
	 * changes nothing.
	 */
	protected void setETDrawable(EditText et, int type) {
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg));
		} else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg_yellow));
		}

	}

	protected void setETDrawable(TextView et, int type) {
		if (type == 0) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg));
		} else if (type == 1) {
			et.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_et_bg_yellow));
		}

	}

	protected void Senddata(String username, String coursename,
			String category, String type, String price, String classes,
			String address, String starttime, String deadline,
			String introduct, String one, String two, String three, int code) {
		// Shows a new loading dialog and posts on a worker thread; the handler closes the dialog
		// when the reply code arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在查询.请稍后...", false);
		dialog.show();
		new Thread(new SendNewCourseRunable(username, coursename, category,
				type, price, classes, address, starttime, deadline, introduct,
				one, two, three, code)).start();
	}

	/**
	 * Loads the categories once per creation. Until message 360006 arrives, category_arr is null.
	 */
	private void CategoryData() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new CategoryRunable()).start();
	}

	/**
	 * The dialog cannot be cancelled. Its button closes the activity only when info's code is "0",
	 * so any other code leaves the form open for changes.
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setTitle("提示")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if (info.getCode().equals("0")) {
									finish();
								}
							}
						}).create().show();
	}

	/**
	 * Holds copies of the form values taken at send time, so the worker never reads views off the
	 * UI thread.
	 */
	class SendNewCourseRunable implements Runnable {
		private String username = "";
		private String coursename = "";
		private String category = "";
		private String type = "";
		private String price = "";
		private String classes = "";
		private String address = "";
		private String starttime = "";
		private String deadline = "";
		private String introduct = "";
		private String one = "";
		private String two = "";
		private String three = "";
		private int code = 0;

		public SendNewCourseRunable(String username, String coursename,
				String category, String type, String price, String classes,
				String address, String starttime, String deadline,
				String introduct, String one, String two, String three,
				int code) {
			this.username = username;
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
			this.code = code;

		}

		@Override
		public void run() {
			CourseServer server = new CourseServer();
			info = new ErrorInfo();
			// The server's ErrorInfo replaces the placeholder and is shared through info with the
			// handler and showDialog.
			info = server.SendNewCourse(username, coursename, category, type,
					price, classes, address, starttime, deadline, introduct,
					one, two, three, code);
			// Code -1 maps to 360002, which only closes the loading dialog. Every other code goes
			// to 360003, which shows the server's message.
			if (info.getCode().equals("-1")) {
				mNewMyCourseHandler.sendEmptyMessage(360002);
			} else {
				mNewMyCourseHandler.sendEmptyMessage(360003);
			}

		}

	}

	class CategoryRunable implements Runnable {
		public CategoryRunable() {

		}

		@Override
		public void run() {
			// The list is replaced, not filled, so the handler reads whichever list the server
			// returned.
			category_list = new ArrayList<Choose>();
			CityServer server = new CityServer();
			category_list = server.MyNeedGetCategory();
			// An empty list sends 360005, which leaves category_arr null and the category dialog
			// without items.
			if (category_list.size() > 0) {
				mNewMyCourseHandler.sendEmptyMessage(360006);
			} else {
				mNewMyCourseHandler.sendEmptyMessage(360005);
			}
		}
	}

	class InquiryRunable implements Runnable {
		private int id = -1;

		public InquiryRunable(int id) {
			this.id = id;
		}

		@Override
		public void run() {

			if (id >= 0) {
				if (id == 0) {
					mNewMyCourseHandler.sendEmptyMessage(360000);
				} else if (id > 0) {
					type_list = new ArrayList<Choose>();
					MainMgr mgr = new MainMgr(NewMyCourseActivity.this);
					type_list = mgr.MyNeedReadTypeMenuByID(id);
					if (type_list.size() > 0) {
						mNewMyCourseHandler.sendEmptyMessage(360001);
					} else {
						mNewMyCourseHandler.sendEmptyMessage(360000);
					}

				}
			} else {
				mNewMyCourseHandler.sendEmptyMessage(360000);
			}

		}
	}

	/**
	 * Loads subtypes for one category id through MainMgr and reports the outcome as 360001 (items
	 * found) or 360000 (none).
	 */
	class QueryTypeRunable implements Runnable {
		private int id = -1;

		public QueryTypeRunable(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			print.out("正在查询小类");
			// Ids of 0 or below skip the lookup and send 360001, so the handler rebuilds type_arr
			// from whatever type_list already holds.
			if (id >= 0) {
				if (id == 0) {
					mNewMyCourseHandler.sendEmptyMessage(360001);
				} else if (id > 0) {
					type_list = new ArrayList<Choose>();
					MainMgr mgr = new MainMgr(NewMyCourseActivity.this);
					// type_list is reassigned on the worker before the message is sent; 360001
					// then builds the parallel type_arr on the UI thread.
					type_list = mgr.MyNeedReadTypeMenuByID(id);
					if (type_list.size() > 0) {
						mNewMyCourseHandler.sendEmptyMessage(360001);
					} else {
						mNewMyCourseHandler.sendEmptyMessage(360000);
					}

				}
			} else {
				mNewMyCourseHandler.sendEmptyMessage(360001);
			}

		}

	}
}
