package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for messages, points, wallet, feedback and the app's versions.
 * Messages: "message" rows, one per receiving user ("username"); sendstatus "1" unread, "0" read,
 * as the message list shows them. Points: "point" rows, one per gain or spend (username,
 * integral_way, score, thetime); the total is their sum. Redeemed goods: "exchange" rows; the goods
 * and the current version come from the data file. The wallet is computed from the paid orders
 * (paystatus 3 and on) the user is the student or the teacher of.
 */
class MiscApi {
	static final int PAGE = 10;

	static void register(final Backend b) throws Exception {
		final Db db = b.db;
		for (String m : new String[] { "getStudentUnreadnum", "getTeacherUnreadnum" }) {
			b.on("mymessageInterface", m, p -> {
				int n = 0;
				for (JSONObject r : db.where("message", "username", p.optString("username"))) {
					n += r.optString("sendstatus").equals("1") ? 1 : 0;
				}
				return Backend.ok(new JSONArray().put(new JSONObject().put("unreadcount", String.valueOf(n))));
			});
		}
		for (String m : new String[] { "getStudentmessageResultByPager", "getTeacherreceiptResultByPager" }) {
			b.on("mymessageInterface", m, p -> Backend.ok(
					Db.page(db.where("message", "username", p.optString("username")), p.optInt("pager", 1), PAGE)));
		}
		b.on("mymessageInterface", "readMessage", p -> {
			for (JSONObject r : db.where("message", "messageid", p.optString("messageid"))) {
				if (r.optString("username").equals(p.optString("username"))) {
					r.put("sendstatus", "0");
					return Backend.ok(null);
				}
			}
			return Backend.reply("1", "消息不存在", null);
		});

		b.on("integralInterface", "CalculateTotalScore", p -> Backend.ok(new JSONArray()
				.put(new JSONObject().put("totalscore", String.valueOf(total(db, p.optString("username")))))));
		b.on("integralInterface", "ShowIntegralDetailByPager", p -> Backend.ok(
				Db.page(db.where("point", "username", p.optString("username")), p.optInt("pager", 1), PAGE)));
		b.on("integralInterface", "ShowPointsforDetailByPager", p -> Backend.ok(
				Db.page(db.where("exchange", "username", p.optString("username")), p.optInt("pager", 1), PAGE)));
		b.on("integralInterface", "ShowForgoodsByPager", p -> Backend.ok(Db.page(db.table("good"), p.optInt("pager", 1), PAGE)));
		b.on("integralInterface", "savePointfordetail", p -> {
			String user = p.optString("username");
			JSONObject good = db.find("good", "id", p.optString("goodcode"));
			if (good == null) {
				return Backend.reply("1", "商品不存在", null);
			}
			if (p.optString("name").isEmpty() || p.optString("telphone").isEmpty() || p.optString("address").isEmpty()) {
				return Backend.reply("1", "请填写收件人姓名、电话和地址", null);
			}
			int need = good.optInt("needscore");
			if (total(db, user) < need) {
				return Backend.reply("1", "积分不足", null);
			}
			db.table("point").add(new JSONObject().put("username", user).put("integral_way", "兑换" + good.optString("goodname"))
					.put("score", String.valueOf(-need)).put("thetime", now()));
			db.table("exchange").add(new JSONObject().put("username", user).put("goodcode", good.optString("id"))
					.put("goodname", good.optString("goodname")).put("needscore", String.valueOf(need))
					.put("name", p.optString("name")).put("phone", p.optString("telphone"))
					.put("address", p.optString("address")).put("status", "1"));
			return Backend.ok(null);
		});

		b.on("walletInterface", "ShowWalletByPager", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : paid(db, p.optString("username"))) {
				rows.add(new JSONObject().put("detailid", o.optString("orderid")).put("tradingtype", o.optString("type"))
						.put("tradingtime", o.optString("ordertime")).put("tradingnum", o.optString("amount"))
						.put("ordercode", o.optString("orderid")));
			}
			return Backend.ok(Db.page(rows, p.optInt("pager", 1), PAGE));
		});
		b.on("walletInterface", "ShowWalletDetail", p -> {
			for (JSONObject o : paid(db, p.optString("username"))) {
				if (o.optString("orderid").equals(p.optString("ordercode"))) {
					return Backend.ok(new JSONArray().put(new JSONObject().put("ordercode", o.optString("orderid"))
							.put("ordertime", o.optString("ordertime")).put("ordername", o.optString("ordername"))
							.put("amount", o.optString("amount")).put("nickname", o.optString("nickname"))
							.put("phone", o.optString("phone"))));
				}
			}
			return Backend.reply("1", "没有该交易", null);
		});

		b.on("dictionaryLogic", "getFeedback", p -> {
			if (p.optString("title").isEmpty() || p.optString("content").isEmpty()) {
				return Backend.reply("1", "请填写标题和内容", null);
			}
			db.table("feedback").add(new JSONObject(p.toString()).put("time", now()));
			return Backend.reply("0", "感谢您的反馈", null);
		});

		List<JSONObject> versions = db.table("version");
		for (JSONObject v : versions) {
			// Each version's download is served as a short text body naming the file, not as an
			// installable package, so an app that downloads the newest version from this stub gets
			// bytes that an Android package installer cannot open, unlike a real APK, which is a
			// ZIP archive.
			db.files.put("APK/" + v.optString("file"), ("stand-in package " + v.optString("file")).getBytes());
		}
		b.on("versionInterface", "getNewversion", p -> Backend.ok(new JSONArray().put(versions.get(versions.size() - 1))));
		for (JSONObject g : db.table("good")) {
			db.files.put(g.optString("url"), Db.bytes(g.optString("url")));
		}
	}

	/** The user's points: the sum of its gains and spends. */
	static int total(Db db, String user) {
		int sum = 0;
		for (JSONObject r : db.where("point", "username", user)) {
			sum += r.optInt("score");
		}
		return sum;
	}

	/** The paid orders (paystatus 3 and on) the user is the student or the teacher of. */
	static List<JSONObject> paid(Db db, String user) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : db.table("order")) {
			if ((o.optString("student").equals(user) || o.optString("teacher").equals(user)) && o.optInt("paystatus") >= 3) {
				out.add(o);
			}
		}
		return out;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
