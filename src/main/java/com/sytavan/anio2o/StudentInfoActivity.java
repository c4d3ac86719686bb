/*
 * Shows and edits the signed-in user's profile. On create it looks up the views, fills them from
 * the cached Config.user, then loads the nation and country option lists on a worker thread.
 * mNewMyNeedHandler turns each worker result code into picker arrays, a toast or a message dialog
 * on the main thread. Each picker writes a display name to a visible TextView and a code to a
 * matching hidden id TextView. Save validates those codes and sends them through a SaveStudentInfo
 * runnable, which on success copies them back into Config.user.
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
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.server.ModServer;
import com.sytavan.server.SelectServer;
import com.sytavan.util.Loading;
import com.sytavan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息类
 */
public class StudentInfoActivity extends Activity {

	/*dom variable*/

	private ImageView iv_back = null;//返回键
	private LinearLayout layout_zfb = null;//支付宝绑定按钮 
	private LinearLayout layout_phone = null;//修改手机号码按钮
	private LinearLayout layout_sex = null;//修改性别按钮
	private LinearLayout layout_age = null;//修改年龄按钮
	private LinearLayout layout_country = null;//修改国籍按钮
	private LinearLayout layout_nation = null;//修改民族按钮

	private TextView tv_save = null;//保存按钮
	private TextView tv_invitecode = null;//邀请码
	private EditText et_nikename = null;//昵称
	private EditText et_name = null;//姓名
	private TextView tv_zfb = null;//支付宝账号
	private TextView tv_phone = null;//手机号码
	private TextView tv_sex = null;//性别
	private TextView tv_age = null;//年龄
	private TextView tv_country = null;//国籍
	private TextView tv_nation = null;//民族
	private EditText et_introduct = null;//个人说明

	/**
	 * The four id views hold the codes sent on save, while tv_sex, tv_age, tv_country and
	 * tv_nation hold what the user sees; every picker sets both together.
	 */
	private TextView tv_sex_id = null;//性别ID
	private TextView tv_country_id = null;//国籍ID
	private TextView tv_nation_id = null;//民族ID
	private TextView tv_age_id = null;//年龄ID


	/*non-dom variable*/  

	private Dialog dialog = null;
	private Loading loading = null;
	private ModServer server = null;
	/**
	 * Replaced, not appended to, by GetData's worker thread; SetReValue builds nation_arr and
	 * country_arr from them in the same order, so a dialog row index maps back to the same Choose
	 * entry.
	 */
	private List<Choose> nation_list = new ArrayList<Choose>();//民族集合
	private List<Choose> country_list = new ArrayList<Choose>();//国籍集合

	/**
	 * Stay null until SetReValue runs after message 370009.
	 */
	private String[] nation_arr = null;//民族
	private String[] country_arr = null;//国籍
	private String[] city_arr = null;//城市
	private String[] area_arr = null;//区域

	private String temp_nikename;
	private String temp_name;
	private String temp_zfb;
	private String temp_phone;
	private String temp_sex;
	private String temp_country;
	private String temp_nation;
	private String temp_invitecode;//邀请码
	private String temp_introduct;//个人说明

	/**
	 * Written by the SaveStudentInfo worker and read by the handler on 380001 to show the server's
	 * message.
	 */
	private ErrorInfo info = null;
	/**
	 * Filled in initView with the strings "0" through "119".
	 */
	private String[] age_arr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentinfo);
		// initView must run first because the view fields stay null until it looks them up and
		// SetViewValue writes into them; GetData goes last because its reply refills the country
		// and nation views.
		initView();
		SetViewValue();
		GetData();
	}

	/**
	 * 预设值
	 */
	private void SetViewValue(){
		//显示个人信息持久化
		tv_invitecode.setText(Config.user.getInvitecode());
		et_nikename.setText(Config.user.getNickname());
		et_name.setText(Config.user.getName());
		tv_zfb.setText(Config.user.getPay());
		tv_phone.setText(Config.user.getTel());
		tv_sex.setText(Config.user.getSexname());
		tv_age.setText(Config.user.getAge());
		et_introduct.setText(Config.user.getIntroduct());

		// The age id gets the same text as the visible age, because the age picker stores the
		// number itself rather than a separate code.
		tv_sex_id.setText(Config.user.getSex());
		tv_age_id.setText(Config.user.getAge());
	}

	/**
	 * 初始化布局
	 */
	private void initView(){
		iv_back = (ImageView)this.findViewById(R.id.studentinfo_iv_back);
		iv_back.setOnClickListener(ocl_back);
		tv_save = (TextView)this.findViewById(R.id.studentinfo_tv_save);
		tv_save.setOnClickListener(ocl_save);
		layout_zfb = (LinearLayout)this.findViewById(R.id.studentinfo_layout_zfb);
		layout_phone = (LinearLayout)this.findViewById(R.id.studentinfo_layout_phone);
		layout_sex = (LinearLayout)this.findViewById(R.id.studentinfo_layout_sex);
		layout_age = (LinearLayout)this.findViewById(R.id.studentinfo_layout_age);
		layout_country = (LinearLayout)this.findViewById(R.id.studentinfo_layout_country);
		layout_nation = (LinearLayout)this.findViewById(R.id.studentinfo_layout_nation);

		tv_invitecode = (TextView)this.findViewById(R.id.studentinfo_tv_invitecode);
		et_nikename = (EditText)this.findViewById(R.id.studentinfo_et_nikename);
		et_name = (EditText)this.findViewById(R.id.studentinfo_et_name);
		tv_zfb = (TextView)this.findViewById(R.id.studentinfo_tv_zfb);
		tv_phone = (TextView)this.findViewById(R.id.studentinfo_tv_phone);
		tv_sex = (TextView)this.findViewById(R.id.studentinfo_tv_sex);
		tv_age = (TextView)this.findViewById(R.id.studentinfo_tv_age);
		tv_country = (TextView)this.findViewById(R.id.studentinfo_tv_country);
		tv_nation = (TextView)this.findViewById(R.id.studentinfo_tv_nation);
		et_introduct = (EditText)this.findViewById(R.id.studentinfo_et_introduct);

		tv_sex_id = (TextView)this.findViewById(R.id.studentinfo_tv_sexid);
		tv_country_id = (TextView)this.findViewById(R.id.studentinfo_tv_countryid);
		tv_nation_id = (TextView)this.findViewById(R.id.studentinfo_tv_nationid);
		tv_age_id = (TextView)this.findViewById(R.id.studentinfo_tv_ageid);

		//填入年龄数据(值)
		age_arr = new String[120];
		// Index and value match, so entry i is the age i, from 0 to 119; the age dialog relies on
		// this to use the row text as the age.
		for (int i = 0; i < age_arr.length; i++) {
			age_arr[i] = String.valueOf(i);
		}
		//绑定点击事件
		layout_country.setOnClickListener(ocl_country);
		layout_nation.setOnClickListener(ocl_nation);
		layout_sex.setOnClickListener(ocl_sex);
		layout_zfb.setOnClickListener(ocl_zfb);
		layout_phone.setOnClickListener(ocl_phone);
		layout_age.setOnClickListener(ocl_age);
	}

	@Override
	public void onPause() {
		// Page end and session pause are reported on every pause, pairing with the start calls in
		// onResume.
		super.onPause();
		//统计页面
		MobclickAgent.onPageEnd("StudentInfoActivity"); 

		//统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		//统计页面
		MobclickAgent.onPageStart("StudentInfoActivity");

		//统计时长
		MobclickAgent.onResume(this);
		// Re-read from Config.user every time the activity comes back to the front, for example
		// after returning from ModZfbActivity or ModPhoneActivity opened from this screen.
		tv_zfb.setText(Config.user.getPay().toString());
		tv_phone.setText(Config.user.getPhone().toString());
		super.onResume();
	}

	//支付宝绑定按钮事件
	android.view.View.OnClickListener ocl_zfb = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(StudentInfoActivity.this,ModZfbActivity.class);
			startActivity(it);
		}
	};

	//修改手机号码按钮事件
	android.view.View.OnClickListener ocl_phone = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(StudentInfoActivity.this,ModPhoneActivity.class);
			startActivity(it);
		}
	};

	//选择年龄
	android.view.View.OnClickListener ocl_age = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择年龄");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StudentInfoActivity.this);
			builder.setTitle("选择年龄");
			builder.setItems(age_arr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					//显示年龄在按钮上
					tv_age.setText(age_arr[which]);
					// Example: tapping the fifth row (which = 4) sets both views to "4".
					tv_age_id.setText(age_arr[which]);
				}
			});
			builder.create().show();
		}
	};

	//选择民族
	android.view.View.OnClickListener ocl_nation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择民族");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StudentInfoActivity.this);
			builder.setTitle("选择民族");
			// nation_arr is filled only once the 370009 message has been handled.
			builder.setItems(nation_arr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					//显示民族在按钮上
					tv_nation.setText(nation_arr[which]);
					// Stores the list's code rather than the shown name; this works because
					// nation_arr[which] came from nation_list.get(which).
					tv_nation_id.setText(nation_list.get(which).getValue());
				}
			});
			builder.create().show();
		}
	};

	//选择国家
	android.view.View.OnClickListener ocl_country = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择国家");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StudentInfoActivity.this);
			builder.setTitle("选择国籍");
			builder.setItems(country_arr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					//显示国家在按钮上
					tv_country.setText(country_arr[which]);
					// Same index pairing as the nation picker: country_arr[which] came from
					// country_list.get(which).
					tv_country_id.setText(country_list.get(which).getValue());
				}
			});
			builder.create().show();
		}
	};

	//选择性别
	android.view.View.OnClickListener ocl_sex = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			print.out("选择性别");
			String[] sexes = new String[] { "男", "女" };
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StudentInfoActivity.this);
			builder.setTitle("选择性别");
			builder.setItems(sexes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Same order as sexes, so which = 0 gives "男" with code "1", and which = 1
					// gives "女" with code "2".
					String[] ary = new String[]{"男","女"};
					//显示性别在按钮上
					tv_sex.setText(ary[which]);
					tv_sex_id.setText(ary[which].equals("男")?"1":"2");
				}
			});
			builder.create().show();
		}
	};

	//保存按钮事件
	android.view.View.OnClickListener ocl_save = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in this order and stop at the first empty field, showing one toast and
			// sending nothing; age and introduction are not checked, so an empty age is sent as an
			// empty string.
			if(et_nikename.getText().toString().length() < 1 ){
				ToastUtil.show(StudentInfoActivity.this, "请输入正确的新昵称!");
			}else if(et_name .getText().toString().length() < 1){
				ToastUtil.show(StudentInfoActivity.this, "请输入正确的新姓名!");
			}else if(tv_sex_id.getText().toString().length() < 1 ){
				ToastUtil.show(StudentInfoActivity.this, "请选择性别!");
			}else if(tv_country_id.getText().toString().length() < 1 ){
				ToastUtil.show(StudentInfoActivity.this, "请选择国籍!");
			}else if(tv_nation_id.getText().toString().length() < 1 ){
				ToastUtil.show(StudentInfoActivity.this, "请选择民族!");
			}else{
				// Sends the hidden id codes, not the visible names, together with the cached
				// username.
				SaveStudentInfo( Config.user.getUsername(), et_nikename.getText().toString(),et_name.getText().toString() ,tv_sex_id.getText().toString(), tv_age_id.getText().toString(),tv_country_id.getText().toString(),tv_nation_id.getText().toString(), et_introduct.getText().toString() );
			}
		}
	};

	//返回按钮事件
	android.view.View.OnClickListener ocl_back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 消息处理
	 */
	Handler mNewMyNeedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// 370008 reports the load error. 370009 fills the pickers. 380001 shows the server
			// message and 380000 reports a failed save. Any other code only closes the loading
			// dialog.
			switch(msg.what){
			//连接服务器出错
			case 370008:
				ToastUtil.show(StudentInfoActivity.this, "获取数据失败,请稍后重试!");
				break;
			case 380000:
				ToastUtil.show(StudentInfoActivity.this, "保存失败,请稍后重试!");
				break;
			//获取数据成功
			case 370009:
				SetReValue();
				break;
				//标记保存数据成功
			case 380001:
				// info is the result the SaveStudentInfo worker stored before it sent 380001.
				showDialog(info.getMessage().toString());
				break;
			}
			// Runs after every message, including unknown codes, so the loading dialog from
			// GetData or SaveStudentInfo closes however the work ends.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	};

	/**
	 * 返回数据赋值
	 */
	private void SetReValue(){
		//显示个人信息持久化
		tv_invitecode.setText(Config.user.getInvitecode());
		tv_zfb.setText(Config.user.getPay());
		tv_phone.setText(Config.user.getTel());
		tv_country.setText(Config.user.getCountryname());
		tv_nation.setText(Config.user.getNationname());

		// Rebuilt on each load with exactly the list sizes, so the picker dialogs show the latest
		// options loaded.
		nation_arr = new String[nation_list.size()];
		country_arr = new String[country_list.size()];


		for (int i = 0; i < nation_list.size(); i++) {
			nation_arr[i] = nation_list.get(i).getName();
			print.out("nation_list.get("+i+").getName() == " + nation_list.get(i).getName());
		}
		for (int i = 0; i < country_list.size(); i++) {
			country_arr[i] = country_list.get(i).getName();
		}

		// Sets the hidden codes from the cache, so Save passes validation when the user keeps the
		// stored country and nation; an empty cached value leaves the id empty and Save asks the
		// user to pick.
		tv_country_id.setText(Config.user.getCountry());
		tv_nation_id.setText(Config.user.getNation());
	}


	/**
	 * 获取数据
	 */
	private void GetData(){
		// Closes any dialog still showing before the field is replaced, so the old one is not left
		// open with no reference to it.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();

		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在获取数据.请稍后...", false);
		dialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both lookups run on this worker thread, and their results replace the list
				// fields that SetReValue reads later on the main thread.
				SelectServer server = new SelectServer();
				//获取所有民族。
				nation_list = server.getNation();
				//获取所有国家
				country_list = server.getCountry();

				// Both lists must be non-empty; if either lookup returns nothing, 370008 is sent
				// and the pickers stay unfilled.
				if(nation_list.size() > 0 && country_list.size() > 0 ){
					//发送消息到主线程
					mNewMyNeedHandler.sendEmptyMessage(370009);
				}else{
					//服务器连接出错
					mNewMyNeedHandler.sendEmptyMessage(370008);
				}
			}
		}).start();
	}

	/**
	 * 保存数据
	 */
	private void SaveStudentInfo(String username,String nickname,String name,String sex,String age,String country,String nation,String introduct){
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();

		loading = new Loading(this);
		dialog = loading.CreateLoadingDialog("正在保存个人信息.请稍后...", false);
		dialog.show();

		// The values were read as strings on the main thread and handed to the runnable, so edits
		// made while the save runs do not change what is sent.
		new Thread( new SaveStudentInfo(username,nickname,name,sex,age,country,nation,introduct) ).start();
	}

	/**
	 * 保存个人信息类
	 */
	class SaveStudentInfo implements Runnable{

		private String username = "";//用户名
		private String nickname = "";//昵称
		private String name = "";//姓名
		private String sex = "";//性别
		private String age = "";//年龄
		private String country = "";//国籍
		private String nation = "";//民族
		private String introduct = "";//个人说明


		public SaveStudentInfo(String _username , String _nickname,String _name,String _sex,String _age,String _country,String _nation, String _introduct){
			this.username = _username;
			this.nickname = _nickname;
			this.name = _name;
			this.sex = _sex;
			this.age = _age;
			this.country = _country;
			this.nation = _nation;
			this.introduct = _introduct;
		}

		@Override
		public void run() {
			//发送所有信息
			ModServer server = new ModServer();

			info = new ErrorInfo();
			info = server.SaveStudentInfo(username,nickname,name,sex,age,country,nation,introduct);

			// Only code "0" updates the cached user and sends 380001; any other code sends 380000.
			if(info.getCode().equals("1")){
				mNewMyNeedHandler.sendEmptyMessage(380000);
			}else if(info.getCode().equals("0")){
				// The visible names and the Alipay account are read from the views, while the
				// codes come from the captured values; all go into Config.user, so SetViewValue
				// and onResume show them the next time.
				Config.user.setPay(tv_zfb.getText().toString());
				Config.user.setNickname(nickname);
				Config.user.setName(name);
				Config.user.setSex(sex);
				Config.user.setSexname(tv_sex.getText().toString());
				Config.user.setAge(age);
				Config.user.setCountry(country);
				Config.user.setCountryname(tv_country.getText().toString());
				Config.user.setNation(nation);
				Config.user.setNationname(tv_nation.getText().toString());
				Config.user.setIntroduct(introduct);
				mNewMyNeedHandler.sendEmptyMessage(380001);
			}else{
				mNewMyNeedHandler.sendEmptyMessage(380000);
			}
		}
	}

	/**
	 * 显示提示对话框
	 * @param message
	 */
	private void showDialog(String message){
		// Not cancelable, so only the 确定 button closes it; the activity itself stays open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		.setTitle("提示")
		.setCancelable(false)
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss(); 
			}
		})
		.create().show();
	}
}
