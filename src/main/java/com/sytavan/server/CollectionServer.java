/*
 * Adds or removes one teacher, course or organisation in the current user's collection on the
 * remote `mycollection` service, reporting success as a boolean. Each public method builds an
 * inner parameter object holding the logged-in user's name from Config.user, a numeric type and
 * the item's id fields. It wraps that object with addCollection or removeCollection, posts it
 * through MyHttpService, and hands the reply to a parser. Success means the reply's errorInfo code
 * is exactly "0".
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.webservice.MyHttpService;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionServer {
	/**************************** 收藏老师 *****************************************/
	public boolean CollectionTeacher(String teacherid, String username) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The username field is always taken from Config.user, so that user must be set before
			// any call; the second argument is sent as teachername instead.
			par.put("username", Config.user.getUserName());
			// type is an int here: 0 for teachers, 1 for courses and 2 for organisations across
			// this class.
			par.put("type", 0);
			par.put("teachercode", teacherid);
			par.put("teachername", username);

			params.put("className", "mycollection");
			params.put("methodName", "addCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCollection(service.NewHttpPostExecute());
	}

	/**************************** 取消收藏老师 *****************************************/
	public boolean CancelCollectionTeacher(String teacherid) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", Config.user.getUserName());
			par.put("type", 0);
			// Removal identifies the teacher with the key "teacherid", whereas adding uses
			// "teachercode".
			par.put("teacherid", teacherid);

			params.put("className", "mycollection");
			params.put("methodName", "removeCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCancelCollection(service.NewHttpPostExecute());
	}

	/************************** 收藏课程**************************************************/
	public boolean CollectionCourse(String couresid, String coursename) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", Config.user.getUserName());
			// Adding and removing a course send the same courseid key, with coursename only on
			// add.
			par.put("type", 1);
			par.put("courseid", couresid);
			par.put("coursename", coursename);

			params.put("className", "mycollection");
			params.put("methodName", "addCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCollection(service.NewHttpPostExecute());
	}

	/**************************** 取消收藏课程 *****************************************/
	public boolean CancelCollectionCourse(String couresid) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", Config.user.getUserName());
			par.put("type", 1);
			par.put("courseid", couresid);

			params.put("className", "mycollection");
			params.put("methodName", "removeCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCancelCollection(service.NewHttpPostExecute());
	}

	/**************************** 收藏机构 *****************************************/
	public boolean CollectionEdu(String eduid) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", Config.user.getUserName());
			// Add and remove for an organisation send an identical body; only methodName tells
			// them apart.
			par.put("type", 2);
			par.put("orgid", eduid);

			params.put("className", "mycollection");
			params.put("methodName", "addCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCollection(service.NewHttpPostExecute());
	}

	/**************************** 取消收藏机构 *****************************************/
	public boolean CancelCollectionEdu(String eduid) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", Config.user.getUserName());
			par.put("type", 2);
			par.put("orgid", eduid);

			params.put("className", "mycollection");
			params.put("methodName", "removeCollection");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		return UntieCancelCollection(service.NewHttpPostExecute());
	}

	/************************ 收藏操作返回**************************************/
	private boolean UntieCollection(String response) {
		// Starts as false so any parse failure below reports the operation as not done.
		boolean b = false;
		print.out("接收数据为：");
		print.out(response);

		JSONObject json;
		try {
			json = new JSONObject(response);
			json.optString("result");
			String errorInfo = json.optString("errorInfo");
			// errorInfo arrives as a JSON string nested in the reply and is parsed a second time.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// Only the exact string "0" counts as success; a missing code gives "" and therefore
			// false.
			if (code.equals("0")) {
				b = true;
			} else {
				b = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return b;
	}

	/**************************取消收藏操作返回*******************************************/
	private boolean UntieCancelCollection(String response) {
		// Applies the same rule as UntieCollection: true only when errorInfo's code is "0", false
		// on any other code or on malformed JSON.
		boolean b = false;
		print.out("接收数据为：");
		print.out(response);

		JSONObject json;
		try {
			json = new JSONObject(response);
			json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (code.equals("0")) {
				b = true;
			} else {
				b = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return b;
	}

}
