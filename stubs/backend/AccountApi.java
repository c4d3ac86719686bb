package backend;

import java.security.SecureRandom;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for accounts: log in, QQ sign-in, register with an SMS code,
 * passwords, phone, Alipay account, profiles and photos. An account is a row of the "user"
 * table holding the fields a login reply carries (as LoginServer.ResolveUser reads them: USERNAME,
 * LOGINTYPE "0" student or "1" teacher, PHONE, nickname, pay, ...) and its "password".
 * The SMS gateway is this stand-in's: a code sent is kept in the "sms" table (phone, code) and
 * written to its log. Each reply carries the code its screen treats as success.
 */
class AccountApi {
	/** The points a new account is given, kept as a row of the "point" table. */
	static final String REGIST_POINTS = "100";
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(final Backend b) {
		b.on("userLogic", "userLogin", p -> {
			JSONObject u = b.db.find("user", "USERNAME", p.optString("account"));
			if (u == null || !u.optString("password").equals(p.optString("pwd"))) {
				return Backend.reply("1", "账号或密码错误", null);
			}
			return Backend.ok(new JSONArray().put(loginRow(u)));
		});
		b.on("userLogic", "QQuserLogin", p -> {
			JSONObject u = b.db.find("user", "GUID", p.optString("guid"));
			// code 1: the openid is bound to no account yet, LoginActivity goes on to bind a phone
			return u == null ? Backend.reply("1", "请绑定手机号", null) : Backend.ok(new JSONArray().put(loginRow(u)));
		});
		b.on("userRegister", "sendmessage", p -> {
			if (b.db.find("user", "PHONE", p.optString("telphone")) != null) {
				return Backend.reply("1", "手机号已被注册", null);
			}
			return send(b, p.optString("telphone"));
		});
		b.on("userRegister", "sendmessages", p -> {
			if (b.db.find("user", "PHONE", p.optString("telphone")) == null) {
				return Backend.reply("1", "手机号未注册", null);
			}
			return send(b, p.optString("telphone"));
		});
		b.on("userRegister", "StudentRegist", p -> regist(b, p, "0"));
		b.on("userRegister", "TeacherRegist", p -> regist(b, p, "1"));
		b.on("userRegister", "QQRegist", p -> {
			if (!codeOk(b, p.optString("telphone"), p.optString("code"))) {
				return Backend.reply("1", "验证码错误", null);
			}
			b.db.table("user").add(newUser(p.optString("telphone"), p.optString("type")).put("GUID", p.optString("username")));
			return Backend.ok(null);
		});
		// ModPwdActivity: 0 changed, 1 refused
		b.on("userLogic", "changePass", p -> {
			JSONObject u = b.db.find("user", "USERNAME", p.optString("username"));
			if (u == null || !u.optString("password").equals(p.optString("currentpass"))) {
				return Backend.reply("1", "原密码错误", null);
			}
			u.put("password", p.optString("password"));
			return Backend.reply("0", "修改密码成功", null);
		});
		// ModPhoneActivity, ModZfbActivity and ForgotPwdActivity: 1 changed, 0 refused
		b.on("userLogic", "changeTel", p -> {
			JSONObject u = b.db.find("user", "PHONE", p.optString("oldphone"));
			if (u == null || !u.optString("password").equals(p.optString("password"))) {
				return Backend.reply("0", "密码错误", null);
			}
			if (!codeOk(b, p.optString("newphone"), p.optString("code"))) {
				return Backend.reply("0", "验证码错误", null);
			}
			u.put("PHONE", p.optString("newphone")).put("TEL", p.optString("newphone"));
			return Backend.reply("1", "修改手机号成功", null);
		});
		b.on("userLogic", "changePay", p -> {
			JSONObject u = b.db.find("user", "USERNAME", p.optString("username"));
			if (u == null || !codeOk(b, p.optString("tel"), p.optString("code"))) {
				return Backend.reply("0", "验证码错误", null);
			}
			u.put("pay", p.optString("newpay"));
			return Backend.reply("1", "修改支付宝账号成功", null);
		});
		b.on("userLogic", "findPassword", p -> {
			JSONObject u = b.db.find("user", "PHONE", p.optString("telphone"));
			if (u == null || !codeOk(b, p.optString("telphone"), p.optString("code"))) {
				return Backend.reply("0", "验证码错误", null);
			}
			u.put("password", p.optString("password"));
			return Backend.reply("1", "密码已重置,请用新密码登录", null);
		});
		b.on("students", "updateStudent", p -> {
			JSONObject u = profile(b, p);
			if (u == null) {
				return Backend.reply("1", "用户不存在", null);
			}
			u.put("country", p.optString("country")).put("countryname", name(b, "country", p.optString("country")));
			u.put("nation", p.optString("nation")).put("nationname", name(b, "nation", p.optString("nation")));
			u.put("introduct", p.optString("introduct"));
			return Backend.reply("0", "保存成功", null);
		});
		b.on("teachers", "updateTeacher", p -> {
			JSONObject u = profile(b, p);
			String orgid = p.optString("orgid");
			JSONObject org = orgid.length() > 0 ? b.db.find("org", "orgid", orgid) : null;
			// a refusal holds no institution in otherresult
			if (u == null) {
				return Backend.reply("1", "用户不存在", null);
			} else if (orgid.length() > 0 && org == null) {
				return Backend.reply("2", "机构不存在", null);
			}
			JSONObject area = b.db.find("city", "id", p.optString("area"));
			String city = area == null ? "" : area.optString("parentid");
			u.put("NATIONALITY", p.optString("country")).put("NATIONALITYNAME", name(b, "country", p.optString("country")));
			u.put("NATION", p.optString("nation")).put("NATIONNAME", name(b, "nation", p.optString("nation")));
			u.put("EDUCATION", p.optString("education")).put("EDUCATIONNAME", name(b, "education", p.optString("education")));
			u.put("AREA", p.optString("area")).put("AREANAME", area == null ? "" : area.optString("name"));
			u.put("CITY", city).put("CITYNAME", name(b, "city", city));
			u.put("PROFESSION", p.optString("profession")).put("CARD", p.optString("card")).put("teaching", p.optString("teaching"));
			u.put("RESUME", p.optString("introduct")).put("ORGID", orgid);
			u.put("orgname", org == null ? "" : org.optString("orgname"));
			return Backend.reply("0", "保存成功", null, new JSONObject().put("orgname", u.optString("orgname")));
		});
		for (String kind : new String[] { "Nation", "Country", "Education" }) {
			final String table = kind.toLowerCase();
			b.on("dictionaryLogic", "get" + kind, p -> Backend.ok(new JSONArray(b.db.table(table))));
		}
		b.on("uploadphotoInterface", "uploadtest", p -> upload(b, p, null));
		b.on("uploadphotoInterface", "uploadstudentphoto", p -> upload(b, p, "urlcode"));
		b.on("uploadphotoInterface", "uploadteacherphoto", p -> upload(b, p, "URLCODE"));
	}

	/** The account's row as a login reply carries it: all but the password. */
	static JSONObject loginRow(JSONObject u) throws Exception {
		JSONObject r = new JSONObject(u.toString());
		r.remove("password");
		return r;
	}

	/** A new account of the kind ("0" student, "1" teacher) whose user name is its phone. */
	private static JSONObject newUser(String phone, String kind) throws Exception {
		return new JSONObject().put("USERNAME", phone).put("username", phone).put("PHONE", phone).put("TEL", phone)
				.put("LOGINTYPE", kind);
	}

	/** Makes a new 6-digit code for the phone, keeps it and logs it as the SMS. */
	private static JSONObject send(Backend b, String phone) throws Exception {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		b.db.table("sms").remove(b.db.find("sms", "phone", phone));
		b.db.table("sms").add(new JSONObject().put("phone", phone).put("code", code));
		Backend.log("SMS to " + phone + ": your code is " + code);
		return Backend.reply("0", "发送成功", null);
	}

	/** Whether the code is the one last sent to the phone; a right code is used up. */
	private static boolean codeOk(Backend b, String phone, String code) {
		JSONObject sms = b.db.find("sms", "phone", phone);
		if (sms == null || !sms.optString("code").equals(code)) {
			return false;
		}
		b.db.table("sms").remove(sms);
		return true;
	}

	/** Student (kind "0") or teacher ("1") registration; the reply carries the points given. */
	private static JSONObject regist(Backend b, JSONObject p, String kind) throws Exception {
		String phone = p.optString("telphone");
		if (b.db.find("user", "PHONE", phone) != null) {
			return Backend.reply("1", "手机号已被注册", null);
		} else if (!codeOk(b, phone, p.optString("code"))) {
			return Backend.reply("1", "验证码错误", null);
		}
		b.db.table("user").add(newUser(phone, kind).put("password", p.optString("password")));
		b.db.table("point").add(new JSONObject().put("username", phone).put("integral_way", "注册赠送")
				.put("score", REGIST_POINTS).put("thetime", MiscApi.now()));
		return Backend.ok(new JSONArray().put(new JSONObject().put("intergar", REGIST_POINTS)));
	}

	/** Writes the fields both profiles share into the account's row; null when there is none. */
	private static JSONObject profile(Backend b, JSONObject p) throws Exception {
		JSONObject u = b.db.find("user", "USERNAME", p.optString("username"));
		if (u != null) {
			String sex = p.optString("sex");
			u.put("nickname", p.optString("nickname")).put("NAME", p.optString("name")).put("AGE", p.optString("age"));
			u.put("SEX", sex).put("SEXNAME", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "");
		}
		return u;
	}

	/** The name of the dictionary row (nation, country, education) or city holding the value. */
	private static String name(Backend b, String table, String value) {
		JSONObject r = b.db.find(table, table.equals("city") ? "id" : "value", value);
		return r == null ? "" : r.optString("name");
	}

	/** Stores the photo (base64) under /upload/ and, for a profile photo, in the account's row. */
	private static JSONObject upload(Backend b, JSONObject p, String key) throws Exception {
		JSONObject u = b.db.find("user", "USERNAME", p.optString("username"));
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(p.optString("image"));
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		if (u == null || image.length == 0) {
			return Backend.reply("1", "上传失败!", null);
		}
		String urlcode = "photo/" + b.db.nextId() + "." + p.optString("imagetype");
		b.db.files.put(urlcode, image);
		if (key != null) {
			u.put(key, urlcode);
		}
		return Backend.ok(new JSONArray().put(new JSONObject().put("urlcode", urlcode)));
	}
}
