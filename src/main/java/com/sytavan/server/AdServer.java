/*
 * Downloads the home-page ad list. GetAdList builds a JSON request naming advertLogic and
 * advertquery with empty params, posts it through MyHttpService and hands the response text to
 * ResolveAd. ResolveAd turns the result array into Ad objects, downloads each ad's image from
 * Config.HTTP_GetImgUrl plus the item's url, and gives every item the total taken from
 * otherresult. The call blocks for one request plus one image download per ad.
 */
package com.sytavan.server;

import android.graphics.drawable.Drawable;

import com.sytavan.config.Config;
import com.sytavan.config.print;
import com.sytavan.entity.Ad;
import com.sytavan.webservice.MyHttpService;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {

	/***
	 * 获取首页图片列表
	 */
	public List<Ad> GetAdList() {
		List<Ad> adList = new ArrayList<Ad>();

		JSONObject par = new JSONObject();
		JSONObject params = new JSONObject();
		// If a put fails, the error is only printed and the request is still sent with whatever
		// fields were set.
		try {
			params.put("className", "advertLogic");
			params.put("methodName", "advertquery");
			params.put("params", par);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpService service = new MyHttpService(params);
		String result = service.NewHttpPostExecute();
		adList = ResolveAd(result);

		return adList;
	}

	/***
	 * 解析返回ad结果
	 */
	private List<Ad> ResolveAd(String result) {
		print.out("获取首页图片列表");
		print.out(result);
		List<Ad> tmpList = new ArrayList<Ad>();
		print.out(result);
		try {
			JSONObject mainObject = new JSONObject(result);
			String res = mainObject.optString("result");
			// 总条目数
			String otherresult = mainObject.optString("otherresult");
			// otherresult comes as text for a one-element array; removing the brackets leaves one
			// object, e.g. [{"num":"5"}] becomes {"num":"5"}, so nums is "5".
			otherresult = otherresult.replace("[", "");
			otherresult = otherresult.replace("]", "");
			JSONObject neworheaderJson = new JSONObject(otherresult);
			String nums = neworheaderJson.optString("num");

			// A result of length 0 or 1, including the empty string optString gives for a missing
			// key, counts as no data and returns an empty list.
			if (res.length() > 1) {
				JSONArray jsons = new JSONArray(res);
				for (int i = 0; i < jsons.length(); i++) {
					Ad item = new Ad();

					
					// getString throws when a field is missing; the catch below then stops
					// parsing, and items already added are still returned.
					item.setId(jsons.optJSONObject(i).getString("id"));
					item.setName(jsons.optJSONObject(i).getString("name"));
					item.setUrl(jsons.optJSONObject(i).getString("url"));
					item.setTime(jsons.optJSONObject(i).getString("time"));
					item.setTitle(jsons.optJSONObject(i).getString("title"));
					item.setStatus(jsons.optJSONObject(i).getString("status"));
					
					// 图片地址
					String url = Config.HTTP_GetImgUrl + "/"
							+ item.getUrl();
					InputStream is = null;
					// If the download fails, the drawable stays unset but the item is still added
					// to the list.
					try {
						is = new URL(url).openStream();
						Drawable drawable = Drawable.createFromStream(is, null);
						item.setDrawable(drawable);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					// Every item gets the same total from otherresult.
					item.setNum(nums);

					tmpList.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tmpList;
	}

}
