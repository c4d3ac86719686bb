package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's pairs for accounts: log in, QQ sign-in, register with an SMS code,
 * passwords, phone, Alipay account, profiles and photos. An account is a row of the "user"
 * table holding the fields a login reply carries (as LoginServer.ResolveUser reads them: USERNAME,
 * LOGINTYPE "0" student or "1" teacher, PHONE, nickname, pay, ...) and its "password".
 */
class AccountApi {
	static void register(final Backend b) {
		b.on("userLogic", "userLogin", p -> {
			JSONObject u = b.db.find("user", "USERNAME", p.optString("account"));
			if (u == null || !u.optString("password").equals(p.optString("pwd"))) {
				return Backend.reply("1", "账号或密码错误", null);
			}
			return Backend.ok(new JSONArray().put(loginRow(u)));
		});
	}

	/** The account's row as a login reply carries it: all but the password. */
	static JSONObject loginRow(JSONObject u) throws Exception {
		JSONObject r = new JSONObject(u.toString());
		r.remove("password");
		return r;
	}
}
