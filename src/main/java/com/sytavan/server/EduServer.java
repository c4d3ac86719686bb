/*
 * Queries the remote `orgs` service for organisations: a filtered page, a name search, or one
 * organisation's detail. List and search share one parser that builds light Edu items, stamping
 * each with errorInfo's message and code. The detail call uses its own parser, which fills a
 * single Edu, adds collection status, and prefixes its image code with Config.HTTP_GetImgUrl.
 * Detail also sends the logged-in user's name, so Config.user must be set first.
 */
package com.sytavan.server;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Edu;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduServer {

	/**
	 * 
	 * @Title: GetEduData
	 * @Description: 获取教育机构列表
	 * @return List<Edu>
	 */
	public List<Edu> GetEduData(String typeid, String areaid, String sstatus, int page) {
		List<Edu> list = new ArrayList<Edu>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// All filters and the page are sent as strings; page 1 goes out as "1".
			par.put("sstatus", sstatus);
			par.put("typeid", typeid);
			par.put("areaid", areaid);
			par.put("pager", String.valueOf(page));
			params.put("methodName", "getOrgsByPager");
			params.put("className", "orgs");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		List<Edu> list_ = UntieEduData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_.size());

		return list_;
	}

	/**
	 * List items get only orgname, urlcode, orgid, iscard and islicense; urlcode is kept raw, not
	 * turned into a URL.
	 */
	private List<Edu> UntieEduData(String response) {
		print.newOut(response);
		List<Edu> list = new ArrayList<Edu>();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");

			// An absent result ("") is skipped, while "[]" passes and produces no items.
			if (result.length() > 1) {
				JSONArray jarr = new JSONArray(result);

				for (int i = 0; i < jarr.length(); i++) {
					Edu edu = new Edu();
					edu.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					edu.setUrlcode(jarr.optJSONObject(i).getString("urlcode"));
					edu.setOrgid(jarr.optJSONObject(i).getString("orgid"));

					edu.setIscard(jarr.optJSONObject(i).getString("iscard"));
					edu.setIslicense(jarr.optJSONObject(i).getString("islicense"));

					edu.setMessage(message);
					edu.setCode(code);

					list.add(edu);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/********************************* 获取机构详情 ***************************************/
	public Edu GetEduDetail(String eduid) {
		Edu edu = new Edu();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("orgid", eduid);
			// The current user's name travels with the orgid on every detail request.
			par.put("username", Config.user.getUserName());

			params.put("methodName", "getOrgsinfo");
			params.put("className", "orgs");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String response = service.NewHttpPostExecute();
		print.out("接收数据为：");
		print.out(response);
		return UntieEduDatail(response);
	}

	private Edu UntieEduDatail(String response) {
		print.out("接收数据为：");
		print.out(response);
		Edu edu = new Edu();

		JSONObject json;
		try {
			json = new JSONObject(response);
			String result = json.optString("result");
			String errorInfo = json.optString("errorInfo");
			JSONObject json1 = new JSONObject(errorInfo);
			String message = json1.optString("message");
			String code = json1.optString("code");
			// The result array is read only when the code is exactly "0"; otherwise only message
			// and code are filled in.
			if (code.equals("0")) {
				JSONArray jarr = new JSONArray(result);
				// Every element writes into the same Edu, so with several elements the last one
				// wins, and an empty array leaves only defaults.
				for (int i = 0; i < jarr.length(); i++) {

					edu.setIslicense(jarr.optJSONObject(i).getString("islicense"));
					edu.setOrgid(jarr.optJSONObject(i).getString("orgid"));
					edu.setJointime(jarr.optJSONObject(i).getString("jointime"));
					edu.setAddress(jarr.optJSONObject(i).getString("address"));
					edu.setOrgname(jarr.optJSONObject(i).getString("orgname"));
					edu.setTel(jarr.optJSONObject(i).getString("tel"));
					edu.setIntroduct(jarr.optJSONObject(i).getString("introduct"));
					edu.setIscard(jarr.optJSONObject(i).getString("iscard"));

					String add = jarr.optJSONObject(i).getString("urlcode");

					// With an urlcode of "a.png", the stored value becomes HTTP_GetImgUrl +
					// "/a.png".
					String http_url = Config.HTTP_GetImgUrl + "/" + add.toString();
					edu.setIscollection(jarr.optJSONObject(i).getString("iscollection"));
					edu.setUrlcode(http_url);
					edu.setMessage(message);
					edu.setCode(code);
				}
			} else {
				// On failure the returned Edu still carries the server's message and code for the
				// caller to inspect.
				edu.setMessage(message);
				edu.setCode(code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return edu;

	}

	/***************************** 查询机构 ******************************************/
	public List<Edu> SearchduData(String text, String area, int page, String sstatus) {

		List<Edu> list = new ArrayList<Edu>();
		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			par.put("name", text);
			par.put("sstatus", sstatus);
			par.put("areaid", area);
			par.put("pager", String.valueOf(page));
			// The reply shares its format with the paged list, so UntieEduData parses it and
			// search results carry the same five fields.
			params.put("methodName", "getOrgsBynamepager");
			params.put("className", "orgs");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		List<Edu> list_ = UntieEduData(service.NewHttpPostExecute());

		print.out("返回数据条目数:" + list_.size());

		return list_;
	}

}
