package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for browsing: courses, teachers and institutions of an area, search, details, collections, reviews.
 * Courses are the "course" rows (the course screens publish them: CourseServer's keys, the teacher's
 * "username" and the "position" id of the area it was published in, or else the teacher's
 * area); teachers are the "user" rows with
 * LOGINTYPE "1", mapped to TeacherServer's keys; institutions the data file's "org" rows (with
 * "area" and "types", the course type ids they teach); reviews the "review" rows; collections
 * "collection" rows (username, type 0 teacher, 1 course, 2 institution, id). An area id asks for
 * its own rows, a city id for those of its areas too. Lists come 10 a page.
 */
class BrowseApi {
	static final int PAGE = 10;
	static final String[] COURSE_KEYS = { "summary", "classes", "starttime", "type", "telphone", "urlcode",
			"coursename", "category", "price", "address", "typename", "categoryname", "creattime", "deadline",
			"courseid", "teaching_way", "orgname", "rec_status", "isrec", "teachername" };

	static void register(final Backend b) {
		b.on("courseTypeView", "courseTypeandcityid", p -> {
			JSONObject c = b.db.find("city", "name", p.optString("cityname"));
			if (c == null || !c.optString("parentid").equals("0")) {
				return Backend.reply("1", "没有该城市", null);
			}
			return Backend.ok(new JSONArray(b.db.table("coursetype")), new JSONObject().put("cityid", c.optString("id")));
		});
		b.on("courseAndNeedInterface", "getCourseResultByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String code = p.optString("code");
			for (JSONObject c : b.db.table("course")) {
				if ((code.isEmpty() || code.equals(c.optString("category")) || code.equals(c.optString("type")))
						&& in(b, courseArea(b, c), p.optString("position"))) {
					rows.add(course(b, c, ""));
				}
			}
			final String key = new String[] { "", "creattime", "score", "price" }[Math.max(0, Math.min(3, p.optInt("ordertype")))];
			if (!key.isEmpty()) {
				Comparator<JSONObject> by = (x, y) -> key.equals("creattime")
						? x.optString(key).compareTo(y.optString(key))
						: Double.compare(num(x.optString(key)), num(y.optString(key)));
				Collections.sort(rows, p.optInt("orderstatus") == 1 ? by.reversed() : by);
			}
			return Backend.ok(page(rows, p));
		});
		b.on("courseAndNeedInterface", "searchCourseByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : b.db.table("course")) {
				if (c.optString("coursename").contains(p.optString("coursename"))
						&& in(b, courseArea(b, c), p.optString("position"))) {
					rows.add(course(b, c, ""));
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("courseAndNeedInterface", "getCourseDetail", p -> {
			JSONObject c = b.db.find("course", "courseid", p.optString("courseid"));
			if (c == null) {
				return Backend.reply("1", "课程不存在", null);
			}
			return Backend.ok(new JSONArray().put(course(b, c, p.optString("username"))),
					reviews(b, "courseid", c.optString("courseid"), p.optInt("topcount", 5)));
		});
		b.on("courseAndNeedInterface", "saveCourseOrderResult", p -> {
			JSONObject c = b.db.find("course", "courseid", p.optString("courseid"));
			if (c == null) {
				return Backend.reply("1", "课程不存在", null);
			}
			for (JSONObject o : b.db.where("order", "student", p.optString("username"))) {
				if (o.optString("type").equals("1") && o.optString("courseid").equals(c.optString("courseid"))) {
					return Backend.reply("2", "该课程已报名", null);
				}
			}
			JSONObject v = course(b, c, "");
			JSONObject t = teacherUser(b, c.optString("username"));
			String id = b.db.nextId();
			b.db.table("order").add(new JSONObject().put("orderid", id).put("paystatus", "1").put("type", "1")
					.put("ordertype", "1").put("student", p.optString("username"))
					.put("teacher", c.optString("username")).put("pubusername", c.optString("username"))
					.put("courseid", c.optString("courseid")).put("ordertypeid", c.optString("courseid"))
					.put("name", v.optString("coursename")).put("ordername", v.optString("coursename"))
					.put("coursename", v.optString("coursename")).put("amount", p.optString("price"))
					.put("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("phone", v.optString("telphone")).put("nickname", t == null ? "" : t.optString("nickname"))
					.put("firstcategory", v.optString("category")).put("firsttypename", v.optString("categoryname"))
					.put("category", v.optString("type")).put("typename", v.optString("typename"))
					.put("courseclass", v.optString("classes")).put("coursesummary", v.optString("summary"))
					.put("videosummary", ""));
			return Backend.ok(new JSONArray().put(new JSONObject().put("courseorderid", id).put("type", "1")
					.put("courseid", c.optString("courseid"))));
		});
		b.on("courseAndNeedInterface", "searchNeedByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject n : b.db.table("need")) {
				if (n.optString("theme").contains(p.optString("theme")) && in(b, n.optString("position"), p.optString("position"))) {
					rows.add(n);
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("teachers", "getTeachersByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String type = p.optString("typeid");
			for (JSONObject u : b.db.where("user", "LOGINTYPE", "1")) {
				boolean teaches = type.isEmpty();
				for (JSONObject c : b.db.where("course", "username", u.optString("USERNAME"))) {
					teaches |= type.equals(c.optString("category")) || type.equals(c.optString("type"));
				}
				if (teaches && in(b, u.optString("AREA"), p.optString("areaid"))) {
					rows.add(teacher(b, u));
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("teachers", "getTeachersBynamepager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : b.db.where("user", "LOGINTYPE", "1")) {
				JSONObject t = teacher(b, u);
				if (t.optString("name").contains(p.optString("name")) && in(b, u.optString("AREA"), p.optString("areaid"))) {
					rows.add(t);
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("teachers", "getTeachersinfo", p -> {
			JSONObject u = teacherUser(b, p.optString("teacherid"));
			if (u == null) {
				return Backend.reply("1", "老师不存在", null);
			}
			JSONObject t = teacher(b, u).put("iscollection", collected(b, p.optString("username"), "0", p.optString("teacherid")));
			return Backend.ok(new JSONArray().put(t), reviews(b, "teacher", u.optString("USERNAME"), p.optInt("topcount", 5)));
		});
		b.on("orgs", "getOrgsByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : b.db.table("org")) {
				if ((p.optString("typeid").isEmpty() || ("," + o.optString("types") + ",").contains("," + p.optString("typeid") + ","))
						&& in(b, o.optString("area"), p.optString("areaid"))) {
					rows.add(o);
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("orgs", "getOrgsBynamepager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : b.db.table("org")) {
				if (o.optString("orgname").contains(p.optString("name")) && in(b, o.optString("area"), p.optString("areaid"))) {
					rows.add(o);
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("orgs", "getOrgsinfo", p -> {
			JSONObject o = b.db.find("org", "orgid", p.optString("orgid"));
			if (o == null) {
				return Backend.reply("1", "机构不存在", null);
			}
			return Backend.ok(new JSONArray().put(new JSONObject(o.toString())
					.put("iscollection", collected(b, p.optString("username"), "2", p.optString("orgid")))));
		});
		b.on("dictionaryLogic", "getKeyword", p -> Backend.ok(new JSONArray(b.db.table("keyword"))));
		b.on("mycollection", "addCollection", p -> {
			String type = p.optString("type");
			String id = p.optString(type.equals("0") ? "teachercode" : type.equals("1") ? "courseid" : "orgid");
			if (collected(b, p.optString("username"), type, id).equals("1")) {
				return Backend.reply("1", "已收藏", null);
			}
			b.db.table("collection").add(new JSONObject().put("username", p.optString("username")).put("type", type).put("id", id));
			return Backend.ok(null);
		});
		b.on("mycollection", "removeCollection", p -> {
			String type = p.optString("type");
			String id = p.optString(type.equals("0") ? "teacherid" : type.equals("1") ? "courseid" : "orgid");
			for (JSONObject r : b.db.where("collection", "username", p.optString("username"))) {
				if (r.optString("type").equals(type) && r.optString("id").equals(id)) {
					b.db.table("collection").remove(r);
					return Backend.ok(null);
				}
			}
			return Backend.reply("1", "未收藏", null);
		});
		b.on("mycollection", "showCollection", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String type = p.optString("type");
			for (JSONObject r : b.db.where("collection", "username", p.optString("username"))) {
				if (!r.optString("type").equals(type)) {
					continue;
				}
				String id = r.optString("id");
				JSONObject c = type.equals("1") ? b.db.find("course", "courseid", id) : null;
				JSONObject u = type.equals("0") ? teacherUser(b, id) : null;
				JSONObject o = type.equals("2") ? b.db.find("org", "orgid", id) : null;
				if (c != null) {
					JSONObject v = course(b, c, "");
					rows.add(v.put("classs", v.optString("classes")));
				} else if (u != null) {
					JSONObject t = teacher(b, u);
					rows.add(t.put("teachername", t.optString("name")));
				} else if (o != null) {
					rows.add(o);
				}
			}
			return Backend.ok(page(rows, p));
		});
		b.on("mycommentInterface", "querymycommentResultByPager", p -> {
			List<JSONObject> rows = b.db.where("review", "teacher", p.optString("teacherusername"));
			Collections.reverse(rows);
			return Backend.ok(page(rows, p));
		});
	}

	/** The page (pager, from 1) of the rows. */
	static JSONArray page(List<JSONObject> rows, JSONObject p) {
		return Db.page(rows, Integer.parseInt(p.optString("pager", "1")), PAGE);
	}

	/** Whether the place (an area or city id) lies in the one asked for: the same, or one of its areas. */
	static boolean in(Backend b, String place, String pos) {
		JSONObject c = b.db.find("city", "id", place);
		return pos.isEmpty() || place.equals(pos) || c != null && c.optString("parentid").equals(pos);
	}

	static double num(String s) {
		return s.matches("[0-9.]+") ? Double.parseDouble(s) : 0;
	}

	/** A course's area: its own, or else its teacher's. */
	static String courseArea(Backend b, JSONObject c) {
		JSONObject t = teacherUser(b, c.optString("username"));
		return c.optString("position", t == null ? "" : t.optString("AREA"));
	}

	/** The teacher with this id (TEACHERID) or user name. */
	static JSONObject teacherUser(Backend b, String id) {
		for (JSONObject u : b.db.where("user", "LOGINTYPE", "1")) {
			if (!id.isEmpty() && (u.optString("USERNAME").equals(id) || u.optString("TEACHERID").equals(id))) {
				return u;
			}
		}
		return null;
	}

	/** The first non-empty value of the keys. */
	static String first(JSONObject o, String... keys) {
		for (String k : keys) {
			if (o.optString(k).length() > 0) {
				return o.optString(k);
			}
		}
		return "";
	}

	/** The mean score of the reviews whose field holds the value, one decimal; the fallback with none. */
	static String score(Backend b, String field, String value, String fallback) {
		List<JSONObject> rs = b.db.where("review", field, value);
		double sum = 0;
		for (JSONObject r : rs) {
			sum += num(r.optString("score"));
		}
		return rs.isEmpty() ? fallback : String.valueOf(Math.round(sum * 10 / rs.size()) / 10.0);
	}

	/** "1" when the user has collected the item of the kind, else "0". */
	static String collected(Backend b, String username, String type, String id) {
		for (JSONObject r : b.db.where("collection", "username", username)) {
			if (r.optString("type").equals(type) && r.optString("id").equals(id)) {
				return "1";
			}
		}
		return "0";
	}

	static int collectors(Backend b, String type, String id) {
		int n = 0;
		for (JSONObject r : b.db.where("collection", "type", type)) {
			n += r.optString("id").equals(id) ? 1 : 0;
		}
		return n;
	}

	/** The newest reviews whose field holds the value, at most top of them. */
	static JSONObject[] reviews(Backend b, String field, String value, int top) {
		List<JSONObject> rs = b.db.where("review", field, value);
		Collections.reverse(rs);
		return rs.subList(0, Math.min(top, rs.size())).toArray(new JSONObject[0]);
	}

	/** A course row as the list, detail and collection replies carry it, as the viewer sees it. */
	static JSONObject course(Backend b, JSONObject c, String viewer) throws Exception {
		JSONObject o = new JSONObject(c.toString());
		JSONObject t = teacherUser(b, c.optString("username"));
		t = t == null ? new JSONObject() : t;
		String id = c.optString("courseid");
		int ordered = 0;
		for (JSONObject r : b.db.where("order", "courseid", id)) {
			ordered += r.optString("type").equals("1") ? 1 : 0;
		}
		for (String k : COURSE_KEYS) {
			o.put(k, c.optString(k));
		}
		JSONObject type = b.db.find("coursetype", "ID", c.optString("type"));
		JSONObject category = b.db.find("coursetype", "ID", c.optString("category"));
		return o.put("creator", c.optString("username")).put("teacherid", first(t, "TEACHERID", "USERNAME"))
				.put("teachername", first(o, "teachername").isEmpty() ? teacherName(t) : o.optString("teachername"))
				.put("telphone", first(o, "telphone").isEmpty() ? first(t, "TEL", "PHONE") : o.optString("telphone"))
				.put("typename", first(o, "typename").isEmpty() && type != null ? type.optString("NAME") : o.optString("typename"))
				.put("categoryname", first(o, "categoryname").isEmpty() && category != null ? category.optString("NAME")
						: o.optString("categoryname"))
				.put("score", score(b, "courseid", id, first(c, "score").isEmpty() ? "0" : c.optString("score")))
				.put("ordered", String.valueOf(ordered)).put("collectedcounts", String.valueOf(collectors(b, "1", id)))
				.put("collected", collected(b, viewer, "1", id));
	}

	static String teacherName(JSONObject u) {
		return first(u, "REALNAME", "NAME", "nickname", "USERNAME");
	}

	/** A teacher's user row with TeacherServer's keys; teachername is the user name, name the shown one. */
	static JSONObject teacher(Backend b, JSONObject u) throws Exception {
		String name = u.optString("USERNAME");
		Set<String> students = new HashSet<String>();
		for (JSONObject o : b.db.where("order", "teacher", name)) {
			students.add(o.optString("student"));
		}
		JSONObject org = b.db.find("org", "orgid", u.optString("ORGID"));
		String id = first(u, "TEACHERID", "USERNAME");
		return new JSONObject().put("teacherid", id).put("teachername", name).put("username", name)
				.put("name", teacherName(u)).put("urlcode", first(u, "URLCODE", "urlcode"))
				.put("score", score(b, "teacher", name, "0")).put("stunum", String.valueOf(students.size()))
				.put("stumum", String.valueOf(students.size()))
				.put("teducation", first(u, "EDUCATIONCERTIFICATION").isEmpty() ? "0" : "1")
				.put("tcard", first(u, "TEACHERCERTIFICATION").isEmpty() ? "0" : "1").put("rec_status", "0")
				.put("sex", u.optString("SEX")).put("tel", first(u, "TEL", "PHONE"))
				.put("profession", u.optString("PROFESSION")).put("education", first(u, "EDUCATIONNAME", "EDUCATION"))
				.put("nation", first(u, "NATIONNAME", "NATION")).put("resume", first(u, "RESUME", "introduct"))
				.put("area", first(u, "AREANAME", "AREA")).put("nationality", first(u, "NATIONALITYNAME", "NATIONALITY"))
				.put("teaching", u.optString("teaching")).put("orgid", u.optString("ORGID"))
				.put("orgname", org == null ? u.optString("orgname") : org.optString("orgname"))
				.put("age", u.optString("AGE")).put("card", u.optString("CARD"))
				.put("collectedcounts", String.valueOf(collectors(b, "0", id)));
	}
}
