/*
 * Runs each account job the way a user would under Robolectric: from the home screen it clicks
 * entries, types into fields and waits for the toast or result dialog the screen shows, then
 * checks the static login state in Config and the rows in backend.db. backend.on replaces one
 * server method's reply to test refusals. The private helpers chain these steps: logIn opens the
 * login screen and sends a form, sendCode yields the SMS code the backend stored, and answer reads
 * and closes the result dialog. Tests set Config.checkLogin to false to log out without a screen.
 */
package com.sytavan.anio2o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;

import backend.Backend;

import com.sytavan.config.Config;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.mgr.UserMgr;
import com.sytavan.server.ImageServer;
import com.sytavan.server.LoginServer;
import com.tencent.tauth.Tencent;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The accounts: each job from the home's entries through the account screens against the
 * backend stand-in, then the rules they rest on (SMS code, password, the remembered account).
 */
public class AccountTest extends AppTest {
	/**
	 * Two distinct numbers, so a test can hold two accounts or move one account to another number.
	 */
	private static final String PHONE = "13800000001";
	private static final String PHONE2 = "13900000002";
	/** The password of the accounts AppTest.login makes. */
	private static final String PWD = "pw123456";

	/**
	 * Setting checkLogin false before the second home() means that start can log in only from the
	 * remembered account; after logging out, a further start must stay logged out.
	 */
	@Test
	public void logInRememberedStartAgainLogOut() throws Exception {
		account(0, PHONE);
		MainActivity main = home();
		// The screen finishes itself on success, so waiting on isFinishing waits for the login to
		// complete.
		waitUntil(logIn(main, PHONE, PWD, true)::isFinishing);
		assertTrue(Config.checkLogin);
		// the start logs the saved account in
		Config.checkLogin = false;
		main = home();
		assertTrue(Config.checkLogin);
		assertEquals("n" + PHONE, text(main, R.id.main_tv_toplogin));
		click(main, R.id.menu_out_layout);
		assertFalse(Config.checkLogin);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login_layout).getVisibility());
		home();
		assertFalse(Config.checkLogin);
	}

	@Test
	public void qqSignInThenBindPhone() {
		LoginActivity login = loginScreen(home());
		click(login, R.id.login_iv_qq);
		waitUntil(login::isFinishing);
		SignRegistActivity bind = next(login, SignRegistActivity.class);
		// The openid the QQ sign-in saved in Tencent.PREFS must reach the bind screen as its
		// username.
		String openid = app.getSharedPreferences(Tencent.PREFS, Context.MODE_PRIVATE).getString("openid", null);
		assertEquals(openid, bind.getIntent().getStringExtra("username"));
		// A seven-digit number is refused by a toast before any code is sent.
		type(bind, R.id.signregist_et_phone, "1380000");
		click(bind, R.id.signregist_btn_validate);
		assertEquals("提示:请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.signregist_et_phone, PHONE);
		// Choosing the teacher tab here is why the later login has user type 1.
		click(bind, R.id.signregist_top_teacher);
		type(bind, R.id.signregist_et_phone_validate, sendCode(bind, R.id.signregist_btn_validate, PHONE));
		((CheckBox) bind.findViewById(R.id.signregist_cb_ok)).setChecked(true);
		click(bind, R.id.signregist_btn_ok);
		assertEquals("完善信息成功!", answer());
		assertTrue(bind.isFinishing());
		// QQ again: the bound account is logged in
		login = loginScreen(home());
		click(login, R.id.login_iv_qq);
		waitUntil(login::isFinishing);
		assertTrue(Config.checkLogin);
		assertEquals(PHONE, Config.user.getUserName());
		assertEquals(1, Config.user.getIusertype());
	}

	@Test
	public void registerStudentAndTeacherReadAgreement() {
		MainActivity main = home();
		LoginActivity login = loginScreen(main);
		click(login, R.id.login_tv_register);
		RegistActivity reg = next(login, RegistActivity.class);
		click(reg, R.id.regist_tv_agreement);
		AgreementActivity agreement = next(reg, AgreementActivity.class);
		click(agreement, R.id.agreement_iv_back);
		assertTrue(agreement.isFinishing());
		type(reg, R.id.regist_et_phone, PHONE);
		fill(reg, sendCode(reg, R.id.regist_btn_validate, PHONE));
		// Registration as a student; the answer names the 100 points given.
		click(reg, R.id.regist_btn_ok);
		assertEquals("注册成功!赠送积分:100", answer());
		assertTrue(reg.isFinishing());
		// The login screen is still open under the finished registration, so its register link is
		// clicked again.
		click(login, R.id.login_tv_register);
		reg = next(login, RegistActivity.class);
		click(reg, R.id.regist_top_teacher);
		type(reg, R.id.regist_et_phone, PHONE2);
		fill(reg, sendCode(reg, R.id.regist_btn_validate, PHONE2));
		// A confirm password that differs from PWD is refused by a toast before any request.
		type(reg, R.id.regist_et_true_pwd, "other1");
		click(reg, R.id.regist_btn_ok);
		assertEquals("提示:密码和确认密码必须一致！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.regist_et_true_pwd, PWD);
		click(reg, R.id.regist_btn_ok);
		answer();
		// The first account's LOGINTYPE is "0", and the teacher account has its 100 points in the
		// point table.
		assertEquals("0", backend.db.find("user", "USERNAME", PHONE).optString("LOGINTYPE"));
		assertEquals("100", backend.db.where("point", "username", PHONE2).get(0).optString("score"));
		waitUntil(logIn(main, PHONE2, PWD, false)::isFinishing);
		// Logging in as the second account confirms it was made as a teacher.
		assertEquals(1, Config.user.getIusertype());
	}

	@Test
	public void resetForgottenPasswordThenLogIn() throws Exception {
		account(0, PHONE);
		MainActivity main = home();
		LoginActivity login = loginScreen(main);
		click(login, R.id.login_tv_repwd);
		ForgotPwdActivity forgot = next(login, ForgotPwdActivity.class);
		type(forgot, R.id.forgotpwd_et_phone, PHONE);
		type(forgot, R.id.forgotpwd_et_validate, sendCode(forgot, R.id.forgotpwd_btn_validate, PHONE));
		type(forgot, R.id.forgotpwd_et_npwd, "newpw1");
		// Differing new and confirm passwords are refused by a toast before any request.
		type(forgot, R.id.forgotpwd_et_ok_pwd, "newpw2");
		click(forgot, R.id.forgotpwd_btn_ok);
		assertEquals("新密码与确认密码不统一", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.forgotpwd_et_ok_pwd, "newpw1");
		click(forgot, R.id.forgotpwd_btn_ok);
		answer();
		assertTrue(forgot.isFinishing());
		// The reset replaced PWD, so logging in with newpw1 must succeed.
		waitUntil(logIn(main, PHONE, "newpw1", false)::isFinishing);
		assertTrue(Config.checkLogin);
	}

	@Test
	public void changePassword() throws Exception {
		MainActivity main = home();
		click(main, R.id.menu_site_layout);
		SiteActivity site = next(main, SiteActivity.class);
		// While logged out, the password entry leads to the login screen; after login(0, PHONE)
		// the same entry opens ModPwdActivity.
		click(site, R.id.site_layout_pwd);
		next(site, LoginActivity.class);
		login(0, PHONE);
		click(site, R.id.site_layout_pwd);
		ModPwdActivity mod = next(site, ModPwdActivity.class);
		type(mod, R.id.modpwd_et_ipwd, PWD);
		type(mod, R.id.modpwd_et_npwd, "newpw1");
		// Without the confirm field the form is refused before any request.
		click(mod, R.id.modpwd_btn_ok);
		assertEquals("请填写确认新密码", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.modpwd_et_epwd, "newpw1");
		click(mod, R.id.modpwd_btn_ok);
		assertEquals("修改密码成功", answer());
		assertTrue(mod.isFinishing());
		// Calls LoginServer directly, without the screens; code "0" shows the backend took the new
		// password.
		assertEquals("0", new LoginServer().Login(PHONE, "newpw1", false, app).getCode());
	}

	@Test
	public void changePhone() throws Exception {
		MainActivity main = home();
		login(0, PHONE);
		click(main, R.id.menu_user_layout);
		StudentInfoActivity info = next(main, StudentInfoActivity.class);
		click(info, R.id.studentinfo_layout_phone);
		ModPhoneActivity mod = next(info, ModPhoneActivity.class);
		// The current number is filled in from the logged-in user.
		assertEquals(PHONE, text(mod, R.id.modphone_et_iphone));
		type(mod, R.id.modphone_et_nphone, "1390000");
		click(mod, R.id.modphone_btn_validate);
		assertEquals("提示:请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.modphone_et_nphone, PHONE2);
		type(mod, R.id.modphone_et_validate, sendCode(mod, R.id.modphone_btn_validate, PHONE2));
		type(mod, R.id.modphone_et_pwd, PWD);
		click(mod, R.id.modphone_btn_ok);
		assertEquals("修改手机号成功", answer());
		assertTrue(mod.isFinishing());
		assertEquals(PHONE2, Config.user.getPhone());
		// The account keeps USERNAME PHONE; only its PHONE column changes.
		assertEquals(PHONE2, backend.db.find("user", "USERNAME", PHONE).optString("PHONE"));
		// a refusal with another code: said so, and the screen stays
		backend.on("userLogic", "changeTel", p -> Backend.reply("2", "该号码已注册", null));
		click(info, R.id.studentinfo_layout_phone);
		ModPhoneActivity again = next(info, ModPhoneActivity.class);
		type(again, R.id.modphone_et_nphone, PHONE);
		// Any code works here because the replaced changeTel ignores its parameters.
		type(again, R.id.modphone_et_validate, "123456");
		type(again, R.id.modphone_et_pwd, PWD);
		click(again, R.id.modphone_btn_ok);
		assertEquals("该号码已注册", answer());
		assertFalse(again.isFinishing());
	}

	@Test
	public void changeAlipayAccount() throws Exception {
		MainActivity main = home();
		// Kind 1 makes a teacher, so the user entry opens TeacherInfoActivity.
		login(1, PHONE);
		click(main, R.id.menu_user_layout);
		TeacherInfoActivity info = next(main, TeacherInfoActivity.class);
		click(info, R.id.teacherinfo_layout_zfb);
		ModZfbActivity mod = next(info, ModZfbActivity.class);
		type(mod, R.id.modzfb_et_validate, sendCode(mod, R.id.modzfb_btn_validate, PHONE));
		// An empty Alipay account is refused by a toast even with a valid code.
		click(mod, R.id.modzfb_btn_ok);
		assertEquals("请输入正确的支付宝账号", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.modzfb_et_nzfb, "pay@example.com");
		click(mod, R.id.modzfb_btn_ok);
		assertEquals("修改支付宝账号成功", answer());
		assertTrue(mod.isFinishing());
		assertEquals("pay@example.com", Config.user.getPay());
		assertEquals("pay@example.com", backend.db.find("user", "USERNAME", PHONE).optString("pay"));
	}

	@Test
	public void editStudentProfileSeenAfterNewLogin() throws Exception {
		MainActivity main = home();
		login(0, PHONE);
		StudentInfoActivity info = profile(main, StudentInfoActivity.class);
		// An empty nickname is refused by a toast before any request.
		type(info, R.id.studentinfo_et_nikename, "");
		click(info, R.id.studentinfo_tv_save);
		assertEquals("请输入正确的新昵称!", ShadowToast.getTextOfLatestToast());
		type(info, R.id.studentinfo_et_nikename, "小明");
		type(info, R.id.studentinfo_et_name, "王明");
		// pick selects by index: sex 1, age 12, country 0 and nation 1 are expected back as "女",
		// "12", "中国" and "回族" after the new login.
		pick(info, R.id.studentinfo_layout_sex, 1);
		pick(info, R.id.studentinfo_layout_age, 12);
		pick(info, R.id.studentinfo_layout_country, 0);
		pick(info, R.id.studentinfo_layout_nation, 1);
		click(info, R.id.studentinfo_tv_save);
		assertEquals("保存成功", answer());
		// A fresh login and a newly opened profile show the values were stored, not just kept on
		// the open screen.
		waitUntil(logIn(main, PHONE, PWD, false)::isFinishing);
		info = profile(main, StudentInfoActivity.class);
		assertEquals("小明", text(info, R.id.studentinfo_et_nikename));
		assertEquals("女", text(info, R.id.studentinfo_tv_sex));
		assertEquals("12", text(info, R.id.studentinfo_tv_age));
		assertEquals("中国", text(info, R.id.studentinfo_tv_country));
		assertEquals("回族", text(info, R.id.studentinfo_tv_nation));
		// a save answered with another code: said so, and the loading dialog closed
		backend.on("students", "updateStudent", p -> Backend.reply("2", "稍后再试", null));
		// The screen shows its own toast, not the server's message.
		click(info, R.id.studentinfo_tv_save);
		loaded();
		assertEquals("保存失败,请稍后重试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editTeacherProfileSeenAfterNewLogin() throws Exception {
		MainActivity main = home();
		login(1, PHONE);
		TeacherInfoActivity info = profile(main, TeacherInfoActivity.class);
		type(info, R.id.teacherinfo_et_nikename, "李老师");
		type(info, R.id.teacherinfo_et_name, "李华");
		type(info, R.id.teacherinfo_et_profession, "数学");
		type(info, R.id.teacherinfo_et_teaching, "5");
		pick(info, R.id.teacherinfo_layout_sex, 0);
		pick(info, R.id.teacherinfo_layout_country, 1);
		pick(info, R.id.teacherinfo_layout_nation, 0);
		pick(info, R.id.teacherinfo_layout_education, 1);
		pick(info, R.id.teacherinfo_layout_city, 0);
		pick(info, R.id.teacherinfo_layout_area, 1);
		// The form is refused by a toast while the ID card is empty.
		click(info, R.id.teacherinfo_tv_save);
		assertEquals("请填写身份证号!", ShadowToast.getTextOfLatestToast());
		type(info, R.id.teacherinfo_et_card, "310101199001011234");
		// an unknown institution: the server's refusal shown
		type(info, R.id.teacherinfo_et_orgid, "999");
		click(info, R.id.teacherinfo_tv_save);
		assertEquals("机构不存在", answer());
		// Clearing the institution id lets the same form save.
		type(info, R.id.teacherinfo_et_orgid, "");
		click(info, R.id.teacherinfo_tv_save);
		assertEquals("保存成功", answer());
		waitUntil(logIn(main, PHONE, PWD, false)::isFinishing);
		info = profile(main, TeacherInfoActivity.class);
		// Picks country 1, education 1, city 0 and area 1 are expected back as 美国, 硕士, 上海市 and
		// 徐汇区.
		assertEquals("李老师", text(info, R.id.teacherinfo_et_nikename));
		assertEquals("美国", text(info, R.id.teacherinfo_tv_country));
		assertEquals("硕士", text(info, R.id.teacherinfo_tv_education));
		assertEquals("上海市", text(info, R.id.teacherinfo_tv_city));
		assertEquals("徐汇区", text(info, R.id.teacherinfo_tv_area));
		assertEquals("310101199001011234", text(info, R.id.teacherinfo_et_card));
	}

	@Test
	public void uploadPhoto() throws Exception {
		login(0, PHONE);
		// Seven bytes, sent Base64-encoded, must come back unchanged from the image address.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		ErrorInfo up = new ImageServer().UploadStudentPhoto(PHONE, Base64.encodeToString(png, Base64.DEFAULT), "png");
		assertEquals("0", up.getCode());
		// otherresult holds the stored file's name, joined to HTTP_GetImgUrl to download it; the
		// user row's urlcode holds the same name.
		InputStream in = new URL(Config.HTTP_GetImgUrl + "/" + up.getOtherresult()).openStream();
		assertArrayEquals(png, in.readAllBytes());
		in.close();
		assertEquals(up.getOtherresult(), backend.db.find("user", "USERNAME", PHONE).optString("urlcode"));
	}

	@Test
	public void wrongOrMissingSmsCodeIsRefused() {
		LoginActivity login = loginScreen(home());
		click(login, R.id.login_tv_register);
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.regist_et_phone, PHONE);
		// The first attempt comes before any code was requested.
		fill(reg, "123456");
		click(reg, R.id.regist_btn_ok);
		assertEquals("验证码错误", answer());
		String code = sendCode(reg, R.id.regist_btn_validate, PHONE);
		// Picks a code sure to differ from the one sent.
		fill(reg, code.equals("123456") ? "654321" : "123456");
		click(reg, R.id.regist_btn_ok);
		assertEquals("验证码错误", answer());
		assertFalse(reg.isFinishing());
		// Neither refusal may create a user row.
		assertNull(backend.db.find("user", "PHONE", PHONE));
	}

	@Test
	public void wrongPasswordRefusedSavedAccountKeptOrClearedAsLoginServerDoes() throws Exception {
		account(0, PHONE);
		MainActivity main = home();
		UserMgr saved = new UserMgr(app);
		waitUntil(logIn(main, PHONE, PWD, true)::isFinishing);
		// With remember checked, UserMgr holds the account.
		assertEquals(PHONE, saved.ReadAllUserAccount().getAccount());
		Config.checkLogin = false;
		// A wrong password leaves the screen open, the user logged out and the saved account in
		// place.
		LoginActivity login = logIn(main, PHONE, "wrong1", false);
		waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Config.checkLogin);
		assertFalse(login.isFinishing());
		assertEquals(1, saved.ReadAllUserAccount().getCount());
		// a login without "remember" clears the saved account
		waitUntil(logIn(main, PHONE, PWD, false)::isFinishing);
		assertEquals(0, saved.ReadAllUserAccount().getCount());
	}

	/** An account in the stand-in's tables (made by AppTest.login), logged out again. */
	private void account(int kind, String phone) throws Exception {
		login(kind, phone);
		Config.checkLogin = false;
	}

	private LoginActivity loginScreen(MainActivity main) {
		click(main, R.id.main_tv_toplogin);
		return next(main, LoginActivity.class);
	}

	/** The login screen from the home, the account typed in and sent. */
	private LoginActivity logIn(MainActivity main, String account, String pwd, boolean remember) {
		LoginActivity login = loginScreen(main);
		type(login, R.id.laogin_et_account, account);
		type(login, R.id.laogin_et_password, pwd);
		((CheckBox) login.findViewById(R.id.login_cb_remember)).setChecked(remember);
		click(login, R.id.login_btn_ok);
		return login;
	}

	/** The registration form filled with the code, the password twice and the agreement. */
	private void fill(RegistActivity reg, String code) {
		type(reg, R.id.regist_et_phone_validate, code);
		type(reg, R.id.regist_et_pwd, PWD);
		type(reg, R.id.regist_et_true_pwd, PWD);
		((CheckBox) reg.findViewById(R.id.regist_cb_ok)).setChecked(true);
	}

	/** Asks for an SMS code and reads it where the stand-in keeps it once the screen says it is sent. */
	private String sendCode(Activity a, int button, String phone) {
		// Clears earlier toasts so a previous "sent" toast cannot end the wait early.
		ShadowToast.reset();
		click(a, button);
		waitUntil(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the code column of the sms row for that phone.
		return backend.db.find("sms", "phone", phone).optString("code");
	}

	/** The message of the result dialog, once it shows; its OK is then pressed. */
	private String answer() {
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so the loading spinner is excluded to wait for
			// the real result.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog);
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the OK click's work, such as finishing the screen, happen
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The home's user entry opened, once the screen has its pick lists. */
	private <T extends Activity> T profile(MainActivity main, Class<T> screen) {
		click(main, R.id.menu_user_layout);
		T info = next(main, screen);
		// The latest dialog is the loading one shown while the pick lists load, so its closing
		// means they are ready.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return info;
	}
}
