/*
 * Builds a {className, methodName, params} request for "walletInterface", posts it through
 * MyHttpService and turns the JSON reply into entity objects. Both methods read the reply's
 * "errorInfo" as a nested JSON string and "result" as a JSON array string, and both catch
 * JSONException, so callers get an empty list or a detail with code "-1" instead of an exception.
 */
package com.sytavan.server;

import com.sytavan.config.print;
import com.sytavan.entity.Wallet;
import com.sytavan.entity.WalletDetail;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the server's "walletInterface": a user's wallet transactions by page and the detail
 * of one transaction.
 */
public class WalletServer {

	/**
	 * Each entry copies the reply's code and message; an empty or failed reply gives an empty list.
	 */
	public List<Wallet> GetWalleList(String username, int page) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			// The page number is sent as a string, not a number.
			par.put("pager", String.valueOf(page));

			params.put("methodName", "ShowWalletByPager");
			params.put("className", "walletInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		print.out("钱包列表:" + str);
		List<Wallet> list = new ArrayList<Wallet>();
		try {
			JSONObject json = new JSONObject(str);
			// errorInfo is itself a JSON string; when it is absent, optString gives "", which
			// throws JSONException here and yields an empty list.
			JSONObject err = new JSONObject(json.optString("errorInfo"));
			String result = json.optString("result");
			// An absent result ("") is skipped; "[]" parses to an empty array and adds nothing.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject o = jarr.optJSONObject(i);
					Wallet w = new Wallet();
					// getString throws on a missing key, which ends the loop but keeps the entries
					// already added.
					w.setDetailid(o.getString("detailid"));
					w.setTradingtype(o.getString("tradingtype"));
					w.setTradingtime(o.getString("tradingtime"));
					w.setTradingnum(o.getString("tradingnum"));
					w.setOrdercode(o.getString("ordercode"));
					// Every entry carries the same code and message, those of the whole reply.
					w.setCode(err.optString("code"));
					w.setMessage(err.optString("message"));
					list.add(w);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The detail keeps code "-1" when the reply has none or does not parse.
	 */
	public WalletDetail GetWalletDetail(String username, String ordercode, String tradingtype) {
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("username", username);
			par.put("ordercode", ordercode);
			par.put("tradingtype", tradingtype);

			params.put("methodName", "ShowWalletDetail");
			params.put("className", "walletInterface");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String str = service.NewHttpPostExecute();
		print.out("钱包详情:" + str);
		WalletDetail detail = new WalletDetail();
		detail.setCode("-1");
		try {
			JSONObject json = new JSONObject(str);
			JSONObject err = new JSONObject(json.optString("errorInfo"));
			// Only the first row of the result array is read.
			JSONArray jarr = new JSONArray(json.optString("result"));
			if (jarr.length() > 0) {
				JSONObject o = jarr.getJSONObject(0);
				detail.setOrdercode(o.getString("ordercode"));
				detail.setOrdertime(o.getString("ordertime"));
				detail.setOrdername(o.getString("ordername"));
				detail.setAmount(o.getString("amount"));
				detail.setNickname(o.getString("nickname"));
				detail.setPhone(o.getString("phone"));
				// code is replaced only after all six fields were read, so any failure before this
				// leaves "-1".
				detail.setCode(err.optString("code"));
				detail.setMessage(err.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}
}
