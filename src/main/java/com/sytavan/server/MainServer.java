/*
 * Fetches course-type menu rows from the server, stores them through MainMgr, and can clear the
 * account table through UserMgr. Each request puts a params object inside an envelope with
 * className and methodName and posts it through MyHttpService. The reply's result array, whose
 * items have ID, NAME, PARENTID and SORT, is parsed into SubMenu objects. Both course-type methods
 * call DeleteDateTable before fetching, insert each parsed row, then compare the parsed count with
 * ReadAllMenu to decide success. The city variant also returns the cityid read from otherresult.
 */
package com.sytavan.server;

import android.content.Context;
import android.database.DatabaseUtils;

import com.sytavan.config.print;
import com.sytavan.entity.SubMenu;
import com.sytavan.mgr.MainMgr;
import com.sytavan.mgr.UserMgr;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainServer {


	public boolean GetCourseTypeView(Context context) {

		// DeleteDateTable runs before the request is sent, so it happens even when the request or
		// the parse then fails.
		MainMgr mmgr = new MainMgr(context);
		mmgr.DeleteDateTable();

		boolean saved = false;
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		List<SubMenu> slist = new ArrayList<SubMenu>();

		try {
			params.put("className", "courseTypeView");
			params.put("methodName", "courseTypeView");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();
		// UntieCourseTypes never returns null. A parse failure gives an empty or partial list, so
		// count can be 0.
		slist = UntieCourseTypes(rets);
		int count = slist.size();
		print.out("返回数据条目数:" + count);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// sqlEscapeString wraps each value in single quotes and doubles any quote inside
				// it, so a NAME of it's becomes 'it''s'. The four quoted values are joined with
				// commas in the same order as the column list.
				mmgr.insert("ID,NAME,PARENTID,SORT",
						DatabaseUtils.sqlEscapeString(slist.get(i).getId().toString()) + ","
								+ DatabaseUtils.sqlEscapeString(slist.get(i).getName().toString()) + ","
								+ DatabaseUtils.sqlEscapeString(slist.get(i).getParentid().toString()) + ","
								+ DatabaseUtils.sqlEscapeString(slist.get(i).getSort().toString()));
			}
		}
		int stored = mmgr.ReadAllMenu();
		// The call counts as a success only when items were parsed and their number equals what
		// ReadAllMenu reports after the inserts.
		if (count > 0 && count == stored) {
			saved = true;
		}

		print.out("插入数据库数据条目数:" + stored);
		return saved;
	}

	private List<SubMenu> UntieCourseTypes(String res) {
		// 解析返回结果
		print.newOut(res);

		List<SubMenu> slist = new ArrayList<SubMenu>();
		JSONObject obj;
		try {
			obj = new JSONObject(res);

			String result = obj.optString("result");

			// optString gives "" when result is absent, and this check skips that and any
			// one-character value; "[]" has length 2 and parses to an empty array.
			if (result.length() > 1) {
				JSONArray ja = new JSONArray(result);
				for (int i = 0; i < ja.length(); i++) {
					SubMenu smu = new SubMenu();
					// A missing key makes getString throw, which ends the loop but keeps the rows
					// already added, so a reply whose third item lacks SORT yields two rows.
					smu.setId(ja.optJSONObject(i).getString("ID"));
					smu.setName(ja.optJSONObject(i).getString("NAME"));
					smu.setParentid(ja.optJSONObject(i).getString("PARENTID"));
					smu.setSort(ja.optJSONObject(i).getString("SORT"));
					slist.add(smu);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return slist;
	}

	/**
	 * Same flow as GetCourseTypeView, but sends cityname and hands the raw reply to Untie, which
	 * parses, stores and checks it.
	 */
	public String GetCourseTypeViewAndCityID(Context context, String cityname) {

		print.out("cityName==" + cityname);

		MainMgr mmgr = new MainMgr(context);
		mmgr.DeleteDateTable();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		List<SubMenu> slist = new ArrayList<SubMenu>();

		try {
			par.put("cityname", cityname);

			params.put("className", "courseTypeView");
			params.put("methodName", "courseTypeandcityid");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();

		return Untie(context, mmgr, rets);

	}

	private String Untie(Context context, MainMgr mmgr, String res) {
		// 解析返回结果
		boolean saved = false;
		print.newOut(res);
		List<SubMenu> slist = new ArrayList<SubMenu>();
		JSONObject obj;
		String cityid = "";
		try {
			obj = new JSONObject(res);

			String result = obj.optString("result");

			String otherresult = obj.optString("otherresult");
			print.out("otherresult==" + otherresult);

			// Every square bracket is removed, so a one-element array such as [{"cityid":"12"}]
			// becomes the object {"cityid":"12"}.
			otherresult = otherresult.replace("[", "").replace("]", "");
			print.out("otherresult==" + otherresult);

			// A missing otherresult is skipped here and leaves cityid empty. A parse failure here
			// jumps to the catch before result is read, so no rows are inserted.
			if (otherresult.length() > 0) {
				JSONObject resu = new JSONObject(otherresult);
				cityid = resu.optString("cityid");
			}

			print.out("cityid==" + cityid);

			if (result.length() > 1) {
				JSONArray ja = new JSONArray(result);
				for (int i = 0; i < ja.length(); i++) {
					SubMenu smu = new SubMenu();
					smu.setId(ja.optJSONObject(i).getString("ID"));
					smu.setName(ja.optJSONObject(i).getString("NAME"));
					smu.setParentid(ja.optJSONObject(i).getString("PARENTID"));
					smu.setSort(ja.optJSONObject(i).getString("SORT"));
					slist.add(smu);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		int count = slist.size();
		print.out("返回数据条目数:" + count);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				mmgr.insert("ID,NAME,PARENTID,SORT",
						DatabaseUtils.sqlEscapeString(slist.get(i).getId().toString()) + ","
						+ DatabaseUtils.sqlEscapeString(slist.get(i).getName().toString()) + ","
						+ DatabaseUtils.sqlEscapeString(slist.get(i).getParentid().toString()) + ","
						+ DatabaseUtils.sqlEscapeString(slist.get(i).getSort().toString()));
			}
		}
		int stored = mmgr.ReadAllMenu();
		// Unlike GetCourseTypeView, zero parsed rows can still succeed here if ReadAllMenu also
		// reports zero. What matters is that the counts match and cityid is non-empty.
		if (count == stored && !cityid.equals("")) {
			saved = true;
		}

		print.out("插入数据库数据条目数:" + stored);

		// "" is the only failure signal callers get. For example, cityid 12 with 5 parsed rows but
		// 4 stored returns "".
		if (saved == false) {
			cityid = "";
		}

		return cityid;
	}

	/**
	 * Sends fixed username and rolename values to classgroup/getClassgroup and returns the raw
	 * reply text without parsing it.
	 */
	public String getdata2() {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", "teacher");
			par.put("rolename", "老师");

			params.put("className", "classgroup");
			params.put("methodName", "getClassgroup");
			params.put("params", par);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		MyHttpService ser = new MyHttpService(params);
		String rets = ser.NewHttpPostExecute();

		print.out("返回数据:" + rets);

		return rets;
	}

	public void RemoveAccount(Context context) {
		UserMgr umgr = new UserMgr(context);
		umgr.DeleteDateTable();
	}

}
