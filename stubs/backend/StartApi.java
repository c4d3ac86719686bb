package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs that the app's start posts: the cities and areas, the course
 * types and the home ads, all from the data file's tables.
 */
class StartApi {
	static void register(final Backend b) {
		b.on("dictionaryLogic", "dictionary", p -> Backend.ok(new JSONArray(b.db.table("city"))));
		b.on("courseTypeView", "courseTypeView", p -> Backend.ok(new JSONArray(b.db.table("coursetype"))));
		b.on("advertLogic", "advertquery", p -> {
			JSONArray ads = new JSONArray();
			for (JSONObject ad : b.db.table("ad")) {
				if (ad.optString("status").equals("1")) {
					ads.put(ad);
				}
			}
			return Backend.ok(ads, new JSONObject().put("num", String.valueOf(ads.length())));
		});
	}
}
