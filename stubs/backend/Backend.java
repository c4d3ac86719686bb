package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which can't be had: a small working replacement on the
 * loopback address. It answers what MyHttpService posts ({className, methodName, params}) from
 * its own in-memory tables (Db) and its data file, and serves stored files under /upload/.
 * Run by itself: java backend.Backend [port]; in tests: new Backend(0).start().
 */
public class Backend {
	/** One pair's answer to the params it is sent. */
	public interface Handler {
		JSONObject handle(JSONObject p) throws Exception;
	}

	public final Db db = new Db();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final HttpServer server;

	public Backend(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		StartApi.register(this);
		AccountApi.register(this);
		BrowseApi.register(this);
		NeedApi.register(this);
		OrderApi.register(this);
		GroupApi.register(this);
		MiscApi.register(this);
	}

	public void on(String className, String methodName, Handler h) {
		handlers.put(className + "/" + methodName, h);
	}

	public Backend start() {
		server.start();
		log("backend on 127.0.0.1:" + port());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The stand-in's log, where a user reads what the server would have sent (SMS codes). */
	public static void log(String line) {
		System.out.println("[backend] " + line);
	}

	private void serve(HttpExchange ex) {
		try {
			byte[] out;
			int status = 200;
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod())) {
				JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				String key = req.optString("className") + "/" + req.optString("methodName");
				Handler h = handlers.get(key);
				JSONObject p = req.optJSONObject("params");
				JSONObject reply = h == null ? reply("-1", "unknown request " + key, null)
						: h.handle(p == null ? new JSONObject() : p);
				out = reply.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				out = db.files.get(path.replaceFirst("^/upload/", ""));
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			}
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			log("error: " + e);
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/** The reply shape the server classes parse: errorInfo {code, message}, result, otherresult. */
	public static JSONObject reply(String code, String message, JSONArray result, JSONObject... other) throws Exception {
		JSONObject r = new JSONObject();
		r.put("errorInfo", new JSONObject().put("code", code).put("message", message));
		r.put("result", result == null ? new JSONArray() : result);
		JSONArray o = new JSONArray();
		for (JSONObject x : other) {
			o.put(x);
		}
		r.put("otherresult", o);
		return r;
	}

	public static JSONObject ok(JSONArray result, JSONObject... other) throws Exception {
		return reply("0", "成功", result, other);
	}

	public static void main(String[] args) throws Exception {
		new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
	}
}
