package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for class groups: create, list, join, review applicants, members, leave, delete, announcements.
 * Tables: "classgroup" (a teacher's group: groupid, groupname, grouplimit, remark, scode, tel, createtime,
 * creatorrealname/createrrealname, and the teacher's "username"), "classmember" (one row an application:
 * id = studentgroupid, groupid, the student's "username", studentname, urlcode, jointime, sstatus "1" waiting,
 * "2" approved, "3" refused) and "groupmessage" (announcements: groupid, username, title, content, sendtime,
 * newest first). A group's actualnum is its approved members, counted when it is sent.
 */
class GroupApi {
	static final int PAGE = 10;

	static void register(final Backend b) {
		final Db db = b.db;
		b.on("classgroup", "saveClassgroup", p -> {
			int limit;
			try {
				limit = Integer.parseInt(p.optString("grouplimit"));
			} catch (NumberFormatException e) {
				limit = 0;
			}
			if (p.optString("groupname").isEmpty() || limit < 1) {
				return Backend.reply("1", "群组名称不能为空, 上限须为正整数", null);
			}
			JSONObject u = db.find("user", "USERNAME", p.optString("username"));
			String id = db.nextId();
			db.table("classgroup").add(new JSONObject().put("groupid", id).put("scode", id)
					.put("groupname", p.optString("groupname")).put("grouplimit", String.valueOf(limit))
					.put("remark", p.optString("remark")).put("username", p.optString("username"))
					.put("tel", u == null ? "" : u.optString("PHONE")).put("createtime", now())
					.put("creatorrealname", p.optString("realname")).put("createrrealname", p.optString("realname")));
			return Backend.ok(null);
		});
		b.on("classgroup", "getClassgroupByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String user = p.optString("username");
			if (p.optString("rolename").equals("教师")) {
				for (JSONObject g : db.where("classgroup", "username", user)) {
					rows.add(group(db, g));
				}
			} else {
				for (JSONObject m : db.where("classmember", "username", user)) {
					rows.add(group(db, db.find("classgroup", "groupid", m.optString("groupid"))).put("status", m.optString("sstatus")));
				}
			}
			return Backend.ok(Db.page(rows, pager(p), PAGE));
		});
		Backend.Handler joinable = p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String text = p.optString("groupinput");
			for (JSONObject g : db.table("classgroup")) {
				if (member(db, g.optString("groupid"), p.optString("username")) == null
						&& (g.optString("groupname").contains(text) || g.optString("scode").equals(text))) {
					JSONObject r = group(db, g);
					rows.add(r.put("allowadd", count(db, g) < g.optInt("grouplimit") ? "1" : "0"));
				}
			}
			return Backend.ok(Db.page(rows, pager(p), PAGE));
		};
		b.on("classgroup", "stuClassgroupslistPager", joinable);
		b.on("classgroup", "stuClassgroupsPager", joinable);
		b.on("classgroup", "joinClassgroup", p -> {
			JSONObject g = db.find("classgroup", "groupid", p.optString("groupid"));
			JSONObject u = db.find("user", "USERNAME", p.optString("username"));
			if (g == null || u == null || member(db, p.optString("groupid"), p.optString("username")) != null) {
				return Backend.reply("1", "该群组不能申请", null);
			}
			if (count(db, g) >= g.optInt("grouplimit")) {
				return Backend.reply("1", "人数已满", null);
			}
			String id = db.nextId();
			String name = u.optString("REALNAME").isEmpty() ? u.optString("nickname") : u.optString("REALNAME");
			db.table("classmember").add(new JSONObject().put("id", id).put("studentgroupid", id)
					.put("groupid", g.optString("groupid")).put("username", p.optString("username"))
					.put("studentname", name).put("urlcode", u.optString("urlcode")).put("jointime", now()).put("sstatus", "1"));
			return Backend.reply("0", "申请已提交, 请等待老师审核", null);
		});
		b.on("classgroup", "getStudentsByGroupIdByPager", p -> members(db, p, "1", "2"));
		b.on("classgroup", "getStudentByGroupIdByPager", p -> members(db, p, "1"));
		b.on("classgroup", "getStudentByIds", p -> {
			JSONObject m = db.find("classmember", "id", p.optString("id"));
			JSONObject u = m == null ? null : db.find("user", "USERNAME", m.optString("username"));
			if (u == null) {
				return Backend.reply("1", "没有该学生", null);
			}
			return Backend.ok(new JSONArray().put(new JSONObject().put("studentname", m.optString("studentname"))
					.put("sex", u.optString("SEX")).put("age", u.optString("AGE")).put("tel", u.optString("PHONE"))
					.put("jointime", m.optString("jointime")).put("sstatus", m.optString("sstatus"))));
		});
		b.on("classgroup", "agreeStugro", p -> {
			JSONObject m = db.find("classmember", "studentgroupid", p.optString("stugroid"));
			if (m == null || !m.optString("sstatus").equals("1") || !m.optString("groupid").equals(p.optString("groupid"))) {
				return Backend.reply("1", "该申请已处理", null);
			}
			JSONObject g = db.find("classgroup", "groupid", m.optString("groupid"));
			if (count(db, g) >= g.optInt("grouplimit")) {
				return Backend.reply("2", "人数已满", null);
			}
			m.put("sstatus", "2");
			return Backend.reply("0", "审核通过", null);
		});
		b.on("classgroup", "refuseStugro", p -> {
			JSONObject m = db.find("classmember", "studentgroupid", p.optString("stugroid"));
			if (m == null || !m.optString("sstatus").equals("1")) {
				return Backend.reply("1", "该申请已处理", null);
			}
			m.put("sstatus", "3");
			return Backend.reply("0", "已拒绝该申请", null);
		});
		b.on("classgroup", "outClassgroup", p -> {
			JSONObject m = member(db, p.optString("groupid"), p.optString("username"));
			if (m == null) {
				return Backend.reply("1", "您不在该群组中", null);
			}
			db.table("classmember").remove(m);
			return Backend.reply("0", "已退出群组", null);
		});
		b.on("classgroup", "deleteClassgroup", p -> {
			String gid = p.optString("groupid");
			JSONObject g = db.find("classgroup", "groupid", gid);
			if (g == null) {
				return Backend.reply("1", "群组不存在", null);
			}
			db.table("classgroup").remove(g);
			db.table("classmember").removeAll(db.where("classmember", "groupid", gid));
			db.table("groupmessage").removeAll(db.where("groupmessage", "groupid", gid));
			return Backend.reply("0", "群组已删除", null);
		});
		b.on("classgroup", "addMessage", p -> {
			JSONObject g = db.find("classgroup", "groupid", p.optString("groupid"));
			if (g == null || !p.optString("rolename").equals("教师") || !g.optString("username").equals(p.optString("username"))) {
				return Backend.reply("1", "只有本群组的老师可以发布公告", null);
			}
			db.table("groupmessage").add(0, new JSONObject().put("groupid", g.optString("groupid"))
					.put("username", p.optString("username")).put("title", p.optString("title"))
					.put("content", p.optString("content")).put("sendtime", now()));
			return Backend.reply("0", "发布成功", null);
		});
		Backend.Handler messages = p -> Backend.ok(Db.page(db.where("groupmessage", "groupid", p.optString("groupid")), pager(p), PAGE));
		b.on("classgroup", "getMessageByGroupIdpager", messages);
		b.on("classgroup", "getMessageForStupager", messages);
	}

	/** The group's row as the lists send it, with its member count. */
	static JSONObject group(Db db, JSONObject g) throws Exception {
		return new JSONObject(g.toString()).put("actualnum", String.valueOf(count(db, g)));
	}

	/** The approved members of the group. */
	static int count(Db db, JSONObject g) {
		int n = 0;
		for (JSONObject m : db.where("classmember", "groupid", g.optString("groupid"))) {
			n += m.optString("sstatus").equals("2") ? 1 : 0;
		}
		return n;
	}

	/** The student's application to the group, or null. */
	static JSONObject member(Db db, String gid, String username) {
		for (JSONObject m : db.where("classmember", "groupid", gid)) {
			if (m.optString("username").equals(username)) {
				return m;
			}
		}
		return null;
	}

	/** A page of the group's applications in the given states. */
	static JSONObject members(Db db, JSONObject p, String... states) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : db.where("classmember", "groupid", p.optString("groupid"))) {
			if (Arrays.asList(states).contains(m.optString("sstatus"))) {
				rows.add(m);
			}
		}
		return Backend.ok(Db.page(rows, pager(p), PAGE));
	}

	static int pager(JSONObject p) {
		return Integer.parseInt(p.optString("pager", "1"));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
