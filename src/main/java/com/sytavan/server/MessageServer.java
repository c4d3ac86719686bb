/*
 * Calls the mymessageInterface server class to count unread messages, fetch a page of messages and
 * mark one as read, and turns each JSON reply into maps. Each request shares one envelope of
 * className, methodName and params and is posted through the service field, which every request
 * method replaces with a new MyHttpService. Replies carry a result array and an errorInfo string
 * holding a JSON object with message and code. The static parsers catch JSONException, so
 * malformed replies give empty or partial maps and lists. List parsing is split by student and
 * teacher, and an activity_type argument filters rows by sendtype.
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageServer {

	/**
	 * Holds the MyHttpService of the latest request; every request method overwrites it before
	 * posting.
	 */
	MyHttpService service = null;

	// 获取未读消息数量
	public Map<String, Object> getMessageNum(String username, int activity_type) {

		Map<String, Object> mapunreadcount = new HashMap<String, Object>();
		JSONObject params = new JSONObject();
		JSONObject par = new JSONObject();
		// An activity_type other than 0 or 1 sends an empty methodName.
		String methodName = "";
		if (activity_type == 0) {// 学生
			methodName = "getStudentUnreadnum";
		} else if (activity_type == 1) {
			methodName = "getTeacherUnreadnum";
		}
		try {
			par.put("username", username);
			params.put("methodName", methodName);// 方法名
			params.put("className", "mymessageInterface");
			params.put("params", par);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		service = new MyHttpService(params);
		String jsonString = service.NewHttpPostExecute();
		System.out.println("jsonString==" + jsonString);

		// The returned map holds unreadcount and, when errorInfo parses, message and code as well.
		mapunreadcount = parseListunreadcount(jsonString);
		return mapunreadcount;
	}

	// 解析消息未读数量
	public Map<String, Object> parseListunreadcount(String jsonString) {

		Map<String, Object> mapunreadcount = new HashMap<String, Object>();

		JSONObject jsonObject;
		try {
			// -1 is stored before parsing, so a reply that fails to parse, or has an empty result
			// array, still reports -1.
			mapunreadcount.put("unreadcount", "-1");
			jsonObject = new JSONObject(jsonString);

			// 获取result节点内容
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			String errorInfo = jsonObject.getString("errorInfo");

			// errorInfo is read as text and parsed a second time into an object holding message
			// and code.
			JSONObject jsonObject1 = new JSONObject(errorInfo);
			String message = jsonObject1.getString("message");
			String code = jsonObject1.getString("code");
			mapunreadcount.put("message", message);
			mapunreadcount.put("code", code);
			
			// Each element overwrites unreadcount, so the last one wins: elements with 3 and then
			// 5 give "5".
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject element = jsonArray.getJSONObject(i);
				mapunreadcount.put("unreadcount", element.getString("unreadcount"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapunreadcount;

	}
	
	
	// 获取消息列表
	public List<Map<String, Object>> GetMsgList(String username, String pager,
			int activity_type) {

		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		JSONObject params = new JSONObject();
		JSONObject par = new JSONObject();
		String methodName = "";
		// The server method is chosen from Config.user's type, not from activity_type, which only
		// filters rows in the parser. A user type other than 0 or 1 sends an empty methodName and
		// returns an empty list without parsing the reply.
		if (Config.user.getIusertype() == 0) {// 学生
			methodName = "getStudentmessageResultByPager";
		} else if (Config.user.getIusertype() == 1) {
			methodName = "getTeacherreceiptResultByPager";
		}
		try {
			par.put("username", username);
			par.put("pager", pager);// 分页
			params.put("methodName", methodName);// 方法名
			params.put("className", "mymessageInterface");
			params.put("params", par);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("param:");
		System.out.println(params);
		service = new MyHttpService(params);
		String jsonString = service.NewHttpPostExecute();
		System.out.println("jsonString==" + jsonString);

		if (Config.user.getIusertype() == 0) {// 学生
			mapList = parseListStudentMsg(jsonString, activity_type);
			System.out.println("接收list.size==" + mapList.size());
		} else if (Config.user.getIusertype() == 1) {
			mapList = parseListTeacherMsg(jsonString, activity_type);
			System.out.println("接收list.size==" + mapList.size());
		}

		return mapList;
	}
	
	
	
	//修改未读为已读
	public Map<String, Object> MarkRead(String username,
			String messageid, int activity_type) {

		Map<String, Object> map = new HashMap<String, Object>();

		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		JSONObject params = new JSONObject();
		JSONObject par = new JSONObject();

		try {
			par.put("username", username);// 当前用户
			System.out.println("--------------->>username=="+username);
			par.put("messageid", messageid);// 消息id
			// The request is readMessage for every user type. Only the parser chosen below depends
			// on the type, and either one returns just message and code.
			params.put("methodName", "readMessage");// 方法名
			params.put("className", "mymessageInterface");
			params.put("params", par);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("param:");
		System.out.println(params);
		service = new MyHttpService(params);
		String jsonString = service.NewHttpPostExecute();
		System.out.println("jsonString==" + jsonString);

		// For a user type other than 0 or 1, the empty map created above is returned.
		if (Config.user.getIusertype() == 0) {// 学生
			map = parseStudentDetailMsg(jsonString);
			System.out.println("接收list.size==" + mapList.size());
		} else if (Config.user.getIusertype() == 1) {
			map = parseTeacherDetailMsg(jsonString);
			System.out.println("接收list.size==" + mapList.size());
		}

		return map;
	}
	

	// 解析学生消息列表 res
	public static List<Map<String, Object>> parseListStudentMsg(
			String jsonString, int activity_type) {
		JSONObject jsonObject;
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		try {
			jsonObject = new JSONObject(jsonString);

			// 获取result节点内容
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			String errorInfo = jsonObject.getString("errorInfo");

			JSONObject jsonObject1 = new JSONObject(errorInfo);
			String message = jsonObject1.getString("message");
			String code = jsonObject1.getString("code");

			// Every row copies the reply-level message and code next to its own fields, so a
			// caller can read the status from any row.
			for (int i = 0; i < jsonArray.length(); i++) {
				// A row missing any of the keys read below throws and ends the loop. The rows
				// before it are returned and the rest are dropped.
				JSONObject element = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				map.put("code", code);
				map.put("content", element.getString("content"));// 消息内容
				map.put("title", element.getString("title"));
				map.put("sendtime", element.getString("sendtime"));
				map.put("sendrole", element.getString("sendrole"));
				map.put("senduser", element.getString("senduser"));
				map.put("sendstatus", element.getString("sendstatus"));
				map.put("sendname", element.getString("sendname"));
				map.put("messageid", element.getString("messageid"));
				map.put("sendtype", element.getString("sendtype"));

				// With activity_type 0, rows with sendtype 0, 1 or 2 are kept. Any other
				// activity_type keeps only sendtype 0, so a sendtype "1" row appears only in the
				// first case.
				if (activity_type == 0) {
					if (element.getString("sendtype").equals("0")
							|| element.getString("sendtype").equals("1")
							|| element.getString("sendtype").equals("2")) {
						mapList.add(map);
					}
				} else {
					if (element.getString("sendtype").equals("0")) {
						mapList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("返回list.size==" + mapList.size());
		return mapList;
	}

	// 解析老师消息列表 res
	public static List<Map<String, Object>> parseListTeacherMsg(
			String jsonString, int activity_type) {
		JSONObject jsonObject;
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();

		try {
			jsonObject = new JSONObject(jsonString);

			// 获取result节点内容
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			String errorInfo = jsonObject.getString("errorInfo");

			JSONObject jsonObject1 = new JSONObject(errorInfo);
			String message = jsonObject1.getString("message");
			String code = jsonObject1.getString("code");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject element = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("message", message);
				map.put("code", code);
				map.put("content", element.getString("content"));
				map.put("title", element.getString("title"));
				map.put("sendtime", element.getString("sendtime"));
				map.put("sendrole", element.getString("sendrole"));
				map.put("senduser", element.getString("senduser"));
				map.put("sendstatus", element.getString("sendstatus"));// 发送状态
																		// （0：未读；1：已读）
				map.put("sendname", element.getString("sendname"));
				map.put("messageid", element.getString("messageid"));
				map.put("sendtype", element.getString("sendtype"));// 0：全部；1：老师；2：学生

				// With activity_type 0, rows with sendtype 0 and 2 are kept; with any other value,
				// 0 and 1 are kept. For example, a sendtype "2" row is dropped when activity_type
				// is 1.
				if (activity_type == 0) {
					if (element.getString("sendtype").equals("0")
							|| element.getString("sendtype").equals("2")) {
						mapList.add(map);
					}
				} else {
					if (element.getString("sendtype").equals("0")
							|| element.getString("sendtype").equals("1")) {
						mapList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("返回list.size==" + mapList.size());
		return mapList;
	}

	// 解析学生回执消息
	public static Map<String, Object> parseStudentDetailMsg(String jsonString) {
		JSONObject jsonObject;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Only errorInfo is read; a missing or malformed errorInfo leaves the map empty.
			jsonObject = new JSONObject(jsonString);
			String errorInfo = jsonObject.getString("errorInfo");

			JSONObject jsonObject1 = new JSONObject(errorInfo);
			String message = jsonObject1.getString("message");
			String code = jsonObject1.getString("code");

			map.put("message", message);
			map.put("code", code);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	// 解析老师回执消息
	public static Map<String, Object> parseTeacherDetailMsg(String jsonString) {
		JSONObject jsonObject;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Parses the same way as parseStudentDetailMsg and returns message and code, or an
			// empty map.
			jsonObject = new JSONObject(jsonString);
			String errorInfo = jsonObject.getString("errorInfo");

			JSONObject jsonObject1 = new JSONObject(errorInfo);
			String message = jsonObject1.getString("message");
			String code = jsonObject1.getString("code");

			map.put("message", message);
			map.put("code", code);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	
	
}
