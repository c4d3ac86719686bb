package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for needs and a teacher's courses: list, detail, take, publish, edit, cancel.
 * A "need" row holds the keys NeedServer's parsers read (needid, theme, content, price, position,
 * cityid, firstcategory, category, their names, x longitude, y latitude, status "1" open or "2"
 * taken, ...) and "publisher", the student's username. A "course" row holds the keys CourseServer's
 * parsers read (courseid and id, coursename, category, type, price, classes, starttime, ...), the
 * teacher's "username", and the area ("position") and city ("cityid") of the teacher's profile it
 * was published in. Taking a need adds an "order" row of type "0".
 */
class NeedApi {
	static final int PAGE = 10;

	static void register(final Backend b) {
		final Db db = b.db;
		b.on("dictionaryLogic", "getCoursebtype", p -> {
			List<JSONObject> big = db.where("coursetype", "PARENTID", "0");
			big.sort((x, y) -> Integer.parseInt(x.optString("SORT")) - Integer.parseInt(y.optString("SORT")));
			JSONArray out = new JSONArray();
			for (JSONObject t : big) {
				out.put(new JSONObject().put("id", t.optString("ID")).put("name", t.optString("NAME")));
			}
			return Backend.ok(out);
		});
		// needs of an area or a city (position names either) and a type, nearest first by page
		b.on("courseAndNeedInterface", "getNeedResultByPager", p -> near(db, p, Double.MAX_VALUE));
		b.on("courseAndNeedInterface", "getNeedListResultByPager",
				p -> near(db, p, Double.parseDouble(p.optString("raidus", "0"))));
		b.on("courseAndNeedInterface", "getNeedDetail", p -> {
			JSONObject n = db.find("need", "needid", p.optString("needid"));
			return n == null ? Backend.reply("1", "需求不存在", null) : Backend.ok(new JSONArray().put(n));
		});
		b.on("courseAndNeedInterface", "saveNeedOrderResult", p -> {
			JSONObject n = db.find("need", "needid", p.optString("needid"));
			JSONObject t = user(db, p.optString("username"));
			if (n == null || t == null) {
				return Backend.reply("1", "接单失败", null);
			}
			if (!n.optString("status").equals("1")) {
				return Backend.reply("2", "该需求已被下单", null);
			}
			n.put("status", "2");
			String id = db.nextId();
			db.table("order").add(new JSONObject().put("orderid", id).put("type", "0").put("paystatus", "1")
					.put("needid", n.optString("needid")).put("ordertypeid", n.optString("needid"))
					.put("student", n.optString("publisher")).put("teacher", p.optString("username"))
					.put("pubusername", p.optString("username")).put("ordertype", "0")
					.put("name", n.optString("theme")).put("ordername", n.optString("theme"))
					.put("needname", n.optString("theme")).put("needcontent", n.optString("content"))
					.put("amount", n.optString("price")).put("ordertime", now())
					.put("firstcategory", n.optString("firstcategory")).put("firsttypename", n.optString("firstcategoryname"))
					.put("category", n.optString("category")).put("typename", n.optString("categoryname"))
					.put("phone", t.optString("PHONE")).put("nickname", t.optString("nickname")));
			return Backend.ok(new JSONArray().put(new JSONObject().put("needorderid", id).put("type", "0")
					.put("needid", n.optString("needid"))));
		});
		b.on("myneedInterface", "getMyneedlistResultByPager",
				p -> Backend.ok(Db.page(newest(db.where("need", "publisher", p.optString("username"))), pager(p), PAGE)));
		b.on("myneedInterface", "saveMyneedResult", p -> {
			JSONObject u = user(db, p.optString("username"));
			if (u == null) {
				return Backend.reply("1", "用户不存在", null);
			}
			JSONObject n = new JSONObject().put("needid", db.nextId()).put("publisher", p.optString("username"))
					.put("pubrole", p.optString("userrole")).put("pubtime", now()).put("status", "1")
					.put("phone", u.optString("PHONE")).put("realname", u.optString("REALNAME"))
					.put("urlcode", u.optString("urlcode"));
			db.table("need").add(fill(db, n, p));
			return Backend.reply("0", "发布成功", null);
		});
		b.on("myneedInterface", "myneedDetail", p -> {
			JSONObject n = db.find("need", "needid", p.optString("needid"));
			return n == null ? Backend.reply("1", "需求不存在", null) : Backend.ok(new JSONArray().put(n));
		});
		b.on("myneedInterface", "updateMyneedResult", p -> {
			JSONObject n = db.find("need", "needid", p.optString("needid"));
			if (n == null || !n.optString("status").equals("1")) {
				return Backend.reply("1", "需求已被接单,不能修改", null);
			}
			fill(db, n, p);
			return Backend.reply("0", "修改成功", null);
		});
		b.on("myneedInterface", "deleMyneed", p -> {
			JSONObject n = db.find("need", "needid", p.optString("needid"));
			if (n == null || !n.optString("status").equals("1")) {
				return Backend.reply("1", "需求已被接单,不能取消", null);
			}
			db.table("need").remove(n);
			return Backend.reply("0", "取消成功", null);
		});
		b.on("teachers", "CourseList", p -> {
			JSONArray out = Db.page(newest(db.where("course", "username", p.optString("username"))), pager(p), PAGE);
			for (int i = 0; i < out.length(); i++) {
				JSONObject c = new JSONObject(out.getJSONObject(i).toString());
				int learners = 0;
				for (JSONObject o : db.where("order", "courseid", c.optString("courseid"))) {
					learners += o.optString("type").equals("1") ? 1 : 0;
				}
				out.put(i, c.put("peonum", String.valueOf(learners)));
			}
			return Backend.ok(out);
		});
		b.on("teachers", "CourseDetails", p -> {
			JSONObject c = db.find("course", "id", p.optString("id"));
			if (c == null) {
				return Backend.reply("1", "课程不存在", null);
			}
			List<JSONObject> reviews = newest(db.where("review", "courseid", c.optString("courseid")));
			int top = Math.min(reviews.size(), Integer.parseInt(p.optString("topcount", "5")));
			return Backend.ok(new JSONArray().put(c), reviews.subList(0, top).toArray(new JSONObject[0]));
		});
		b.on("teachers", "addCourse2", p -> {
			JSONObject t = user(db, p.optString("username"));
			if (t == null) {
				return Backend.reply("1", "用户不存在", null);
			}
			String id = db.nextId();
			String name = t.optString("REALNAME").length() > 0 ? t.optString("REALNAME") : t.optString("nickname");
			JSONObject c = new JSONObject().put("courseid", id).put("id", id).put("username", p.optString("username"))
					.put("creator", p.optString("username")).put("teachername", name)
					.put("teacherid", t.optString("TEACHERID")).put("telphone", t.optString("PHONE"))
					.put("urlcode", t.optString("URLCODE")).put("orgname", t.optString("orgname"))
					.put("position", t.optString("AREA")).put("cityid", t.optString("CITY"))
					.put("creattime", now()).put("createtime", now()).put("score", "0").put("rec_status", "0")
					.put("isrec", "0").put("collectedcounts", "0").put("collected", "0").put("ordered", "0");
			db.table("course").add(course(db, c, p));
			return Backend.reply("0", "发布成功", null);
		});
		b.on("teachers", "editCourse2", p -> {
			JSONObject c = db.find("course", "courseid", p.optString("courseid"));
			if (c == null) {
				return Backend.reply("1", "课程不存在", null);
			}
			course(db, c, p);
			return Backend.reply("0", "修改成功", null);
		});
		b.on("teachers", "deleteCourse", p -> {
			JSONObject c = db.find("course", "courseid", p.optString("courseid"));
			if (c == null) {
				return Backend.reply("1", "课程不存在", null);
			}
			db.table("course").remove(c);
			return Backend.reply("0", "取消成功", null);
		});
	}

	/** Open needs of the position (an area or a city) and type within the radius of x, y, nearest first, by page. */
	static JSONObject near(Db db, JSONObject p, double radius) throws Exception {
		double x = Double.parseDouble(p.optString("x", "0")), y = Double.parseDouble(p.optString("y", "0"));
		String position = p.optString("position"), code = p.optString("code");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : newest(db.table("need"))) {
			double m = meters(x, y, Double.parseDouble(n.optString("x")), Double.parseDouble(n.optString("y")));
			if (n.optString("status").equals("1") && m <= radius
					&& (position.length() == 0 || position.equals(n.optString("position")) || position.equals(n.optString("cityid")))
					&& (code.length() == 0 || code.equals(n.optString("firstcategory")) || code.equals(n.optString("category")))) {
				found.add(new JSONObject(n.toString()).put("length", String.format("%.1fkm", m / 1000))
						.put("isown", n.optString("publisher").equals(p.optString("username")) ? "1" : "0").put("m", m));
			}
		}
		found.sort((a, c) -> Double.compare(a.optDouble("m"), c.optDouble("m")));
		return Backend.ok(Db.page(found, pager(p), PAGE));
	}

	/** Writes a need's fields from the request, with the names of its area, city and types. */
	static JSONObject fill(Db db, JSONObject n, JSONObject p) throws Exception {
		for (String k : new String[] { "theme", "content", "position", "remark", "firstcategory", "category", "x", "y", "address", "price" }) {
			n.put(k, p.optString(k));
		}
		JSONObject area = db.find("city", "id", p.optString("position"));
		String cityid = area == null ? "" : area.optString("parentid");
		return n.put("positionname", name(db, "city", "id", "name", p.optString("position"))).put("cityid", cityid)
				.put("cityname", name(db, "city", "id", "name", cityid))
				.put("firstcategoryname", name(db, "coursetype", "ID", "NAME", p.optString("firstcategory")))
				.put("categoryname", name(db, "coursetype", "ID", "NAME", p.optString("category")));
	}

	/** Writes a course's fields from an addCourse2 or editCourse2 request. */
	static JSONObject course(Db db, JSONObject c, JSONObject p) throws Exception {
		for (String k : new String[] { "coursename", "category", "type", "price", "classes", "address", "keyword1", "keyword2", "keyword3", "teaching_way" }) {
			c.put(k, p.optString(k));
		}
		return c.put("summary", p.optString("introduct")).put("starttime", time(p.optString("starttime")))
				.put("deadline", time(p.optString("deadline")))
				.put("categoryname", name(db, "coursetype", "ID", "NAME", p.optString("category")))
				.put("typename", name(db, "coursetype", "ID", "NAME", p.optString("type")));
	}

	/** "yyyy-MM-dd HH:mm:ss" kept to the minute; anything else is no limit, "不限制". */
	static String time(String t) {
		return t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})*") ? t.substring(0, 16) : "不限制";
	}

	static String name(Db db, String table, String idKey, String nameKey, String id) {
		JSONObject r = db.find(table, idKey, id);
		return r == null ? "" : r.optString(nameKey);
	}

	/** The account by its user name, as either key of the user row holds it. */
	static JSONObject user(Db db, String name) {
		JSONObject u = db.find("user", "USERNAME", name);
		return u != null ? u : db.find("user", "username", name);
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<JSONObject>(rows);
		Collections.reverse(out);
		return out;
	}

	static int pager(JSONObject p) {
		return Integer.parseInt(p.optString("pager", "1"));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Metres between two points given as longitude, latitude. */
	static double meters(double x1, double y1, double x2, double y2) {
		double a = Math.pow(Math.sin(Math.toRadians(y2 - y1) / 2), 2) + Math.cos(Math.toRadians(y1))
				* Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(Math.toRadians(x2 - x1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}
}
