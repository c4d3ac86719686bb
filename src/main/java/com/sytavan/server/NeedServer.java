/*
 * Sends need-related requests to a remote service and turns its JSON replies into Need, Seord and
 * ErrorInfo objects. Each public method builds an inner params object and wraps it in an envelope
 * that names a methodName and a className. It posts the envelope through
 * MyHttpService.NewHttpPostExecute and hands the reply string to a private parser or parses it
 * inline. Every parser reads a top-level "result" string and an "errorInfo" object with message
 * and code, and copies that message and code onto what it returns. The class holds no fields, so
 * calls share no state and may come in any order.
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Need;
import com.sytavan.entity.Seord;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 与需求有关的方法类
 * */
public class NeedServer {
	/*****
	 * 获取需求信息列表根据位置
	 * @param:position:位置编码
	 * @param:code1：类别
	 * @param:sstatus:状态
	 * */
	public List<Need> GetNeedDataByPosition(String code1, String position,
			String sstatus, String username, double x, double y, int page) {
		// This empty list is replaced by the parser's list, so a failed parse still reaches the
		// caller as a list and never as null.
		List<Need> list = new ArrayList<Need>();

		// The coordinates go to the server as text, for example 116.4 becomes "116.4", because the
		// inner params carry every value as a string.
		String X = String.valueOf(x);
		String Y = String.valueOf(y);
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("code", code1);
			par.put("position", position);
			par.put("sstatus", sstatus);
			// The page number is sent under the key "pager" as a string, so page 3 goes out as
			// "3".
			par.put("pager", String.valueOf(page));
			par.put("username", username);
			par.put("x", X);
			par.put("y", Y);
			// The envelope names the remote method and class, and the filter values sit one level
			// down under "params"; the parsers below expect replies shaped for this method.
			params.put("methodName", "getNeedResultByPager");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// The post runs on the calling thread, so this method blocks until the reply string comes
		// back.
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		// Items are built from the reply's "result" array; see UntieNeedData for how an empty or
		// broken reply is turned into a list.
		list = UntieNeedData(response);

		print.out("返回数据条目数:" + list.size());
		return list;
	}

	/********
	 * 获取需求信息根据半径
	 * @param：username：用户名
	 * @param：x：当前位置的经度
	 * @param：y：当前位置的纬度
	 * @param：raidus：附近米数
	 * @param：code：为可选类别
	 * @param：pager：为分页
	 * */
	public List<Need> GetNeedDataByRaidus(String username, double y, double x,
			String raidus, String code, String page) {
		List<Need> list = new ArrayList<Need>();
		String X = String.valueOf(x);
		String Y = String.valueOf(y);
		
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("x", X);
			par.put("y", Y);
			// The key is spelled "raidus" as the server reads it, and the radius is passed through
			// as a string without any check.
			par.put("raidus", raidus);
			par.put("code", code);
			// Unlike the position search, the page already arrives as a string and is sent without
			// conversion.
			par.put("pager", page);
			params.put("methodName", "getNeedListResultByPager");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		list = UntieNeedData(response);

		print.out("返回数据条目数:" + list.size());

		return list;
	}

	/*******
	 * 解析请求数据
	 * */
	private List<Need> UntieNeedData(String str) {
		print.out("获取数据为:");
		print.out(str);

		// An item is added only after all its fields are set, so a parse error leaves the list
		// with the items that were finished before it.
		List<Need> Datalist = new ArrayList<Need>();

		try {
			JSONObject jNews = null;
			// optString returns "" for a missing key, so a reply without "result" or "errorInfo"
			// does not fail here.
			jNews = new JSONObject(str);
			String result = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");

			// If errorInfo is missing or is not a JSON object, this throws JSONException, the
			// catch below prints it, and the caller gets an empty list.
			JSONObject jerror = new JSONObject(errorInfo);
			String message = jerror.optString("message");
			String code = jerror.optString("code");
			// The length test picks the branch. "[]" has length 2, so it is parsed as an array and
			// yields an empty list. A missing result gives "", length 0, and falls to the branch
			// that adds one message-only Need.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Need detail = new Need();
					// getString throws JSONException when a key is missing in an item, which ends
					// the loop and drops that item and any item after it.
					detail.setNeedid(jarr.optJSONObject(i).getString("needid"));//需求ID 
					detail.setTheme(jarr.optJSONObject(i).getString("theme"));//主题
					detail.setPubtime(jarr.optJSONObject(i).getString("pubtime"));//发布时间
					detail.setPrice(jarr.optJSONObject(i).getString("price"));//价格
					
					detail.setY(jarr.optJSONObject(i).getString("y"));
					detail.setX(jarr.optJSONObject(i).getString("x"));

					String url = jarr.optJSONObject(i).getString("urlcode");
					// The image path from the reply is joined to Config.HTTP_GetImgUrl with a
					// slash, so "a.jpg" becomes the base URL followed by "/a.jpg".
					detail.setUrlcode(Config.HTTP_GetImgUrl + "/" + url);

					detail.setLength(jarr.optJSONObject(i).getString("length"));//距离
					detail.setIsown(jarr.optJSONObject(i).getString("isown"));//是否本人
					// The reply-wide message and code are copied onto every item, so a caller can
					// read the status from any element.
					detail.setMessage(message);
					detail.setCode(code);
					Datalist.add(detail);
				}
			} else {
				// This placeholder carries only message and code, so callers can tell it from a
				// real item by its null or empty item fields.
				Need detail = new Need();
				print.out("222222222222222222222");
				detail.setMessage(message);
				detail.setCode(code);
				Datalist.add(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Datalist;
	}

	/********
	 * 获取需求详情
	 * @params:needid:需求详情ID
	 * */
	public Need GetNeedDetailData(String nid) {
		Need nDetail = new Need();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("needid", nid);
			params.put("methodName", "getNeedDetail");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		// The detail parser fills one Need from the reply, with message and code taken from
		// errorInfo.
		nDetail = UntieNeedDetailData(response);

		return nDetail;
	}

	/*****
	 * 解析需求详情数据
	 * */
	private Need UntieNeedDetailData(String result) {
		print.out("获取数据为:");
		print.out(result);

		// One Need is reused across the loop, so if the array has several items, later ones
		// overwrite earlier ones and the last one wins.
		Need detail = new Need();
		try {
			JSONObject jNews = null;
			jNews = new JSONObject(result);
			String results = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");

			JSONObject jerror = new JSONObject(errorInfo);
			String message = jerror.optString("message");
			String code = jerror.optString("code");
			// An empty array such as "[]" passes this test but runs no loop, so the Need keeps no
			// message or code.
			if (results.length() > 1) {
				JSONArray jarr = new JSONArray(results);
				for (int i = 0; i < jarr.length(); i++) {
					detail.setMessage(message);
					detail.setCode(code);

					detail.setPubtime(jarr.optJSONObject(i).getString("pubtime"));
					detail.setContent(jarr.optJSONObject(i).getString("content"));
					detail.setPhone(jarr.optJSONObject(i).getString("phone"));
					detail.setPrice(jarr.optJSONObject(i).getString("price"));
					detail.setRemark(jarr.optJSONObject(i).getString("remark"));
					detail.setStatus(jarr.optJSONObject(i).getString("status"));
					detail.setTheme(jarr.optJSONObject(i).getString("theme"));
					detail.setRealname(jarr.optJSONObject(i)
							.getString("realname"));
					detail.setNeedid(jarr.optJSONObject(i).getString("needid"));
					// Here urlcode is stored as received, with no image base URL in front as the
					// list parsers add.
					detail.setUrlcode(jarr.optJSONObject(i)
							.getString("urlcode"));
					detail.setPublisher(jarr.optJSONObject(i).getString(
							"publisher"));
				}
			} else {
				// With no usable result, only the status is filled, and every content field of the
				// returned Need stays unset.
				detail.setMessage(message);
				detail.setCode(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	/*****************
	 * 发送抢单
	 * 
	 * @param:username：用户名
	 * @param:publisher：发布者
	 * @param:needid：需求ID
	 * @param:theme：订单主题
	 * @param:price：价格
	 * 
	 * */
	public Seord SendNeedOrder(String username, String publisher,
			String needid, String theme, String price) {

		// This empty Seord is replaced by the parser's result, so the caller gets a Seord even
		// when the reply cannot be parsed.
		Seord Resultinfo = new Seord();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("publisher", publisher);
			par.put("needid", needid);
			par.put("theme", theme);
			par.put("price", price);
			
			// The order goes to the same remote class as the need searches but to a save method,
			// and the reply is parsed by UntieSendOrder.
			params.put("methodName", "saveNeedOrderResult");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		Resultinfo = UntieSendOrder(response);

		return Resultinfo;
	}

	/********
	 * 解析提交的抢单
	 * */
	private Seord UntieSendOrder(String result) {
		// Unlike the other parsers, this one has no length test on result, so any result that is
		// not a JSON array throws here and is caught.
		Seord Resultinfo = new Seord();
		print.out("提交订单获取==" + result);
		JSONObject jNews = null;
		try {
			jNews = new JSONObject(result);
			String results = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");
			// errorInfo is read first, so a reply without a result array still gives its code.
			JSONObject jerror = new JSONObject(errorInfo);

			String message = jerror.optString("message");
			String code = jerror.optString("code");

			// Code and message are set before the array is parsed, so a JSONException from the
			// array step still leaves the status on the Seord.
			Resultinfo.setCode(code);
			Resultinfo.setMessage(message);

			JSONArray jarr = new JSONArray(results);
			for (int i = 0; i < jarr.length(); i++) {
				// optString gives "" for a missing key, so a missing order field does not stop the
				// parse, but a non-object element makes getJSONObject throw. With several
				// elements, the last one's ids and type remain.
				Resultinfo.setNeedorderid(jarr.getJSONObject(i).optString(
						"needorderid"));

				Resultinfo.setType(jarr.getJSONObject(i).optString("type"));
				Resultinfo.setNeedid(jarr.getJSONObject(i).optString(
						"needid"));

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Resultinfo;
	}

	/********发布告列表**********/
	/***
	 * @param：username:用户名
	 * @param：pager:当前分页
	 * **********/
	public List<Need> GetPublishersListData(String username, int page) {
		// This empty list is replaced by the parser's list, so a failed parse still reaches the
		// caller as a list and never as null.
		List<Need> list = new ArrayList<Need>();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("pager", String.valueOf(page));
			
			// This call goes to the remote class myneedInterface rather than
			// courseAndNeedInterface and sends only the user and page.
			params.put("methodName", "getMyneedlistResultByPager");
			params.put("className", "myneedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		list = UntiePublishersList(response);

		return list;
	}

	/*******
	 * 解析数据
	 * */
	private List<Need> UntiePublishersList(String result) {
		print.out("获取数据为:");
		print.out(result);

		// Items are added only inside the array loop, so callers get an empty list whenever result
		// is too short or parsing fails.
		List<Need> Datalist = new ArrayList<Need>();

		Need nDetail = null;
		try {
			JSONObject jNews = null;
			jNews = new JSONObject(result);
			String results = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");

			JSONObject jerror = new JSONObject(errorInfo);
			String message = jerror.optString("message");
			String code = jerror.optString("code");
			// When result is one character or shorter, the returned list is empty, so callers
			// cannot read code or message from it, unlike the other list parsers.
			if (results.length() > 1) {
				JSONArray jarr = new JSONArray(results);
				for (int i = 0; i < jarr.length(); i++) {
					// A new Need is made on each pass, so each array item becomes its own list
					// entry.
					nDetail = new Need();
					nDetail.setNeedid(jarr.optJSONObject(i).getString("needid"));
					nDetail.setPositionname(jarr.optJSONObject(i).getString(
							"positionname"));
					nDetail.setCategoryname(jarr.optJSONObject(i).getString(
							"categoryname"));
					nDetail.setPubtime(jarr.optJSONObject(i)
							.getString("pubtime"));
					nDetail.setPosition(jarr.optJSONObject(i).getString(
							"position"));
					nDetail.setCategory(jarr.optJSONObject(i)
							.getString("category"));
					nDetail.setStatus(jarr.optJSONObject(i).getString("status"));
					nDetail.setTheme(jarr.optJSONObject(i).getString("theme"));
					print.out("Theme==" + nDetail.getTheme());

					nDetail.setMessage(message);
					nDetail.setCode(code);

					Datalist.add(nDetail);
				}
			} else {
				nDetail = new Need();
				nDetail.setMessage(message);
				nDetail.setCode(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Datalist;
	}

	/****创建新的需求***/
	public ErrorInfo SendNewNeed(String username, String theme,
			String content, String position, String remark,
			String firstcategory, String category, String pubrole, String x,
			String y, String address, String price) {
		// Code and message start as "-1" and are kept whenever the reply or its errorInfo cannot
		// be parsed, because the catch below leaves them as they are.
		ErrorInfo jErrorInfo = new ErrorInfo();
		jErrorInfo.setCode("-1");
		jErrorInfo.setMessage("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("theme", theme);
			par.put("content", content);
			par.put("position", position);
			par.put("remark", remark);
			par.put("firstcategory", firstcategory);
			par.put("category", category);
			// The pubrole argument is sent under the key "userrole".
			par.put("userrole", pubrole);
			par.put("x", x);
			par.put("y", y);
			par.put("address", address);
			par.put("price", price);
			
			params.put("methodName", "saveMyneedResult");
			params.put("className", "myneedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();

		// Any exception while reading the reply is swallowed here, so the preset "-1" values are
		// the only sign of a failed parse.
		try {
			JSONObject jx = new JSONObject(result);
			String str1 = jx.optString("errorInfo");
			print.out("errorInfo==" + str1);
			JSONObject jerror = new JSONObject(str1);
			jErrorInfo.setCode(jerror.optString("code"));
			jErrorInfo.setMessage(jerror.optString("message"));
		} catch (Exception e1) {

		}

		print.out("老师创建新的课程返回值:");
		print.out(result);
		// getMessage and getCode are never null at this point, because they hold either the preset
		// or optString's result, which falls back to "".
		print.out("Message==" + jErrorInfo.getMessage().toString());
		print.out("code==" + jErrorInfo.getCode().toString());
		return jErrorInfo;
	}

	

	/*****根据名字搜索需求关键词搜索需求***/
	public List<Need> SearchNeedData(String name, String positon,
			String sstatus, int pager, String username) {
		// This empty list is replaced by the parser's list, so a failed parse still reaches the
		// caller as a list and never as null.
		List<Need> list = new ArrayList<Need>();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The search text is sent under the key "theme", and no coordinates go with it, so the
			// reply carries no distance data.
			par.put("theme", name);
			par.put("position", positon);
			par.put("sstatus", sstatus);
			par.put("pager", String.valueOf(pager));
			par.put("username", username);
			
			params.put("methodName", "searchNeedByPager");
			params.put("className", "courseAndNeedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		list = UntieSearchNeedData(response);

		print.out("返回数据条目数:" + list.size());
		return list;
	}

	/*******
	 * 解析请求数据
	 * */
	private List<Need> UntieSearchNeedData(String str) {
		print.out("获取数据为:");
		print.out(str);

		List<Need> Datalist = new ArrayList<Need>();

		try {
			JSONObject jNews = null;
			jNews = new JSONObject(str);
			String result = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");

			JSONObject jerror = new JSONObject(errorInfo);
			String message = jerror.optString("message");
			String code = jerror.optString("code");
			// The branches are chosen the same way as in UntieNeedData: "[]" gives an empty list,
			// and a missing result gives one Need with only message and code.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Need detail = new Need();
					detail.setNeedid(jarr.optJSONObject(i).getString("needid"));
					detail.setTheme(jarr.optJSONObject(i).getString("theme"));
					detail.setPubtime(jarr.optJSONObject(i)
							.getString("pubtime"));
					detail.setPrice(jarr.optJSONObject(i).getString("price"));
					// As in the radius list, the image path gets the Config.HTTP_GetImgUrl prefix,
					// but x, y, length and isown are not read from search results.
					String url = jarr.optJSONObject(i).getString("urlcode");
					detail.setUrlcode(Config.HTTP_GetImgUrl + "/" + url);
					detail.setMessage(message);
					detail.setCode(code);
					Datalist.add(detail);
				}
			} else {
				Need detail = new Need();
				print.out("222222222222222222222");
				detail.setMessage(message);
				detail.setCode(code);
				Datalist.add(detail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Datalist;
	}

	/*********获取需求数据根据需求编辑******/
	public Need GetNeedDataByEdit(String needid) {
		// This empty Need is replaced by the parser's result, and needid is passed on so the
		// parser can stamp it onto that result.
		Need detail = new Need();
		
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("needid", needid);
			// The edit view uses the myneedDetail method of myneedInterface, which returns more
			// fields than getNeedDetail, such as category names, city and coordinates.
			params.put("methodName", "myneedDetail");
			params.put("className", "myneedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();

		detail = UntieNeedDataByEdit(response, needid);

		return detail;
	}

	/******解析需求详情根据需求********/
	private Need UntieNeedDataByEdit(String result, String A_needid) {
		print.out("获取数据为:");
		print.out(result);

		Need detail = new Need();
		// The code starts as "1" so that a reply that cannot be parsed still returns a Need with a
		// code; that code is replaced only when errorInfo is read.
		detail.setCode("1");
		try {
			JSONObject jNews = null;
			jNews = new JSONObject(result);
			String results = jNews.optString("result");
			String errorInfo = jNews.optString("errorInfo");

			JSONObject jerror = new JSONObject(errorInfo);
			String message = jerror.optString("message");
			String code = jerror.optString("code");
			// An empty array such as "[]" leaves the preset code "1" in place, because only the
			// loop body and the else branch overwrite it.
			if (results.length() > 1) {
				JSONArray jarr = new JSONArray(results);
				for (int i = 0; i < jarr.length(); i++) {
					detail.setPosition(jarr.optJSONObject(i).getString(
							"position"));
					detail.setRemark(jarr.optJSONObject(i).getString("remark"));// 备注
					detail.setStatus(jarr.optJSONObject(i).getString("status"));// 状态
					detail.setTheme(jarr.optJSONObject(i).getString("theme"));// 主题
					detail.setPubrole(jarr.optJSONObject(i).getString("pubrole"));// 发布的角色
					detail.setAddress(jarr.optJSONObject(i).getString("address"));// 地址
					detail.setCityid(jarr.optJSONObject(i).getString("cityid"));// 城市ID
					detail.setCityname(jarr.optJSONObject(i)
							.getString("cityname"));// 城市名称
					detail.setPositionname(jarr.optJSONObject(i).getString(
							"positionname")); // 课程位置名称
					detail.setPublisher(jarr.optJSONObject(i).getString(
							"publisher")); // 发布者
					detail.setFirstcategoryname(jarr.optJSONObject(i).getString(
							"firstcategoryname"));
					detail.setFirstcategory(jarr.optJSONObject(i).getString(
							"firstcategory"));
					detail.setContent(jarr.optJSONObject(i).getString("content"));
					detail.setPubtime(jarr.optJSONObject(i).getString("pubtime"));
					detail.setPrice(jarr.optJSONObject(i).getString("price"));
					detail.setCategory(jarr.optJSONObject(i)
							.getString("category"));
					detail.setCategoryname(jarr.optJSONObject(i).getString(
							"categoryname"));
					detail.setY(jarr.optJSONObject(i).getString("y"));
					detail.setX(jarr.optJSONObject(i).getString("x"));
					// The needid is taken from the request argument, not from the reply, so the
					// returned Need always carries the id that was asked for.
					detail.setNeedid(A_needid);
					
					detail.setMessage(message);
					detail.setCode(code);
				}
			} else {
				detail.setMessage(message);
				detail.setCode(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	/*****修改创建的需求******/
	public ErrorInfo SendEditNeed(String A_needid, String A_theme,
			String A_content, String A_position, String A_remark,
			String A_firstcategory, String A_category, String x, String y, String price, String address) {
		// Code and message start as "-1" and stay so if the reply or its errorInfo cannot be
		// parsed.
		ErrorInfo jErrorInfo = new ErrorInfo();
		jErrorInfo.setCode("-1");
		jErrorInfo.setMessage("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The needid picks which need to update. Unlike creation, no username or role is sent,
			// so the update is keyed by needid alone.
			par.put("needid", A_needid);
			par.put("theme", A_theme);
			par.put("content", A_content);
			par.put("position", A_position);
			par.put("remark", A_remark);
			par.put("firstcategory", A_firstcategory);
			par.put("category", A_category);
			par.put("x", x);
			par.put("y", y);
			par.put("price", price);
			par.put("address", address);
			
			params.put("methodName", "updateMyneedResult");
			params.put("className", "myneedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();

		// Exceptions here are swallowed, so a caller sees only the preset "-1" values when the
		// reply is not valid JSON.
		try {
			JSONObject jx = new JSONObject(result);
			String str1 = jx.optString("errorInfo");
			print.out("errorInfo==" + str1);
			JSONObject jerror = new JSONObject(str1);
			jErrorInfo.setCode(jerror.optString("code"));
			jErrorInfo.setMessage(jerror.optString("message"));
		} catch (Exception e1) {

		}

		print.out("老师创建新的课程返回值:");
		print.out(result);
		print.out("Message==" + jErrorInfo.getMessage().toString());
		print.out("code==" + jErrorInfo.getCode().toString());
		return jErrorInfo;
	}

	/**
	 * Asks the server to delete one need by its id and returns errorInfo's code and message, or
	 * the preset "-1" values when the reply cannot be read.
	 */
	public ErrorInfo DeleteNeed(String A_needid) {
		ErrorInfo jErrorInfo = new ErrorInfo();
		jErrorInfo.setCode("-1");
		jErrorInfo.setMessage("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("needid", A_needid);
			// The remote method name is spelled "deleMyneed" and must match what the server
			// expects.
			params.put("methodName", "deleMyneed");
			params.put("className", "myneedInterface");
			params.put("params", par);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		
		// As in SendNewNeed, any exception while parsing is swallowed, so only the preset values
		// show that parsing failed.
		try {
			JSONObject jx = new JSONObject(result);
			String str1 = jx.optString("errorInfo");
			print.out("errorInfo==" + str1);
			JSONObject jerror = new JSONObject(str1);
			jErrorInfo.setCode(jerror.optString("code"));
			jErrorInfo.setMessage(jerror.optString("message"));
		} catch (Exception e1) {

		}
		print.out("删除提交的课程返回值:");
		print.out(result);
		print.out("Message==" + jErrorInfo.getMessage().toString());
		print.out("code==" + jErrorInfo.getCode().toString());
		return jErrorInfo;
	}
	
}
