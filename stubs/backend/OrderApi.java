package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for orders: lists, details, cancel, confirm, comment (the points
 * total the course order detail shows is MiscApi's). Orders are the "order" rows the course and need
 * screens placed (keys as OrderServer reads them, plus "student", "teacher" and "type"); their
 * paystatus moves 1 to pay, 3 paid (to confirm), 4 done (to comment), 5 commented, 2 refunded.
 */
class OrderApi {
	static final int PAGE = 10;

	static void register(final Backend b) {
		b.on("orderInterface", "getStudentOrderResultByPager", p -> list(b, "student", p));
		b.on("orderInterface", "getTeacherOrderResultByPager", p -> list(b, "teacher", p));
		b.on("orderInterface", "getStudentOrderdetail", p -> detail(b, p));
		b.on("orderInterface", "getTeacherOrderdetail", p -> detail(b, p));
		b.on("orderInterface", "cacelOrder", p -> {
			JSONObject o = b.db.find("order", "orderid", p.optString("orderid"));
			String s = o == null ? "" : o.optString("paystatus");
			if (s.equals("1")) {
				b.db.table("order").remove(o);
			} else if (s.equals("3")) {
				o.put("paystatus", "2");
			} else {
				return Backend.reply("1", "该订单不能取消", null);
			}
			// a cancelled need order opens its need again
			JSONObject need = b.db.find("need", "needid", o.optString("needid"));
			if (o.optString("type").equals("0") && need != null) {
				need.put("status", "1");
			}
			return Backend.ok(null);
		});
		b.on("orderInterface", "finishOrder", p -> {
			JSONObject o = b.db.find("order", "orderid", p.optString("orderid"));
			if (o == null || !o.optString("paystatus").equals("3")) {
				return Backend.reply("1", "订单未付款，不能确认完成", null);
			}
			o.put("paystatus", "4");
			return Backend.ok(null);
		});
		b.on("mycommentInterface", "saveMycommentResult", p -> {
			JSONObject o = b.db.find("order", "orderid", p.optString("orderid"));
			if (o == null || !o.optString("paystatus").equals("4")) {
				return Backend.reply("1", "该订单不能评价", null);
			}
			JSONObject u = b.db.find("user", "USERNAME", p.optString("commentname"));
			u = u == null ? new JSONObject() : u;
			b.db.table("review").add(new JSONObject().put("content", p.optString("content"))
					.put("commentname", p.optString("commentname")).put("score", p.optString("score"))
					.put("creattime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("level", "").put("rolename", p.optString("rolename"))
					.put("nickname", u.optString("nickname")).put("phone", u.optString("PHONE"))
					.put("urlcode", u.optString("urlcode", u.optString("URLCODE")))
					.put("teacher", o.optString("teacher")).put("courseid", o.optString("courseid")));
			o.put("paystatus", "5");
			return Backend.ok(null);
		});
	}

	/**
	 * A page of the user's orders of a type, newest first; status "" all, "4" done (4 and 5),
	 * any other one that pay status.
	 */
	static JSONObject list(Backend b, String role, JSONObject p) throws Exception {
		String status = p.optString("status");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : b.db.where("order", role, p.optString("username"))) {
			String s = o.optString("paystatus");
			if (o.optString("type").equals(p.optString("type")) && (status.isEmpty() || s.equals(status)
					|| status.equals("4") && s.equals("5"))) {
				rows.add(o);
			}
		}
		Collections.reverse(rows);
		return Backend.ok(Db.page(rows, Integer.parseInt(p.optString("pager", "1")), PAGE));
	}

	static JSONObject detail(Backend b, JSONObject p) throws Exception {
		JSONObject o = b.db.find("order", "orderid", p.optString("orderid"));
		if (o == null) {
			return Backend.reply("1", "订单不存在", null);
		}
		return Backend.ok(new JSONArray().put(o));
	}
}
