package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's tables, kept in memory: rows are JSON objects, filled first from the
 * data file (data.json beside this class) and then by the requests the app posts.
 */
public class Db {
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	/** Stored files by their path under /upload/ (photos, ad pictures, the new version). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int lastId = 1000;

	public Db() {
		try {
			JSONObject data = new JSONObject(text("data.json"));
			for (Iterator<String> it = data.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray rows = data.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
			for (JSONObject ad : table("ad")) {
				files.put(ad.getString("url"), bytes(ad.getString("url")));
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend data file: " + e, e);
		}
	}

	public List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** A new id, unique across the tables. */
	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** The first row of the table whose field holds the value, or null. */
	public JSONObject find(String table, String field, String value) {
		for (JSONObject r : table(table)) {
			if (r.optString(field).equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** The rows of the table whose field holds the value. */
	public List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : table(table)) {
			if (r.optString(field).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** Page (from 1) of the rows, size rows a page. */
	public static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		int from = Math.max(page - 1, 0) * size;
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	static String text(String name) throws Exception {
		return new String(bytes(name), StandardCharsets.UTF_8);
	}

	static byte[] bytes(String name) throws Exception {
		InputStream in = Db.class.getResourceAsStream(name);
		try {
			return Backend.readAll(in);
		} finally {
			in.close();
		}
	}
}
