/*
 * Lets a teacher view and edit a profile held in the shared Config.user object. onCreate binds the
 * views and fills them from Config.user, then starts a worker thread that loads the city list into
 * Config's shared lists (only if it is still empty) and fetches education, nation and country
 * choices. A Handler on the main thread receives the outcome and rebuilds the picker arrays. Each
 * picker writes a label into one TextView and the matching id into a companion *_id TextView. The
 * save button validates those ids and the edit fields, then a second worker sends them to
 * ModServer and, on code "0", copies them back into Config.user before the Handler shows the
 * server's message.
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
import android.view.View.OnClickListener;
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
import com.sytavan.server.CityServer;
import com.sytavan.server.ModServer;
import com.sytavan.server.SelectServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Its views, choice lists and last save result are shared between the main thread and two worker
 * threads, with mNewMyNeedHandler as the hand-off point.
 */
public class TeacherInfoActivity extends Activity {

	ImageView iv_back;
	TextView tv_save;
	EditText et_nikename;
	EditText et_name;
	EditText et_profession;
	EditText et_card;
	EditText et_orgid;
	EditText et_teaching;
	EditText et_introduct;

	TextView tv_invitecode;
	TextView tv_zfb;
	TextView tv_phone;
	TextView tv_sex;
	/**
	 * Each *_id view holds the code behind the label beside it. ocl_save validates and submits
	 * these ids, not the labels.
	 */
	TextView tv_sex_id;
	TextView tv_country;
	TextView tv_country_id;
	TextView tv_nation;
	TextView tv_nation_id;
	TextView tv_orgname;
	TextView tv_education;
	TextView tv_education_id;
	TextView tv_city;
	TextView tv_city_id;
	TextView tv_area;
	TextView tv_area_id;
	TextView tv_age;
	TextView tv_age_id;

	LinearLayout layout_zfb;
	LinearLayout layout_phone;
	LinearLayout layout_sex;
	LinearLayout layout_country;
	LinearLayout layout_nation;
	LinearLayout layout_education;
	LinearLayout layout_city;
	LinearLayout layout_area;
	LinearLayout layout_age;

	/**
	 * The GetData worker replaces these three lists wholesale rather than filling them. Dialog
	 * callbacks read whichever list is current when they run.
	 */
	private List<Choose> edu_list = new ArrayList<Choose>();
	private List<Choose> nation_list = new ArrayList<Choose>();
	private List<Choose> country_list = new ArrayList<Choose>();
	private Dialog dialog = null;
	private Loading loading = null;
	SelectServer server = null;
	/**
	 * Each label array runs parallel to its list: index i of nation_arr names nation_list.get(i).
	 * A dialog's which index therefore picks both the label and the id.
	 */
	String[] nation_arr = null;
	String[] country_arr = null;
	String[] edu_arr = null;
	String[] city_arr = null;
	String[] area_arr = null;
	/**
	 * Holds only the areas whose parent id matches one city. setArea rebuilds it.
	 */
	private List<City> area_list = new ArrayList<City>();
	/**
	 * The save worker writes the last save result here before posting its message, and the Handler
	 * reads it afterwards.
	 */
	ErrorInfo info = null;
	String[] age_arr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherinfo);
		// initView must run first because SetViewValue writes into the bound views. GetData runs
		// last, and its worker triggers SetReValue to fill the pickers.
		initView();
		SetViewValue();
		GetData();
	}

	/**
	 * On the call from onCreate, edu_list, nation_list and country_list are still the empty lists
	 * from the field initialisers, so their arrays start empty until SetReValue rebuilds them.
	 * city_arr is built from whatever Config.list_need_city already holds at that moment.
	 */
	private void SetViewValue() {
		et_nikename.setText(Config.user.getNickname());
		et_name.setText(Config.user.getName());
		tv_age.setText(Config.user.getAge());
		et_card.setText(Config.user.getCard());
		et_orgid.setText(Config.user.getOrgid());
		// Status is parsed only when non-empty. Codes 1, 2 and 3 each get a label; for example,
		// "2" shows the org name followed by "  状态:审核通过". Any other number leaves the label blank
		// after the prefix.
		if (Config.user.getStatus().length() > 0) {
			int status = Integer.valueOf(Config.user.getStatus());
			String statusName = "";
			if (status == 1) {
				statusName = "未审核";
			} else if (status == 2) {
				statusName = "审核通过";
			} else if (status == 3) {
				statusName = "审核不通过";
			}
			tv_orgname.setText(Config.user.getOrgname() + "  状态:" + statusName);
		}
		et_profession.setText(Config.user.getProfession());
		et_teaching.setText(Config.user.getTeaching());
		et_introduct.setText(Config.user.getResume());

		tv_invitecode.setText(Config.user.getInvitecode());
		tv_zfb.setText(Config.user.getPay());
		tv_phone.setText(Config.user.getTel());
		tv_sex.setText(Config.user.getSexname());
		tv_city.setText(Config.user.getCityname());
		tv_area.setText(Config.user.getAreaname());
		tv_country.setText(Config.user.getNationalityname());
		tv_nation.setText(Config.user.getNationname());
		tv_education.setText(Config.user.getEducationname());

		nation_arr = new String[nation_list.size()];
		country_arr = new String[country_list.size()];
		edu_arr = new String[edu_list.size()];
		city_arr = new String[Config.list_need_city.size()];

		// Narrows the area picker to the saved city's areas before any city is picked.
		setArea(Config.user.getCity());

		for (int i = 0; i < nation_list.size(); i++) {
			nation_arr[i] = nation_list.get(i).getName();
		}
		for (int i = 0; i < country_list.size(); i++) {
			country_arr[i] = country_list.get(i).getName();
		}
		for (int i = 0; i < edu_list.size(); i++) {
			edu_arr[i] = edu_list.get(i).getName();
		}
		for (int i = 0; i < Config.list_need_city.size(); i++) {
			city_arr[i] = Config.list_need_city.get(i).getName();
		}

		// Ids are filled from Config.user as well. If any of them is empty, ocl_save blocks saving
		// until a choice is made in that picker.
		tv_education_id.setText(Config.user.getEducation());
		tv_city_id.setText(Config.user.getCity());
		tv_area_id.setText(Config.user.getArea());
		tv_country_id.setText(Config.user.getNationality());
		tv_nation_id.setText(Config.user.getNation());
		tv_sex_id.setText(Config.user.getSex());
		tv_age_id.setText(Config.user.getAge());

	}

	/**
	 * Runs on the main thread when 370009 arrives, after the worker has replaced the three lists.
	 * It rebuilds every picker array and rewrites the education, city, area, country and nation id
	 * views from Config.user. It leaves the edit fields and the sex, age, education, city and area
	 * labels as they are.
	 */
	private void SetReValue() {
		tv_invitecode.setText(Config.user.getInvitecode());
		tv_zfb.setText(Config.user.getPay());
		tv_phone.setText(Config.user.getTel());
		tv_country.setText(Config.user.getNationalityname());
		tv_nation.setText(Config.user.getNationname());

		nation_arr = new String[nation_list.size()];
		country_arr = new String[country_list.size()];
		edu_arr = new String[edu_list.size()];
		city_arr = new String[Config.list_need_city.size()];

		// Resets the area choices to the city stored in Config.user, not to a city picked while
		// loading.
		setArea(Config.user.getCity());

		for (int i = 0; i < nation_list.size(); i++) {
			nation_arr[i] = nation_list.get(i).getName();
		}
		for (int i = 0; i < country_list.size(); i++) {
			country_arr[i] = country_list.get(i).getName();
		}
		for (int i = 0; i < edu_list.size(); i++) {
			edu_arr[i] = edu_list.get(i).getName();
		}
		for (int i = 0; i < Config.list_need_city.size(); i++) {
			city_arr[i] = Config.list_need_city.get(i).getName();
		}

		tv_education_id.setText(Config.user.getEducation());
		tv_city_id.setText(Config.user.getCity());
		tv_area_id.setText(Config.user.getArea());
		tv_country_id.setText(Config.user.getNationality());
		tv_nation_id.setText(Config.user.getNation());

	}

	/**
	 * Filters Config.list_need_area by parent id. For example, cityID "5" keeps only the entries
	 * whose getParentid() is "5", and area_arr[i] then labels area_list.get(i). cityID must not be
	 * null, since equals is called on it.
	 */
	private void setArea(String cityID) {
		area_list.clear();
		for (int i = 0; i < Config.list_need_area.size(); i++) {
			if (cityID.equals(Config.list_need_area.get(i).getParentid())) {
				area_list.add(Config.list_need_area.get(i));
			}
		}
		area_arr = new String[area_list.size()];
		for (int i = 0; i < area_list.size(); i++) {
			area_arr[i] = area_list.get(i).getName();
		}
		// Attaches the same listener that initView already set.
		layout_area.setOnClickListener(ocl_area);
	}

	/**
	 * The listener fields are assigned during construction, before onCreate, so they already exist
	 * when they are attached here.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.teacherinfo_iv_back);
		iv_back.setOnClickListener(ocl_back);

		tv_save = (TextView) findViewById(R.id.teacherinfo_tv_save);
		tv_save.setOnClickListener(ocl_save);

		layout_zfb = (LinearLayout) findViewById(R.id.teacherinfo_layout_zfb);
		layout_phone = (LinearLayout) findViewById(R.id.teacherinfo_layout_phone);
		layout_sex = (LinearLayout) findViewById(R.id.teacherinfo_layout_sex);

		layout_country = (LinearLayout) findViewById(R.id.teacherinfo_layout_country);
		layout_nation = (LinearLayout) findViewById(R.id.teacherinfo_layout_nation);
		layout_education = (LinearLayout) findViewById(R.id.teacherinfo_layout_education);
		layout_city = (LinearLayout) findViewById(R.id.teacherinfo_layout_city);
		layout_area = (LinearLayout) findViewById(R.id.teacherinfo_layout_area);
		layout_age = (LinearLayout) findViewById(R.id.teacherinfo_layout_age);

		et_nikename = (EditText) findViewById(R.id.teacherinfo_et_nikename);
		et_name = (EditText) findViewById(R.id.teacherinfo_et_name);
		et_profession = (EditText) findViewById(R.id.teacherinfo_et_profession);
		et_card = (EditText) findViewById(R.id.teacherinfo_et_card);
		et_orgid = (EditText) findViewById(R.id.teacherinfo_et_orgid);
		et_teaching = (EditText) findViewById(R.id.teacherinfo_et_teaching);
		et_introduct = (EditText) findViewById(R.id.teacherinfo_et_introduct);

		tv_zfb = (TextView) findViewById(R.id.teacherinfo_tv_zfb);
		tv_phone = (TextView) findViewById(R.id.teacherinfo_tv_phone);
		tv_sex = (TextView) findViewById(R.id.teacherinfo_tv_sex);

		tv_country = (TextView) findViewById(R.id.teacherinfo_tv_country);
		tv_nation = (TextView) findViewById(R.id.teacherinfo_tv_nation);
		tv_orgname = (TextView) findViewById(R.id.teacherinfo_tv_orgname);
		tv_education = (TextView) findViewById(R.id.teacherinfo_tv_education);
		tv_invitecode = (TextView) findViewById(R.id.teacherinfo_tv_invitecode);
		tv_city = (TextView) findViewById(R.id.teacherinfo_tv_city);
		tv_area = (TextView) findViewById(R.id.teacherinfo_tv_area);
		tv_age = (TextView) findViewById(R.id.teacherinfo_tv_age);

		tv_country_id = (TextView) findViewById(R.id.teacherinfo_tv_countryid);
		tv_nation_id = (TextView) findViewById(R.id.teacherinfo_tv_nationid);
		tv_education_id = (TextView) findViewById(R.id.teacherinfo_tv_educationid);
		tv_city_id = (TextView) findViewById(R.id.teacherinfo_tv_cityid);
		tv_area_id = (TextView) findViewById(R.id.teacherinfo_tv_areaid);
		tv_sex_id = (TextView) findViewById(R.id.teacherinfo_tv_sexid);
		tv_age_id = (TextView) findViewById(R.id.teacherinfo_tv_ageid);

		// Offers ages 0 through 119. Each entry is its own index as a string, which ocl_age stores
		// as both label and id.
		age_arr = new String[120];
		for (int i = 0; i < age_arr.length; i++) {
			age_arr[i] = String.valueOf(i);
		}

		layout_education.setOnClickListener(ocl_education);
		layout_nation.setOnClickListener(ocl_nation);
		layout_sex.setOnClickListener(ocl_sex);
		layout_country.setOnClickListener(ocl_country);
		layout_city.setOnClickListener(ocl_city);
		layout_area.setOnClickListener(ocl_area);
		layout_zfb.setOnClickListener(ocl_zfb);
		layout_phone.setOnClickListener(ocl_phone);
		layout_age.setOnClickListener(ocl_age);
	}

	public void onPause() {
		super.onPause();
		// The page name recorded for analytics is this screen's, the same as in onResume. Start
		// and end must use the same name to pair up.
		MobclickAgent.onPageEnd("TeacherInfoActivity");
		MobclickAgent.onPause(this);

	}

	/**
	 * Re-reads pay and phone from Config.user every time the screen comes to the front. Changes
	 * made to Config.user while ModZfbActivity or ModPhoneActivity was open therefore show on
	 * return, after onCreate's values.
	 */
	protected void onResume() {
		MobclickAgent.onPageStart("TeacherInfoActivity");
		MobclickAgent.onResume(this);
		tv_zfb.setText(Config.user.getPay().toString());
		tv_phone.setText(Config.user.getPhone().toString());
		super.onResume();

	}

	/**
	 * An earlier dialog is closed before the field is replaced. The Handler's closing dismiss then
	 * targets the dialog opened here.
	 */
	private void GetData() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();
		new Thread(new Runnable() {

			public void run() {
				// Locking on Config.class keeps two loads that lock the same class from filling
				// the shared city lists at once. The fetch happens only when Config.list_allcity
				// is empty, so later calls reuse the lists already loaded.
				synchronized (Config.class) {
				if (Config.list_allcity.size() < 1) {
					CityServer server = new CityServer();
					Config.list_allcity.clear();
					Config.list_need_city.clear();
					Config.list_need_area.clear();
					Config.list_allcity = server.GetCityData();
					if (Config.list_allcity.size() > 0) {
						for (int i = 0; i < Config.list_allcity.size(); i++) {
							// Status "0" entries go to the city list and "1" entries to the area
							// list; any other status is dropped. For example, statuses 0, 1, 1
							// give one city and two areas.
							if (Config.list_allcity.get(i).getStatus().equals("0")) {
								Config.list_need_city
										.add(Config.list_allcity.get(i));
							} else if (Config.list_allcity.get(i).getStatus()
									.equals("1")) {
								Config.list_need_area
										.add(Config.list_allcity.get(i));
							}
						}
					}
				}
				// Assigns the activity's own fields from this worker thread. SetReValue reads them
				// on the main thread after 370009 is handled.
				server = new SelectServer();
				edu_list = server.getEdu();
				nation_list = server.getNation();
				country_list = server.getCountry();
				// The refresh message is sent only when all three selection lists came back
				// non-empty. Message 370008 reports the load error and dismisses the loading
				// dialog; the pickers stay empty.
				if (edu_list.size() > 0 && nation_list.size() > 0
						&& country_list.size() > 0) {
					mNewMyNeedHandler
							.sendEmptyMessage(370009);

				} else {
					mNewMyNeedHandler
							.sendEmptyMessage(370008);
				}
				}
			}

		}).start();
	}

	/**
	 * Stores the chosen age string in both views. For example, which 30 puts "30" in tv_age and
	 * tv_age_id.
	 */
	OnClickListener ocl_age = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择年龄");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择年龄");
			builder.setItems(age_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tv_age.setText(age_arr[which]);
					tv_age_id.setText(age_arr[which]);
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	OnClickListener ocl_zfb = new OnClickListener() {
		public void onClick(View v) {
			Intent it = new Intent(TeacherInfoActivity.this,
					ModZfbActivity.class);
			startActivity(it);
		}
	};
	OnClickListener ocl_phone = new OnClickListener() {
		public void onClick(View v) {
			Intent it = new Intent(TeacherInfoActivity.this,
					ModPhoneActivity.class);
			startActivity(it);
		}
	};

	/**
	 * Reads area_arr and area_list when clicked, so it follows the latest setArea call. If the
	 * city has no areas, the dialog lists nothing.
	 */
	OnClickListener ocl_area = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择区域");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择区域");
			builder.setItems(area_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tv_area.setText(area_arr[which]);
					tv_area_id.setText(area_list.get(which).getId());
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Choosing a city clears the area label and id, then narrows the areas to that city.
	 * Validation then fails until an area of the new city is picked.
	 */
	OnClickListener ocl_city = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择城市");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择城市");
			builder.setItems(city_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tv_city.setText(city_arr[which]);
					tv_city_id.setText(Config.list_need_city.get(which).getId());

					tv_area.setText("");
					tv_area_id.setText("");
					setArea(Config.list_need_city.get(which).getId());
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Shows the label from edu_arr and stores getValue() from the same index of edu_list as the
	 * id.
	 */
	OnClickListener ocl_education = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择学历");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择学历");
			builder.setItems(edu_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tv_education.setText(edu_arr[which]);
					tv_education_id.setText(edu_list.get(which).getValue());
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	OnClickListener ocl_nation = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择民族");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择民族");
			builder.setItems(nation_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					tv_nation.setText(nation_arr[which]);
					tv_nation_id.setText(nation_list.get(which).getValue());
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Unlike the other pickers, this writes the choice straight into Config.user as well as into
	 * the views. The new country stays in Config.user even if the save is never made.
	 */
	OnClickListener ocl_country = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择国家");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择国籍");
			builder.setItems(country_arr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Config.user.setNationality(country_list.get(which)
							.getValue());
					Config.user.setNationalityname(country_arr[which]);
					tv_country.setText(country_arr[which]);
					tv_country_id.setText(country_list.get(which).getValue());
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * The second array repeats the labels of sexes. The id depends on which label was tapped, not
	 * on its position.
	 */
	OnClickListener ocl_sex = new OnClickListener() {
		public void onClick(View v) {
			print.out("选择性别");
			String[] sexes = { "男", "女" };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TeacherInfoActivity.this);
			builder.setTitle("选择性别");
			builder.setItems(sexes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String[] ary = { "男", "女" };
					tv_sex.setText(ary[which]);
					// The first item maps to id "1" and the second to "2". Keep this mapping in
					// step with the label order in sexes.
					tv_sex_id.setText(ary[which].equals("男") ? "1" : "2");
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	/**
	 * Checks the required fields in order and toasts only the first empty one. Only length is
	 * tested, so a field holding spaces passes. Age, org id and introduction are not checked.
	 */
	OnClickListener ocl_save = new OnClickListener() {
		public void onClick(View v) {
			if (et_nikename.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请输入正确的新昵称!");
			} else if (et_name.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请输入正确的新姓名!");
			} else if (tv_sex_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择性别!");
			} else if (tv_country_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择国籍!");
			} else if (tv_nation_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择民族!");
			} else if (et_profession.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请填写专业!");
			} else if (et_card.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请填写身份证号!");
			} else if (tv_education_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择学历!");
			} else if (et_teaching.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请填写教龄!");
			} else if (tv_city_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择城市!");
			} else if (tv_area_id.getText().toString().length() < 1) {
				ToastUtil.show(TeacherInfoActivity.this, "请选择区域!");
			} else {
				// The area id is sent but the city id is not. The city id reaches Config.user only
				// from tv_city_id after a save with code "0".
				SaveStudentInfo(Config.user.getUsername(), et_nikename
						.getText().toString(), et_name.getText().toString(),
						tv_sex_id.getText().toString(), tv_age_id.getText()
								.toString(), tv_country_id.getText().toString(),
						tv_nation_id.getText().toString(), et_profession
								.getText().toString(),
						et_card.getText().toString(), et_orgid.getText()
								.toString(), tv_education_id.getText()
								.toString(), et_teaching.getText().toString(),
						tv_area_id.getText().toString(), et_introduct.getText()
								.toString());
			}
		}
	};

	OnClickListener ocl_back = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Reads the values on the main thread and passes them as Strings to the worker, so edits made
	 * after the click do not change what is sent.
	 */
	private void SaveStudentInfo(String username, String nickname, String name,
			String sex, String age, String country, String nation,
			String profession, String card, String orgid, String education,
			String teaching, String area, String introduct) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在保存个人信息.请稍后...", false);
		dialog.show();
		new Thread(new SaveTeacherInfo(username, nickname, name, sex, age,
				country, nation, profession, card, orgid, education, teaching,
				area, introduct)).start();

	}

	/**
	 * Holds one snapshot of the form for a single save request, run on its own thread.
	 */
	class SaveTeacherInfo implements Runnable {

		private String username = "";
		private String nickname = "";
		private String name = "";
		private String sex = "";
		private String age = "";
		private String country = "";
		private String nation = "";
		private String profession = "";
		private String card = "";
		private String orgid = "";
		private String education = "";
		private String teaching = "";
		private String area = "";
		private String introduct = "";

		public SaveTeacherInfo(String username, String nickname, String name,
				String sex, String age, String country, String nation,
				String profession, String card, String orgid,
				String education, String teaching, String area, String introduct) {
			this.username = username;
			this.nickname = nickname;
			this.name = name;
			this.sex = sex;
			this.age = age;
			this.country = country;
			this.nation = nation;
			this.profession = profession;
			this.card = card;
			this.orgid = orgid;
			this.education = education;
			this.teaching = teaching;
			this.area = area;
			this.introduct = introduct;
		}

		/**
		 * Runs off the main thread. info holds the server's result before any message is posted,
		 * so the Handler reads this save's ErrorInfo.
		 */
		public void run() {
			ModServer server = new ModServer();
			info = new ErrorInfo();
			info = server.SaveTeacherInfo(username, nickname, name, sex, age,
					country, nation, profession, card, orgid, education,
					teaching, area, introduct);
			// Code "1" reports a failure message. Code "0" copies the saved values into
			// Config.user. Code "2" clears the org name. Any other code reports a failed save.
			if (info.getCode().equals("1")) {
				mNewMyNeedHandler
						.sendEmptyMessage(380002);
			} else if (info.getCode().equals("0")) {
				// Besides the snapshot, this branch reads the label views and tv_city_id from the
				// worker thread, so it stores their text as of the server's reply. The country id
				// is not set here; ocl_country already wrote it into Config.user.
				Config.user.setNickname(nickname);
				Config.user.setName(name);
				Config.user.setSex(sex);
				Config.user.setSexname(tv_sex.getText().toString());
				Config.user.setAge(age);

				Config.user.setCountryname(tv_country.getText().toString());
				Config.user.setNation(nation);
				Config.user.setNationname(tv_nation.getText().toString());

				Config.user.setProfession(profession);
				Config.user.setCard(card);
				Config.user.setOrgid(orgid);

				// The org name comes from the server's otherresult. The 380003 case also shows it
				// in tv_orgname.
				Config.user.setOrgname(info.getOtherresult());

				Config.user.setEducation(education);
				Config.user.setEducationname(tv_education.getText().toString());
				Config.user.setTeaching(teaching);
				Config.user.setCity(tv_city_id.getText().toString());
				Config.user.setCityname(tv_city.getText().toString());
				Config.user.setArea(area);
				Config.user.setAreaname(tv_area.getText().toString());
				Config.user.setIntroduct(introduct);
				Config.user.setResume(introduct);

				mNewMyNeedHandler
						.sendEmptyMessage(380003);
			} else if (info.getCode().equals("2")) {
				mNewMyNeedHandler
						.sendEmptyMessage(380005);
			} else {
				mNewMyNeedHandler.sendEmptyMessage(380000);
			}

		}

	}

	/**
	 * Created on the main thread without a Looper argument, so messages from both workers are
	 * handled on the main thread. That is where these views may be touched.
	 */
	Handler mNewMyNeedHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 370008:
				ToastUtil.show(TeacherInfoActivity.this, "获取数据失败,请稍后重试!");
				break;
			case 380000:
				ToastUtil.show(TeacherInfoActivity.this, "保存失败,请稍后重试!");
				break;
			// selection data loaded
			case 370009:
				SetReValue();
				break;
			// save succeeded
			case 380003:
				tv_country.setText(tv_country.getText().toString());
				tv_orgname.setText(info.getOtherresult());
				// info is the ErrorInfo that the save worker assigned before posting 380002,
				// 380003 or 380005.
				showDialog(info.getMessage().toString());
				break;
			// save failed
			case 380002:
				showDialog(info.getMessage().toString());
				break;
			case 380005:
				tv_orgname.setText("");
				showDialog(info.getMessage().toString());
				break;
			}
			// Runs after every message, so the loading dialog is always closed once a worker
			// reports back.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * Shows a dialog that cannot be cancelled, so it closes only through its single confirm
	 * button.
	 */
	private void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle("提示").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create().show();
	}

}
