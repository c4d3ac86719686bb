/*
 * Wraps the points calls of the same remote JSON service under className "integralInterface". Each
 * public method builds a nested params object, posts it with MyHttpService and parses the reply
 * text. Unlike the order parsers, the three list parsers here never check code: they build entries
 * whenever result is longer than one character and copy the reply's message and code into each
 * entry. GetCountScore returns the score as a plain string, and SendExchange returns an ErrorInfo
 * preset to "-1". No state is kept between calls.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.ErrorInfo;
import com.sytavan.entity.Exchange;
import com.sytavan.entity.Pd;
import com.sytavan.entity.Store;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointServer {

	public String GetCountScore(String username) {

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			par.put("username", username);

			params.put("methodName", "CalculateTotalScore");
			params.put("className", "integralInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		// The raw reply is replaced by the parsed score, so the log and the caller both see only
		// the score text.
		str = UntiePoints(str);
		print.out("我的积分:" + str);
		return str;
	}

	/**
	 * Returns "-1" when result is missing, has at most one character, or any parse step throws.
	 */
	private String UntiePoints(String str) {
		String num = "-1";
		try {
			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			// An errorInfo that is missing or not JSON throws here, so the method returns "-1"
			// even if result holds a score.
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// Example: result [{"totalscore":"120"}] becomes {"totalscore":"120"} and yields
			// "120". A result object without totalscore yields "", not "-1".
			if (result.length() > 1) {
				// result is a one-element array; strip the brackets to parse the object
				result = result.replace("[", "");
				result = result.replace("]", "");

				JSONObject djson = new JSONObject(result);
				num = djson.optString("totalscore");
				
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return num;
	}

	public List<Pd> GetPointDetailList(String username, int page) {

		List<Pd> list = new ArrayList<Pd>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			// The page is sent as a string under "pager", the same key the order list uses.
			par.put("pager", String.valueOf(page));

			params.put("methodName", "ShowIntegralDetailByPager");
			params.put("className", "integralInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		list = UntiePointDetailList(str);
		return list;
	}

	/**
	 * An unparsable reply, a missing result or "[]" all give an empty list, so no code or message
	 * reaches the caller in those cases.
	 */
	private List<Pd> UntiePointDetailList(String str) {
		print.out("获取数据为:");
		print.out(str);
		List<Pd> list = new ArrayList<Pd>();
		try {

			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {

				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Pd pd = new Pd();

					// getString throws when a field is missing, which stops the loop and returns
					// only the entries built before it.
					pd.setIntegral_way(jarr.optJSONObject(i).getString(
							"integral_way"));
					pd.setScore(jarr.optJSONObject(i).getString("score"));
					pd.setThetime(jarr.optJSONObject(i).getString("thetime"));

					pd.setMessage(message);
					pd.setCode(code);

					list.add(pd);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		print.out("pd.list.size()==" + list.size());
		return list;
	}

	public List<Exchange> GetPointExchangeList(String username, int page) {

		List<Exchange> list = new ArrayList<Exchange>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("pager", String.valueOf(page));

			params.put("methodName", "ShowPointsforDetailByPager");
			params.put("className", "integralInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		list = UntiePointExchangeList(str);
		return list;
	}

	/**
	 * Uses the same rules as UntiePointDetailList: an empty list on any failure or an empty
	 * result, and reply-wide message and code copied into each entry.
	 */
	private List<Exchange> UntiePointExchangeList(String str) {

		print.out("获取数据为:");
		print.out(str);
		List<Exchange> list = new ArrayList<Exchange>();
		try {

			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {

				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Exchange ex = new Exchange();

					ex.setNeedscore(jarr.optJSONObject(i).getString("needscore"));
					ex.setName(jarr.optJSONObject(i).getString("name"));
					ex.setPhone(jarr.optJSONObject(i).getString("phone"));
					ex.setAddress(jarr.optJSONObject(i).getString("address"));
					ex.setGoodname(jarr.optJSONObject(i).getString("goodname"));
					ex.setStatus(jarr.optJSONObject(i).getString("status"));

					ex.setMessage(message);
					ex.setCode(code);

					list.add(ex);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		print.out("ex.list.size()==" + list.size());
		return list;
	}

	/**
	 * Only the page is put into the request.
	 */
	public List<Store> GetPointStoreList(String username, int page) {
		List<Store> list = new ArrayList<Store>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("pager", String.valueOf(page));

			params.put("methodName", "ShowForgoodsByPager");
			params.put("className", "integralInterface");
			params.put("params", par);

		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		list = UntiePointStoreList(str);
		return list;
	}

	/**
	 * Reads seven fields per entry through getString, so one missing field ends parsing with the
	 * entries built so far.
	 */
	private List<Store> UntiePointStoreList(String str) {

		print.out("获取数据为:");
		print.out(str);
		List<Store> list = new ArrayList<Store>();
		try {

			JSONObject json = new JSONObject(str);

			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			if (result.length() > 1) {

				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					Store sl = new Store();

					sl.setId(jarr.optJSONObject(i).getString("id"));
					sl.setNeedscore(jarr.optJSONObject(i).getString("needscore"));
					sl.setUrl(jarr.optJSONObject(i).getString("url"));
					sl.setIntroduction(jarr.optJSONObject(i)
							.getString("introduction"));
					sl.setValiditydate(jarr.optJSONObject(i).getString(
							"validitydate"));
					sl.setGoodname(jarr.optJSONObject(i).getString("goodname"));
					sl.setStatus(jarr.optJSONObject(i).getString("status"));

					sl.setMessage(message);
					sl.setCode(code);

					list.add(sl);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		print.out("ex.list.size()==" + list.size());
		return list;
	}

	/**
	 * message and code both start as "-1" and keep that value when the reply cannot be parsed,
	 * because that exception is dropped. The six arguments are sent under their own names in the
	 * nested params.
	 */
	public ErrorInfo SendExchange(String username, String goodcode,
			String needscore, String name, String telphone, String address) {
		ErrorInfo ei = new ErrorInfo();
		ei.setCode("-1");
		ei.setMessage("-1");

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("address", address);
			par.put("telphone", telphone);
			par.put("name", name);
			par.put("needscore", needscore);
			par.put("goodcode", goodcode);
			par.put("username", username);

			params.put("methodName", "savePointfordetail");
			params.put("className", "integralInterface");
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
		print.out("积分兑换结果");
		print.out(str);

		// getMessage is never null here: it starts as "-1", and optString returns "" for a missing
		// message.
		print.out("Message==" + ei.getMessage().toString());
		print.out("code==" + ei.getCode().toString());

		return ei;
	}

}
