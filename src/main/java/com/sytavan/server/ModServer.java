/*
 * Sends account changes to the userLogic, students and teachers server classes and reports each
 * outcome as an ErrorInfo. The changes are password change, phone change, changePay, student and
 * teacher profile updates, and password recovery. Each method fills a params object, wraps it with
 * methodName and className, and posts it through MyHttpService. It then parses the errorInfo field
 * of the reply into the ErrorInfo code and message. Parse failures are caught and ignored, so the
 * ErrorInfo keeps whatever its constructor set. The reply and result are logged through print
 * before returning. SaveTeacherInfo also copies orgname from otherresult.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONObject;

public class ModServer {

	public ErrorInfo SendNewPwd(String username, String ipwd, String npwd) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("username", username);
			// ipwd is sent as currentpass and npwd as password.
			par.put("currentpass", ipwd);
			par.put("password", npwd);

			params.put("methodName", "changePass");
			params.put("className", "userLogic");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject obj = new JSONObject(rets);
			// optString gives "" when errorInfo is absent, and new JSONObject("") then throws. The
			// empty catch swallows this before code or message is set.
			String res = obj.optString("errorInfo");
			print.out("errorInfo==" + res);

			JSONObject jres = new JSONObject(res);
			// optString fills "" for a missing member, so a parsed errorInfo of {"code":"0"}
			// leaves message as "".
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));

		} catch (Exception ex) {

		}
		print.out("修改密码消息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());
		return eror;
	}

	public ErrorInfo SendNewPhone(String rolename, String code, String zphone,
			String tphone, String pas) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// The keys do not follow the parameter names: pas is sent as newphone, tphone as
			// oldphone and zphone as password, while code and rolename keep their own names.
			par.put("newphone", pas);
			par.put("oldphone", tphone);
			par.put("password", zphone);
			par.put("code", code);
			par.put("rolename", rolename);

			params.put("methodName", "changeTel");
			params.put("className", "userLogic");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject obj = new JSONObject(rets);
			String res = obj.optString("errorInfo");
			print.out("errorInfo==" + res);

			JSONObject jres = new JSONObject(res);
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));

		} catch (Exception ex) {

		}
		print.out("修改手机号消息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());
		return eror;
	}

	public ErrorInfo SendNewZfb(String username, String rolename, String tel,
			String code, String pay, String newpay) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// Each of the six arguments is sent under its own name to userLogic/changePay.
			par.put("newpay", newpay);
			par.put("pay", pay);
			par.put("code", code);
			par.put("tel", tel);
			par.put("rolename", rolename);
			par.put("username", username);

			params.put("methodName", "changePay");
			params.put("className", "userLogic");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject obj = new JSONObject(rets);
			String res = obj.optString("errorInfo");
			print.out("errorInfo==" + res);

			JSONObject jres = new JSONObject(res);
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));

		} catch (Exception ex) {

		}
		print.out("修改支付宝消息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());
		return eror;
	}

	public ErrorInfo SaveStudentInfo(String uesrname, String nickname,
			String name, String sex, String nation, String birthday,
			String mobile, String introduce) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// Keys are filled by position, not by parameter name: mobile is sent as nation,
			// birthday as country, nation as age, and introduce as introduct.
			par.put("introduct", introduce);
			par.put("nation", mobile);
			par.put("country", birthday);
			par.put("age", nation);
			par.put("sex", sex);
			par.put("name", name);
			par.put("nickname", nickname);
			par.put("username", uesrname);

			params.put("methodName", "updateStudent");
			params.put("className", "students");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject obj = new JSONObject(rets);
			String res = obj.optString("errorInfo");
			print.out("errorInfo==" + res);

			JSONObject jres = new JSONObject(res);
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));

		} catch (Exception ex) {

		}
		print.out("修改学生信息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());
		return eror;
	}

	public ErrorInfo SaveTeacherInfo(String uesrname, String nickname,
			String name, String sex, String nation, String birthday,
			String mobile, String profession, String card, String orgid,
			String education, String teaching, String area, String introduce) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// Uses the same key mapping as SaveStudentInfo for the shared fields. The teacher-only
			// profession, card, orgid, education, teaching and area are sent under their own
			// names.
			par.put("introduct", introduce);
			par.put("area", area);
			par.put("teaching", teaching);
			par.put("education", education);
			par.put("orgid", orgid);
			par.put("card", card);
			par.put("profession", profession);
			par.put("nation", mobile);
			par.put("country", birthday);
			par.put("age", nation);
			par.put("sex", sex);
			par.put("name", name);
			par.put("nickname", nickname);
			par.put("username", uesrname);

			params.put("methodName", "updateTeacher");
			params.put("className", "teachers");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject ot = new JSONObject(rets);
			String res = ot.optString("errorInfo");
			print.out("errorInfo==" + res);

			// errorInfo is read first, so a reply without otherresult still gives its code.
			JSONObject jres = new JSONObject(res);
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));
			String ot2 = ot.optString("otherresult");
			// Brackets are stripped so that a one-object array such as [{"orgname":"A"}] parses as
			// an object. A missing otherresult gives "" and the parse throws, which leaves
			// Otherresult unset while code and message are already filled.
			ot2 = ot2.replace("[", "").replace("]", "");
			JSONObject ot3 = new JSONObject(ot2);
			eror.setOtherresult(ot3.optString("orgname"));

		} catch (Exception ex) {

		}
		print.out("修改老师信息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());
		return eror;
	}

	public ErrorInfo SendForgotSendNewPwd(String phone, String code,
			String password) {
		ErrorInfo eror = new ErrorInfo();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			// Recovery is keyed by telphone and code instead of a username, and the new password
			// travels with them to userLogic/findPassword.
			par.put("telphone", phone);
			par.put("code", code);
			par.put("password", password);

			params.put("methodName", "findPassword");
			params.put("className", "userLogic");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		try {

			JSONObject obj = new JSONObject(rets);
			String res = obj.optString("errorInfo");
			print.out("errorInfo==" + res);

			JSONObject jres = new JSONObject(res);
			eror.setCode(jres.optString("code"));
			eror.setMessage(jres.optString("message"));

		} catch (Exception ex) {

		}
		print.out("修改密码消息结果");
		print.out(rets);
		print.out("Message==" + eror.getMessage().toString());
		print.out("code==" + eror.getCode().toString());

		return eror;
	}

}
