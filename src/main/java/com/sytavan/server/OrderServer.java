/*
 * Wraps the order calls of a remote JSON service. Each public method packs its arguments into a
 * params object, nests it with a methodName and the fixed className "orderInterface", posts it
 * through MyHttpService, and turns the reply text into entity objects. Replies are read as an
 * object holding a "result" array and an "errorInfo" object with "code" and "message"; the parsers
 * treat code "0" with a non-empty result as success. The list and detail methods hand the raw
 * reply to a private parser, while CancelOrder and ConfimOrder read only errorInfo into an
 * ErrorInfo whose code starts as "-1". No state is kept between calls.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.OD;
import com.sytavan.entity.Order;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServer {

	/**
	 * Picks the remote method from usertype: 0 selects the student variant and 1 the teacher
	 * variant. Any other value leaves methodName empty, and the request is still sent. Page and
	 * type travel as strings, not numbers.
	 */
	public List<Order> GetOrderListData(String username, int usertype,
			String paystatus, int type, int page) {
		print.out("username==" + username);
		print.out("type==" + type);

		List<Order> list = new ArrayList<Order>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		String methodName = "";
		if (usertype == 0) {
			methodName = "getStudentOrderResultByPager";
		} else if (usertype == 1) {
			methodName = "getTeacherOrderResultByPager";
		}

		// The puts are wrapped together, so if one fails the request is still posted with whatever
		// keys were added before it.
		try {
			par.put("username", username);
			par.put("status", paystatus);
			par.put("pager", String.valueOf(page));
			par.put("type", String.valueOf(type));

			params.put("methodName", methodName);
			params.put("className", "orderInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		// type is handed on so that each Order records the type the caller asked for, not one read
		// from the reply.
		list = UntieOrderListData(str, type);
		print.out("返回订单数据条目数:" + list.size());
		return list;
	}

	/**
	 * Returns an empty list when the reply or its errorInfo cannot be parsed. When both parse and
	 * every entry has all its fields, the list holds at least one Order, so callers can read code
	 * on the first entry to tell data from an error.
	 */
	private List<Order> UntieOrderListData(String str, int type) {
		print.out("接收到订单数据为:" + str);
		List<Order> list = new ArrayList<Order>();
		try {
			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			// optString returns an errorInfo object as its JSON text, which is parsed a second
			// time here. A reply without errorInfo gives an empty string, new JSONObject throws,
			// and the empty list is returned.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// optString yields "" for a missing result. "[]" has length 2, so it still enters this
			// branch, and that is how the empty-list case below is reached. Example: result "[]"
			// with code "0" gives one Order with code "1", while code "5" gives one Order carrying
			// "5" and the server message.
			if (result.length() > 1 && code.equals("0")) {
				print.out("111111111111111111111111");
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Order order = new Order();

					// getString throws JSONException when a field is missing. That ends parsing,
					// and only the orders added before it are returned.
					order.setName(jarr.optJSONObject(i).getString("name"));
					order.setAmount(jarr.optJSONObject(i).getString("amount"));
					order.setType(String.valueOf(type));
					order.setPaystatus(jarr.optJSONObject(i).getString(
							"paystatus"));
					order.setOrdertypeid(jarr.optJSONObject(i).getString(
							"ordertypeid"));
					order.setOrdertime(jarr.optJSONObject(i)
							.getString("ordertime"));
					order.setOrderid(jarr.optJSONObject(i).getString("orderid"));

					// Every order carries the same reply-wide message and code.
					order.setMessage(message);
					order.setCode(code);

					list.add(order);

					print.out("第" + (i + 1) + "条Orderid==" + order.getOrderid());
					print.out("第" + (i + 1) + "条OrderName==" + order.getName());
				}
				// an empty result is reported as a single entry with code "1"
				if (list.size() == 0) {
					Order order = new Order();

					order.setMessage(message);
					order.setCode("1");

					list.add(order);
				}
			} else {
				print.out("222222222222222222222");

				// A failed call still yields a one-element list whose Order holds only message and
				// code.
				Order order = new Order();

				order.setMessage(message);
				order.setCode(code);

				list.add(order);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * Builds the same request as GetOrderDetailByTeacher. Only the parser differs: this one reads
	 * the course fields into OD.
	 */
	public OD GetOrderDetailByCourse(int usertype, String orderid,
			String ordertypeid, String type) {
		OD od = new OD();
		String method = "";
		if (usertype == 0) {
			method = "getStudentOrderdetail";
		} else if (usertype == 1) {
			method = "getTeacherOrderdetail";
		}

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("orderid", orderid);
			par.put("ordertypeid", ordertypeid);
			par.put("type", type);

			params.put("methodName", method);
			params.put("className", "orderInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		od = UntieOrderDetailByCourse(str, type);
		return od;
	}

	/**
	 * Fills a single OD. message and code are stored before the success check, so a failed reply
	 * still reports them, while every other field is set only on success. Each loop pass
	 * overwrites the same object, so with several array entries the last one wins, and with "[]"
	 * only message and code are set.
	 */
	private OD UntieOrderDetailByCourse(String str, String type) {
		print.out("(0.需求 1.课程)订单详情-类型为:" + type);

		print.out("订单详情-返回值为:" + str);
		OD od = new OD();
		try {
			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			od.setMessage(message);
			od.setCode(code);

			if (result.length() > 1 && code.equals("0")) {
				print.out("111111111111111111111111");
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					print.out("开始for循环");

					od.setPhone(jarr.optJSONObject(i).getString("phone"));

					od.setNickname(jarr.optJSONObject(i).getString("nickname"));

					od.setOrdertype(jarr.optJSONObject(i)
							.getString("ordertype"));

					od.setOrdertime(jarr.optJSONObject(i)
							.getString("ordertime"));

					od.setCoursename(jarr.optJSONObject(i).getString(
							"coursename"));

					od.setFirstcategory(jarr.optJSONObject(i).getString(
							"firstcategory"));

					od.setFirsttypename(jarr.optJSONObject(i).getString(
							"firsttypename"));

					// otype comes from the caller's type argument, not from the reply.
					od.setOtype(type);

					od.setAmount(jarr.optJSONObject(i).getString("amount"));

					od.setCategory(jarr.optJSONObject(i).getString("category"));

					od.setPaystatus(jarr.optJSONObject(i)
							.getString("paystatus"));

					od.setTypename(jarr.optJSONObject(i).getString("typename"));

					od.setOrdername(jarr.optJSONObject(i)
							.getString("ordername"));

					od.setCourseclass(jarr.optJSONObject(i).getString(
							"courseclass"));

					od.setCoursesummary(jarr.optJSONObject(i).getString(
							"coursesummary"));

					od.setOrderid(jarr.optJSONObject(i).getString("orderid"));

					od.setVideosummary(jarr.optJSONObject(i).getString(
							"videosummary"));
					
					// Only pubusername is read with optString, so a reply without it stores ""
					// instead of aborting. Any other missing field throws and leaves OD partly
					// filled.
					od.setPubusername(jarr.optJSONObject(i).optString("pubusername"));

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return od;
	}

	public OD GetOrderDetailByTeacher(int usertype, String orderid,
			String ordertypeid, String type) {
		OD od = new OD();
		String method = "";
		if (usertype == 0) {
			method = "getStudentOrderdetail";
		} else if (usertype == 1) {
			method = "getTeacherOrderdetail";
		}

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("orderid", orderid);
			par.put("ordertypeid", ordertypeid);
			par.put("type", type);

			params.put("methodName", method);
			params.put("className", "orderInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		od = UntieOrderDetailByNeed(str, type);
		return od;
	}

	/**
	 * Follows the same scheme as UntieOrderDetailByCourse but reads needname and needcontent
	 * instead of the course fields. The return inside the branch and the final return hand back
	 * the same object.
	 */
	private OD UntieOrderDetailByNeed(String str, String type) {
		print.out("(0.需求 1.课程)订单详情-类型为:" + type);
		print.out("订单详情-返回值为:" + str);

		OD od = new OD();
		try {
			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			od.setMessage(message);
			od.setCode(code);

			if (result.length() > 1 && code.equals("0")) {
				print.out("111111111111111111111111");
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					print.out("开始for循环");
					od.setNeedname(jarr.optJSONObject(i).getString("needname"));

					od.setPhone(jarr.optJSONObject(i).getString("phone"));

					od.setNickname(jarr.optJSONObject(i).getString("nickname"));

					od.setOrdertime(jarr.optJSONObject(i)
							.getString("ordertime"));

					od.setFirstcategory(jarr.optJSONObject(i).getString(
							"firstcategory"));

					od.setFirsttypename(jarr.optJSONObject(i).getString(
							"firsttypename"));

					od.setAmount(jarr.optJSONObject(i).getString("amount"));

					od.setCategory(jarr.optJSONObject(i).getString("category"));

					od.setPaystatus(jarr.optJSONObject(i)
							.getString("paystatus"));

					od.setOrdername(jarr.optJSONObject(i)
							.getString("ordername"));

					od.setTypename(jarr.optJSONObject(i).getString("typename"));

					od.setOrderid(jarr.optJSONObject(i).getString("orderid"));

					od.setOtype(type);

					od.setNeedcontent(jarr.optJSONObject(i).getString(
							"needcontent"));

				}

				return od;

			} else {
				print.out("222222222222222222222");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return od;
	}

	/**
	 * Sends "cacelOrder" with orderid, ordertypeid and type. code stays "-1" when the reply or its
	 * errorInfo cannot be parsed, because that exception is dropped without logging. Otherwise
	 * code and message come from errorInfo, each "" when absent.
	 */
	public ErrorInfo CancelOrder(String orderid, String ordertypeid, String type) {
		ErrorInfo ei = new ErrorInfo();
		ei.setCode("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("orderid", orderid);
			par.put("ordertypeid", ordertypeid);
			par.put("type", type);

			params.put("methodName", "cacelOrder");
			params.put("className", "orderInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}
		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();

		try {
			JSONObject obj = new JSONObject(str);

			String errorinfo = obj.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			JSONObject errorobj = new JSONObject(errorinfo);

			ei.setCode(errorobj.optString("code"));
			ei.setMessage(errorobj.optString("message"));
		} catch (Exception e) {

		}
		print.out("新增群组消息结果");
		print.out(str);

		print.out("Message==" + ei.getMessage());
		// getCode is never null here: it starts as "-1", and optString returns "" rather than
		// null.
		print.out("code==" + ei.getCode().toString());

		return ei;
	}

	/**
	 * Follows the CancelOrder pattern with method "finishOrder", sending only orderid and type,
	 * with the same "-1" default when the reply does not parse.
	 */
	public ErrorInfo ConfimOrder(String orderid, String type) {
		ErrorInfo ei = new ErrorInfo();
		ei.setCode("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("orderid", orderid);
			par.put("type", type);

			params.put("methodName", "finishOrder");
			params.put("className", "orderInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();

		try {
			JSONObject obj = new JSONObject(str);

			String errorinfo = obj.optString("errorInfo");
			print.out("errorInfo==" + errorinfo);
			JSONObject errorobj = new JSONObject(errorinfo);

			ei.setCode(errorobj.optString("code"));
			ei.setMessage(errorobj.optString("message"));
		} catch (Exception e) {

		}
		print.out("订单从状态:已支付到状态:已完成消息结果");
		print.out(str);

		print.out("Message==" + ei.getMessage());
		print.out("code==" + ei.getCode().toString());

		return ei;
	}
}
