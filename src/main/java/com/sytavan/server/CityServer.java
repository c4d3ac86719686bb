/*
 * Gets dictionary data from the server as JSON requests naming a className, a methodName and empty
 * params, each posted through MyHttpService. The no-argument GetCityData returns the parsed
 * cities. The Context form replaces the local city table through CityMgr, marks rows whose names
 * match Config.locationCtiy as selected, and reports whether the stored count matches the
 * download. GetCategory and MyNeedGetCategory send the same getCoursebtype request and differ only
 * in whether each id and name pair becomes a SpinnerItem or a Choose.
 */
package com.sytavan.server;

import android.content.Context;
import android.database.DatabaseUtils;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Choose;
import com.sytavan.entity.City;
import com.sytavan.entity.SpinnerItem;
import com.sytavan.mgr.CityMgr;
import com.sytavan.util.PinyinUtil;
import com.sytavan.webservice.MyHttpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityServer {

	/***
	 * 获取地区列表
	 */
	public List<City> GetCityData() {
		List<City> cityList = new ArrayList<City>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("className", "dictionaryLogic");
			params.put("methodName", "dictionary");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		cityList = ResolveCity(result);

		return cityList;
	}

	/***
	 * 解析返回City结果
	 */
	private List<City> ResolveCity(String result) {
		print.out("获取城市区域列表");
		print.out(result);
		PinyinUtil util = new PinyinUtil();
		List<City> tmpList = new ArrayList<City>();
		print.out(result);
		try {
			JSONObject mainObject = new JSONObject(result);
			String res = mainObject.optString("result");

			// A result shorter than two characters, such as the "" returned for a missing key,
			// means no cities and gives an empty list.
			if (res.length() > 1) {
				JSONArray jsons = new JSONArray(res);
				for (int i = 0; i < jsons.length(); i++) {
					City item = new City();
					String name = jsons.optJSONObject(i).getString("name");
					item.setId(jsons.optJSONObject(i).getString("id"));
					item.setName(name);
					item.setParentid(jsons.optJSONObject(i).getString(
							"parentid"));
					item.setStatus(jsons.optJSONObject(i).getString("status"));
					item.setSstatus(jsons.optJSONObject(i).getString("sstatus"));
					// The pinyin value is computed once per city from its name, so it can be
					// stored along with the other fields.
					item.setPinyin(util.getStringInitial(name));

					tmpList.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error clears the list, so callers get either every city or none, never a
			// partial list.
			tmpList.clear();
		}

		return tmpList;
	}

	/***
	 * 获取地区列表存入数据库，并返回是否全部储存成功
	 */
	public boolean GetCityData(Context context) {
		List<City> cityList = new ArrayList<City>();

		CityMgr cityMgr = new CityMgr(context);
		boolean ret = false;

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("className", "dictionaryLogic");
			params.put("methodName", "dictionary");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		// This overload also clears the list on any parse error, so an empty list here means the
		// download failed or was empty.
		cityList = ResolveCity(result, context);
		int size = cityList.size();
		// Returning before DeleteDateTable keeps the existing rows when the download gives
		// nothing.
		if (size == 0) {
			return false;
		}
		// From here on the old rows are gone, even if some of the inserts below fail.
		cityMgr.DeleteDateTable();
		if (size > 0) {
			print.out("返回数据条目数:"+size);
			if (cityList.size() > 0) {
				String name = "";// 返回城市名
				String subLocCity = "";// 去掉最后一个字符后的定位城市名
				
				for (int i = 0; i < size; i++) {
					print.out("i=="+ i);
					print.out("size=="+ size);
					name = cityList.get(i).getName().toString(); //上海市
					print.out("name=="+name);
					
					// Drops the last character of the located city name so that names ending in a
					// different final character still match; an empty locationCtiy makes substring
					// throw.
					subLocCity = Config.locationCtiy.substring(0,
							Config.locationCtiy.length() - 1);
					print.out("subLocCity==" + subLocCity);

					// Rows with empty names are neither compared nor inserted, so any such row
					// makes the count check below fail.
					if( !name.isEmpty()){
						// 与定位城市相同的城市标记为默认选中
						if (subLocCity.equals(name.substring(0, name.length() - 1))) {
							print.out("subLocCity=='"+subLocCity+"',subName=='"+name.substring(0, name.length() - 1)+"',插入一条默认值数据");
							// sqlEscapeString wraps each value in single quotes and doubles any
							// embedded quote, giving the literal list that insert copies into the
							// SQL verbatim; matching rows get selected '1', others '0', and
							// several rows can match one stem.
							cityMgr.insert(
									"id,name,parentid,status,pinyin,sstatus,selected",
									DatabaseUtils.sqlEscapeString(cityList.get(i).getId().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getName().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getParentid()
											.toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getStatus().toString())
											+ ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getPinyin().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getSstatus().toString()) + ","
											+ DatabaseUtils.sqlEscapeString("1"));
						} else {
							print.out("插入普通数据");
							cityMgr.insert(
									"id,name,parentid,status,pinyin,sstatus,selected",
									DatabaseUtils.sqlEscapeString(cityList.get(i).getId().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getName().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getParentid()
											.toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getStatus().toString())
											+ ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getPinyin().toString()) + ","
											+ DatabaseUtils.sqlEscapeString(cityList.get(i).getSstatus().toString()) + ","
											+ DatabaseUtils.sqlEscapeString("0"));
						}
				
					}
					print.out("GetCityData下Sstatus=="+cityList.get(i).getSstatus().toString());
				}
			}

		}
		

		// Success needs the value ReadAllCity returns to equal the downloaded size; for example,
		// 30 cities with one empty name store 29 rows, so the method returns false.
		int index = cityMgr.ReadAllCity();
		print.out("数据size==:"+size);
		print.out("插入数据库数据条目数:"+index);
		if (size == index) {
			ret = true;
			cityList.clear();
		}
		return ret;
	}

	/***
	 * 解析返回City结果
	 */
	private List<City> ResolveCity(String result, Context context) {
		// Parses like the one-argument ResolveCity, also logging each sstatus and clearing the
		// list on any parse error.
		PinyinUtil util = new PinyinUtil();
		List<City> tmpList = new ArrayList<City>();

		print.out(result);
		try {
			JSONObject mainObject = new JSONObject(result);
			String res = mainObject.optString("result");

			if (res.length() > 1) {
				JSONArray jsons = new JSONArray(res);
				for (int i = 0; i < jsons.length(); i++) {
					City item = new City();
					String name = jsons.optJSONObject(i).getString("name");
					item.setId(jsons.optJSONObject(i).getString("id"));
					item.setName(name);
					item.setParentid(jsons.optJSONObject(i).getString(
							"parentid"));
					item.setStatus(jsons.optJSONObject(i).getString("status"));
					item.setSstatus(jsons.optJSONObject(i).getString("sstatus"));
					print.out("获取数据下Sstatus=="+item.getSstatus());
					item.setPinyin(util.getStringInitial(name));

					tmpList.add(item);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			tmpList.clear();
		}

		return tmpList;
	}

	/***
	 * 获取课程种类
	 */
	public List<SpinnerItem> GetCategory() {
		List<SpinnerItem> cityList = new ArrayList<SpinnerItem>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("className", "dictionaryLogic");
			params.put("methodName", "getCoursebtype");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		cityList = ResolveCategory(result);

		return cityList;
	}

	/****
	 * 解析课程列表
	 */
	private List<SpinnerItem> ResolveCategory(String result) {
		List<SpinnerItem> tmpList = new ArrayList<SpinnerItem>();
		print.out(result);
		try {
			JSONObject mainObject = new JSONObject(result);
			String res = mainObject.optString("result");

			// Unlike ResolveCity, a parse error here keeps any items already parsed instead of
			// clearing the list.
			if (res.length() > 1) {
				JSONArray jsons = new JSONArray(res);
				for (int i = 0; i < jsons.length(); i++) {
					SpinnerItem item = new SpinnerItem();

					item.setID(jsons.optJSONObject(i).getString("id"));
					item.setValue(jsons.optJSONObject(i).getString("name"));

					tmpList.add(item);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		print.out("list.size()==" + tmpList.size());
		return tmpList;
	}

	/***
	 * 获取课程种类
	 */
	public List<Choose> MyNeedGetCategory() {
		List<Choose> cityList = new ArrayList<Choose>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("className", "dictionaryLogic");
			params.put("methodName", "getCoursebtype");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		cityList = ResolveMyNeedCategory(result);

		return cityList;
	}

	/****
	 * 解析课程列表
	 */
	private List<Choose> ResolveMyNeedCategory(String result) {
		// Parses the same response shape as ResolveCategory, but each id and name pair becomes a
		// Choose.
		List<Choose> tmpList = new ArrayList<Choose>();
		print.out(result);
		try {
			JSONObject mainObject = new JSONObject(result);
			String res = mainObject.optString("result");

			if (res.length() > 1) {
				JSONArray jsons = new JSONArray(res);
				for (int i = 0; i < jsons.length(); i++) {
					Choose item = new Choose();

					item.setId(jsons.optJSONObject(i).getString("id"));
					item.setValue(jsons.optJSONObject(i).getString("name"));

					tmpList.add(item);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		print.out("list.size()==" + tmpList.size());
		return tmpList;
	}

}
