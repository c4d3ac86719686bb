/*
 * Sends params as UTF-8 JSON in one POST to Config.HTTP_GetDataUrl and reads the whole body as
 * UTF-8 text. A non-200 status or any exception returns "", which WalletServer's parsing turns
 * into an empty list or code "-1".
 */
package com.sytavan.webservice;

import com.sytavan.config.Config;
import com.sytavan.config.print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts one request ({className, methodName, params}) to the server's entrance
 * (Config.HTTP_GetDataUrl) and hands back the reply text; "" when the call fails.
 */
public class MyHttpService {
	private JSONObject params;

	public MyHttpService(JSONObject params) {
		this.params = params;
	}

	public String NewHttpPostExecute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Config.HTTP_GetDataUrl).openConnection();
			// Waits at most 10 s to connect and 20 s for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			print.out("请求失败:" + e);
			return "";
		} finally {
			// Runs on every path, including the early "" return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
